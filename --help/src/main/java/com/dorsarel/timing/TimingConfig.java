package com.dorsarel.timing;

import com.dorsarel.screen.DisplayHelper;

public interface TimingConfig {
	/**
	 * Set once, on first use of this interface, to 50dp in pixels.
	 */
	int defaultTimeout = initDefaultTimeout();
	
	static int initDefaultTimeout() {
		DisplayHelper.dpToPx(60);
		return DisplayHelper.dpToPx(50);
	}
}
