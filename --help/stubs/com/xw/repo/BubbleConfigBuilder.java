// Stand-in for BubbleSeekBar's BubbleConfigBuilder: b, c and d set max, min and progress; a applies them to the bar.
package com.xw.repo;

public class BubbleConfigBuilder {
    private final BubbleSeekBar bar;
    float min;
    float max;
    float progress;

    BubbleConfigBuilder(BubbleSeekBar bar) {
        this.bar = bar;
    }

    /** max */
    public BubbleConfigBuilder b(float value) {
        max = value;
        return this;
    }

    /** min */
    public BubbleConfigBuilder c(float value) {
        min = value;
        return this;
    }

    /** progress */
    public BubbleConfigBuilder d(float value) {
        progress = value;
        return this;
    }

    /** build: applies the configuration to the bar */
    public void a() {
        bar.config(this);
    }
}
