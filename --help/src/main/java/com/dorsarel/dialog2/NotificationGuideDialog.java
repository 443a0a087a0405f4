package com.dorsarel.dialog2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorsarel.account.DeviceStore;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.view.SwitchView;
import com.dorsarel.util3.PrefsWriter;
import com.dorsarel.ui.DebouncedClickListener;

public class NotificationGuideDialog extends BaseDialog {
    public NotificationGuideDialog(Context context) {
        super(context, R.style.s, R.layout.g0);
        // Not cancelable, so only the close button or the settings button closes it.
        setCancelable(false);

        init();
    }

    public SwitchView firstSwitch;
    public SwitchView secondSwitch;
    public CheckBox dontShowAgain;
    public Handler handler = new Handler(Looper.getMainLooper());

    private void init() {
        firstSwitch = (SwitchView) findViewById(R.id.S1);
        secondSwitch = (SwitchView) findViewById(R.id.T1);
        dontShowAgain = (CheckBox) findViewById(R.id.l);
        findViewById(R.id.a).setOnClickListener(this::onCloseClicked);
        TextView settingsButton = (TextView) findViewById(R.id.b);
        settingsButton.setText(R.string.Z4);
        settingsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                Context context = v.getContext();
                try {
                    Intent intent = new Intent();
                    // Needed so startActivity works even when the view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    /**
     * One animation cycle: turn both switches off, turn on the first 50ms later, then the second
     * 300ms later. After 1800ms the cycle repeats, so each loop takes about 2150ms.
     */
    public Runnable resetAnimation = new Runnable() {
        @Override
        public void run() {
            firstSwitch.setOpenAnimated(false, false);
            secondSwitch.setOpenAnimated(false, false);
            handler.postDelayed(animateFirst, 50);
        }
    };

    public Runnable animateFirst = new Runnable() {
        @Override
        public void run() {
            firstSwitch.setOpenAnimated(true, true);
            handler.postDelayed(animateSecond, 300);
        }
    };

    public Runnable animateSecond = new Runnable() {
        @Override
        public void run() {
            secondSwitch.setOpenAnimated(true, true);
            handler.postDelayed(resetAnimation, 300 * 6);
        }
    };

    public final void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pending steps are cleared first, so starting again never runs two loops at once.
        handler.removeCallbacksAndMessages(null);
        handler.post(resetAnimation);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop while the dialog is not visible.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is written only when the box is checked, and commit saves it synchronously.
        if (dontShowAgain.isChecked()) {
            PrefsWriter prefs = DeviceStore.getInstance();
            prefs.editor.putInt("notificationGuide", 1);
            prefs.editor.commit();
        }
    }
}
