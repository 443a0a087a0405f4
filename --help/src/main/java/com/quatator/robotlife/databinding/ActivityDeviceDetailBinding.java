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

import com.quatator.robotlife.widget.RobotHandleView;
import com.quatator.robotlife.widget.RobotMapSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.DragView;

/**
 * Holds the device detail screen's views. No view model or observable field is declared, so
 * nothing here is driven by bound expressions. Every field is set once in the constructor and
 * never reassigned.
 */
public abstract class ActivityDeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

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
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotHandleView robotHandleView;

  @NonNull
  public final RobotMapSurfaceView robotMapSurfaceView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  /**
   * This is a plain View, filled from slot 3 by the subclass.
   */
  @NonNull
  public final View view;

  public final RobotMapSurfaceView X;

  public final RobotHandleView W;

  public final TitleView s0;

  public final TextView G;

  public final TextView u0;

  public final TextView v0;

  public final LinearLayout T;

  public final View y0;

  public final ProgressBar V;

  public final ImageView R_2;

  public final TextView w0;

  public final ImageView Q;

  public final TextView D;

  public final RelativeLayout K;

  public final RelativeLayout o0;

  public final ImageView F;

  public final ImageView B;

  public final TextView C;

  public final TextView A;

  public final TextView E;

  public final LinearLayout S;

  public final DragView N;

  public final ImageView H;

  public final ImageView I;

  public final RecyclerView Y;

  public final TextView M;

  public final TextView L;

  public final ImageView P;

  public final LinearLayout Z;

  public final TextView t0;

  public final LinearLayout J;

  /**
   * Views are passed by position. Swapping two arguments of the same type, such as two TextViews,
   * would still compile but would put the wrong view in a field. The subclass's argument order
   * must match this list.
   */
  public ActivityDeviceDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView1, ImageView imageView1, TextView textView2,
      TextView textView3, TextView textView4, ImageView imageView2, TextView textView5,
      ImageView imageView3, ImageView imageView4, LinearLayout linearLayout1,
      RelativeLayout relativeLayout1, TextView textView6, TextView textView7, DragView dragView,
      ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8,
      LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4,
      ProgressBar progressBar, RobotHandleView robotHandleView,
      RobotMapSurfaceView robotMapSurfaceView, RecyclerView recyclerView,
      LinearLayout linearLayout5, RelativeLayout relativeLayout2, TitleView titleView,
      TextView textView8, TextView textView9, TextView textView10, TextView textView11,
      TextView textView12, View view) {
    // The subclass passes 0 here, so no local fields are observed for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView1 = textView1;
    this.imageView1 = imageView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.imageView2 = imageView2;
    this.textView5 = textView5;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.linearLayout1 = linearLayout1;
    this.relativeLayout1 = relativeLayout1;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.dragView = dragView;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.progressBar = progressBar;
    this.robotHandleView = robotHandleView;
    this.robotMapSurfaceView = robotMapSurfaceView;
    this.recyclerView = recyclerView;
    this.linearLayout5 = linearLayout5;
    this.relativeLayout2 = relativeLayout2;
    this.titleView = titleView;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.view = view;
    this.X = this.robotMapSurfaceView;
    this.W = this.robotHandleView;
    this.s0 = this.titleView;
    this.G = this.textView5;
    this.u0 = this.textView9;
    this.v0 = this.textView10;
    this.T = this.linearLayout3;
    this.y0 = this.view;
    this.V = this.progressBar;
    this.R_2 = this.imageView8;
    this.w0 = this.textView11;
    this.Q = this.imageView7;
    this.D = this.textView3;
    this.K = this.relativeLayout1;
    this.o0 = this.relativeLayout2;
    this.F = this.imageView2;
    this.B = this.imageView1;
    this.C = this.textView2;
    this.A = this.textView1;
    this.E = this.textView4;
    this.S = this.linearLayout2;
    this.N = this.dragView;
    this.H = this.imageView3;
    this.I = this.imageView4;
    this.Y = this.recyclerView;
    this.M = this.textView7;
    this.L = this.textView6;
    this.P = this.imageView6;
    this.Z = this.linearLayout5;
    this.t0 = this.textView8;
    this.J = this.linearLayout1;
  }
}
