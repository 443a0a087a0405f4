package app.events;

import com.dorsarel.upgrade.UpgradeListener;
import com.dorsarel.upgrade.KeyValuePair;

// 事件默认响应抽象类
public abstract class DefaultEventHandler {

    // 数据异动事件默认响应（空实现）
    public static void onDataEvent(UpgradeListener host, int eventType, String errorMsg, KeyValuePair data) {
    }

    // 字符串事件默认响应（空实现）
    public static void onStringEvent(UpgradeListener host, int eventType, String param1, String param2) {
    }

    // 状态切换事件默认响应（空实现）
    public static void onStatusChanged(UpgradeListener host, int deviceCount, int status) {
    }

    // 连接断开事件默认响应（空实现）
    public static void onClosed(UpgradeListener host, int eventType) {
    }
}
