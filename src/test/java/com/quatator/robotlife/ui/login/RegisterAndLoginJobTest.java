/*
 * Sets country code "86" and SMS platform "tuya", so a new phone number receives its code from the
 * SDK and not from the stub cloud. The number then logs in through register-and-login. The test
 * first has a wrong code refused, then logs in with the right one. Finally it compares the request
 * sent, the cloud's user record, and the user info stored on the device.
 */
package com.quatator.robotlife.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.ui.AccountScreens;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Register-and-login: a new number logs in with the code the IoT platform sent (SMS platform "tuya"). */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndLoginJobTest extends AccountScreens {

    @Test
    public void newNumberRegistersWithThePlatformCodeAndOpensMain() throws Exception {
        String phone = newAccount("", true);
        SharedPrefs.getInstance().setCountryCode("86");
        SharedPrefs.getInstance().setSmsPlatform("tuya");
        LoginActivity login = open(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("type", LoginActivity.TYPE_SMS_CODE));

        login.binding.etAccount.setText(phone);
        login.binding.btnCountdown.performClick();
        // The code appears only once the SDK has recorded one for the number. The cloud's own code
        // store for the number must stay null.
        until("the platform sent no code", () -> ThingHomeSdk.sentCode(phone) != null);
        String code = ThingHomeSdk.sentCode(phone);
        assertNull(CloudStub.lastSmsCode(phone));

        // A wrong code is always picked to differ from the sent one. For example, a sent "482913"
        // yields "000000", while a sent "000000" yields "111111".
        login.binding.etPassword.setText(code.equals("000000") ? "111111" : "000000");
        login.binding.btnLogin.performClick();
        waitForToast("verification code is wrong");
        assertFalse(login.isFinishing());

        Thread.sleep(1100); // the login button ignores a second tap within a second
        login.binding.etPassword.setText(code);
        login.binding.btnLogin.performClick();
        nextStarted(MainActivity.class);
        assertTrue(login.isFinishing());

        // The first register-and-login request must carry type 0 and the international code "86".
        JSONObject sent = CloudStub.received("/v4/client/register-and-login").get(0).getJSONObject("params");
        assertEquals(0, sent.getIntValue("type"));
        assertEquals("86", sent.getString("mobile_international_code"));
        // The cloud's admin state is searched for the user with this phone number, and
        // findFirst().get() throws if none exists.
        JSONObject held = CloudStub.admin("/state", Collections.emptyMap()).getJSONArray("users").stream()
                .map(o -> (JSONObject) o).filter(o -> phone.equals(o.getString("account"))).findFirst().get();
        assertTrue(held.getBooleanValue("logged_in"));
        // The stored user id must equal the cloud's numeric user_id as a string. The stored
        // third_reg_uuid must equal the uid inside the saved third account JSON.
        assertEquals(String.valueOf(held.getLongValue("user_id")), SharePrefsUtils.getInstance().getUserInfo().getData().getUser_id());
        assertTrue(ThingHomeSdk.getUserInstance().isLogin());
        assertEquals(SharePrefsUtils.getInstance().getUserInfo().getData().getThird_reg_uuid(),
                JSON.parseObject(SharedPrefs.getInstance().getThirdAccountInfo()).getString("uid"));
    }
}
