/*
 * Holds the views of the register screen and moves text watchers between its edit texts.
 * Subclasses pass every located view to the constructor, which keeps each one in a public final
 * field. Each subclass also implements setViewModel to record mViewModel and schedule a rebind. In
 * a binding pass, subclasses attach each edit text's watcher through bindWatcher. Only bindWatcher
 * touches the private boundWatchers map, so the map and the attached listeners stay in step.
 */
package com.quatator.robotlife.databinding;

import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.register.RegisterViewModel;
import com.quatator.robotlife.widget.CountdownButton;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * The class is abstract because setViewModel is left to each subclass, and ViewDataBinding
 * supplies the requestRebind scheduling that subclasses use.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {

    public final MediumButton mediumButtonOne;
    public final CountdownButton countdownButton;
    public final MediumButton mediumButtonTwo;
    public final MediumButton mediumButtonThree;
    public final LinearLayoutCompat linearLayoutCompat;
    public final EditText editTextOne;
    public final EditText editTextTwo;
    public final EditText editTextThree;
    public final EditText editTextFour;
    public final ImageView imageViewOne;
    public final ImageView imageViewTwo;
    public final ImageView imageViewThree;
    public final ImageView imageViewFour;
    public final ImageView imageViewFive;
    public final ImageView imageViewSix;
    public final LinearLayout linearLayoutOne;
    public final View viewSpacer;
    public final LinearLayout linearLayoutTwo;
    public final TitleView titleView;
    public final TextView textViewOne;
    public final CheckBox checkBox;
    public final TextView textViewTwo;
    public final TextView textViewThree;
    public final MediumTextView mediumTextView;
    public final TextView textViewFour;
    public final TextView textViewFive;
    /**
     * Subclasses assign this in setViewModel and read it again on each click. It is null before
     * the first set or after a null is set.
     */
    public RegisterViewModel mViewModel;

    /**
     * The watcher each edit text got in the last binding pass, taken off before the next one is
     * attached.
     */
    private final Map<EditText, TextWatcher> boundWatchers = new HashMap<>();

    /**
     * Stores the views only, with no null check and no listener. Several parameters share a type,
     * so a caller that swaps two of them still compiles but binds the wrong view.
     */
    public ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MediumButton mediumButtonOne, CountdownButton countdownButton,
            MediumButton mediumButtonTwo, MediumButton mediumButtonThree,
            LinearLayoutCompat linearLayoutCompat, EditText editTextOne, EditText editTextTwo,
            EditText editTextThree, EditText editTextFour, ImageView imageViewOne,
            ImageView imageViewTwo, ImageView imageViewThree, ImageView imageViewFour,
            ImageView imageViewFive, ImageView imageViewSix, LinearLayout linearLayoutOne,
            View viewSpacer, LinearLayout linearLayoutTwo, TitleView titleView,
            TextView textViewOne, CheckBox checkBox, TextView textViewTwo, TextView textViewThree,
            MediumTextView mediumTextView, TextView textViewFour, TextView textViewFive) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediumButtonOne = mediumButtonOne;
        this.countdownButton = countdownButton;
        this.mediumButtonTwo = mediumButtonTwo;
        this.mediumButtonThree = mediumButtonThree;
        this.linearLayoutCompat = linearLayoutCompat;
        this.editTextOne = editTextOne;
        this.editTextTwo = editTextTwo;
        this.editTextThree = editTextThree;
        this.editTextFour = editTextFour;
        this.imageViewOne = imageViewOne;
        this.imageViewTwo = imageViewTwo;
        this.imageViewThree = imageViewThree;
        this.imageViewFour = imageViewFour;
        this.imageViewFive = imageViewFive;
        this.imageViewSix = imageViewSix;
        this.linearLayoutOne = linearLayoutOne;
        this.viewSpacer = viewSpacer;
        this.linearLayoutTwo = linearLayoutTwo;
        this.titleView = titleView;
        this.textViewOne = textViewOne;
        this.checkBox = checkBox;
        this.textViewTwo = textViewTwo;
        this.textViewThree = textViewThree;
        this.mediumTextView = mediumTextView;
        this.textViewFour = textViewFour;
        this.textViewFive = textViewFive;
    }

    /**
     * Implementations only record the model and mark it dirty. The new watchers reach the edit
     * texts on the next binding pass, not during this call.
     */
    public abstract void setViewModel(RegisterViewModel viewModel);

    /**
     * Replaces the watcher of the last binding pass on editText. A null watcher leaves none.
     */
    protected final void bindWatcher(EditText editText, TextWatcher watcher) {
        // put returns the watcher recorded for this edit text, or null on the first call or after
        // a null. Removing it first stops watchers from piling up. Example: a pass with A attaches
        // A, a pass with B removes A and adds B, and a pass with null removes B. Passing A twice
        // removes A and adds it back, so A stays attached once.
        TextWatcher old = boundWatchers.put(editText, watcher);
        if (old != null) {
            editText.removeTextChangedListener(old);
        }
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }
}
