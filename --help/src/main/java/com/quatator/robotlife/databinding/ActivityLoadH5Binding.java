package com.quatator.robotlife.databinding;

import android.widget.LinearLayout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.quatator.library.base.LoadingLayout;
import com.quatator.library.view.CircularProgressView;
import com.quatator.library.view.WebviewTitleView;

/**
 * Holds the view references for this layout. It has no view model variable, and each field is set
 * once.
 */
public abstract class ActivityLoadH5Binding extends ViewDataBinding {
  public final LoadingLayout loadingLayout;

  public final ProgressBar progressBar;

  public final PDFView pdfView;

  public final FrameLayout frameLayout;

  public final RelativeLayout relativeLayout;

  public final WebviewTitleView titleView;

  public final TextView statusText;

  public final CircularProgressView progressView;

  public final CircularProgressView loadingView;

  public FrameLayout webContainer;

  public LinearLayout tipLayout;

  public final WebviewTitleView textView;

  /**
   * Stores only what it is given. The subclass picks which bindings slot feeds each parameter, so
   * the order here must match its casts.
   */
  public ActivityLoadH5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingLayout loadingLayout, ProgressBar progressBar, PDFView pdfView,
      FrameLayout frameLayout, RelativeLayout relativeLayout, WebviewTitleView titleView,
      TextView statusText, CircularProgressView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.pdfView = pdfView;
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.titleView = titleView;
    this.statusText = statusText;
    this.progressView = progressView;
    this.loadingView = this.progressView;
    this.textView = this.titleView;
  }
}
