/*
 * Builds an ActivityDeviceVideoPlayBinding from an inflated layout. The static table gives 33 view
 * ids slots 1 to 33, and mapBindings fills a 60-entry array with the root in slot 0. The second
 * constructor passes 33 slots to the superclass as its final fields, then copies more slots into
 * the non-final fields. Several of those fields reuse a slot already given to a final field, so
 * the same view can be reached under two names. There are no variables or expressions, so
 * invalidateAll and executeBindings only set and clear the dirty flag.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.widget.RockerView;

import android.widget.LinearLayout;

import android.widget.ImageView;

import android.widget.TextView;

import android.widget.ScrollView;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

public class ActivityDeviceVideoPlayBindingImpl extends ActivityDeviceVideoPlayBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The slot number decides which superclass argument receives the view, so renumbering an
        // id here means changing the matching cast below.
        sViewsWithIds.put(R.id.Ja, 1);
        sViewsWithIds.put(R.id.l1, 2);
        sViewsWithIds.put(R.id.Ef, 3);
        sViewsWithIds.put(R.id.pc, 4);
        sViewsWithIds.put(R.id.O6, 5);
        sViewsWithIds.put(R.id.E2, 6);
        sViewsWithIds.put(R.id.d4, 7);
        sViewsWithIds.put(R.id.zf, 8);
        sViewsWithIds.put(R.id.sa, 9);
        sViewsWithIds.put(R.id.I5, 10);
        sViewsWithIds.put(R.id.Yd, 11);
        sViewsWithIds.put(R.id.Fc, 12);
        sViewsWithIds.put(R.id.cf, 13);
        sViewsWithIds.put(R.id.xd, 14);
        sViewsWithIds.put(R.id.h1, 15);
        sViewsWithIds.put(R.id.i9, 16);
        sViewsWithIds.put(R.id.Q2, 17);
        sViewsWithIds.put(R.id.W2, 18);
        sViewsWithIds.put(R.id.O2, 19);
        sViewsWithIds.put(R.id.U2, 20);
        sViewsWithIds.put(R.id.S2, 21);
        sViewsWithIds.put(R.id.wa, 22);
        sViewsWithIds.put(R.id.h9, 23);
        sViewsWithIds.put(R.id.P2, 24);
        sViewsWithIds.put(R.id.V2, 25);
        sViewsWithIds.put(R.id.N2, 26);
        sViewsWithIds.put(R.id.T2, 27);
        sViewsWithIds.put(R.id.R2, 28);
        sViewsWithIds.put(R.id.T4, 29);
        sViewsWithIds.put(R.id.Xd, 30);
        sViewsWithIds.put(R.id.Ec, 31);
        sViewsWithIds.put(R.id.bf, 32);
        sViewsWithIds.put(R.id.wd, 33);
    }
    public final android.widget.LinearLayout mboundView0;

    public ActivityDeviceVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 34 slots: the root plus 33 mapped views. Raising a slot above 33 without raising this
        // size would overrun the array.
        // Slots 34 to 59 (tags binding_34 to binding_59) hold the 26 views that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    public ActivityDeviceVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.Ef has slot 3, so bindings[3] is cast to ThingCameraView and becomes
        // cameraView, the last superclass argument.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (com.quatator.robotlife.widget.RockerView) bindings[23]
            , (com.quatator.robotlife.widget.RockerView) bindings[16]
            , (android.widget.HorizontalScrollView) bindings[9]
            , (android.widget.ScrollView) bindings[22]
            , (com.quatator.robotlife.widget.TitleView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ProgressBar) bindings[8]
            , (com.calverex.smart.camera.middleware.widget.ThingCameraView) bindings[3]
            );
        // These fields are assigned after super returns, so code running during the superclass
        // constructor sees them as null. A slot that no view filled stays null, and so does its
        // field.
        this.rightRocker = (RockerView) bindings[34];
        this.presetScroll = (ScrollView) bindings[35];
        this.leftRocker = (RockerView) bindings[36];
        this.detailScroll = (ScrollView) bindings[37];
        // Slot 11 was also passed up as t3, so resolutionText and t3 are one view. Likewise,
        // dateText shares slot 12 with text2, and elapsedText shares slot 13 with infoText.
        this.resolutionText = (TextView) bindings[11];
        this.dateText = (TextView) bindings[12];
        this.elapsedText = (TextView) bindings[13];
        // bitrateText shares slot 30 with bitrate, statusText shares slot 31 with text1, and
        // errorText shares slot 32 with t2.
        this.bitrateText = (TextView) bindings[30];
        this.statusText = (TextView) bindings[31];
        this.errorText = (TextView) bindings[32];
        // timeText is the same view as title (slot 4), snapshotImage is the same as mButton3 (slot
        // 6), and backImage is the same as mFullscreen (slot 7).
        this.timeText = (TextView) bindings[4];
        this.snapshotImage = (ImageView) bindings[6];
        this.backImage = (ImageView) bindings[7];
        // nameText is the same view as text3 (slot 33), and speedText is the same as devName (slot
        // 14).
        this.nameText = (TextView) bindings[33];
        this.speedText = (TextView) bindings[14];
        // From slot 49 onward, no superclass argument uses these slots, so each of these fields is
        // the only holder of its view.
        this.overlayLayout = (LinearLayout) bindings[49];
        this.loadingBar = (LinearLayout) bindings[50];
        this.switchImage = (ImageView) bindings[51];
        this.qualityImage = (ImageView) bindings[52];
        this.muteImage = (ImageView) bindings[53];
        this.recordImage = (ImageView) bindings[54];
        this.playImage = (ImageView) bindings[55];
        this.zoomOutImage = (ImageView) bindings[56];
        this.speakImage = (ImageView) bindings[57];
        this.stopImage = (ImageView) bindings[58];
        this.sideLayout = (LinearLayout) bindings[59];
        // Slot 0 is the root, so the layout's root view must be a LinearLayout for this cast.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only place the flag is raised; requestRebind schedules a pass that
                // ends in executeBindings clearing it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Returns false because the local field count passed up is 0, so no observed field exists
        // to report a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is updated because nothing in the layout is bound to data; clearing the flag
            // stops hasPendingBindings from reporting work.
            mDirtyFlags = 0L;
        }
    }

    //dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because this layout has no variables.
        return false;
    }
}
