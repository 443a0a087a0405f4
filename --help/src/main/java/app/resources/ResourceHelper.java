package app.resources;

import android.content.Context;
import android.content.res.Resources;

import com.dorsarel.locale.AppContext;
import com.dorsarel.resource.ResourceProvider;

public abstract class ResourceHelper {
    /**
     * Resolves through the provider's context, so that context's configuration applies.
     */
    public static String getStringRes(ResourceProvider provider, int resId) {
        return provider.getContext().getString(resId);
    }

    public static String getFormattedString(ResourceProvider provider, int resId, Object... args) {
        // The arguments are applied as format arguments to the resource string.
        return provider.getContext().getString(resId, args);
    }

    /**
     * Always uses the application, not the provider.
     */
    public static Resources getResources(ResourceProvider ignored) {
        return AppContext.application.getResources();
    }

    public static Context getAppContext(ResourceProvider ignored) {
        return AppContext.application;
    }
}
