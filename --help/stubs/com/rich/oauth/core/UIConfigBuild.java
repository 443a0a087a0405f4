// Stand-in for the RichAuth carrier sign-in SDK's UIConfigBuild: the look of the one-click login page, kept as set.
package com.rich.oauth.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class UIConfigBuild {
    private final Map<String, Object> values;

    UIConfigBuild(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setAuthContentView(View view) {
            return put("authContentView", view);
        }

        public Builder setStatusBar(int color, boolean lightText) {
            put("statusBarColor", color);
            return put("statusBarLightText", lightText);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return put("numFieldOffsetY", offsetY);
        }

        public Builder setLoginBtnBg(int drawableRes) {
            return put("loginBtnBg", drawableRes);
        }

        public Builder setLoginBtnText(String text) {
            return put("loginBtnText", text);
        }

        public Builder setLoginBtnWidth(int width) {
            return put("loginBtnWidth", width);
        }

        public Builder setLoginBtnHight(int height) {
            return put("loginBtnHeight", height);
        }

        public Builder setLogBtnOffsetY_B(int offsetY) {
            return put("logBtnOffsetYBottom", offsetY);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return put("logBtnOffsetY", offsetY);
        }

        public Builder setLogBtnMarginLeft(int margin) {
            return put("logBtnMarginLeft", margin);
        }

        public Builder setLogBtnMarginRight(int margin) {
            return put("logBtnMarginRight", margin);
        }

        public Builder setLoginBtnTextColor(int color) {
            return put("loginBtnTextColor", color);
        }

        public Builder setProtocolSelected(boolean selected) {
            return put("protocolSelected", selected);
        }

        public Builder setProtocol(String name, String url) {
            put("protocolName", name);
            return put("protocolUrl", url);
        }

        public Builder setPrivacyContentText(String text) {
            return put("privacyContentText", text);
        }

        public Builder setPrivacyColor(int linkColor, int textColor) {
            put("privacyLinkColor", linkColor);
            return put("privacyTextColor", textColor);
        }

        public Builder setPrivacyMarginLeft(int margin) {
            return put("privacyMarginLeft", margin);
        }

        public Builder setPrivacyMarginRight(int margin) {
            return put("privacyMarginRight", margin);
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            return put("privacyOffsetYBottom", offsetY);
        }

        public Builder setCheckBoxLocation(int location) {
            return put("checkBoxLocation", location);
        }

        public Builder setAutoClosAuthPage(boolean autoClose) {
            return put("autoCloseAuthPage", autoClose);
        }

        public UIConfigBuild build() {
            return new UIConfigBuild(new HashMap<>(values));
        }
    }
}
