/*
 * Runs a full-screen dialog in two modes: an app-version notice that can open the upgrade screen,
 * and a confirm dialog that reports a yes/no answer through CallBack. showVersionInfo and
 * showUpgradeDialog call show() first, which makes the dialog inflate its layout and bind the
 * views in initView. Only after that do they fill in text and switch sections on or off. The
 * stored callBack and versionInfo are read later by onClick, and by the agreement link, to turn a
 * tap into an upgrade launch or a boolean result.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.VersionInfoBean;
import com.quatator.robotlife.uitils.AppUpgradeUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.MediumButton;

public class APPUpdateDialog extends AlertDialog implements View.OnClickListener {
    public final Context context;
    public TextView versionView, contentView, titleView, subtitleView, cancelView, confirmView, ignoreView;
    public MediumButton upgradeButton;
    public ImageView closeButton;
    public VersionInfoBean.DataEntity versionInfo;
    public LinearLayout optionLayout, hintLayout;
    public ScrollView scrollView;
    public boolean showAgreement;
    public CallBack callBack;

    public APPUpdateDialog(@NonNull Context context) {
        // The translucent, title-less theme lets the layout draw its own backdrop over the whole
        // screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    /**
     * Runs once from onCreate after the content view is set, so every view field stays null until
     * the dialog is first shown. Each backgrounded view picks one of three drawables, and the
     * ignore text one of three colours, according to the app type.
     */
    private void initView() {
        versionView = findViewById(R.id.Qe);
        contentView = findViewById(R.id.Pe);
        upgradeButton = findViewById(R.id.f0);
        closeButton = findViewById(R.id.M2);
        titleView = findViewById(R.id.Me);
        subtitleView = findViewById(R.id.Cb);
        cancelView = findViewById(R.id.mb);
        confirmView = findViewById(R.id.zb);
        optionLayout = findViewById(R.id.P4);
        hintLayout = findViewById(R.id.R6);
        scrollView = findViewById(R.id.ua);
        ignoreView = findViewById(R.id.Rd);
        upgradeButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        confirmView.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        ignoreView.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        upgradeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        ignoreView.setOnClickListener(this);
    }

    public void showVersionInfo(String versionCode, String versionInfo, VersionInfoBean.DataEntity datas) {
        // show() must come first: the first show runs onCreate and binds the views, so the null
        // checks below only pass after that.
        if (!isShowing()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        if (versionView != null) versionView.setText(versionCode);
        if (contentView != null) contentView.setText(versionInfo);
        // Kept for the upgrade button, which opens the upgrade screen only when this is non-null
        // and otherwise just dismisses.
        this.versionInfo = datas;
    }

    public void showUpgradeDialog(String title, String subtitle, CallBack confirm) {
        // Stored before anything is shown so that any button or the agreement link can report
        // through it.
        this.callBack = confirm;
        if (!isShowing()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        if (hintLayout != null) hintLayout.setVisibility(View.GONE);
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        // Agreement mode swaps the option row and subtitle for the scrollable agreement text and
        // the ignore button.
        if (showAgreement) {
            titleView.setText(title);
            optionLayout.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            ignoreView.setVisibility(View.VISIBLE);
            TextView agreementTxt = findViewById(R.id.va);
            String content = getContext().getString(R.string.n7);
            String hint = getContext().getString(R.string.m7, content);
            // The span covers only the inserted agreement name within the formatted hint. For
            // example, if that name is 6 chars long and appears at index 10, the link spans 10 to
            // 16.
            int start = hint.indexOf(content);
            SpannableStringBuilder builder = new SpannableStringBuilder(hint);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Tapping the link reports true but leaves the dialog open, unlike the confirm
                    // button.
                    if (callBack != null) callBack.onResult(true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(UIUtils.getColor(R.color.j));
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickableSpan, start, start + content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
            agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
            agreementTxt.setText(builder);
            // The flag is consumed here, so the next call falls back to the option mode unless the
            // caller sets it again.
            showAgreement = false;
        } else {
            scrollView.setVisibility(View.GONE);
            ignoreView.setVisibility(View.GONE);
            if (optionLayout != null) optionLayout.setVisibility(View.VISIBLE);
            if (titleView != null && !TextUtils.isEmpty(title)) {
                // A float size with no unit is taken as scaled pixels (sp).
                titleView.setTextSize(18F);
                titleView.setText(title);
            }
            // An empty subtitle leaves the view's visibility unchanged rather than hiding it.
            if (subtitleView != null && !TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only while the option row or agreement text is showing; otherwise
        // the press is ignored.
        if ((optionLayout != null && optionLayout.getVisibility() == View.VISIBLE) || scrollView.getVisibility() == View.VISIBLE)
            dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ViewUtils.isValidClick are dropped entirely.
        if (ViewUtils.isValidClick(v)) {
            int id = v.getId();
            if (id == R.id.f0) {
                if (versionInfo != null) AppUpgradeUtils.openUpgradeActivity(context, versionInfo);
                dismiss();
            } else if (id == R.id.mb) {
                dismiss();
                if (callBack != null) callBack.onResult(false);
            } else if (id == R.id.M2) dismiss();
            else if (id == R.id.zb) {
                dismiss();
                if (callBack != null) {
                    callBack.onResult(true);
                }
            } else if (id == R.id.Rd) {
                dismiss();
                if (callBack != null) {
                    callBack.onResult(false);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x0);
        initView();
    }

    public interface CallBack {
        /**
         * True means confirm or the agreement link, false means cancel or ignore.
         */
        void onResult(boolean confirmBol);
    }
}
