package com.quatator.robotlife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.device.bind_process.DeviceBindProcessViewModel;

/**
 * Binding for this layout. The only wired behaviour is a click on mRadioButton, which calls
 * toggleChecked on the view model.
 */
public class FragmentDistributionNetworkGuideEnBindingImpl extends FragmentDistributionNetworkGuideEnBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.Ma, 2);
        viewIds.put(R.id.J3, 3);
        viewIds.put(R.id.je, 4);
        viewIds.put(R.id.N6, 5);
        viewIds.put(R.id.M6, 6);
        viewIds.put(R.id.o0, 7);
        viewIds.put(R.id.q0, 8);
        viewIds.put(R.id.wf, 9);
    }
    /**
     * Starts with every bit set, so the first executeBindings pass does all its work even before
     * invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    public final android.view.View.OnClickListener clickListener;

    public FragmentDistributionNetworkGuideEnBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 is the size of the bindings array, covering slots 0 to 9. Slots 0 and 1 are not in
        // viewIds; the other constructor casts them as the root layout and the radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    public final void _internalCallbackOnClickWithId(int sourceId, View callbackArg_0) {
        DeviceBindProcessViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.toggleChecked();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change that arrives during this pass
            // sets its bit again and is bound next time instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only invalidateAll sets 0x2, so the listener is attached on the first pass and after a
        // full invalidate, not on every rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mRadioButton.setOnClickListener(clickListener);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public FragmentDistributionNetworkGuideEnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.quatator.robotlife.widget.MediumButton) bindings[7]
            , (com.quatator.robotlife.widget.MediumButton) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.quatator.robotlife.widget.TitleView) bindings[2]
            , (com.quatator.robotlife.widget.MediumTextView) bindings[4]
            , (com.quatator.robotlife.widget.MediumRadioButton) bindings[1]
            , (com.quatator.robotlife.widget.HorizontalProgressBarWithNumber) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mRadioButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.quatator.robotlife.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
