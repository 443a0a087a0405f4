/*
 * Shows a full-screen translucent tip dialog for map editing, with a body picked by a numeric type
 * passed to showTipDialog, and can run a two-step guide that ends in a do-not-disturb panel.
 * showTipDialog shows the window first, which runs onCreate and initView to bind the views, then
 * sets the texts and reveals one layout. For the step flow, callers set the public stepState to 2,
 * and timeSetFlag if the time panel should follow, before showing type 8. Each later tap on the
 * action button advances the flow through onClick. The time panel reads the device's
 * do-not-disturb hex string through TuyaDeviceHandleUtils and writes a rebuilt string back when
 * the switch is toggled.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.device.setting.DeviceNoDisturbActivity;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.SlideSwitch;

import java.util.TimeZone;

public class MapEditTipDialog extends AlertDialog implements View.OnClickListener {

    /**
     * 遮罩、取消按钮
     */
    public LinearLayout cancelLayout,dismissLayout;
    /**
     * 中间提示
     */
    public LinearLayout tipLayout, hintLayout,noticeLayout;
    /**
     * 第一步操作
     */
    public LinearLayout stepOneLayout;
    /**
     * 第二部操作
     */
    public LinearLayout stepTwoLayout;
    /**
     * 设置免打扰
     */
    public LinearLayout timeLayout;
    public TextView linkText;
    public ImageView iconView;
    public TextView titleText, messageText, timeRangeText;
    public MediumButton actionButton;
    public SlideSwitch noDisturbSwitch;
    public Context context;
    /**
     * Step-flow flags. waitingStep is set by showStepOne when stepState is 2 and cleared on the
     * first action tap. timeSetFlag is set by callers and makes the following tap open the time
     * panel; it is cleared once that panel is shown.
     */
    public boolean timeSetFlag, waitingStep;
    /**
     * Whole hours of the default zone's current UTC offset, taken once when the dialog is built
     * and used to shift stored hours into local time. Integer division drops any minutes, so +5:30
     * gives 5 and -3:30 gives -3.
     */
    public int timeZoneOffset = (TimeZone.getDefault().getOffset(System.currentTimeMillis())) / (60 * 60 * 1000);
    /**
     * -1代表不是分步骤展示
     */
    public int stepState = -1;

    public MapEditTipDialog(Context context) {
        // The translucent, title-less theme leaves all drawing to the inflated layout.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.E0);
        // initView must follow setContentView, because before it every findViewById returns null.
        initView();
    }

    /**
     * Binds every view field and wires the click listeners. It runs once, from onCreate, so the
     * view fields stay null until the dialog has first been shown.
     */
    private void initView() {
        cancelLayout = findViewById(R.id.h5);
        dismissLayout = findViewById(R.id.i5);
        tipLayout = findViewById(R.id.H4);
        hintLayout = findViewById(R.id.E6);
        noticeLayout = findViewById(R.id.O5);
        stepOneLayout = findViewById(R.id.v6);
        stepTwoLayout = findViewById(R.id.u6);
        timeLayout = findViewById(R.id.l6);
        noDisturbSwitch = findViewById(R.id.D9);
        timeRangeText = findViewById(R.id.Nb);
        linkText = findViewById(R.id.pd);
        iconView = findViewById(R.id.G3);
        titleText = findViewById(R.id.Me);
        messageText = findViewById(R.id.Cb);
        actionButton = findViewById(R.id.Q);
        actionButton.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.N, R.drawable.O, R.drawable.P));
        iconView.setImageResource(ColorUtils.pickResIdByAppType(R.mipmap.h2, R.mipmap.g2, R.mipmap.g2));
        dismissLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }


    /**
     * 刷新免打扰时间范围
     */
    private void refreshTimeRange() {
        // Fallback label used when the device string is missing or shorter than 18 characters; in
        // that case the switch state is left as it was.
        String range = "22:00-08:00";
        String DP147 = TuyaDeviceHandleUtils.getInstance().getNoDisturbData();
        // The string is read as hex pairs: characters 8-9 hold the switch state ("01" turns it
        // on), 10-13 the start hour and minute, and 14-17 the end hour and minute. That is why at
        // least 18 characters are needed.
        if (!TextUtils.isEmpty(DP147) && DP147.length() >= 18) {
            boolean state = "01".equals(DP147.substring(8, 10));
            noDisturbSwitch.setState(state);
            // Hours are shifted by timeZoneOffset and wrapped once into 0..23; for example, a
            // stored "17" (23) with offset +8 gives 31, then 7. Minutes are not shifted, and a
            // pair that is not hex makes parseInt throw.
            int aHour = Integer.parseInt(DP147.substring(10, 12), 16);
            aHour += timeZoneOffset;
            if (aHour >= 24) {
                aHour -= 24;
            } else if (aHour < 0) {
                aHour += 24;
            }
            // Values below 10 get a leading zero, so 7 becomes "07".
            String aHour2String = aHour > 9 ? String.valueOf(aHour) : "0" + aHour;
            int aMinute = Integer.parseInt(DP147.substring(12, 14), 16);
            String aMinute2String = aMinute > 9 ? String.valueOf(aMinute) : "0" + aMinute;
            int bHour = Integer.parseInt(DP147.substring(14, 16), 16);
            bHour += timeZoneOffset;
            if (bHour >= 24) {
                bHour -= 24;
            } else if (bHour < 0) {
                bHour += 24;
            }
            String bHour2String = bHour > 9 ? String.valueOf(bHour) : "0" + bHour;
            int bMinute = Integer.parseInt(DP147.substring(16, 18), 16);
            String bMinute2String = bMinute > 9 ? String.valueOf(bMinute) : "0" + bMinute;
            range = aHour2String + ":" + aMinute2String + "-"
                    + bHour2String + ":" + bMinute2String;
        }

        // The range is formatted into the f7 string, then found again with indexOf so that only
        // the range gets the accent colour. That colour comes from ColorUtils.pickColorByAppType
        // over three library colours.
        String timeMessage = String.format(UIUtils.getStringRes(R.string.f7), range);
        SpannableString timeSpannableString = new SpannableString(timeMessage);
        int timeIndex = timeMessage.indexOf(range);
        int timeLength = range.length();
        timeSpannableString.setSpan(new ForegroundColorSpan(ColorUtils.pickColorByAppType(context.getColor(com.quatator.library.R.color.c), context.getColor(com.quatator.library.R.color.d), context.getColor(com.quatator.library.R.color.e))), timeIndex, timeIndex + timeLength
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeRangeText.setText(timeSpannableString);
        // The c7 text is embedded in g7 and turned into a link: it gets the same colour span, then
        // a ClickableSpan over the same index range.
        String gotoMessage = context.getString(R.string.c7);
        String fullMessage = String.format(context.getString(R.string.g7), gotoMessage);
        SpannableString spannableString = new SpannableString(fullMessage);
        int index = fullMessage.indexOf(gotoMessage);
        int length = gotoMessage.length();
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.pickColorByAppType(context.getColor(com.quatator.library.R.color.c), context.getColor(com.quatator.library.R.color.d), context.getColor(com.quatator.library.R.color.e))), index, index + length
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // Opens the do-not-disturb settings screen and closes this dialog.
                DeviceNoDisturbActivity.launch(context);
                dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the colour from the ForegroundColorSpan but drops the default link
                // underline.
                ds.setUnderlineText(false);
            }
        }, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        linkText.setText(spannableString);

        // Each toggle sends the new state to the device. The listener is set again on every
        // refresh, replacing the earlier one.
        noDisturbSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendNoDisturbState(true);
            }

            @Override
            public void close() {
                sendNoDisturbState(false);
            }
        });
    }

    /**
     * Rebuilds the device string with the new switch state and publishes it under key "156". The
     * string needs at least 26 characters; with less, nothing is sent and the switch keeps its new
     * position.
     */
    public void sendNoDisturbState(boolean openState) {
        String DP147 = TuyaDeviceHandleUtils.getInstance().getNoDisturbData();
        if (!TextUtils.isEmpty(DP147) && DP147.length() >= 26) {
            // Keeps everything after the state pair except the last two characters. For a
            // 26-character string, that is characters 10-23, 14 in all.
            String subDP = DP147.substring(10, DP147.length() - 2);
            // ByteDataUtils computes the checksum over "00", the new state pair and that middle
            // part. The checksum is appended as hex after the fixed prefix, the state and the same
            // middle part.
            String checkSum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("00" + (openState ? "01" : "00") + subDP));
            DP147 = "AA000a00" + (openState ? "01" : "00") + subDP + checkSum;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("156", DP147);
            TuyaDeviceHandleUtils.getInstance().publishDps(jsonObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    // On failure the switch is flipped back to its previous state and a toast
                    // reports the error. Success needs no action, since the switch already shows
                    // the new state.
                    noDisturbSwitch.setState(!openState);
                    ToastUtils.showToast(UIUtils.getStringRes(R.string.b2));
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * 显示tip弹窗
     *
     * @param title   标题
     * @param message 内容
     */
    public void showTipDialog(String title, String message, int type) {
        // show() runs onCreate on the first call, so the views exist before the texts are set
        // below. The window flag and status bar colour are applied only when the dialog is not
        // already showing.
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        // A null or empty title or message leaves the earlier text in place.
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (messageText != null && !TextUtils.isEmpty(message)){
            messageText.setText(message);
        }

        // Types 1, 4, 6, 8 and 9 choose the body; any other type only updates the texts. Layouts
        // are only made visible here, never hidden.
        if (type == 1){
            showTipLayout();
        }else if (type == 4){
            showHintLayout();
        }else if (type == 6){
            showNoticeLayout();
        }else if (type ==8){
            showStepOne();
        }else if (type == 9){
            // Type 9 hides the title and restyles the message as the whole body: 32 dp top
            // padding, colour c and 16 sp, with the button relabelled p7.
            if (titleText != null){
                titleText.setVisibility(View.GONE);
            }
            if (messageText != null){
                messageText.setPadding(0, UIUtils.dpToPx(32),0,0);
                messageText.setTextColor(UIUtils.getColor(R.color.c));
                messageText.setTextSize(16f);
            }
            if (actionButton != null){
                actionButton.setText(UIUtils.getStringRes(R.string.p7));
            }
        }
    }

    /**
     * 步骤一提示
     */
    public final void showStepOne(){
        // Replaces the title and message with the first step. With stepState 2 it sets
        // waitingStep, so the next action tap moves to step two, and labels the button Z6;
        // otherwise the label is o7.
        if (titleText != null){
            titleText.setVisibility(View.GONE);
        }
        if (messageText != null){
            messageText.setVisibility(View.GONE);
        }
        if (stepOneLayout != null){
            stepOneLayout.setVisibility(View.VISIBLE);
        }
        if (actionButton != null){
            if (stepState == 2){
                waitingStep = true;
                actionButton.setText(UIUtils.getStringRes(R.string.Z6));
            }else {
                actionButton.setText(UIUtils.getStringRes(R.string.o7));
            }
        }
    }

    /**
     * Like showStepOne, this hides the title and message and shows its own layout in their place.
     */
    public final void showNoticeLayout(){
        if (titleText != null){
            titleText.setVisibility(View.GONE);
        }
        if (messageText != null){
            messageText.setVisibility(View.GONE);
        }
        if (noticeLayout != null){
            noticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示提示布局
     */
    public final void showTipLayout() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 底部提示布局
     */
    public final void showHintLayout() {
        if (hintLayout != null) {
            hintLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        // Taps that ViewUtils.isClickValid rejects are ignored.
        if (!ViewUtils.isClickValid(view)){
            return;
        }
        if (view.getId() == R.id.i5){
            // In step mode the dismiss area does nothing, so the guide closes only through the
            // action button.
            if (stepState == -1){
                dismiss();
            }
        } else if (view.getId() == R.id.Q) {
            // In step mode the first tap (waitingStep) shows step two, labelled Z6 if the time
            // panel follows and o7 otherwise. The next tap with timeSetFlag shows the time panel.
            // Any further tap, or any tap outside step mode, dismisses.
            if (waitingStep && stepState == 2){
                //步骤切换
                waitingStep = false;
                if (stepOneLayout != null){
                    stepOneLayout.setVisibility(View.GONE);
                }
                if (stepTwoLayout != null){
                    stepTwoLayout.setVisibility(View.VISIBLE);
                }
                if (actionButton != null){
                    if (timeSetFlag){
                        actionButton.setText(UIUtils.getStringRes(R.string.Z6));
                    }else {
                        actionButton.setText(UIUtils.getStringRes(R.string.o7));
                    }
                }
            }else if (timeSetFlag && stepState == 2){
                // Clearing timeSetFlag makes the following tap fall through to dismiss.
                timeSetFlag = false;
                if (stepOneLayout != null){
                    stepOneLayout.setVisibility(View.GONE);
                }
                if (stepTwoLayout != null){
                    stepTwoLayout.setVisibility(View.GONE);
                }
                if (timeLayout != null){
                    // The range and switch state are reloaded from the device data each time the
                    // panel opens.
                    refreshTimeRange();
                    timeLayout.setVisibility(View.VISIBLE);
                }
                if (actionButton != null){
                    actionButton.setText(UIUtils.getStringRes(R.string.o7));
                }
            }else {
                dismiss();
            }
        }
    }
}
