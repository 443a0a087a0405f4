// Stand-in for the device SDK's product warning listener.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.WarnMessageBean;

public interface IWarningMsgListener {
    void onWarnMessageArrived(WarnMessageBean warnMessageBean);
}
