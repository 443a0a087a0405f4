package com.quatator.library.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Language checks. "Saved" checks read the locale code stored by updateLocale (the device
 * language until then); the others read the current default locale.
 */
public class SystemLocalUtils {

    public static final String LANGUAGE_TH = "th";
    public static final String LANGUAGE_VI = "vi";
    public static final String LANGUAGE_RU = "ru";

    public static final LanguageInfo thaiInfo = new LanguageInfo(LANGUAGE_TH, "th-TH");
    public static final LanguageInfo vietnameseInfo = new LanguageInfo(LANGUAGE_VI, "vi-VN");
    public static final LanguageInfo russianInfo = new LanguageInfo(LANGUAGE_RU, "ru-RU");
    public static final LanguageInfo THAI = thaiInfo;
    public static final LanguageInfo VIETNAMESE = vietnameseInfo;
    public static final LanguageInfo RUSSIAN = russianInfo;

    public static String savedLocale;

    public static class LanguageInfo {
        public final String language;
        public final String localeTag;

        public LanguageInfo(String language, String localeTag) {
            this.language = language;
            this.localeTag = localeTag;
        }

        public String getLocaleTag() {
            return localeTag;
        }

        /**
         * "th", "th-TH" or "th_TH" all match Thai.
         */
        public boolean matches(String code) {
            return code != null && (code.equals(language) || code.startsWith(language + "-") || code.startsWith(language + "_"));
        }

        public boolean matchesLocale(String code) {
            return matches(code);
        }
    }

    /**
     * {country, language} of the device's first locale.
     */
    public static String[] getSystemLocale() {
        return MyContextWrapper.getDeviceLocale();
    }

    public static void updateLocale(String localeCode) {
        savedLocale = localeCode;
    }

    public static String getSavedLocale() {
        return TextUtils.isEmpty(savedLocale) ? getSystemLocale()[1] : savedLocale;
    }

    public static String getLanguageDisplayName(String localeCode) {
        if (TextUtils.isEmpty(localeCode)) {
            return "";
        }
        Locale locale = Locale.forLanguageTag(localeCode.replace('_', '-'));
        return locale.getDisplayName(locale);
    }

    public static boolean isLanguage(String language) {
        return Locale.getDefault().getLanguage().equals(language);
    }

    public static boolean isSavedLanguage(String language) {
        return new LanguageInfo(language, language).matches(getSavedLocale());
    }

    public static boolean isConditionSaved(LanguageInfo info) {
        return info.matches(getSavedLocale());
    }

    public static boolean isSavedLanguage(LanguageInfo info) {
        return isConditionSaved(info);
    }

    public static boolean isChinese() {
        return isLanguage("zh");
    }

    public static boolean isEnglish() {
        return isLanguage("en");
    }

    public static boolean isFrench() {
        return isLanguage("fr");
    }

    public static boolean isJapanese() {
        return isLanguage("ja");
    }

    public static boolean isItalian() {
        return isLanguage("it");
    }

    public static boolean isGerman() {
        return isLanguage("de");
    }

    public static boolean isSpanish() {
        return isLanguage("es");
    }

    public static boolean isPortuguese() {
        return isLanguage("pt");
    }

    public static boolean isKorean() {
        return isLanguage("ko");
    }

    public static boolean isChineseSaved() {
        return isSavedLanguage("zh");
    }

    public static boolean isEnglishSaved() {
        return isSavedLanguage("en");
    }

    public static boolean isFrenchSaved() {
        return isSavedLanguage("fr");
    }

    public static boolean isJapaneseSaved() {
        return isSavedLanguage("ja");
    }

    public static boolean isItalianSaved() {
        return isSavedLanguage("it");
    }

    public static boolean isGermanSaved() {
        return isSavedLanguage("de");
    }

    public static boolean isSpanishSaved() {
        return isSavedLanguage("es");
    }

    public static boolean isPortugueseSaved() {
        return isSavedLanguage("pt");
    }

    public static boolean isKoreanSaved() {
        return isSavedLanguage("ko");
    }
}
