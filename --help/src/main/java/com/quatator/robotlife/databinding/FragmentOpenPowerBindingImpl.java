package com.quatator.robotlife.databinding;

import android.widget.LinearLayout;

import android.widget.FrameLayout;

import android.widget.ProgressBar;

import android.widget.RadioButton;

import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.device.bind_process.DeviceBindProcessViewModel;

/**
 * Implements the Listener so one OnClickListener instance can route clicks on the radio button to
 * onCallbackClick.
 */
public class FragmentOpenPowerBindingImpl extends FragmentOpenPowerBinding implements OnClickListener.Listener {

    public static final IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 1 has no id entry here. The radio button in that slot is found by its binding tag,
        // and that tag is cleared in the constructor.
        viewsWithIds.put(R.id.Ma, 2);
        viewsWithIds.put(R.id.a, 3);
        viewsWithIds.put(R.id.E9, 4);
        viewsWithIds.put(R.id.J3, 5);
        viewsWithIds.put(R.id.je, 6);
        viewsWithIds.put(R.id.N6, 7);
        viewsWithIds.put(R.id.M6, 8);
        viewsWithIds.put(R.id.o0, 9);
        viewsWithIds.put(R.id.q0, 10);
        viewsWithIds.put(R.id.wf, 11);
    }

    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    public final View.OnClickListener clickListener;

    public FragmentOpenPowerBindingImpl(DataBindingComponent component, View root) {
        // 12 is the root, the radio button in slot 1, and the ten ids in the table.
        // Slots 12 to 19 (tags binding_12 to binding_19) hold the 8 views that code reads by name.
        this(component, root, ViewDataBinding.mapBindings(component, root, 20, includedLayouts, viewsWithIds));
    }

    public FragmentOpenPowerBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        super(component, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) objs[3]
                , (com.quatator.robotlife.widget.MediumButton) objs[9]
                , (com.quatator.robotlife.widget.MediumButton) objs[10]
                , (android.widget.ImageView) objs[5]
                , (android.widget.LinearLayout) objs[8]
                , (android.widget.LinearLayout) objs[7]
                , (com.quatator.robotlife.widget.SampleVideo) objs[4]
                , (com.quatator.robotlife.widget.TitleView) objs[2]
                , (com.quatator.robotlife.widget.MediumTextView) objs[6]
                , (com.quatator.robotlife.widget.MediumRadioButton) objs[1]
                , (com.quatator.robotlife.widget.HorizontalProgressBarWithNumber) objs[11]
        );
        this.videoView = (StandardGSYVideoPlayer) objs[12];
        this.firstButton = (TextView) objs[13];
        this.radioButton = (RadioButton) objs[14];
        this.progressBar = (ProgressBar) objs[15];
        this.secondButton = (TextView) objs[16];
        this.progressTextView = (TextView) objs[17];
        this.secondLayout = (FrameLayout) objs[18];
        this.firstLayout = (LinearLayout) objs[19];
        // All bits stay set until invalidateAll() below replaces them with 0x2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        // The radio button's tag is cleared as well as the root's, because it was located by tag
        // rather than by id.
        this.mediumRadioButton.setTag(null);
        setRootTag(root);
        // This is created once, with source id 1. It is the only callback, so onCallbackClick does
        // not check the id.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setViewModel(DeviceBindProcessViewModel viewModel) {
        this.viewModel = viewModel;
        // Sets bit 0x1 so that hasPendingBindings() reports pending work. executeBindings() acts only on 0x2, so a new model
        // changes no view. Clicks read the field directly.
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClickWithId(int sourceId, View callbackArg_0) {
        // The field is copied once, so setViewModel(null) running between the check and the call
        // cannot cause a null dereference.
        DeviceBindProcessViewModel lastViewModel = viewModel;
        if (lastViewModel != null) {
            lastViewModel.toggleChecked();
        }
    }

    @Override
    public void executeBindings() {
        long flag = 0;
        // The flags are taken and cleared under the lock, but views are touched outside it. A
        // change made meanwhile therefore lands in a fresh flag value.
        synchronized(this) {
            flag = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is attached only when 0x2 is set, which invalidateAll() requests. A later pass with
        // only 0x1 leaves the earlier attachment in place.
        if ((flag & 0x2L) != 0) {
            this.mediumRadioButton.setOnClickListener(this.clickListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any pending 0x1 is dropped and only the listener
            // attachment is requested.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((DeviceBindProcessViewModel) variable);
            return true;
        }
        return false;
    }
}
