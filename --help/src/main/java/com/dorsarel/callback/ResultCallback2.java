package com.dorsarel.callback;

/**
 * Single int outcome; SaveResultListener acts only on 0 and 2.
 */
public interface ResultCallback2 {

    void onResult(int result);
}
