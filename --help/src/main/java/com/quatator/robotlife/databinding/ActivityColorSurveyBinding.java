package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the title and divider of the color survey screen. viewDivider is typed as a plain View, so
 * any view type fits.
 */
public abstract class ActivityColorSurveyBinding extends ViewDataBinding {
  public final TextView tvSurveyTitle;

  public final View viewDivider;

  public ActivityColorSurveyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSurveyTitle, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSurveyTitle = tvSurveyTitle;
    this.viewDivider = viewDivider;
  }
}
