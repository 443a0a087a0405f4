// Stand-in for the map and route files a robot uploads, in the layout the app's map parsers read.
package com.calverex.smart.optimus.sweeper.api;

public final class SweeperFiles {
    private SweeperFiles() {
    }

    static byte[] map(String devId) {
        return new byte[0];
    }

    static byte[] route(String devId) {
        return new byte[0];
    }
}
