package com.quatator.library.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class SmsUtils {
    public static SmsReceiver receiver;

    public static SmsReceiver getReceiver() {
        return receiver;
    }

    /**
     * Opens an SMS composer with the fields filled in; ACTION_SENDTO does not send the message by
     * itself. An empty or null number leaves the recipient blank, and the body is attached only
     * when the message is non-empty. No FLAG_ACTIVITY_NEW_TASK is added, so context should be an
     * Activity.
     */
    public static void sendSms(Context context, String phoneNumber, String message) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Uri smsUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            if (!TextUtils.isEmpty(message)) {
                intent.putExtra("sms_body", message);
            }
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse("smsto:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            if (!TextUtils.isEmpty(message)) {
                intent.putExtra("sms_body", message);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Unregisters the instance returned by getReceiver(), so that must be the registered receiver,
     * or unregisterReceiver throws IllegalArgumentException. A successful send keeps it registered
     * to wait for the delivery report. Any other result code shows nothing and leaves it
     * registered.
     */
    public static class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("sms_send_action".equals(action)) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_FIRST_USER:
                        Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
                        context.unregisterReceiver(getReceiver());
                        break;
                }
            } else if ("sms_delivered_action".equals(action)) {
                // Unregistered before the result is checked, so any delivery report ends the
                // listening.
                context.unregisterReceiver(getReceiver());
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Toast.makeText(context, "短信已送达", Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_FIRST_USER:
                        Toast.makeText(context, "短信未送达", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    public static void sendSmsFromActivity(Activity context, String phoneNumber, String message) {
        SmsUtils.sendSms(context, phoneNumber, message);
    }
}
