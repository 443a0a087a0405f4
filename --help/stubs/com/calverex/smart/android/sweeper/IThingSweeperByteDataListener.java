// Stand-in for the sweeper kit's live map channel listener.
package com.calverex.smart.android.sweeper;

import com.calverex.smart.android.sweeper.bean.SweeperByteData;

public interface IThingSweeperByteDataListener {
    void onSweeperByteData(SweeperByteData data);

    void onFailure(int code, String msg);
}
