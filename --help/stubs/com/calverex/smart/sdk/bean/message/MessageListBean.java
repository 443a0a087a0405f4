// Stand-in for the device SDK's message page.
package com.calverex.smart.sdk.bean.message;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {
    public List<MessageBean> datas = new ArrayList<>();

    public List<MessageBean> getDatas() { return datas; }
}
