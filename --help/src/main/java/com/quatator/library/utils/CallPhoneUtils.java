package com.quatator.library.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

/**
 * Phone calls: the dialer (no permission needed) or a direct call after CALL_PHONE is granted.
 */
public class CallPhoneUtils {

    public static void openDialer(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Calls at once when CALL_PHONE is granted; a refusal falls back to the dialer.
     */
    public static void call(FragmentActivity activity, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        PermissionX.init(activity)
                .permissions(Manifest.permission.CALL_PHONE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    } else {
                        openDialer(activity, phone);
                    }
                });
    }

    public static void requestCallPermission(FragmentActivity activity, String phone) {
        call(activity, phone);
    }

    /**
     * Asks first, showing the number, and calls on confirm.
     */
    public static void showCallDialog(FragmentActivity activity, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(phone)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> call(activity, phone))
                .show();
    }
}
