/*
 * Builds a context whose resources use the app's chosen language. The language comes from
 * SharedPrefs, or from the device's primary locale when none is stored. applyLocale parses that
 * tag, makes it the process-wide default locale and wraps a configuration context derived from the
 * given one.
 */
package com.quatator.library.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    /**
     * Returns {country, language}; on API 24 and above it reads the first entry of the default
     * LocaleList.
     */
    public static String[] getDeviceLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return new String[]{locale.getCountry(),locale.getLanguage()};
    }

    public static ContextWrapper applyLocale(Context context) {

        String language = SharedPrefs.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)){
            // Index 1 of the returned array is the language code.
            language = getDeviceLocale()[1];
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Context mContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A tag such as "zh-CN" splits into language zh and country CN; any other shape,
            // including a three-part tag, is passed whole as the language.
            String[] split = language.split("-");
            Locale newLocale = null;
            if (split.length == 2)
                newLocale = new Locale(split[0], split[1]);
            else
                newLocale = new Locale(language);
            configuration.setLocale(newLocale);
            LocaleList availableLocales = new LocaleList(newLocale);
            // Changing the default affects locale lookups in the whole process, not only the
            // returned context.
            LocaleList.setDefault(availableLocales);
            configuration.setLocales(availableLocales);
            mContext = context.createConfigurationContext(configuration);
        }else {
            Locale newLocale;
            String[] split = language.split("-");
            if (split.length == 2)
                newLocale = new Locale(split[0], split[1]);
            else
                newLocale = new Locale(language);
            Locale.setDefault(newLocale);
            configuration.setLocale(newLocale);
            // On older versions this also rewrites the configuration of the passed-in context's
            // resources in place.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            configuration.setLocale(newLocale);
            mContext = context.createConfigurationContext(configuration);

        }
        return new MyContextWrapper(mContext);
    }
}
