package app.ui;

import android.content.Context;

import com.dorsarel.locale.AppContext;
import com.dorsarel.ui.base.PageActions;
import com.dorsarel.ui.base.ResourceIdResolver;

/** 资源 ID 获取工具 — 封装 ResourceIdResolver 的资源 ID 解析 */
public abstract class ResourceIds {

    public static int getLayoutId(ResourceIdResolver resourceIdResolver, String str) {
        return resourceIdResolver.getIdByTypeAndName("layout", str);
    }

    /**
     * str is the resource type and str2 the name, the reverse of getIdentifier's argument order.
     */
    public static int getResourceId(ResourceIdResolver resourceIdResolver, String str,
            String str2) {
        Context context;
        if (resourceIdResolver instanceof PageActions) {
            context = ((PageActions) resourceIdResolver).getContext();
        } else {
            context = AppContext.application;
        }
        // A PageActions with no context gives 0 rather than falling back to the application;
        // getIdentifier also returns 0 when nothing matches.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(str2, str, context.getPackageName());
    }

    public static int getViewId(ResourceIdResolver resourceIdResolver, String str) {
        return resourceIdResolver.getIdByTypeAndName("id", str);
    }
}
