/*
 * Shows a translucent dialog where the user picks a whole number from 0 up to a maximum on a
 * bubble seek bar, with minus and plus buttons that move it by one. The constructor only stores
 * the title, starting value, maximum, bubble flag and callback. onCreate sets the layout and then
 * initView reads those fields to configure the views, so the fields must be set before the dialog
 * is shown. The seek bar's change listener copies each value into a text label. Confirming reports
 * the value through OnCall only when it differs from the starting value. Cancel, close and confirm
 * all dismiss the dialog.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coorchice.library.SuperTextView;
import com.xw.repo.BubbleSeekBar;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;

public class WaterPetSelectDialog
        extends AlertDialog {
    public String title;
    /**
     * Starting value: it is shown in the label and set on the seek bar, and confirm compares
     * against it to decide whether to call back.
     */
    public int initialProgress;
    /**
     * Upper bound of the seek bar range and the cap for the plus button; the lower bound is fixed
     * at 0.
     */
    public int maxProgress;
    /**
     * May be null, in which case confirm only dismisses.
     */
    public WaterPetSelectDialog.OnCall callback;
    public boolean showBubble;

    public WaterPetSelectDialog(Context context, String title, int initialProgress, int maxProgress, boolean showBubble, WaterPetSelectDialog.OnCall callback) {
        // Theme_Translucent_NoTitleBar gives the dialog a see-through window with no title bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.title = title;
        this.initialProgress = initialProgress;
        this.maxProgress = maxProgress;
        this.showBubble = showBubble;
        this.callback = callback;
    }

    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.Me);
        TextView progressText = (TextView) findViewById(R.id.Cb);
        TextView minusButton = (TextView) findViewById(R.id.ka);
        TextView plusButton = (TextView) findViewById(R.id.J9);
        BubbleSeekBar bubbleSeekBar = (BubbleSeekBar) findViewById(R.id.q);
        TextView cancelButton = (TextView) findViewById(R.id.L9);
        SuperTextView superTextView = (SuperTextView) findViewById(R.id.N9);
        // The seek bar bubble and the confirm button get the same color, which
        // ColorUtils.resolveColorByAppType picks from the three given color resources.
        bubbleSeekBar.setBubbleColor(ColorUtils.resolveColorByAppType(getContext(), com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        superTextView.setSolid(ColorUtils.resolveColorByAppType(getContext(), com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        titleText.setText(this.title);
        // Shows the starting value before the seek bar reports any change.
        progressText.setText(String.valueOf(this.initialProgress));
        minusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clamped at 0, so a tap at the minimum stays there: progress 0 gives max(0, -1) =
                // 0.
                bubbleSeekBar.setProgress((float) Math.max(0, bubbleSeekBar.getProgress() - 1));
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clamped to maxProgress: with a max of 10 and progress 10, min(10, 11) keeps it
                // at 10.
                bubbleSeekBar.setProgress((float) Math.min(getMaxProgress(WaterPetSelectDialog.this), bubbleSeekBar.getProgress() + 1));
            }
        });
        // Applies the range 0 to maxProgress and the starting progress in one build call.
        bubbleSeekBar.getConfigBuilder().max((float) this.maxProgress).min(0.0f).progress((float) this.initialProgress).build();
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Updates the label on every reported change, whatever the value of fromUser.
                progressText.setText(String.valueOf(progress));
            }
        });
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        superTextView.setOnClickListener(v -> onConfirmClicked(bubbleSeekBar, v));
        findViewById(R.id.b1).setOnClickListener(v -> onCloseClicked(v));
    }

    /**
     * Static accessor the anonymous plus-button listener uses to read maxProgress.
     */
    public static int getMaxProgress(WaterPetSelectDialog dialog) {
        return dialog.maxProgress;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initView, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.M0);
        initView();
    }


    public final void onConfirmClicked(BubbleSeekBar bubbleSeekBar, View view) {
        // Reads the seek bar's integer progress at confirm time rather than the last value sent to
        // the change listener.
        int progress = bubbleSeekBar.getProgress();
        // An unchanged value closes the dialog without calling back. For example, with a starting
        // value of 5, confirming 5 only dismisses, while confirming 7 calls onProgressSelected(7)
        // and then dismisses.
        if (progress == this.initialProgress) {
            dismiss();
        } else {
            WaterPetSelectDialog.OnCall onCall = this.callback;
            if (onCall != null) {
                onCall.onProgressSelected(progress);
            }
            dismiss();
        }
    }

    /**
     * Receives the newly confirmed value, at most once per confirm and before the dialog is
     * dismissed.
     */
    public interface OnCall {
        void onProgressSelected(int progress);
    }
}
