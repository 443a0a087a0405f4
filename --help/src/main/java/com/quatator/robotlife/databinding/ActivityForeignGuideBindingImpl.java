package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.foreign_guide.ForeignGuideViewModel;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Attaches click handlers to two layouts and two edit texts and forwards each click, by source id,
 * to the view model.
 */
public class ActivityForeignGuideBindingImpl extends ActivityForeignGuideBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 10 hold views that are only referenced. Slots 1 to 4 are the clickable views
        // found through their layout tags, so they do not appear in this map.
        sViewsWithIds.put(R.id.Ma, 5);
        sViewsWithIds.put(R.id.Hb, 6);
        sViewsWithIds.put(R.id.Gb, 7);
        sViewsWithIds.put(R.id.Ea, 8);
        sViewsWithIds.put(R.id.Mc, 9);
        sViewsWithIds.put(R.id.o0, 10);
    }
    public final ConstraintLayout mboundView0;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;

    public ActivityForeignGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root, four tagged views and six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityForeignGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[10]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[8]
            , (TitleView) bindings[5]
            , (EditText) bindings[2]
            , (TextView) bindings[7]
            , (MediumTextView) bindings[6]
            , (EditText) bindings[4]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The four clickable views lose their layout tags after mapping, the same as the root.
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.firstEditText.setTag(null);
        this.secondEditText.setTag(null);
        setRootTag(root);
        // Ids 1 to 4 are the sourceId values switched on in _internalCallbackOnClickWithId.
        // Changing an id here requires changing the matching case.
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Must run after the listeners are created, because the first pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests listener attachment. It leaves the view model bit 0x1 clear.
                mDirtyFlags = 0x2L;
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
    public void setViewModel(ForeignGuideViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Sets only the model bit. executeBindings acts only on 0x2, so the new model takes
            // effect at the next click with no view changes.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 1 so observers of this binding see the new model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change made during the pass sets
            // fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only after a full invalidation. A model change alone leaves them
        // as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstLayout.setOnClickListener(mCallback1);
            this.secondLayout.setOnClickListener(mCallback3);
            this.firstEditText.setOnClickListener(mCallback2);
            this.secondEditText.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void _internalCallbackOnClickWithId(int sourceId, View callbackArg) {
        // Layout 1 and edit text 2 both open the country picker; layout 3 and edit text 4 the language picker. Each
        // case copies mViewModel to a local once, so the null check and the call see the same
        // object. Unknown ids are ignored.
        switch(sourceId)
        {
            case 1: {
                ForeignGuideViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openCountryPicker();
                }
                break;
            }
            case 2: {
                ForeignGuideViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openCountryPicker();
                }
                break;
            }
            case 3: {
                ForeignGuideViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openLanguagePicker();
                }
                break;
            }
            case 4: {
                ForeignGuideViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openLanguagePicker();
                }
                break;
            }
        }
    }
    // bit 0x1: view model changed, bit 0x2: click listeners still to be bound
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ForeignGuideViewModel) variable);
            return true;
        }
        return false;
    }
}
