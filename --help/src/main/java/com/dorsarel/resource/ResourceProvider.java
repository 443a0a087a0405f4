package com.dorsarel.resource;

import android.content.Context;
import android.content.res.Resources;

import app.resources.ResourceHelper;

/**
 * 接口资源提供者
 */
public interface ResourceProvider {

	default Resources getResources() {
		return ResourceHelper.getResources(this);
	}

	/**
	 * Takes a string resource id and the arguments to format into it.
	 */
	default String formatString(int resId, Object... args) {
		return ResourceHelper.getFormattedString(this, resId, args);
	}

	default Context getContext() {
		return ResourceHelper.getAppContext(this);
	}

	default String getString2(int resId) {
		return ResourceHelper.getStringRes(this, resId);
	}

	// Other names the providers give the same calls.

	default Resources obtainResources() {
		return getResources();
	}

	default String getFormattedString(int resId, Object... args) {
		return formatString(resId, args);
	}

	default String getString(int resId) {
		return getString2(resId);
	}

	default Context getHostContext() {
		return getContext();
	}

	default Context getResourceContext() {
		return getContext();
	}
}
