/*
 * Provides a singleton that supplies resources, toasts and data-point access by passing itself to
 * static helper methods. It also posts device tips: showTipNotification builds a system
 * notification whose tap broadcasts ACTION_CLICK. The receiver registered in the constructor
 * handles that broadcast by sending a command to the current device. Because registration happens
 * in the constructor, getInstance's double-checked lock keeps it to a single registration.
 */
package com.dorsarel.map2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import accessor.ToasterAccessor;
import app.api.DeviceControlFacade;
import app.data.DataPointCodec;
import app.data.ResourceStrings;
import app.data2.ValueResolver;
import app.resources.ResourceHelper;
import com.dorsarel.util4.Logger;
import com.dorsarel.util4.NotificationHelper;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.notification.DeviceNotificationChannel;
import com.dorsarel.resource.ResourceProvider;
import com.dorsarel.toast.Toaster;
import com.dorsarel.toolbar.ToolbarController;
import app.toast.ToastDefaults;

import java.lang.reflect.Type;
import java.util.Map;

public class NotificationController implements JsonAccessor, ResourceProvider, Toaster {
    public static volatile NotificationController instance;

    /**
     * The action is prefixed with the package name. The same string is used in both the click
     * intent and the receiver's filter, so the two must stay identical.
     */
    public static final String ACTION_CLICK = AppContext.application.getPackageName() + ".ACTION_DEVICE_TIPS_NOTIFICATION_CLICK";

    public String channelId;


    public static NotificationController getInstance() {

        if (instance == null) {
            synchronized (NotificationController.class) {
                if (instance == null) {
                    instance = new NotificationController();
                }
            }
        }
        return instance;
    }


    /**
     * Field initializers run before this body, so clickReceiver is already set when it is
     * registered. RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
     */
    public NotificationController() {
        // A tip's click comes back as this app's own broadcast.
        ContextCompat.registerReceiver(AppContext.application, clickReceiver, new IntentFilter(ACTION_CLICK), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Each Toaster and ResourceProvider method forwards to a static default implementation,
     * passing this as the first argument.
     */
    @Override
    public ToolbarController getToolbarController() {
        return ToasterAccessor.getToolbarController(this);
    }

    @Override
    public Context getContext() {
        return ResourceHelper.getAppContext(this);
    }

    @Override
    public void showSubtitle(CharSequence text) {
        ToastDefaults.showSubtitle(this, text);
    }

    @Override
    public void showMessage(CharSequence text, int mode) {
        ToastDefaults.showMessage(this, text, mode);
    }

    @Override
    public void showError(int state) {
        ToastDefaults.showError(this, state);
    }

    @Override
    public void setTitle(CharSequence text) {
        ToastDefaults.setTitle(this, text);
    }

    @Override
    public void setProgress(int progress) {
        ToastDefaults.setProgress(this, progress);
    }

    /**
     * The action is checked again before acting. The device is taken from
     * ResourceStrings.getCurrentDevice(), and the command's result callback ignores the outcome.
     */
    public BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                //接收通知点击广播事件
                String action = intent.getAction();
                if (ACTION_CLICK.equals(action)) {
                    Logger.logInfo("ACTION_DEVICE_TIPS_NOTIFICATION_CLICK");
                    DeviceControlFacade.getDeviceControlApi().sendCommand(ResourceStrings.getCurrentDevice().getDevId(), (errorcode, msg, extInfo) -> {

                    });
                }
            }
        }
    };


    //以系统通知显示设备提示，通知不可见时改为直接提示
    public final void showTipNotification(int textId) {
        // When there is no current device, or it is offline, nothing is posted or shown.
        DeviceBean2 deviceBean = DeviceManager.getInstance().getCurrentDevice();
        if ((deviceBean == null) || !deviceBean.isOnline()) {
            return;
        }
        String msg = getString2(textId);
        Intent clickIntent = new Intent(ACTION_CLICK);
        PendingIntent clickPendingIntent;
        //Android 12、13的PendingIntent标志位必须指定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {   //Android 12
            // Request code 0 with an equal intent resolves to the same PendingIntent, so every tip
            // reuses one click target.
            clickPendingIntent = PendingIntent.getBroadcast(getContext(), 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            clickPendingIntent = PendingIntent.getBroadcast(getContext(), 0, clickIntent, 0);
        }

        NotificationHelper helper = DeviceNotificationChannel.getInstance();

        String title = getString2(R.string.A4);
        String channelName = DeviceNotificationChannel.channelName;
        int icon = com.dorsarel.lib.livi.ui.R.drawable.livi_ic_sms_write_24dp;
        Logger.logInfoObjects("showNotification ld:", "device", ", msg:", msg);
        Notification.Builder builder;
        // From Android 8, a notification needs a channel. The "device" channel is created on each
        // call before the builder uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper.createChannel("device", channelName);
            builder = new Notification.Builder(helper.context, "device");
        } else {
            builder = new Notification.Builder(helper.context);
        }
        builder.setSmallIcon(icon).setTicker(msg).setContentTitle(title).setContentText(msg)
                .setAutoCancel(true);
        if (clickPendingIntent != null) {
            builder.setContentIntent(clickPendingIntent);
        }
        Notification notification = builder.build();
        // The defaults are set after build() and then adjusted by ringer mode. Silent clears sound
        // and vibration, vibrate mode swaps in vibration only, and normal mode turns on every
        // default. From Android 8, the channel's settings govern sound and vibration instead.
        notification.defaults = Notification.DEFAULT_SOUND;
        //按当前铃声模式调整声音和振动
        int ringerMode = ((AudioManager) helper.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            notification.sound = null;
            notification.vibrate = null;
        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            notification.sound = null;
            notification.defaults = Notification.DEFAULT_VIBRATE;
        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            notification.defaults = Notification.DEFAULT_ALL;
        }
        // The notification id is always 1, so each new tip replaces the previous one.
        helper.notificationManager.notify(1, notification);

        // When notifications are off, or the channel ranks below IMPORTANCE_HIGH and so gives no
        // heads-up alert, the text is also shown in the app through setTitle.
        if ((!DeviceNotificationChannel.getInstance().areNotificationsEnabled()
                || (DeviceNotificationChannel.getInstance().getImportance() < NotificationManager.IMPORTANCE_HIGH))) {
            setTitle(msg);
        }
    }


    /**
     * Both ValueHandler methods hand off to ValueResolver with this as the first argument.
     */
    @Override
    public Object handleDevice(DeviceBean2 deviceBean, String key, Object value) {
        return ValueResolver.resolveValue(this, deviceBean, key, value);
    }

    @Override
    public Object handleMap(Map map, String key, Object value) {
        return ValueResolver.getTypedValue(this, map, key, value);
    }

    @Override
    public String getString2(int id) {
        return ResourceHelper.getStringRes(this, id);
    }

    @Override
    public String formatString(int id, Object... args) {
        return ResourceHelper.getFormattedString(this, id, args);
    }

    /**
     * Each JsonAccessor method forwards to the matching DataPointCodec static, with this as the
     * first argument.
     */
    @Override
    public Map readMap(DeviceBean2 deviceBean, String dpCode) {
        return DataPointCodec.getDpMap(this, deviceBean, dpCode);
    }

    @Override
    public int readInt(Map map, String key, int defaultVal) {
        return DataPointCodec.getIntValue(this, map, key, defaultVal);
    }

    @Override
    public Object readObject(DeviceBean2 deviceBean, String key, Type type) {
        return DataPointCodec.getDpValueAs(this, deviceBean, key, type);
    }

    @Override
    public String readStringOr(Map map, String key, String defaultVal) {
        return DataPointCodec.getStringValue(this, map, key, defaultVal);
    }

    @Override
    public String toHexJson(Map map) {
        return DataPointCodec.encodeMapHex(this, map);
    }

    @Override
    public Map readSubMap(Map map, String key) {
        return DataPointCodec.getMapValue(this, map, key);
    }

    @Override
    public Object readDecodedObject(Map map, String key, Type type) {
        return DataPointCodec.getDecodedObject(this, map, key, type);
    }

    @Override
    public Object readTypedValue(String encoded, Type type) {
        return DataPointCodec.decodeBase64Json(this, encoded, type);
    }

    @Override
    public Map readMapEntry(Map map, String key) {
        return DataPointCodec.decodeByteArrayMap(this, map, key);
    }

    @Override
    public int[] readIntArray(Map map, String key) {
        return DataPointCodec.getIntArray(this, map, key);
    }

    @Override
    public String serializeMap(Map map) {
        return DataPointCodec.encodeMapBase64(this, map);
    }

    @Override
    public Map loadMap(String jsonStr) {
        return DataPointCodec.getMapFromJson(this, jsonStr);
    }

    @Override
    public String readStringValue(Map map, String key) {
        return DataPointCodec.getString(this, map, key);
    }

    @Override
    public String serializeValue(String key, Object value) {
        return DataPointCodec.encodeDpValue(this, key, value);
    }

    @Override
    public Object readJsonField(Map map, String key, String field, Object current) {
        return DataPointCodec.getDecodedValue(this, map, key, field, current);
    }

    @Override
    public int readIndex(Map map, String key) {
        return DataPointCodec.getInt(this, map, key);
    }

    @Override
    public Object readDpJsonField(DeviceBean2 deviceBean, String key, String field, Object current) {
        return DataPointCodec.getDpValueOrDefault(this, deviceBean, key, field, current);
    }

    /**
     * Resources come from ResourceHelper, consistent with getContext and getString2.
     */
    @Override
    public Resources getResources() {
        return ResourceHelper.getResources(this);
    }

}
