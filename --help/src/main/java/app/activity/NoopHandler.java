package app.activity;

import com.dorsarel.activity.ContentViewHost;

// 空操作处理抽象类
// 核心依赖：容器托管接口体系
public abstract class NoopHandler {

    // 资源释放空实现
    public static void release(ContentViewHost host) {
    }

    // 状态获取空实现
    public static int getState(ContentViewHost host) {
        // Always 0 for any host, including null. The host is never read.
        return 0;  // 默认固定状态值
    }
}
