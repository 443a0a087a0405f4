package com.quatator.library.framwork.net.ui;

/**
 * Loader indicators; LatteLoader shows the indicator named like the constant.
 */
public enum LoaderStyle {
    BallPulseIndicator,
    BallClipRotateIndicator,
    BallClipRotateMultipleIndicator,
    BallSpinFadeLoaderIndicator,
    LineSpinFadeLoaderIndicator
}
