package com.quatator.robotlife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.LabelView;

/**
 * Holds the fast and slow voice labels; both are LabelView, so constructor argument order alone
 * tells them apart.
 */
public abstract class ActivityVoiceFastBindingBinding extends ViewDataBinding {
  @NonNull
  public final com.quatator.robotlife.widget.LabelView lvVoiceFast;

  @NonNull
  public final com.quatator.robotlife.widget.LabelView lvVoiceSlow;

  public LabelView secondLabel;

  public LabelView firstLabel;

  public ActivityVoiceFastBindingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LabelView lvVoiceFast, LabelView lvVoiceSlow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvVoiceFast = lvVoiceFast;
    this.lvVoiceSlow = lvVoiceSlow;
  }

}
