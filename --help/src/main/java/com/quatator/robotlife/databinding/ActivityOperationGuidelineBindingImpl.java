package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;

/**
 * Binds the operation guideline layout by looking its views up by id. It declares no variables, so
 * there are no expressions to evaluate and nothing to observe.
 */
public class ActivityOperationGuidelineBindingImpl extends ActivityOperationGuidelineBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so ids take slots 1
     * to 44 and no slot may repeat. For example, R.id.p is stored under 21, so slideSwitch1
     * receives bindings[21].
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.Ja, 1);
        sViewsWithIds.put(R.id.v6, 2);
        sViewsWithIds.put(R.id.Y3, 3);
        sViewsWithIds.put(R.id.B5, 4);
        sViewsWithIds.put(R.id.aa, 5);
        sViewsWithIds.put(R.id.ba, 6);
        sViewsWithIds.put(R.id.ca, 7);
        sViewsWithIds.put(R.id.u6, 8);
        sViewsWithIds.put(R.id.X3, 9);
        sViewsWithIds.put(R.id.da, 10);
        sViewsWithIds.put(R.id.ea, 11);
        sViewsWithIds.put(R.id.fa, 12);
        sViewsWithIds.put(R.id.w8, 13);
        sViewsWithIds.put(R.id.J4, 14);
        sViewsWithIds.put(R.id.H2, 15);
        sViewsWithIds.put(R.id.ha, 16);
        sViewsWithIds.put(R.id.ga, 17);
        sViewsWithIds.put(R.id.ia, 18);
        sViewsWithIds.put(R.id.y5, 19);
        sViewsWithIds.put(R.id.A4, 20);
        sViewsWithIds.put(R.id.p, 21);
        sViewsWithIds.put(R.id.lb, 22);
        sViewsWithIds.put(R.id.G4, 23);
        sViewsWithIds.put(R.id.N0, 24);
        sViewsWithIds.put(R.id.pb, 25);
        sViewsWithIds.put(R.id.F4, 26);
        sViewsWithIds.put(R.id.M0, 27);
        sViewsWithIds.put(R.id.ob, 28);
        sViewsWithIds.put(R.id.a7, 29);
        sViewsWithIds.put(R.id.hf, 30);
        sViewsWithIds.put(R.id.Z6, 31);
        sViewsWithIds.put(R.id.Y6, 32);
        sViewsWithIds.put(R.id.df, 33);
        sViewsWithIds.put(R.id.e9, 34);
        sViewsWithIds.put(R.id.A9, 35);
        sViewsWithIds.put(R.id.E3, 36);
        sViewsWithIds.put(R.id.C2, 37);
        sViewsWithIds.put(R.id.l6, 38);
        sViewsWithIds.put(R.id.G3, 39);
        sViewsWithIds.put(R.id.ja, 40);
        sViewsWithIds.put(R.id.Nb, 41);
        sViewsWithIds.put(R.id.I8, 42);
        sViewsWithIds.put(R.id.pd, 43);
        sViewsWithIds.put(R.id.o0, 44);
    }

    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityOperationGuidelineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 45 is the array length: the highest slot in sViewsWithIds (44) plus one. An id given
        // slot 45 would need this raised to 46.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    public ActivityOperationGuidelineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows the slot numbers above. If the view under an id changes type in the
        // layout, construction throws ClassCastException. The field count is 0 because no
        // observable is ever registered.
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.SlideSwitch) bindings[21], (com.quatator.robotlife.widget.MediumButton) bindings[44], (com.quatator.robotlife.widget.SlideSwitch) bindings[27]
            , (com.quatator.robotlife.widget.SlideSwitch) bindings[24], (android.widget.ImageView) bindings[37], (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[36], (android.widget.ImageView) bindings[39], (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[20], (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[23], (android.widget.LinearLayout) bindings[14], (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[38], (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[32], (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[29], (com.quatator.robotlife.widget.SlideSwitch) bindings[13], (com.quatator.robotlife.widget.SlideSwitch) bindings[42]
            , (android.widget.RelativeLayout) bindings[34], (androidx.appcompat.widget.AppCompatSeekBar) bindings[35], (com.coorchice.library.SuperTextView) bindings[5]
            , (com.coorchice.library.SuperTextView) bindings[6], (com.coorchice.library.SuperTextView) bindings[7], (com.coorchice.library.SuperTextView) bindings[10]
            , (com.coorchice.library.SuperTextView) bindings[11], (com.coorchice.library.SuperTextView) bindings[12], (com.coorchice.library.SuperTextView) bindings[17]
            , (com.coorchice.library.SuperTextView) bindings[16], (com.coorchice.library.SuperTextView) bindings[18], (com.coorchice.library.SuperTextView) bindings[40]
            , (com.quatator.robotlife.widget.TitleView) bindings[1], (android.widget.TextView) bindings[22], (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25], (android.widget.TextView) bindings[41], (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[33], (android.widget.TextView) bindings[30]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag the mapper read from the root, then attaches this binding to the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts at -1L, so the binding already counts as pending. This narrows it to
        // 1L and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Resetting the flags is the whole bind step, since there are no expressions.
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Any non-zero value keeps hasPendingBindings true until executeBindings clears it.
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
