// Stand-in for BubbleSeekBar's BubbleConfigBuilder: sets max, min and progress and applies them to the bar.
package com.xw.repo;

public class BubbleConfigBuilder {
    private final BubbleSeekBar bar;
    float min;
    float max;
    float progress;

    BubbleConfigBuilder(BubbleSeekBar bar) {
        this.bar = bar;
    }

    public BubbleConfigBuilder max(float value) {
        max = value;
        return this;
    }

    public BubbleConfigBuilder min(float value) {
        min = value;
        return this;
    }

    public BubbleConfigBuilder progress(float value) {
        progress = value;
        return this;
    }

    /** Applies the configuration to the bar. */
    public void build() {
        bar.config(this);
    }
}
