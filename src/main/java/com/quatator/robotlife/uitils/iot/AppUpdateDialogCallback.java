/*
 * Dialog callback that holds a context, device id and product type filled in by its creator. On
 * confirm it reopens the app-update dialog for that device, using the device-list id from
 * SharedPrefs; on cancel it starts MainActivity with type 0.
 */
package com.quatator.robotlife.uitils.iot;

import android.content.Context;

import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.dialog.APPUpdateDialog;

class AppUpdateDialogCallback implements APPUpdateDialog.CallBack {
   public Context activity;
   public String deviceId;
   public int productType;

   @Override
   public void onResult(boolean result) {
      if (result) {
         DeviceManagerUtils.showAppUpdateDialogCompat(this.activity, SharedPrefs.getInstance().getDeviceIdForDeviceList(), this.deviceId, this.productType);
      } else {
         MainActivity.startWithType(this.activity, 0);
      }

   }
}
