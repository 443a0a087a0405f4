package com.quatator.robotlife.databinding;

import android.widget.FrameLayout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatator.robotlife.R;

/**
 * Binding for a layout rooted at a LinearLayout. It only holds view references and declares no
 * variables, so no data change ever reaches it.
 */
public class ActivityWebViewH5ActivityBindingImpl extends ActivityWebViewH5ActivityBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps a view id to its slot in the bindings array. Slot 0 is the root and never appears
        // here, so the slots run from 1 to 8.
        sViewsWithIds.put(R.id.Ma, 1);
        sViewsWithIds.put(R.id.N8, 2);
        sViewsWithIds.put(R.id.c7, 3);
        sViewsWithIds.put(R.id.Y8, 4);
        sViewsWithIds.put(R.id.Jf, 5);
        sViewsWithIds.put(R.id.b9, 6);
        sViewsWithIds.put(R.id.wf, 7);
        sViewsWithIds.put(R.id.Ed, 8);
    }
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public ActivityWebViewH5ActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 must cover every slot read below (0 through 8). Adding a view means raising it
        // together with the map above.
        // Slot 9 (tag binding_9) holds the view that code reads by name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityWebViewH5ActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from a fixed slot, so a view type changed in the layout fails here
        // with a ClassCastException. The 0 means there are no observable fields.
        super(bindingComponent, root, 0
            , (com.quatator.library.base.LoadingLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.quatator.library.view.WebviewTitleView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (com.quatator.library.view.CircularProgressView) bindings[7]
            , (android.webkit.WebView) bindings[5]
            );
        this.frameLayout = (FrameLayout) bindings[9];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty with a single bit, replacing the all-ones start value.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this stays true from construction until executeBindings() zeroes
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
