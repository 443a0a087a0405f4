package com.quatator.library.framwork.net.app;

import com.joanzapata.iconify.IconFontDescriptor;
import com.joanzapata.iconify.Iconify;
import com.quatator.library.framwork.net.storage.ACache;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * Process-wide settings store. All state lives in static fields, so every builder call changes
 * shared state.
 */
public class Configurator {

    public static final HashMap<Object, Object> configs = new HashMap<>();
    public static final ArrayList<IconFontDescriptor> iconFontDescriptors = new ArrayList<>();
    public static final ArrayList<Interceptor> interceptors = new ArrayList<>();

    /**
     * Holder defers creating the instance until the first getInstance, through class
     * initialisation, which the JVM runs once.
     */
    public static class Holder {
        public static final Configurator instance = new Configurator();

        public static Configurator getInstance() {
            return instance;
        }
    }

    private Configurator() {
        initIcons();
        // CONFIG_READY stays false until markReady runs.
        configs.put(ConfigKeys.CONFIG_READY.name(), false);
    }

    /**
     * Registers the first descriptor with Iconify.with, then chains the rest. An empty list does
     * nothing.
     */
    public final void initIcons() {
        //先加第一个，注意是{@code(size()>0)}而不是{@code(size()>1)}
        if (iconFontDescriptors.size() > 0) {
            Iconify.IconifyInitializer initializer = Iconify.with(iconFontDescriptors.get(0));
            for (int i = 1; i < iconFontDescriptors.size(); i++) {
                initializer.with(iconFontDescriptors.get(i));
            }
        }
    }

    public static Configurator getInstance() {
        return Holder.getInstance();
    }

    /**
     * Returns the live map, not a copy, so writes by callers are seen everywhere.
     */
    public final HashMap<Object, Object> getConfigs() {
        return configs;
    }

    public final Configurator withApiHost(String host) {
        configs.put(ConfigKeys.API_HOST.name(), host);
        return this;
    }

    public final Configurator withIconFont(IconFontDescriptor descriptor) {
        iconFontDescriptors.add(descriptor);
        return this;
    }

    public final Configurator withInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        // Stores the same list object each time, so this entry always reflects every interceptor
        // added.
        configs.put(ConfigKeys.INTERCEPTOR.name(), interceptors);
        return this;
    }

    /**
     * RequestCallbacks.stopLoader reads this as a Long, so set it before any request completes.
     */
    public final Configurator withLoaderDelayed(long dealyed) {
        configs.put(ConfigKeys.LOADER_DELAYED.name(), dealyed);
        return this;
    }

    public final Configurator withCache(ACache cache) {
        configs.put(ConfigKeys.ACACHE.name(), cache);
        return this;
    }

    public static void markReady() {
        configs.put(ConfigKeys.CONFIG_READY.name(), true);
    }
}
