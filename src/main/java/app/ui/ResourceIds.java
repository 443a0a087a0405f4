/*
 * Looks up Android resource ids by type and name at runtime. getResourceId resolves against the
 * PageActions context when the resolver is one, and against the application context otherwise. It
 * returns 0 when there is no context. getLayoutId and getViewId fix the type to "layout" and "id".
 */
package app.ui;

import android.content.Context;

import com.dorsarel.locale.AppContext;
import com.dorsarel.ui.base.PageActions;
import com.dorsarel.ui.base.ResourceIdResolver;

/** 资源 ID 获取工具 — 封装 ResourceIdResolver 的资源 ID 解析 */
public abstract class ResourceIds {

    public static int getLayoutId(ResourceIdResolver resourceIdResolver, String name) {
        return resourceIdResolver.getIdByTypeAndName("layout", name);
    }

    /**
     * The type comes before the name, the reverse of getIdentifier's argument order.
     */
    public static int getResourceId(ResourceIdResolver resourceIdResolver, String type,
            String name) {
        Context context;
        if (resourceIdResolver instanceof PageActions) {
            context = ((PageActions) resourceIdResolver).getContext();
        } else {
            context = AppContext.application;
        }
        if (context == null) {
            return 0;
        }
        // getIdentifier also returns 0 for an unknown name, so a result of 0 means either no
        // context or no match.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(ResourceIdResolver resourceIdResolver, String name) {
        return resourceIdResolver.getIdByTypeAndName("id", name);
    }
}
