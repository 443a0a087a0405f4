package com.dorsarel.contour;

import android.graphics.Paint;

import com.dorsarel.observable.BufferStore;

import java.util.Arrays;

/**
 * Process-wide holder of reusable scratch arrays and per-thread Paint objects.
 */
public class ScratchBuffers extends BufferStore {
    
    public static volatile ScratchBuffers instance;
    public ThreadLocal paintStore;

    public static ScratchBuffers getInstance() {

        if (instance == null) {
            synchronized (ScratchBuffers.class) {
                if (instance == null) {
                    instance = new ScratchBuffers();
                }
            }
        }
        return instance;
    }

    /**
     * All callers share the same 128-entry array, and it is zeroed on every reuse, so a caller
     * must not keep it across calls.
     */
    public int[] getCountsBuffer() {
        int[] buffer = (int[]) getBuffer("countsBuf");
        if (buffer == null) {
            buffer = new int[128];
            setBuffer("countsBuf", buffer);
        } else {
            Arrays.fill(buffer, 0);
        }


        return buffer;
    }


    /**
     * Each thread gets its own Paint, so settings changed on one thread never leak into another. A
     * new Paint is fill style with no anti-aliasing and stroke width 1.
     */
    public Paint getPaint() {
        if (paintStore == null) {
            synchronized (this) {
                if (paintStore == null) {
                    paintStore = new ThreadLocal();
                }
            }
        }

        Paint paint = (Paint) paintStore.get();
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(false);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0f);
            paintStore.set(paint);
        }
        return paint;
    }
}
