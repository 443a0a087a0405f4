/*
 * Builds a configurable confirm dialog on a translucent full-screen theme. It has a title, a
 * message, up to three buttons, and optional link, policy, toggle, two-option picker, icon and
 * highlighted footer views. Callers set flags through setters or public fields, then call a
 * showDialog variant, which stores texts and callbacks and calls show(). super.show() runs
 * onCreate on first use, which inflates R.layout.J0 and looks up the views in initView; then
 * refreshViews applies the stored state. onClick dismisses according to the flags and reports
 * through CallBack or CallBackCancelSec; headerVisible and highlightPending are cleared by
 * refreshViews, and dismiss() restores backPressDismissible to true.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;

public class NewConfimDialog extends AlertDialog implements View.OnClickListener {

    public Context context;
    public String titleText;
    public String messageContent;
    public String confirmButtonText;
    public String cancelButtonText;
    public String secondaryButtonText;
    public String policyContent;

    public TextView titleView;
    public SpannableStringBuilder linkContent;
    public Button confirmButton;
    public Button cancelButton;
    public Button secondaryButton;

    public CallBack callBack;
    public CallBackCancelSec secondaryCallBack;
    public View backgroundView;
    public TextView messageText;
    public boolean cancelButtonVisible = true;
    public boolean backPressDismissible = true;
    public LinearLayout containerLayout;
    public int buttonBackgroundRes;
    public int buttonTextColor;
    public RecyclerView recyclerView;
    public ImageView topIcon;
    public boolean topIconVisible;
    public final String logTag = "NewConfimDialog";
    public TextView policyText;
    public TextView headerView;
    public boolean headerVisible;
    //是否已经显示了控件
    public boolean extraShown;
    public LinearLayout extraLayout;
    public LinearLayout optionOneLayout;
    public LinearLayout optionTwoLayout;
    public ImageView optionOneIcon;
    public ImageView optionTwoIcon;
    //是否选择了第一项
    public boolean optionOneSelected = true;
    /**
     * State of the check mark on toggleText. Tapping the toggle flips it, and callers read it
     * through isToggleChecked.
     */
    public boolean toggleChecked;
    public TextView toggleText;
    public boolean toggleVisible;
    public boolean contentCentered;
    public int contentTextColor;
    public boolean titleTextStart;
    public boolean showLink;
    public LinearLayout contentLayout;
    public TextView linkText;
    public boolean contentVisible;
    public LinearLayout footerLayout;
    public ScrollView messageScroll;
    /**
     * When set, the next refreshViews shows footerLayout and messageScroll with the highlighted
     * text and then clears this flag, so the mode lasts for one show.
     */
    public boolean highlightPending;
    public TextView highlightText;
    public ImageView closeButton;
    //关闭按钮
    public boolean closedByCloseButton;
    //选择后是否销毁弹框
    public boolean confirmDismisses = true;
    //遮罩层是否可点击
    public boolean maskDismissible = true;

    public NewConfimDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        recyclerView = findViewById(R.id.j9);
        this.context = context;
    }

    /**
     * Copies every stored field into the views. It runs from show() after onCreate, so the
     * looked-up views exist. An empty string hides the title, policy, message and secondary
     * button, but leaves the confirm and cancel buttons with their current text.
     */
    private void refreshViews() {
        if (headerView != null) {
            headerView.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
            // The header recolours the message and moves toggleText to the left with a 32 dp top
            // margin. The flag is then cleared, so a later show hides the header unless
            // setHeaderVisible(true) is called again, while the colour and layout params stay.
            if (headerVisible) {
                messageText.setTextColor(UIUtils.getColor(R.color.c));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT;
                layoutParams.topMargin = UIUtils.dpToPx(32);
                toggleText.setLayoutParams(layoutParams);
            }
            headerVisible = false;
        }

        if (toggleVisible) {
            updateToggleIcon();
            toggleText.setVisibility(View.VISIBLE);
        } else {
            toggleText.setVisibility(View.GONE);
        }

        if (contentVisible) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        if (showLink) {
            // setText restarts the line on each show before the append, so repeated shows do not
            // stack copies of the link.
            linkText.setText(R.string.Pa);
            linkText.append("   ");
            SpannableString spannableString = new SpannableString(UIUtils.getStringRes(R.string.U7));
            // The span covers the whole appended string. Tapping it opens page 10005 through
            // H5PagesMapConfigsUitils, and updateDrawState removes the underline and applies
            // colour p0.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    H5PagesMapConfigsUitils.openPage(context, 10005);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(UIUtils.getColor(R.color.p0));
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            linkText.append(spannableString);
            linkText.setHighlightColor(Color.TRANSPARENT);
            // Without LinkMovementMethod the ClickableSpan would get no taps; the transparent
            // highlight avoids a coloured box behind the pressed span.
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            linkText.setVisibility(View.VISIBLE);
        } else {
            linkText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(policyContent)) {
            policyText.setVisibility(View.VISIBLE);
            policyText.setText(policyContent);
        } else {
            policyText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
            // Alignment is only ever set and never reset here, so once titleTextStart applies it
            // stays on this view for later shows.
            if (titleTextStart) {
                titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        }

        // messageContent takes priority over linkContent. "/n" becomes a real line break, so
        // "Done/nRetry" shows on two lines, and the converted text is stored back.
        if (!TextUtils.isEmpty(messageContent) && messageText != null) {
            messageContent = messageContent.replace("/n", "\n");
            messageText.setText(messageContent);
            if (contentCentered) {
                messageText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }

            // A value of 0 means the layout colour is kept, so a fully transparent colour cannot
            // be requested this way.
            if (contentTextColor != 0) {
                messageText.setTextColor(contentTextColor);
            }

            messageText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(linkContent) && messageText != null) {
            // The span replaces any text already in the view.
            messageText.setText(linkContent);
            messageText.setVisibility(View.VISIBLE);
            messageText.setHighlightColor(Color.TRANSPARENT);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (messageText != null) {
            messageText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmButtonText) && confirmButton != null) {
            confirmButton.setText(confirmButtonText);
        }

        if (!TextUtils.isEmpty(cancelButtonText) && cancelButton != null) {
            cancelButton.setText(cancelButtonText);
        }

        if (!TextUtils.isEmpty(secondaryButtonText) && secondaryButton != null) {
            secondaryButton.setText(secondaryButtonText);
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            secondaryButton.setVisibility(View.GONE);
        }

        // setButtonStyle overrides the cancel button look chosen in initView, and a value of 0
        // leaves that part unchanged.
        if (buttonBackgroundRes != 0 && cancelButton != null)
            cancelButton.setBackgroundResource(buttonBackgroundRes);

        if (buttonTextColor != 0 && cancelButton != null)
            cancelButton.setTextColor(buttonTextColor);

        if (cancelButtonVisible && cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        } else if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

        // backPressDismissible also decides whether the mask view takes taps. While it is not
        // clickable its listener gets no clicks, so maskDismissible has no effect then.
        if (backPressDismissible) {
            backgroundView.setClickable(true);
        } else {
            backgroundView.setClickable(false);
        }

        // The icon is only ever made visible here. When topIconVisible is false, its visibility
        // stays as the layout or an earlier show left it, and the tint is applied only together
        // with a non-zero image.
        if (topIconVisible) {
            topIcon.setVisibility(View.VISIBLE);
            if (topIconRes != 0) {
                topIcon.setImageResource(topIconRes);
                topIcon.setColorFilter(topIconTint);
            }
        }

        if (highlightPending) {
            footerLayout.setVisibility(View.VISIBLE);
            messageScroll.setVisibility(View.VISIBLE);
            closedByCloseButton = false;
            highlightPending = false;
            // Highlight the middle part of the text
            String head = context.getString(R.string.N3);
            String middle = context.getString(R.string.O3);
            String tail = context.getString(R.string.P3);
            String finalStr = String.format("%s%s%s", head, middle, tail);
            // indexOf takes the first occurrence of middle in the joined string. With head "Tap ",
            // middle "Agree" and tail " to go", the result is "Tap Agree to go" with begin 4 and
            // end 9, so only "Agree" gets colour f.
            int beginIndex = finalStr.indexOf(middle);
            int endIndex = beginIndex + middle.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalStr);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.f)),
                    beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            highlightText.setText(spannableStringBuilder);
        } else {
            footerLayout.setVisibility(View.GONE);
            messageScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view from R.layout.J0, so it must run after setContentView in onCreate; the
     * same view objects are reused on every later show.
     */
    private void initView() {
        contentLayout = findViewById(R.id.Q5);
        toggleText = findViewById(R.id.ae);
        linkText = findViewById(R.id.Db);
        recyclerView = findViewById(R.id.j9);
        titleView = findViewById(R.id.Me);
        messageText = findViewById(R.id.Cb);
        policyText = findViewById(R.id.Cd);
        confirmButton = findViewById(R.id.Q);
        cancelButton = findViewById(R.id.I);
        secondaryButton = findViewById(R.id.J);
        backgroundView = findViewById(R.id.b1);
        containerLayout = findViewById(R.id.Q4);
        topIcon = findViewById(R.id.m4);
        headerView = findViewById(R.id.Te);
        extraLayout = findViewById(R.id.m5);
        optionOneLayout = findViewById(R.id.n5);
        optionTwoLayout = findViewById(R.id.L4);
        closeButton = findViewById(R.id.G2);
        optionOneIcon = findViewById(R.id.k3);
        optionTwoIcon = findViewById(R.id.I2);
        footerLayout = findViewById(R.id.C4);
        messageScroll = findViewById(R.id.ua);
        highlightText = findViewById(R.id.Vb);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        policyText.setOnClickListener(this);
        backgroundView.setOnClickListener(this);

        // The confirm, cancel and secondary buttons take their background and text colour from one
        // of three alternatives picked by ColorUtils. setButtonStyle or resetCancelButtonStyle can
        // later override the cancel button.
        confirmButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.n,
                R.drawable.o, R.drawable.p));
        cancelButton.setTextColor(
                ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.colorRes3),
                        UIUtils.getColor(com.quatator.library.R.color.colorRes4),
                        UIUtils.getColor(com.quatator.library.R.color.colorRes5)));
        cancelButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h,
                R.drawable.i, R.drawable.j));

        secondaryButton.setTextColor(
                ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.colorRes3),
                        UIUtils.getColor(com.quatator.library.R.color.colorRes4),
                        UIUtils.getColor(com.quatator.library.R.color.colorRes5)));
        secondaryButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h,
                R.drawable.i, R.drawable.j));

        toggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping flips toggleChecked and swaps the left drawable in the same step. The
                // bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds
                // variant, draws using the drawable's existing bounds.
                Drawable drawable;
                if (toggleChecked) {
                    drawable = ContextCompat.getDrawable(getContext(),
                            R.mipmap.r);
                    toggleChecked = false;
                } else {
                    drawable = ContextCompat.getDrawable(getContext(),
                            ColorUtils.pickResIdByAppType(R.mipmap.s, R.mipmap.t, R.mipmap.u));
                    toggleChecked = true;
                }

                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                toggleText.setCompoundDrawables(drawable, null, null, null);
            }
        });

        optionOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two options act as a radio pair: choosing one swaps backgrounds b and c and
                // icons U2 and Y2 between them. optionOneSelected affects the confirm result only
                // when extraShown is true.
                optionOneSelected = true;
                optionOneLayout.setBackground(context.getDrawable(R.drawable.b));
                optionTwoLayout.setBackground(context.getDrawable(R.drawable.c));
                optionOneIcon.setImageResource(R.mipmap.U2);
                optionTwoIcon.setImageResource(R.mipmap.Y2);
            }
        });

        optionTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionOneSelected = false;
                optionOneLayout.setBackground(context.getDrawable(R.drawable.c));
                optionTwoLayout.setBackground(context.getDrawable(R.drawable.b));
                optionOneIcon.setImageResource(R.mipmap.Y2);
                optionTwoIcon.setImageResource(R.mipmap.U2);
            }
        });
    }

    public boolean isToggleChecked() {
        return toggleChecked;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public void setMaskDismissible(boolean maskDismissible) {
        this.maskDismissible = maskDismissible;
    }

    public void setTopIconVisible(boolean topIconVisible) {
        this.topIconVisible = topIconVisible;
    }

    public int topIconRes;
    public int topIconTint;

    /**
     * Setting an icon also turns on topIconVisible, so the next show displays it with the given
     * tint.
     */
    public void setIcon(int iconRes, int tint) {
        this.topIconRes = iconRes;
        this.topIconTint = tint;
        this.topIconVisible = true;
    }

    public void setShowLink(boolean showLink) {
        this.showLink = showLink;
    }

    public boolean isClosedByCloseButton() {
        return closedByCloseButton;
    }

    public void setConfirmDismisses(boolean confirmDismisses) {
        this.confirmDismisses = confirmDismisses;
    }

    public void resetCancelButtonStyle() {
        // Acts on the current button directly rather than through refreshViews, so it works only
        // after onCreate has looked up cancelButton. A later show reapplies buttonBackgroundRes
        // and buttonTextColor if they are non-zero.
        if (cancelButton != null) {
            cancelButton.setTextColor(Color.BLACK);
            cancelButton.setBackgroundResource(R.drawable.G);
        }
    }

    public void setBackPressDismissible(boolean backPressDismissible) {
        this.backPressDismissible = backPressDismissible;
    }

    public void setButtonStyle(int buttonBackgroundRes, int buttonTextColor) {
        this.buttonBackgroundRes = buttonBackgroundRes;
        this.buttonTextColor = buttonTextColor;
    }


    public void setLinkContent(SpannableStringBuilder linkContent) {
        this.linkContent = linkContent;
    }

    public void setContentCentered(boolean contentCentered) {
        this.contentCentered = contentCentered;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    /**
     * 单独添加后面几个控件
     */
    public void showExtraLayout() {
        // extraLayout is null until onCreate, so this does nothing before the first show. It
        // should also come after show(), because refreshViews hides footerLayout again unless
        // highlightPending is set.
        if (extraLayout != null) {
            footerLayout.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.VISIBLE);
            extraShown = true;
        }
    }

    public void setToggleChecked(boolean toggleChecked) {
        this.toggleChecked = toggleChecked;
    }

    /**
     * Redraws the icon from the current toggleChecked without flipping it, so setToggleChecked
     * followed by a show displays the requested state.
     */
    public void updateToggleIcon() {
        Drawable drawable;
        if (toggleChecked) {
            drawable = ContextCompat.getDrawable(getContext(),
                    ColorUtils.pickResIdByAppType(R.mipmap.s, R.mipmap.t, R.mipmap.u));
        } else {
            drawable = ContextCompat.getDrawable(getContext(),
                    R.mipmap.r);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toggleText.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores back-key dismissal after every dismiss, so setBackPressDismissible(false) lasts
        // only for the current showing; the other flags are kept.
        backPressDismissible = true;
    }

    public void setTitleTextStart(boolean titleTextStart) {
        this.titleTextStart = titleTextStart;
    }

    public void setCancelButtonVisible(boolean cancelButtonVisible) {
        this.cancelButtonVisible = cancelButtonVisible;
    }

    /**
     * 只显示一条信息
     * @param resId 信息id
     * @param callBack 回调
     */
    public void showDialogWithResource(int resId, CallBack callBack) {
        // Uses the resource string as the title, with no message and the default button texts.
        showDialog(UIUtils.getStringRes(resId), null, null, null, callBack);
    }

    /**
     * 全部选项默认，只改变标题
     */
    public void showSimpleDialog(String title, CallBack callBack) {
        showDialog(title, null, null, null, callBack);
    }

    /**
     * 显示提示信息，标题和中间提示
     */
    public void showDialogWithMessage(String title, String message, CallBack callBack) {
        showDialog(title, message, null, null, callBack);
    }

    /**
     * 显示标题、提示信息和取消按钮文字，确认按钮文字默认
     */
    public void showMessage(String title, String message, String cancel, CallBack callBack) {
        showDialog(title, message, null, cancel, callBack);
    }

    @Override
    public void onBackPressed() {
        if (backPressDismissible) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and secondary dismiss before calling back. Confirm dismisses only when
        // confirmDismisses is set, then reports true; but with the extra options shown and option
        // two picked, it reports false.
        if (ViewUtils.isClickAllowed(v)) {
            if (v.getId() == R.id.I) {
                this.dismiss();
                if (callBack != null) {
                    callBack.onResult(false);
                }
            } else if (v.getId() == R.id.J) {
                this.dismiss();
                if (secondaryCallBack != null) {
                    secondaryCallBack.onSecondaryResult(true);
                }
            } else if (v.getId() == R.id.Q) {
                if (confirmDismisses) {
                    this.dismiss();
                }
                if (callBack != null) {
                    if (extraShown && !optionOneSelected) {
                        callBack.onResult(false);
                    } else {
                        callBack.onResult(true);
                    }
                }
            } else if (v.getId() == R.id.b1) {
                // The mask view dismisses without calling back.
                if (maskDismissible) {
                    this.dismiss();
                }
            } else if (v.getId() == R.id.Cd) {
                H5PagesMapConfigsUitils.openPage(context, 10005);
            } else if (v.getId() == R.id.G2) {
                this.dismiss();
                // Set after dismiss so callers can tell a close-button exit apart through
                // isClosedByCloseButton. Only a show that starts highlight mode clears it again.
                closedByCloseButton = true;
                // refreshViews clears highlightPending on show, so the highlight mode is read from
                // the message scroll that only that mode makes visible.
                if (callBack != null && messageScroll.getVisibility() == View.VISIBLE) {
                    callBack.onResult(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here and not in the constructor, so the views exist only from the
        // first show() on.
        setContentView(R.layout.J0);
        LogUtil.logDebugTagged(logTag, "onCreate");
        initView();

    }

    /**
     * 自由控制确认和取消按钮的文字，其余选项默认
     */
    public void showConfirmDialog(String title, String confirm, String cancel, CallBack callBack) {
        showDialog(title, null, confirm, cancel, callBack);
    }

    /**
     * Null arguments clear earlier texts: a null message hides the message view, and null button
     * texts keep whatever text the buttons already show. If the dialog is already showing, only
     * the fields change and the views are not refreshed.
     */
    public void showDialog(String titleText, String message, String confirm, String cancel, CallBack callBack) {
        LogUtil.logDebugTagged(logTag, "showDialog -start");
        this.titleText = titleText;
        this.messageContent = message;
        this.confirmButtonText = confirm;
        this.cancelButtonText = cancel;
        this.callBack = callBack;

        if (!isShowing()) {
            show();
        }
    }

    /**
     * Like showDialog, but it also stores policyContent. The other variants never clear
     * policyContent, so policy text from this call still appears on later shows.
     */
    public void showDialogWithPolicy(String titleText, String message, String confirm, String cancel, String policy, CallBack callBack) {
        this.titleText = titleText;
        this.messageContent = message;
        this.confirmButtonText = confirm;
        this.cancelButtonText = cancel;
        this.policyContent = policy;
        this.callBack = callBack;
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 含有次要按钮的功能
     *
     * @param titleText        标题
     * @param message          文本
     * @param confirm          确认
     * @param cancel           取消
     * @param secondary        次要按钮的文字
     * @param callBack         回调
     * @param secondaryCallBack 次要按钮回调
     */
    public void showDialogWithSecondary(String titleText, String message,
                                        String confirm, String cancel, String secondary, CallBack callBack, CallBackCancelSec secondaryCallBack) {
        // secondaryButtonText and secondaryCallBack persist, because the other variants do not
        // reset them, so the secondary button reappears on later shows.
        LogUtil.logDebugTagged(logTag, "showDialog -start");
        this.titleText = titleText;
        this.messageContent = message;
        this.confirmButtonText = confirm;
        this.cancelButtonText = cancel;
        this.secondaryButtonText = secondary;
        this.callBack = callBack;
        this.secondaryCallBack = secondaryCallBack;

        if (!isShowing()) {
            show();
        }
        LogUtil.logDebugTagged(logTag, "showDialog -end");
    }

    @Override
    public void setTitle(int titleResId) {
        // Only stores the text for the next refreshViews and does not call the superclass. A title
        // set while the dialog is showing appears on the next show.
        titleText = UIUtils.getStringRes(titleResId);
    }

    @Override
    public void show() {

        // super.show() comes first so onCreate has run and the window is attached before
        // refreshViews and the status bar settings use them.
        super.show();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.colorRes11));
        refreshViews();
    }

    public void setContentVisible(boolean contentVisible) {
        this.contentVisible = contentVisible;
    }

    public void setHighlightPending(boolean highlightPending) {
        this.highlightPending = highlightPending;
    }

    public void setRecyclerVisible(boolean isVisible) {
        // Acts on the RecyclerView directly, so it needs the lookup done in initView; refreshViews
        // never changes its visibility.
        if (isVisible) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setToggleVisible(boolean toggleVisible) {
        this.toggleVisible = toggleVisible;
    }

    public interface CallBack {
        void onResult(boolean confirm);
    }

    public interface CallBackCancelSec {
        void onSecondaryResult(boolean cancel);
    }

}
