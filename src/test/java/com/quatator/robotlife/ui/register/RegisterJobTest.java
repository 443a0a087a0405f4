package com.quatator.robotlife.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.ui.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: register with the code the cloud sends, then the app logs in and opens main. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends AccountScreens {

    @Test
    public void registerWithTheSentCodeLogsInAndOpensMain() {
        String account = newAccount("reg", false);
        RegisterActivity register = open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));

        register.binding.editTextOne.setText(account);
        register.binding.countdownButton.performClick();
        register.binding.editTextTwo.setText(waitForCode(account));
        register.binding.editTextThree.setText(PASSWORD);
        register.binding.editTextFour.setText(PASSWORD);
        register.binding.checkBox.setChecked(true);
        register.binding.mediumButtonThree.performClick();

        nextStarted(MainActivity.class);
        assertTrue(register.isFinishing());
        assertEquals(1, CloudStub.received("/v1/client/register").stream()
                .filter(r -> account.equals(r.getJSONObject("params").getString("account"))).count());
        assertEquals(1, CloudStub.received("/v1/client/login-with-password").stream()
                .filter(r -> account.equals(r.getJSONObject("params").getString("account"))
                        && PASSWORD.equals(r.getJSONObject("params").getString("password"))).count());
        assertTrue(ThingHomeSdk.getUserInstance().isLogin());
    }
}
