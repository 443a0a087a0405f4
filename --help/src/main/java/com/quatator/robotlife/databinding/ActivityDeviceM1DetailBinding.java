package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.DragView;

/**
 * Holds the views of the M1 device detail screen. Compared with the device detail binding, it has
 * a RobotMopMapSurfaceView in place of the map view, two progress bars and several
 * MediumTextViews. No view model is declared.
 */
public abstract class ActivityDeviceM1DetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final DragView dragView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final MediumTextView mediumTextView1;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RobotHandleView robotHandleView;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * This has a different type from the map view in the device detail binding, so code shared by
   * both screens cannot treat the two fields as one type.
   */
  @NonNull
  public final RobotMopMapSurfaceView robotMopMapSurfaceView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final MediumTextView mediumTextView2;

  @NonNull
  public final MediumTextView mediumTextView3;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final MediumTextView mediumTextView4;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * This is a plain View, not a TextView or layout, so only View methods apply to it.
   */
  @NonNull
  public final View view;

  public final RobotMopMapSurfaceView mapView;

  public final RobotHandleView handleView;

  public final RecyclerView faultList;

  public TextView deviceNameText;

  public TextView mapManageButton;

  public TextView videoButton;

  public TextView statusText;

  public TextView batteryText;

  public LinearLayout loadingLayout;

  public View buildMapTip;

  public LinearLayout positioningLayout;

  public ProgressBar progressBar;

  public ImageView loadingImage;

  public TextView loadingText;

  public ImageView batteryIcon;

  public TextView forbidButton;

  public LinearLayout wallLayout;

  public LinearLayout extraFuncLayout;

  public TextView pointButton;

  public TextView planButton;

  public TextView cancelEditButton;

  public TextView addButton;

  public TextView confirmEditButton;

  public ProgressBar secondProgressBar;

  public LinearLayout overlayLayout;

  public TextView backButton;

  public LinearLayout areaTipLayout;

  public TextView cancelPointButton;

  public TextView cancelPlanButton;

  public TextView editTitleText;

  public LinearLayout normalTipLayout;

  public LinearLayout areaTipBar;

  public TextView areaTipText;

  public LinearLayout bottomLayout;

  public LinearLayout editActionLayout;

  public MediumTextView cleanAreaText;

  public MediumTextView cleanTimeText;

  public ImageView overlayImage;

  /**
   * Fifty views follow the three base arguments, all matched by position. Because many of them
   * share a type, such as the seventeen TextViews and ten ImageViews, a reordering would compile
   * but bind the wrong fields.
   */
  public ActivityDeviceM1DetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView1, TextView textView2, ImageView imageView1,
      TextView textView3, TextView textView4, TextView textView5, TextView textView6,
      TextView textView7, ImageView imageView2, TextView textView8, ImageView imageView3,
      ImageView imageView4, LinearLayout linearLayout1, RelativeLayout relativeLayout1,
      DragView dragView, ImageView imageView5, ImageView imageView6, ImageView imageView7,
      ImageView imageView8, ImageView imageView9, ImageView imageView10,
      LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4,
      LinearLayout linearLayout5, LinearLayout linearLayout6, MediumTextView mediumTextView1,
      ProgressBar progressBar1, ProgressBar progressBar2, RobotHandleView robotHandleView,
      RelativeLayout relativeLayout2, RobotMopMapSurfaceView robotMopMapSurfaceView,
      RecyclerView recyclerView, LinearLayout linearLayout7, RelativeLayout relativeLayout3,
      LinearLayout linearLayout8, TitleView titleView, TextView textView9,
      MediumTextView mediumTextView2, MediumTextView mediumTextView3, TextView textView10,
      TextView textView11, MediumTextView mediumTextView4, TextView textView12, TextView textView13,
      TextView textView14, TextView textView15, TextView textView16, TextView textView17, View view) {
    // _localFieldCount is the number of observable slots the base tracks. No observable fields are
    // declared here.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.imageView1 = imageView1;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.imageView2 = imageView2;
    this.textView8 = textView8;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.linearLayout1 = linearLayout1;
    this.relativeLayout1 = relativeLayout1;
    this.dragView = dragView;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.mediumTextView1 = mediumTextView1;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.robotHandleView = robotHandleView;
    this.relativeLayout2 = relativeLayout2;
    this.robotMopMapSurfaceView = robotMopMapSurfaceView;
    this.recyclerView = recyclerView;
    this.linearLayout7 = linearLayout7;
    this.relativeLayout3 = relativeLayout3;
    this.linearLayout8 = linearLayout8;
    this.titleView = titleView;
    this.textView9 = textView9;
    this.mediumTextView2 = mediumTextView2;
    this.mediumTextView3 = mediumTextView3;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.mediumTextView4 = mediumTextView4;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.view = view;
    this.mapView = this.robotMopMapSurfaceView;
    this.handleView = this.robotHandleView;
    this.faultList = this.recyclerView;
  }
}
