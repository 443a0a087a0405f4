package com.quatator.robotlife.databinding;

import android.widget.ProgressBar;

import android.widget.ImageView;

import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binding for the hotspot setup layout with a ConstraintLayout root. It has no variables, and its
 * flags only mark a pending pass.
 */
public class FragmentWifiHotConfigurationBindingImpl extends FragmentWifiHotConfigurationBinding {

    public static final IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;

    static {
        // Slots 1 to 16 come from this table, and slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.Ma, 1);
        viewsWithIds.put(R.id.J3, 2);
        viewsWithIds.put(R.id.E9, 3);
        viewsWithIds.put(R.id.b3, 4);
        viewsWithIds.put(R.id.je, 5);
        viewsWithIds.put(R.id.Sb, 6);
        viewsWithIds.put(R.id.Rb, 7);
        viewsWithIds.put(R.id.f4, 8);
        viewsWithIds.put(R.id.ke, 9);
        viewsWithIds.put(R.id.g4, 10);
        viewsWithIds.put(R.id.le, 11);
        viewsWithIds.put(R.id.Fe, 12);
        viewsWithIds.put(R.id.R, 13);
        viewsWithIds.put(R.id.o0, 14);
        viewsWithIds.put(R.id.q0, 15);
        viewsWithIds.put(R.id.wf, 16);
    }

    public long dirtyFlags;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentWifiHotConfigurationBindingImpl(DataBindingComponent component, View root) {
        // 17 is the root plus the sixteen ids. Adding a view means updating both the table and
        // this count.
        // Slots 17 to 30 (tags binding_17 to binding_30) hold the 14 views that code reads by name.
        this(component, root, ViewDataBinding.mapBindings(component, root, 31, includedLayouts, viewsWithIds));
    }

    public FragmentWifiHotConfigurationBindingImpl(DataBindingComponent component, View root, Object[] objs) {
        // The mapping is out of field order. The buttons come from slots 13 to 15, imageView from
        // slot 4, imageView2 from slot 2, and titleView from slot 1.
        super(component, root, 0
                , (com.quatator.robotlife.widget.MediumButton) objs[13]
                , (com.quatator.robotlife.widget.MediumButton) objs[14]
                , (com.quatator.robotlife.widget.MediumButton) objs[15]
                , (android.widget.ImageView) objs[4]
                , (android.widget.ImageView) objs[2]
                , (android.widget.ImageView) objs[8]
                , (android.widget.ImageView) objs[10]
                , (com.quatator.robotlife.widget.SampleVideo) objs[3]
                , (com.quatator.robotlife.widget.TitleView) objs[1]
                , (android.widget.TextView) objs[7]
                , (android.widget.TextView) objs[6]
                , (com.quatator.robotlife.widget.MediumTextView) objs[5]
                , (android.widget.TextView) objs[9]
                , (android.widget.TextView) objs[11]
                , (android.widget.TextView) objs[12]
                , (com.quatator.robotlife.widget.HorizontalProgressBarWithNumber) objs[16]
        );
        this.videoView = (StandardGSYVideoPlayer) objs[17];
        this.firstButton = (TextView) objs[18];
        this.thirdButton = (TextView) objs[19];
        this.titleTextView = (View) objs[20];
        this.secondText = (TextView) objs[21];
        this.firstText = (TextView) objs[22];
        this.firstImage = (ImageView) objs[23];
        this.secondButton = (TextView) objs[24];
        this.thirdText = (TextView) objs[25];
        this.fourthText = (TextView) objs[26];
        this.progressBar = (ProgressBar) objs[27];
        this.thirdImage = (ImageView) objs[28];
        this.fourthImage = (ImageView) objs[29];
        this.noVideoImage = (ImageView) objs[30];
        // All bits stay set until invalidateAll() below replaces them with 2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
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
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
