/*
 * Drives LoginActivity through the AccountScreens helpers against the stub cloud. The first test
 * makes a password login that is refused once and then accepted. The second makes an SMS code
 * login for an account with an empty password, which is routed to UpdatePasswordActivity before
 * the main screen opens. Each step types into bound fields, clicks, and waits for a toast or the
 * next started activity, and the second test ends by logging in with the password it set.
 */
package com.quatator.robotlife.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with a password, and set a password after a code login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountScreens {

    @Test
    public void passwordLoginOpensMainAndAWrongPasswordIsRefused() throws Exception {
        // The account is created in the cloud with PASSWORD before the screen opens, so only the
        // typed password decides the outcome.
        String account = newAccount("login", false);
        CloudStub.createAccount(account, PASSWORD, "Alice");
        LoginActivity login = open(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("type", LoginActivity.TYPE_PASSWORD));

        login.binding.etAccount.setText(account);
        login.binding.etPassword.setText("wrong999");
        login.binding.btnLogin.performClick();
        waitForToast("Incorrect account or password");
        // A refusal starts no activity and leaves the login screen open.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(login.isFinishing());

        Thread.sleep(1100); // the login button ignores a second tap within a second
        login.binding.etPassword.setText(PASSWORD);
        login.binding.btnLogin.performClick();
        nextStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        // Success must leave the SDK logged in, store a non-empty access token, and record the
        // account followed by "_P".
        assertTrue(ThingHomeSdk.getUserInstance().isLogin());
        assertFalse(SharedPrefs.getInstance().getAccessToken().isEmpty());
        assertTrue(SharedPrefs.getInstance().getRecordAccount().startsWith(account + "_P"));
    }

    @Test
    public void codeLoginWithoutPasswordAsksForOneThenOpensMain() {
        String account = newAccount("", true);
        // The account is created with an empty password, which is what sends the code login on to
        // the password screen.
        CloudStub.createAccount(account, "", "Bob");
        // The country code set here reappears in the expected "+86 " prefix of the current-account
        // line.
        SharedPrefs.getInstance().setCountryCode("86");
        LoginActivity login = open(LoginActivity.class,
                new Intent(app(), LoginActivity.class).putExtra("type", LoginActivity.TYPE_SMS_CODE));

        login.binding.etAccount.setText(account);
        login.binding.btnCountdown.performClick();
        login.binding.etPassword.setText(waitForCode(account));
        login.binding.btnLogin.performClick();

        UpdatePasswordActivity update = follow(UpdatePasswordActivity.class);
        assertEquals(update.getString(R.string.current_account) + "+86 " + account, String.valueOf(update.binding.firstText.getText()));
        // "new!" must be rejected with the format error toast while the screen stays open.
        update.binding.firstEdit.setText("new!");
        update.binding.secondEdit.setText("new!");
        update.binding.button.performClick();
        waitForToast(update.getString(R.string.password_format_error));
        // a pasted password loses only its invalid character
        update.binding.firstEdit.setText("new#pass1");
        update.binding.secondEdit.setText("new#pass1");
        // Typing "new#pass1" reads back as "newpass1": the field removes the '#' and keeps the
        // rest.
        assertEquals("newpass1", String.valueOf(update.binding.firstEdit.getText()));
        assertEquals("newpass1", String.valueOf(update.binding.secondEdit.getText()));
        update.binding.firstEdit.setText("newpass1");
        update.binding.secondEdit.setText("newpass1");
        update.binding.button.performClick();
        nextStarted(MainActivity.class);
        assertTrue(update.isFinishing());
        // Among the update-password requests, the one carrying password newpass1 must also carry
        // password_confirm newpass1. findFirst().get() throws if no request matched.
        assertEquals("newpass1", CloudStub.received("/v1/user/update-password").stream()
                .filter(r -> "newpass1".equals(r.getJSONObject("params").getString("password"))).findFirst()
                .get().getJSONObject("params").getString("password_confirm"));

        // Logging in with the new password shows that the cloud stored it.
        logIn(account, "newpass1");
    }
}
