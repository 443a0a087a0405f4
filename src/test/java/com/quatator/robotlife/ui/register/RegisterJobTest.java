/*
 * Registers a new account through the register screen with the code the cloud stub sends, then
 * checks that the app logged itself in and opened main. The register helper fills every field and
 * submits, and both tests reuse it. The second test turns on the Coolkit brand flag. It checks
 * from the stub's request log that the app's own login, the Coolkit user lookup, the region
 * dispatch and the websocket's userOnline arrive in that order. The static flag is reset in
 * finally, so later tests never inherit it.
 */
package com.quatator.robotlife.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.base.Config;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.ui.AccountScreens;
import com.quatator.robotlife.uitils.WebSocketUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Register with the code the cloud sends, then the app logs in and opens main. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest extends AccountScreens {

    @Test
    public void registerWithTheSentCodeLogsInAndOpensMain() {
        String account = newAccount("reg", false);
        RegisterActivity register = register(account);

        nextStarted(MainActivity.class);
        assertTrue(register.isFinishing());
        // Exactly one register request for this account: a repeated submit would show as two.
        assertEquals(1, CloudStub.received("/v1/client/register").stream()
                .filter(r -> account.equals(r.getJSONObject("params").getString("account"))).count());
        // After registering, the app logs in with the same account and password, once.
        assertEquals(1, CloudStub.received("/v1/client/login-with-password").stream()
                .filter(r -> account.equals(r.getJSONObject("params").getString("account"))
                        && PASSWORD.equals(r.getJSONObject("params").getString("password"))).count());
        assertTrue(ThingHomeSdk.getUserInstance().isLogin());
    }

    /** As the Coolkit brand the new user's Coolkit account follows the app's login, and the Coolkit websocket connects. */
    @Test
    public void asTheCoolkitBrandTheNewUserIsOnlineOnTheCoolkitSocket() {
        // isCoolkitBrand is static, so it is set only around this test and cleared in finally,
        // even when an assert fails.
        Config.Coolkit.isCoolkitBrand = true;
        try {
            String account = newAccount("coolkitreg", false);
            register(account);
            follow(MainActivity.class);

            // configState turns true once the socket took the user online, which ends the wait.
            until("the Coolkit websocket took the user online",
                    () -> Boolean.TRUE.equals(WebSocketUtils.getInstance().configState.getValue()));
            // the app's own login, then its Coolkit account, the region's dispatch host and the socket's userOnline with that account
            List<String> paths = CloudStub.received().stream().map(r -> r.getString("path")).collect(Collectors.toList());
            int login = paths.indexOf("/v1/client/login-with-password");
            int coolkit = paths.indexOf("/v1/coolkit/get-user-info");
            int dispatch = paths.indexOf("/coolkit.cn/dispatch/app/cn");
            int online = paths.indexOf("/api/ws");
            // login >= 0 also guards the others: each later index must be larger, so none can be
            // -1.
            assertTrue(paths.toString(), login >= 0 && login < coolkit && coolkit < dispatch && dispatch < online);
            JSONObject userOnline = CloudStub.received().get(online).getJSONObject("json");
            assertEquals("userOnline", userOnline.getString("action"));
            // The socket signs in with the Coolkit access token the app saved from the
            // get-user-info step.
            assertEquals(SharedPrefs.getInstance().getAccessTokenCoolkit(), userOnline.getString("at"));
        } finally {
            Config.Coolkit.isCoolkitBrand = false;
        }
    }

    /** Fills the register screen with the account, the code the cloud sent and the password, and submits it. */
    private RegisterActivity register(String account) {
        RegisterActivity register = open(RegisterActivity.class, new Intent(app(), RegisterActivity.class));
        register.binding.editTextOne.setText(account);
        // The countdown button asks the cloud for a code, which waitForCode reads back from the
        // stub.
        register.binding.countdownButton.performClick();
        register.binding.editTextTwo.setText(waitForCode(account));
        register.binding.editTextThree.setText(PASSWORD);
        register.binding.editTextFour.setText(PASSWORD);
        // The terms box is ticked before the submit button is pressed.
        register.binding.checkBox.setChecked(true);
        register.binding.mediumButtonThree.performClick();
        return register;
    }
}
