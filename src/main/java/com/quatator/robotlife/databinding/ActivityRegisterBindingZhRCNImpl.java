/*
 * Binds the registration screen's views to a RegisterViewModel. The view tree is mapped once into
 * a slot array, the four text fields get the model's watchers, and one button sends clicks to the
 * model. setViewModel and invalidateAll only set bits in dirtyFlags under the object lock and
 * request a rebind; executeBindings later copies and clears those bits and does only the work they
 * select. The constructor runs invalidateAll last, because only bit 1 attaches the click listener.
 * Clicks arrive through _internalCallbackOnClickWithId, which reads whichever model is current at
 * click time.
 */
package com.quatator.robotlife.databinding;

import com.quatator.robotlife.BR;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.view.SimpleTextWatcher;
import com.quatator.robotlife.R;
import com.quatator.robotlife.generated.callback.OnClickListener;
import com.quatator.robotlife.ui.register.RegisterViewModel;
import com.quatator.robotlife.widget.CountdownButton;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

public class ActivityRegisterBindingZhRCNImpl extends ActivityRegisterBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings receives null for that argument.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots 6 to 26 of the bindings array. Slot 0 is the root, and slots 1 to 5
     * are found by their binding tags instead.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.Ma, 6);
        sViewsWithIds.put(R.id.hc, 7);
        sViewsWithIds.put(R.id.o6, 8);
        sViewsWithIds.put(R.id.Fb, 9);
        sViewsWithIds.put(R.id.s4, 10);
        sViewsWithIds.put(R.id.B2, 11);
        sViewsWithIds.put(R.id.S1, 12);
        sViewsWithIds.put(R.id.e4, 13);
        sViewsWithIds.put(R.id.S, 14);
        sViewsWithIds.put(R.id.M3, 15);
        sViewsWithIds.put(R.id.m3, 16);
        sViewsWithIds.put(R.id.Fd, 17);
        sViewsWithIds.put(R.id.N3, 18);
        sViewsWithIds.put(R.id.a4, 19);
        sViewsWithIds.put(R.id.F, 20);
        sViewsWithIds.put(R.id.m0, 21);
        sViewsWithIds.put(R.id.v4, 22);
        sViewsWithIds.put(R.id.Va, 23);
        sViewsWithIds.put(R.id.Bd, 24);
        sViewsWithIds.put(R.id.Za, 25);
        sViewsWithIds.put(R.id.ab, 26);
    }
    public final LinearLayout rootLayout;
    public final View.OnClickListener onClickListener;

    /**
     * Allocates 27 slots, one more than the highest index (26) in sViewsWithIds, then hands the
     * filled array to the three-argument constructor.
     */
    public ActivityRegisterBindingZhRCNImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    /**
     * No observable fields are tracked, so a change notification never marks anything dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * If the first pass has not run yet, the flags become 0x2 | 0x1 = 0x3 and the next pass sets
     * both the click listener and the watchers. After that, a call adds only 0x1, which re-runs
     * the watcher block alone.
     */
    @Override
    public void setViewModel(RegisterViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Observers are told of the variable change before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * The flags are copied and zeroed inside the lock, so a setViewModel during the pass sets
     * fresh bits and causes another pass instead of being lost. View work happens outside the
     * lock.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final RegisterViewModel viewModel = this.mViewModel;

        // Each watcher is null when no model is set. Watchers are read once per pass, so if a
        // model replaces its watcher objects, that change is seen only after another setViewModel.
        final SimpleTextWatcher firstInputWatcher = (viewModel != null) ? viewModel.accountWatcher : null;
        final SimpleTextWatcher secondInputWatcher = (viewModel != null) ? viewModel.codeWatcher : null;
        final SimpleTextWatcher thirdInputWatcher = (viewModel != null) ? viewModel.passwordWatcher : null;
        final SimpleTextWatcher fourthInputWatcher = (viewModel != null) ? viewModel.confirmWatcher : null;

        // Only a full rebind (bit 1) attaches the listener. A model change alone leaves it in
        // place, since the listener reads mViewModel at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mediumButtonThree.setOnClickListener(onClickListener);
        }
        // Either bit replaces the attached watchers. With no view model, no watcher is attached.
        if ((dirtyFlags & 0x3L) != 0) {
            bindWatcher(this.editTextOne, firstInputWatcher);
            bindWatcher(this.editTextTwo, secondInputWatcher);
            bindWatcher(this.editTextThree, thirdInputWatcher);
            bindWatcher(this.editTextFour, fourthInputWatcher);
        }
    }

    // Bit 0: view model changed, bit 1: full rebind
    public long dirtyFlags = 0xffffffffffffffffL;

    /**
     * True from construction until the first executeBindings, and again after every setViewModel
     * or invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags with 0x2 rather than OR-ing it in. That value alone still runs both
     * blocks of executeBindings, because 0x2 falls within the 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * sourceId is not consulted because only one callback, id 1, is created. A click before any
     * model is set does nothing.
     */
    @Override
    public final void _internalCallbackOnClickWithId(int sourceId, View callbackArg_0) {
        final RegisterViewModel viewModel = this.mViewModel;


        if (viewModel != null) {
            viewModel.onRegisterClick();
        }
    }

    /**
     * Casts each slot to the view type the superclass constructor expects, so a layout whose view
     * types differ fails here with ClassCastException.
     */
    public ActivityRegisterBindingZhRCNImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MediumButton) bindings[20]
            , (CountdownButton) bindings[14]
            , (MediumButton) bindings[21]
            , (MediumButton) bindings[5]
            , (LinearLayoutCompat) bindings[12]
            , (EditText) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (ImageView) bindings[11]
            , (ImageView) bindings[16]
            , (ImageView) bindings[15]
            , (ImageView) bindings[18]
            , (ImageView) bindings[19]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[10]
            , (View) bindings[22]
            , (LinearLayout) bindings[8]
            , (TitleView) bindings[6]
            , (TextView) bindings[23]
            , (CheckBox) bindings[25]
            , (TextView) bindings[26]
            , (TextView) bindings[9]
            , (MediumTextView) bindings[7]
            , (TextView) bindings[24]
            , (TextView) bindings[17]
            );
        // During mapping, views are found by their binding_N tags; these calls clear those tags
        // once the views are held in fields.
        this.mediumButtonThree.setTag(null);
        this.editTextOne.setTag(null);
        this.editTextTwo.setTag(null);
        this.editTextThree.setTag(null);
        this.editTextFour.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // A single listener with id 1, which calls back into _internalCallbackOnClickWithId on
        // this object.
        this.onClickListener = new OnClickListener(this, 1);
        // Must follow the field setup above, because it schedules a pass that uses the views and
        // onClickListener.
        invalidateAll();
    }

    /**
     * Returns true only for BR.viewModel. A non-null value of another type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((RegisterViewModel) variable);
            return true;
        }
        return false;
    }
}
