package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.home.add_or_update_home.AddOrUpdateHomeViewModel;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RadiuImageView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Base binding for the add-or-update home layout. The subclass casts its slots in this
 * constructor's parameter order, so any reordering here needs the matching change there.
 */
public abstract class ActivityAddHomeBinding extends ViewDataBinding {
    public final AppCompatButton button;

    public final EditText editText;

    public final RadiuImageView radiusImage;

    public final ImageView image;

    public final LinearLayout container;

    public final TitleView titleView;

    public final MediumTextView primaryText;

    public final TextView secondaryText;

    public final MediumTextView tertiaryText;

    public final TextView quaternaryText;

    /**
     * Assigned only through setViewModel; null until then.
     */
    public AddOrUpdateHomeViewModel viewModel;

    /**
     * The view fields are set once here, and viewModel is left null.
     */
    public ActivityAddHomeBinding(Object obj, View view, int localFieldCount, AppCompatButton appCompatButton, EditText editText, RadiuImageView radiuImageView, ImageView imageView, LinearLayout linearLayout, TitleView titleView, MediumTextView mediumTextView, TextView textView, MediumTextView mediumTextView2, TextView textView2) {
        super(obj, view, localFieldCount);
        this.button = appCompatButton;
        this.editText = editText;
        this.radiusImage = radiuImageView;
        this.image = imageView;
        this.container = linearLayout;
        this.titleView = titleView;
        this.primaryText = mediumTextView;
        this.secondaryText = textView;
        this.tertiaryText = mediumTextView2;
        this.quaternaryText = textView2;
    }

    public abstract void setViewModel(AddOrUpdateHomeViewModel addOrUpdateHomeViewModel);
}
