/*
 * Builds an agreement dialog with a message in which part of the text opens a web page when
 * tapped. It also has two buttons: one only closes the dialog, the other closes it and sends an
 * agreement request to the current device. The reply goes to the BaseLoadingActivity passed to the
 * constructor, which confirmAgreement reads back by casting the stored context.
 */
package com.dorsarel.dialog2;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsarel.ui.base.BaseLoadingActivity;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util2.MiscUtil;

import app.api.DeviceControlFacade;
import app.api.WebUrlApiHolder;
import app.data.ResourceStrings;

public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(BaseLoadingActivity context) {
        super(context, R.style.s, R.layout.I);

        Resources resources = context.getResources();

        String all = resources.getString(R.string.Z1);
        String substring = resources.getString(R.string.c5);
        // lastIndexOf chooses the final occurrence when the link text appears more than once. At
        // -1, the message view is left as laid out, with no span and no movement method.
        int position = all.lastIndexOf(substring);

        // Turns the last occurrence of the link text into a clickable span
        if (position >= 0) {
            SpannableStringBuilder spanString = new SpannableStringBuilder(all);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens a page built from the web API's base URL and the same link string.
                    MiscUtil.openWebPage(context, WebUrlApiHolder.getWebUrlApi().getBaseUrl(),
                            resources.getString(R.string.c5));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws the link in color C, with no underline and a transparent background,
                    // so it reads as plain colored text.
                    ds.setColor(PrivacyDialog.this.context.getColor(R.color.C));
                    ds.setUnderlineText(false);
                    ds.bgColor = Color.TRANSPARENT;
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link out of the span.
            spanString.setSpan(clickSpan, position, position + substring.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = findViewById(R.id.q3);

            textView.setText(spanString);
            // A transparent highlight removes the colored flash when the span is pressed.
            textView.setHighlightColor(Color.TRANSPARENT);
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        findViewById(R.id.a).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.b).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View view) {
                dismiss();

                // The dialog is already dismissed here, so the request's progress and result are
                // shown only through the activity.
                confirmAgreement();
            }
        });
    }

    public final void confirmAgreement() {
        // This cast works because the constructor accepts only a BaseLoadingActivity as context.
        BaseLoadingActivity context = (BaseLoadingActivity) this.context;
        ResultCallback<Boolean> resultCallback =
                (resultCode, err, data) -> {
                    // The activity's dismiss runs on every reply, whatever the result code or
                    // error.
                    context.dismiss();

                    // A null data does nothing more; true shows the F4 string through showError.
                    if (data != null) {
                        if (data)
                            context.showError(R.string.F4);
                    }
                };

        // The value returned by send is handed to the activity's trackRequest.
        context.trackRequest(DeviceControlFacade.getDeviceControlApiFor(context)
                .send(ResourceStrings.getCurrentDevice().createAgreementRequest(), resultCallback));
    }
}
