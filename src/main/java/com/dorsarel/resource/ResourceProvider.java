package com.dorsarel.resource;

import android.content.Context;
import android.content.res.Resources;

/**
 * 接口资源提供者
 */
public interface ResourceProvider {
	
	Resources getResources();
	
	/**
	 * Takes a string resource id and the arguments to format into it.
	 */
	String formatString(int resId, Object... args);
	
	Context getContext();
	
	String getString2(int resId);
}
