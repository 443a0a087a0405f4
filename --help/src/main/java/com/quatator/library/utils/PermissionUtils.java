package com.quatator.library.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;

import com.quatator.library.R;
import com.quatator.library.dialog.ConfirmDialog;
import com.quatator.library.dialog.WarnDialog;

public class PermissionUtils {

    public static void openDefaultSettings(Context context) {
        try {

            LogUtil.logInfoTagged("permission", "default");
            context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openHuaweiSettings(Context context) {
        LogUtil.logInfoTagged("permission", "huawei");
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultSettings(context);
        }
    }

    public static void openMeizuSettings(Context context) {
        LogUtil.logInfoTagged("permission", "meizu");
        Intent secintent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        secintent.addCategory(Intent.CATEGORY_DEFAULT);
        secintent.putExtra("packageName", context.getPackageName());
        try {
            context.startActivity(secintent);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultSettings(context);
        }
    }

    public static void openXiaomiSettings(Context context) {

        LogUtil.logInfoTagged("permission", "xiaomi");
        Intent secondintent = new Intent(
                "miui.intent.action.APP_PERM_EDITOR");
        ComponentName componentName = new ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        secondintent.setComponent(componentName);
        secondintent.putExtra("extra_pkgname", context.getPackageName());
        try {
            context.startActivity(secondintent);
        } catch (Exception e) {
            e.printStackTrace();
            openDefaultSettings(context);
        }
    }

    public static void showPermissionDialog(final Context context, String permission, String permissionName) {
        final String manufacturer = Build.MANUFACTURER;

        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle("权限设置提示");
        if (manufacturer.equalsIgnoreCase("vivo")){
            WarnDialog warnDialog = new WarnDialog(context);
            warnDialog.setTitle("权限设置提示");
            warnDialog.setMessage("由于您没有" + permissionName +
                    "权限，是否现在去设置？\n" +
                    "1.请在桌面打开i管家\n" +
                    "2.选择软件管理\n" +
                    "3.再选择软件权限管理\n" +
                    "4.最后选择相应权限打开即可\n" +
                    "5.选择示例服务师傅版打开权限");
            warnDialog.setMessageGravity(Gravity.LEFT);
            warnDialog.setPositiveText(UIUtils.getStringRes(R.string.confirm));
            if (!((Activity) context).isFinishing())
                warnDialog.show();
            return;
        }else{
            confirmDialog.setMessage("由于您没有授予" + permissionName + "权限，是否现在去设置？");
        }

        confirmDialog.setMessageGravity(Gravity.LEFT);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setPositiveText(R.string.confirm);
        confirmDialog.setButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1 is the dialog's positive button
                if (which == 1) {
                    LogUtil.logInfoTagged("carrier", manufacturer);
                    if (manufacturer.equalsIgnoreCase("xiaomi")) {
                        openXiaomiSettings(context);
                    } else if (manufacturer.equalsIgnoreCase("meizu")) {
                        openMeizuSettings(context);
                    } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                        openHuaweiSettings(context);
                    } else openDefaultSettings(context);

                }
            }
        });
        if (!((Activity) context).isFinishing())
            confirmDialog.show();

    }
}
