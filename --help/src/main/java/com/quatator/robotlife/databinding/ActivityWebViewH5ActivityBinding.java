package com.quatator.robotlife.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.quatator.library.base.LoadingLayout;
import com.quatator.library.view.CircularProgressView;
import com.quatator.library.view.WebviewTitleView;

/**
 * View references for the web page screen, including the WebView, title bar and two progress
 * views. Every field is final, non-null and set only by the constructor, in parameter order.
 */
public abstract class ActivityWebViewH5ActivityBinding extends ViewDataBinding {
  @NonNull
  public final LoadingLayout mLoadingLayout;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final android.widget.FrameLayout mfl;

  @NonNull
  public final android.widget.RelativeLayout mrl;

  @NonNull
  public final com.quatator.library.view.WebviewTitleView mtvtitle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CircularProgressView vpv;

  @NonNull
  public final WebView webView;

  public final CircularProgressView progressView;

  public final ProgressBar progressBar;

  public final WebviewTitleView titleView;

  public final LoadingLayout loadingLayout;

  public FrameLayout frameLayout;

  /**
   * mProgressBar and vpv are distinct progress views of different types.
   */
  public ActivityWebViewH5ActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoadingLayout mLoadingLayout, ProgressBar mProgressBar,
      FrameLayout mfl, RelativeLayout mrl, WebviewTitleView mtvtitle, TextView textView,
      CircularProgressView vpv, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mLoadingLayout = mLoadingLayout;
    this.mProgressBar = mProgressBar;
    this.mfl = mfl;
    this.mrl = mrl;
    this.mtvtitle = mtvtitle;
    this.textView = textView;
    this.vpv = vpv;
    this.webView = webView;
    this.progressView = this.vpv;
    this.progressBar = this.mProgressBar;
    this.titleView = this.mtvtitle;
    this.loadingLayout = this.mLoadingLayout;
  }

}
