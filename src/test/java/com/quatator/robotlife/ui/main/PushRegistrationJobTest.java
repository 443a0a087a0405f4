/*
 * Checks that, once a user signs in, an FCM token already stored on the phone reaches the device
 * SDK's push registration. The test starts the manifest's Firebase provider, then plants a token
 * through reflection on Firebase messaging's Store, using the sender id from resources and the
 * app's version code. It signs in and keeps asking the SDK for its push status until push is
 * enabled, then compares the registered device id with the planted token.
 */
package com.quatator.robotlife.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.google.firebase.provider.FirebaseInitProvider;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** The phone's FCM token reaches the device SDK's push registration once the user is signed in. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void theFcmTokenIsRegisteredWithTheDeviceSdk() throws Exception {
        // as on a phone: the manifest's Firebase provider starts, and FCM has issued this phone a token
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.quatator.robotlife.firebaseinitprovider");
        Context app = SignedIn.app();
        // Store and its saveToken are not public, so both are reached by reflection with
        // setAccessible; a renamed class or changed signature surfaces here as
        // ClassNotFoundException or NoSuchMethodException.
        Class<?> store = Class.forName("com.google.firebase.messaging.Store");
        Constructor<?> open = store.getDeclaredConstructor(Context.class);
        open.setAccessible(true);
        Method save = store.getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // Arguments after the new Store: an empty first string, the sender id from resources, the
        // token under test and the app's own version code as text.
        save.invoke(open.newInstance(app), "", app.getString(com.quatator.robotlife.R.string.gcm_defaultSenderId), "fcm-token-7",
                String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));

        SignedIn.login("push");
        PushStatusBean[] status = new PushStatusBean[1];
        // Each poll issues a fresh getPushStatus and idles so its callback can run; an error
        // leaves status[0] as it was, so the next poll simply asks again.
        SignedIn.until("the push registration", () -> {
            ThingHomeSdk.getPushInstance().getPushStatus(new IThingResultCallback<PushStatusBean>() {
                @Override
                public void onSuccess(PushStatusBean bean) {
                    status[0] = bean;
                }

                @Override
                public void onError(String code, String message) {
                }
            });
            SignedIn.idle(1);
            // getIsPushEnable returns text, so it is compared with the string true; a null bean or
            // a null flag both count as not yet registered.
            return status[0] != null && "true".equals(status[0].getIsPushEnable());
        });
        assertEquals("fcm-token-7", status[0].getDeviceId());
    }
}
