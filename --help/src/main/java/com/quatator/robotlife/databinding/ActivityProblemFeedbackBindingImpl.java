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
 * Binds the problem feedback layout by id lookup only. It has no variables and no observed fields.
 */
public class ActivityProblemFeedbackBindingImpl extends ActivityProblemFeedbackBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 8 must be unique, and slot 0 is the root. R.id.i3 is stored under 6, so
     * imageView1 receives bindings[6]. R.id.G6 under 1 goes to layout2.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.G6, 1);
        sViewsWithIds.put(R.id.Ad, 2);
        sViewsWithIds.put(R.id.H3, 3);
        sViewsWithIds.put(R.id.Ac, 4);
        sViewsWithIds.put(R.id.cc, 5);
        sViewsWithIds.put(R.id.i3, 6);
        sViewsWithIds.put(R.id.q5, 7);
        sViewsWithIds.put(R.id.S3, 8);
    }

    // non-zero while a rebind is pending
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityProblemFeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the highest slot (8) plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ActivityProblemFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slots above. A view whose type changes in the layout throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2]
        );
        // Slot 0 must be a LinearLayout. Its tag is cleared, and the binding is then attached to
        // the root.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Moves the initial -1L flags to 1L and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
