/*
 * Title bar for a web page screen whose title, image buttons and text buttons can be changed by
 * the page itself. setCallBack parses a JSON command and picks a setter by its key. Each setter
 * updates text or an image and can install a click handler that runs a named JavaScript function
 * in the bound WebView. For the left image button with no callback, the handler instead finishes
 * the bound Activity. The handlers read the webView and activity fields only when a click happens,
 * so bindContext must be called before the first click.
 */
package com.quatator.library.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quatator.library.R;
import com.quatator.library.bean.H5CallBackBean;
import com.quatator.library.utils.GlideUtils;

public class WebviewTitleView
        extends RelativeLayout {
    /**
     * Values accepted as the bean key in setCallBack; each one selects a single branch of its
     * switch.
     */
    public final String keyTitle = "title";
    public final String keyLeftButton = "left_button";
    public final String keyLeftTextButton = "left_text_button";
    public final String keyRightTextButton = "right_text_button";
    public final String keyRightFirstButton = "right_first_button";
    public final String keyRightSecondButton = "right_second_button";
    public final String keyTitleBarColor = "title_bar_color";
    public final String keyHindTitle = "hind_title";

    public TextView titleView;
    public TextView leftTextView;
    public ImageView leftButton;
    public ImageView rightFirstButton;
    public ImageView rightSecondButton;
    public TextView rightTextView;
    /**
     * Both are set only by bindContext and stay null until then.
     */
    public WebView webView;
    public Activity activity;
    public TextView subtitleView;
    public RelativeLayout titleBar;

    public WebviewTitleView(Context context) {
        this(context, null);
    }


    public WebviewTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WebviewTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_webview_title, this);
        initView(view);
        // Installs the default left-button behaviour, where a click with no callback finishes the
        // bound activity.
        setLeftButton(null, null, true);
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        leftTextView = view.findViewById(R.id.tv_left);
        leftButton = view.findViewById(R.id.iv_left);
        rightFirstButton = view.findViewById(R.id.iv_right_first);
        rightSecondButton = view.findViewById(R.id.iv_right_second);
        rightTextView = view.findViewById(R.id.tv_right);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        titleBar = view.findViewById(R.id.rl_title_bar);
    }


    public void bindContext(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * An empty imageUrl keeps the current image. isClick false removes any listener. Otherwise a
     * click with an empty callback finishes the activity, and a click with a callback such as
     * goBack loads javascript:goBack() in the web view.
     */
    public void setLeftButton(final String imageUrl, final String callback, final boolean isClick) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.loadImage(imageUrl, leftButton, false);
        }
        if (!isClick) {
            leftButton.setOnClickListener(null);
            return;
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(callback)) {
                    WebviewTitleView.getActivity(WebviewTitleView.this).finish();
                } else {
                    WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:" + callback + "()");
                }
            }
        });
    }

    /**
     * Non-empty text shows the text view and hides the left image button. When isClick is false
     * the earlier listener stays in place, unlike in setLeftButton. An empty callback falls back
     * to the page function leftTextClick.
     */
    public void setLeftText(final String value, final String callback, final boolean isClick) {
        if (!TextUtils.isEmpty(value)) {
            leftTextView.setText(value);
            leftTextView.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
        }
        if (isClick) {
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callback)) {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:leftTextClick()");
                    } else {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:" + callback + "()");
                    }
                }
            });
        }
    }

    /**
     * Makes the button visible even when imageUrl is empty, in which case the current image stays.
     * An empty callback falls back to the page function rightFirstBtnClick.
     */
    public void setRightFirstButton(final String imageUrl, final String callback, final boolean isClick) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.loadImage(imageUrl, rightFirstButton, false);
        }
        rightFirstButton.setVisibility(View.VISIBLE);
        if (isClick) {
            rightFirstButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callback)) {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:rightFirstBtnClick()");
                    } else {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:" + callback + "()");
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as setRightFirstButton, with rightSecondBtnClick as the default
     * page function.
     */
    public void setRightSecondButton(final String imageUrl, final String callback, final boolean isClick) {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.loadImage(imageUrl, rightSecondButton, false);
        }
        rightSecondButton.setVisibility(View.VISIBLE);
        if (isClick) {
            rightSecondButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callback)) {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:rightSecondBtnClick()");
                    } else {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:" + callback + "()");
                    }
                }
            });
        }
    }

    /**
     * Text is shown only when the value is non-empty. Otherwise the view keeps its current
     * visibility, while a listener can still be installed. The default page function is
     * rightTextClick.
     */
    public void setRightText(final String value, final String callback, final boolean isClick) {
        if (!TextUtils.isEmpty(value)) {
            rightTextView.setText(value);
            rightTextView.setVisibility(View.VISIBLE);
        }
        if (isClick) {
            rightTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callback)) {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:rightTextClick()");
                    } else {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:" + callback + "()");
                    }
                }
            });
        }
    }

    /**
     * An empty value keeps the current title. An empty callback makes a tap call the page function
     * titleClick.
     */
    public void setTitle(String value, final String callback, final boolean isClick) {
        if (!TextUtils.isEmpty(value)) {
            titleView.setText(value);
        }
        if (isClick) {
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(callback)) {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:titleClick()");
                    } else {
                        WebviewTitleView.getWebView(WebviewTitleView.this).loadUrl("javascript:" + callback + "()");
                    }
                }
            });
        }
    }

    /**
     * A null bean, an empty key or an unknown key changes nothing. For example, a bean with key
     * title, value Home, callback onTitle and clickable true sets the title to Home, and a tap
     * then loads javascript:onTitle().
     */
    public void setCallBack(String params) {
        H5CallBackBean callBackBean = JSON.parseObject(params, H5CallBackBean.class);
        if (callBackBean == null || TextUtils.isEmpty(callBackBean.getKey())) {
            return;
        }
        switch (callBackBean.getKey()) {
            case keyTitle:
                setTitle(callBackBean.getValue(), callBackBean.getCallback(), callBackBean.isClickable());
                break;
            case keyLeftButton:
                setLeftButton(callBackBean.getValue(), callBackBean.getCallback(), callBackBean.isClickable());
                break;
            case keyLeftTextButton:
                setLeftText(callBackBean.getValue(), callBackBean.getCallback(), callBackBean.isClickable());
                break;
            case keyRightTextButton:
                setRightText(callBackBean.getValue(), callBackBean.getCallback(), callBackBean.isClickable());
                break;
            case keyRightFirstButton:
                setRightFirstButton(callBackBean.getValue(), callBackBean.getCallback(), callBackBean.isClickable());
                break;
            case keyRightSecondButton:
                setRightSecondButton(callBackBean.getValue(), callBackBean.getCallback(), callBackBean.isClickable());
                break;
            case keyTitleBarColor:
                setTitleBarColor(callBackBean.getValue());
                break;
            case keyHindTitle:
                // Hides the whole bar from the key alone, without reading value, callback or
                // clickable.
                titleBar.setVisibility(GONE);
                break;
        }
    }

    /**
     * Takes strings that Color.parseColor understands, such as #RRGGBB or #AARRGGBB. An empty
     * string leaves the colour unchanged, and an unparseable one makes parseColor throw
     * IllegalArgumentException.
     */
    public void setTitleBarColor(String titleBarColor) {
        if (!TextUtils.isEmpty(titleBarColor)) {
            titleBar.setBackgroundColor(Color.parseColor(titleBarColor));
        }
    }


    /**
     * The anonymous click listeners call these accessors to read the fields at click time. A later
     * bindContext call therefore also applies to handlers that are already installed.
     */
    public static WebView getWebView(WebviewTitleView webviewTitleView) {
        return webviewTitleView.webView;
    }

    public static Activity getActivity(WebviewTitleView webviewTitleView) {
        return webviewTitleView.activity;
    }
}
