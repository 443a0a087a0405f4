package com.dorsarel.imageloader;

/**
 * Receiver of a loaded bitmap; ImageRequest hands the bitmap to its ImageTarget.
 */
public interface BitmapCallback {
}
