package com.quatator.library.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatator.library.R;
import com.quatator.library.utils.StyleUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.WifiUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one content child and switches it with loading, empty or error pages. Only one of the
 * cached views is visible at a time. Each page is inflated on first show and kept in layoutViews.
 */
public class LoadingLayout extends FrameLayout {
    public final int loadingLayoutRes = R.layout.base_layout_page_loading;
    public final int errorLayoutRes = R.layout.base_layout_page_error;
    public final int emptyLayoutRes = R.layout.base_layout_page_empty;
    public final int defaultButtonBackground = R.drawable.selector_page_error_btn_bg;
    public Context context;
    public CharSequence errorText;
    public CharSequence buttonText;
    public CharSequence loadingText;
    public boolean hasErrorBackground;
    public int pendingErrorBackground;

    public int buttonTextColor;
    public int buttonBackground;
    public int buttonTextSize;
    public int textColor;
    public int textSize;
    /**
     * -1 means not set yet. The constructor fills the three page ids from attributes or the
     * built-in layouts. contentLayoutId comes from the child's view id in onFinishInflate.
     */
    public int loadingLayoutId = -1;
    public int errorLayoutId = -1;
    public int emptyLayoutId = -1;
    public int contentLayoutId = -1;
    public int errorImageRes;
    public int loadingImageRes;
    public boolean showLoadingOnFinish;
    public OnRetryClickListener retryListener;
    public OnInflateListener loadingInflateListener;
    public OnInflateListener errorInflateListener;
    public Map layoutViews = new HashMap();
    /**
     * Stays -1 until the first show call, then holds one of the STATE_ constants.
     */
    public int layoutState = -1;
    private final int STATE_EMPTY = 0x00000000;
    private final int STATE_LOADING = 0x00000001;
    private final int STATE_ERROR = 0x00000002;
    private final int STATE_CONTENT = 0x00000003;

    /**
     * Converts dp to pixels, rounding to nearest: density 1.5 and 15 dp give 22.5 + 0.5, which
     * becomes 23.
     */
    public int dp(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5f);
    }

    /**
     * Returns the cached view, or inflates it hidden, adds it as a child and caches it. Styling
     * runs only here, on first inflation, and only when the id equals the built-in loading or
     * error layout. Later field changes reach an inflated page only through setLayoutText or
     * setLayoutImage.
     */
    public final View inflateLayout(int layoutId) {
        if (layoutViews.containsKey(layoutId)) {
            return (View) layoutViews.get(layoutId);
        }
        // attachToRoot is false so the inflated view itself is returned, with layout params from
        // this parent, and is added by addView below.
        View view = LayoutInflater.from(context).inflate(layoutId, this, false);
        view.setVisibility(View.GONE);
        addView(view);
        layoutViews.put(layoutId, view);
        if (layoutId == loadingLayoutRes) {
            ImageView loadingImage = view.findViewById(R.id.iv_loading);
            // -1 is the constructor's value when no loading image attribute is given.
            if (loadingImage != null && loadingImageRes != -1) {
                loadingImage.setImageResource(loadingImageRes);
            }
            TextView hintTextView = view.findViewById(R.id.tv_loading_hint);
            if (hintTextView != null) {
                hintTextView.setText(loadingText);
                hintTextView.setTextColor(textColor);
                // Sizes were read with getDimensionPixelSize, so they are applied as pixels.
                hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (loadingInflateListener != null) {
                loadingInflateListener.onInflate(view);
            }
        } else if (layoutId == errorLayoutRes) {
            ImageView iv_error = view.findViewById(R.id.iv_error);
            // errorImageRes falls back to a mipmap in the constructor, so this runs unless -1 was
            // set explicitly.
            if (iv_error != null && errorImageRes != -1) {
                iv_error.setImageResource(errorImageRes);
                iv_error.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            // Switches to the empty page before onRetry, so the callback can call
                            // showLoading or showContent and its choice stays.
                            showEmpty();
                            retryListener.onRetry(v);
                        }
                    }
                });
            }
            TextView textView = view.findViewById(R.id.tv_error);
            if (textView != null) {
                textView.setText(errorText);
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            }
            TextView button = view.findViewById(R.id.btn_page_error_to_retry);
            if (button != null) {
                button.setText(buttonText);
                button.setTextColor(buttonTextColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                button.setBackgroundResource(buttonBackground);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            showEmpty();
                            retryListener.onRetry(v);
                        }
                    }
                });
            }

            if (errorInflateListener != null) {
                errorInflateListener.onInflate(view);
            }
            // The pending colour is applied once, at first inflation of the error page, then
            // cleared. A colour of 0 is never applied.
            if (hasErrorBackground && pendingErrorBackground != 0) {
                view.setBackgroundColor(pendingErrorBackground);
                hasErrorBackground = false;
                pendingErrorBackground = 0;
            }
        }
        return view;
    }

    /**
     * Does nothing if the page has not been inflated; the stored field is used at inflation
     * instead.
     */
    public final void setLayoutImage(int layoutId, int imageId, int resourceId) {
        if (layoutViews.containsKey(layoutId)) {
            View view = (View) layoutViews.get(layoutId);
            ImageView imageView = view.findViewById(imageId);
            if (imageView != null) {
                imageView.setImageResource(resourceId);
            }
        }
    }

    public final void setLayoutText(int layoutId, int imageId, CharSequence text) {
        if (layoutViews.containsKey(layoutId)) {
            View view = (View) layoutViews.get(layoutId);
            TextView textView = view.findViewById(imageId);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    private void setContentView(View view) {
        // Content is cached under its view id. A child without an id is stored under View.NO_ID,
        // which is -1.
        contentLayoutId = view.getId();
        layoutViews.put(contentLayoutId, view);
    }

    public LoadingLayout(Context context) {
        this(context, null, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Style values from attrs and from defStyle take precedence over this fallback style
        // resource.
        int defStyleRes = StyleUtils.chooseForAppTypeOther(R.style.LoadingLayoutStyle, R.style.LoadingLayoutStyleAlt, R.style.LoadingLayoutStyleOther);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout, defStyle, defStyleRes);
        loadingLayoutId = typedArray.getResourceId(R.styleable.LoadingLayout_ll_loading_layout, loadingLayoutRes);
        emptyLayoutId = typedArray.getResourceId(R.styleable.LoadingLayout_ll_empty_layout, emptyLayoutRes);
        errorLayoutId = typedArray.getResourceId(R.styleable.LoadingLayout_ll_error_layout, errorLayoutRes);
        loadingImageRes = typedArray.getResourceId(R.styleable.LoadingLayout_ll_loading_image, -1);
        loadingText = typedArray.getString(R.styleable.LoadingLayout_ll_loading_text);
        showLoadingOnFinish = typedArray.getBoolean(R.styleable.LoadingLayout_ll_loading_show_on_finish, true);
        errorImageRes = typedArray.getResourceId(R.styleable.LoadingLayout_ll_error_image, R.mipmap.error);
        errorText = typedArray.getString(R.styleable.LoadingLayout_ll_error_text);
        buttonText = typedArray.getString(R.styleable.LoadingLayout_ll_button_text);
        // The fallback colour has alpha 0x00, so text is fully transparent unless a style or
        // attribute sets a colour.
        textColor = typedArray.getColor(R.styleable.LoadingLayout_ll_text_color, 0x000ff999);
        textSize = typedArray.getDimensionPixelSize(R.styleable.LoadingLayout_ll_text_size, dp(16));
        buttonTextColor = typedArray.getColor(R.styleable.LoadingLayout_ll_button_text_color, 0x000ff999);
        buttonTextSize = typedArray.getDimensionPixelSize(R.styleable.LoadingLayout_ll_button_text_size, dp(16));
        buttonBackground = typedArray.getResourceId(R.styleable.LoadingLayout_ll_button_background, defaultButtonBackground);
        // TypedArray must be recycled once all values are read.
        typedArray.recycle();
    }

    /**
     * Takes effect only if the error page is inflated after this call. Until then the colour is
     * only stored.
     */
    public void setErrorLayoutBackground(int color) {
        hasErrorBackground = true;
        pendingErrorBackground = color;

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child is kept as content. Extra children are removed, and no child at all
        // throws.
        if (getChildCount() == 0) {
            throw new RuntimeException("loadinglayout need a child");
        } else if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        setContentView(getChildAt(0));

        // Defaults to true, so content starts hidden behind the empty page. When false, content
        // stays visible and layoutState stays -1.
        if (showLoadingOnFinish) {
            showEmpty();
        }
    }

    public boolean isErrorState() {
        return layoutState == STATE_ERROR;
    }

    public LoadingLayout setErrorImage(int resId) {
        this.errorImageRes = resId;
        setLayoutImage(errorLayoutId, R.id.iv_error, errorImageRes);

        return this;
    }

    public LoadingLayout setErrorText(String errorText) {
        this.errorText = errorText;
        setLayoutText(errorLayoutId, R.id.tv_error, errorText);
        return this;
    }

    public int getCurrentLayout() {
        return layoutState;
    }

    public final void showLayout(int layoutId) {
        // Hides every cached view, content included, before showing the requested one.
        for (View view : (Collection<View>) layoutViews.values()) {
            view.setVisibility(View.GONE);
        }
        View layout = inflateLayout(layoutId);
        layout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        layoutState = STATE_CONTENT;
        showLayout(contentLayoutId);
    }

    public void showLoading() {
        layoutState = STATE_LOADING;
        showLayout(loadingLayoutId);
    }

    public void showEmpty() {
        layoutState = STATE_EMPTY;
        showLayout(emptyLayoutId);
    }

    public void showError() {
        layoutState = STATE_ERROR;
        showLayout(errorLayoutId);
        // Text and image follow connectivity at the moment of showing and replace any set earlier.
        // This runs after showLayout, so the page exists and the setters reach it.
        if (WifiUtils.isNetworkConnected(context)) {
            setErrorText(UIUtils.getStringRes(R.string.load_error));
            setErrorImage(R.mipmap.error);
        } else {
            setErrorText(UIUtils.getStringRes(R.string.no_network));
            setErrorImage(R.mipmap.no_wifi);
        }
    }

    public void show() {
        showLoading();
    }

    public void hideLoading() {
        showContent();
    }

    public void hideRetry() {
        showContent();
    }

    public void hide() {
        showContent();
    }

    public void dismiss() {
        showContent();
    }

    public void setRetryListener(OnRetryClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void setOnRetryListener(OnRetryClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void showRetry(OnRetryClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void showError(OnRetryClickListener listener) {
        setOnRetryClickListener(listener);
    }

    /**
     * Setting the listener also switches to the error page at once.
     */
    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryListener = listener;
        showError();
    }


    public interface OnRetryClickListener {
        void onRetry(View view);
    }

    public interface OnInflateListener {
        void onInflate(View inflated);
    }
}
