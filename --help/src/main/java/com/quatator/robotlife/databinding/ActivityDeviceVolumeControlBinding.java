package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.TitleView;

/**
 * Views of the volume control layout, filled once by the subclass.
 */
public abstract class ActivityDeviceVolumeControlBinding extends ViewDataBinding {
    public final SeekBar seek;
    public final TitleView tv;
    public final TextView noteText;
    public final TextView valueText;
    public final TextView t1;

    public final SeekBar volumeSeekBar;

    public final TitleView titleView;

    public TextView maxText;

    public TextView minText;

    /**
     * The three TextViews share a type, so their order must match the subclass's arguments
     * exactly.
     */
    public ActivityDeviceVolumeControlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SeekBar seek, TitleView tv, TextView noteText, TextView valueText, TextView t1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seek = seek;
        this.tv = tv;
        this.noteText = noteText;
        this.valueText = valueText;
        this.t1 = t1;
        this.volumeSeekBar = this.seek;
        this.titleView = this.tv;
    }

}
