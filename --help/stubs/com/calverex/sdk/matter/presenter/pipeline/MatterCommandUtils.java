// Stand-in for the Matter SDK's command sequence counter.
package com.calverex.sdk.matter.presenter.pipeline;

public final class MatterCommandUtils {
    public static volatile String currentSeqStr = "0";

    private MatterCommandUtils() {
    }
}
