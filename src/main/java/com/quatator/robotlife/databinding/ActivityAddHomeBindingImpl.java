/*
 * Binds a layout whose only live binding is the view model's text watcher on editText. Setting the
 * view model or invalidating sets bits in a dirty mask and requests a rebind. executeBindings then
 * reads and clears the mask under the lock. If bit 0 or bit 1 was set, it swaps the previously
 * attached watcher for the current one. The boundWatcher field remembers what is attached so that
 * each pass can detach it first.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.add_or_update_home.AddOrUpdateHomeViewModel;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RadiuImageView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityAddHomeBindingImpl extends ActivityAddHomeBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot. Slot 1, used for editText, has no entry here; editText
     * reaches it through the tag that the constructor later clears.
     */
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        viewIdIndexMap.put(R.id.Ma, 2);
        viewIdIndexMap.put(R.id.Ya, 3);
        viewIdIndexMap.put(R.id.kd, 4);
        viewIdIndexMap.put(R.id.vc, 5);
        viewIdIndexMap.put(R.id.y4, 6);
        viewIdIndexMap.put(R.id.uc, 7);
        viewIdIndexMap.put(R.id.F2, 8);
        viewIdIndexMap.put(R.id.V3, 9);
        viewIdIndexMap.put(R.id.C, 10);
    }

    public final ConstraintLayout rootLayout;

    /**
     * All bits start set, so the first executeBindings() takes the watcher branch.
     */
    public long dirtyFlags = -1L;

    /**
     * The watcher attached to editText by the last binding pass.
     */
    private SimpleTextWatcher boundWatcher;

    public ActivityAddHomeBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 11 slots: the root in slot 0, editText in slot 1, and the nine mapped views in slots 2
        // to 10.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, includedLayouts, viewIdIndexMap));
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // The mask is copied and then zeroed inside the lock. A setViewModel that arrives
            // during this pass therefore sets fresh bits and gets its own pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AddOrUpdateHomeViewModel addOrUpdateHomeViewModel = this.viewModel;
        SimpleTextWatcher watcher;
        // Mask 3 covers bit 0 from setViewModel and bit 1 from invalidateAll. Example: the
        // constructor's invalidateAll leaves 2, and with no model yet the watcher is null. A later
        // setViewModel leaves 1, and the pass picks up nameWatcher.
        if ((dirty & 3) == 0 || addOrUpdateHomeViewModel == null) {
            watcher = null;
        } else {
            watcher = addOrUpdateHomeViewModel.nameWatcher;
        }
        if ((dirty & 3) != 0) {
            // The watcher from the previous pass is detached before the current one is attached.
            this.editText.removeTextChangedListener(this.boundWatcher);
            // Without this record, the next pass could not remove the old watcher and edits would
            // keep reaching it.
            this.boundWatcher = watcher;
            this.editText.addTextChangedListener(watcher);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1 alone and replaces any pending bits. executeBindings still handles it
            // because mask 3 includes bit 1.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(AddOrUpdateHomeViewModel addOrUpdateHomeViewModel) {
        this.viewModel = addOrUpdateHomeViewModel;
        // Bit 0 marks the view model change for the next executeBindings().
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public ActivityAddHomeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (AppCompatButton) bindings[10], (EditText) bindings[1], (RadiuImageView) bindings[8], (ImageView) bindings[9], (LinearLayout) bindings[6], (TitleView) bindings[2], (MediumTextView) bindings[3], (TextView) bindings[7], (MediumTextView) bindings[5], (TextView) bindings[4]);
        // Clears the tag that mapBindings used to find editText.
        this.editText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((AddOrUpdateHomeViewModel) variable);
            return true;
        }
        return false;
    }
}
