// Stand-in for the sweeper kit's entry point.
package com.calverex.smart.optimus.sweeper.api;

public interface IThingSweeperKitSdk {
    IThingSweeperKit getSweeperInstance();

    IThingSweeperP2P getSweeperP2PInstance(String devId);

    SweeperKitImpl.FileDownload newFileDownloadInstance(String devId);
}
