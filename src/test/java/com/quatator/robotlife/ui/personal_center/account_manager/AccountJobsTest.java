/*
 * Drives the account screen the way a user would, renaming the account and cancelling both a phone
 * account and an e-mail account against the cloud stub. The accountScreen helper creates and logs
 * in the account, then opens the screen with the stored user info. It returns only once the
 * nickname row shows the cloud's value, so each test starts from a filled screen. The rename test
 * carries the edit screen's result back by hand. The cancel test repeats one flow for both account
 * kinds, branching only where a phone account gets a code and an e-mail account uses its password.
 */
package com.quatator.robotlife.ui.personal_center.account_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.AccountScreens;
import com.quatator.robotlife.ui.UpdateTextActivity;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.mine.cancel_account.CancelAccountActivity;
import com.quatator.robotlife.ui.mine.cancel_account.CancelAccountVerifyActivity;
import com.quatator.robotlife.uitils.SharePrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cancel a phone or an e-mail account, and rename the account, from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountScreens {

    /** Logs in and opens the account screen as the Mine tab does, once it shows the cloud's user. */
    private AccountManagerActivity accountScreen(String account, String nickname) {
        // The account must exist in the stub before logIn, which signs in through the app with the
        // shared PASSWORD.
        CloudStub.createAccount(account, PASSWORD, nickname);
        logIn(account, PASSWORD);
        AccountManagerActivity screen = open(AccountManagerActivity.class, new Intent(app(), AccountManagerActivity.class)
                .putExtra("data", SharePrefsUtils.getInstance().getUserInfo().getData()));
        // Waiting on the nickname row, not just on the screen opening, keeps later asserts from
        // reading rows that are still empty.
        until("the account screen shows no nickname", () -> nickname.equals(screen.binding.labelItem6.getDesc()));
        // An account without "@" is a phone number, and only then does the fifth row show the
        // account itself.
        if (!account.contains("@")) {
            assertEquals(account, screen.binding.labelItem5.getDesc());
        }
        return screen;
    }

    @Test
    public void renameTheAccountSavesTheNicknameInTheCloud() {
        String phone = newAccount("", true);
        AccountManagerActivity screen = accountScreen(phone, "Dora");

        screen.binding.labelItem6.performClick();
        // The nickname row launches the edit screen, whose intent is taken here and opened so its
        // fields can be driven.
        Intent edit = nextStarted(UpdateTextActivity.class);
        UpdateTextActivity rename = open(UpdateTextActivity.class, edit);
        assertEquals("Dora", String.valueOf(rename.binding.editText.getText()));
        rename.binding.editText.setText("Dora2");
        // The save control is the title view's third child, an ImageView that must be visible
        // before it can be clicked.
        View save = rename.binding.titleView.getChildAt(2);
        assertTrue(save instanceof ImageView && save.getVisibility() == View.VISIBLE);
        save.performClick();

        waitForToast("Saved");
        assertTrue(rename.isFinishing());
        // 20001 is the result code the rename screen hands back to the account screen.
        assertEquals(20001, shadowOf(rename).getResultCode());
        // Reducing with (a, b) -> b keeps the last update-info request that names the nickname, so
        // earlier requests from other tests don't match.
        assertEquals("Dora2", CloudStub.received("/v1/user/update-info").stream()
                .filter(r -> "nickname".equals(r.getJSONObject("params").getString("param"))).reduce((a, b) -> b)
                .get().getJSONObject("params").getString("value"));
        // Robolectric does not deliver activity results itself, so the edit screen's code and
        // intent are passed back to the account screen here.
        shadowOf(screen).receiveResult(edit, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Dora2", screen.binding.labelItem6.getDesc());
    }

    @Test
    public void cancelTheAccountWithTheSentCodeOrItsPasswordRemovesItFromTheCloud() {
        // The same cancel flow runs first for a phone account, then for an e-mail account named
        // "eve".
        for (String account : new String[]{newAccount("", true), newAccount("eve", false)}) {
            AccountManagerActivity screen = accountScreen(account, "Eve");

            screen.binding.labelItem7.performClick();
            CancelAccountActivity cancel = follow(CancelAccountActivity.class);
            cancel.binding.btnConfirm.performClick();
            CancelAccountVerifyActivity verify = follow(CancelAccountVerifyActivity.class);
            // where the code goes shows under the field; the failed-code tip stays hidden
            assertEquals(verify.getString(account.contains("@") ? R.string.X7 : R.string.C2),
                    String.valueOf(((TextView) verify.findViewById(R.id.tv_verify_hint)).getText()));
            assertEquals(View.GONE, verify.findViewById(R.id.tvVerifyTip).getVisibility());
            if (account.contains("@")) {
                // an e-mail account gets no code: it confirms with its password
                assertEquals(View.GONE, verify.binding.tvVerifyPhone.getVisibility());
                // A wrong password first shows the error toast, then the real password is entered
                // for the submit after the branch.
                verify.binding.etVerifyCode.setText("wrong-password");
                verify.binding.btnSubmit.performClick();
                waitForToast("Incorrect account or password");
                verify.binding.etVerifyCode.setText(PASSWORD);
            } else {
                assertEquals(View.VISIBLE, verify.binding.tvVerifyPhone.getVisibility());
                // Tapping the phone row asks the cloud to send a code, which waitForCode then
                // reads from the stub.
                verify.binding.tvVerifyPhone.performClick();
                verify.binding.etVerifyCode.setText(waitForCode(account));
            }
            verify.binding.btnSubmit.performClick();

            waitForToast("Account cancelled");
            Intent login = nextStarted(LoginActivity.class);
            // The login screen clears the task, so nothing from the cancelled session stays on the
            // back stack.
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals("", SharedPrefs.getInstance().getAccessToken());

            // Logging in again with the old credentials proves the cloud removed the account,
            // since the stub answers "not registered".
            LoginActivity again = open(LoginActivity.class, login);
            again.binding.etAccount.setText(account);
            again.binding.etPassword.setText(PASSWORD);
            again.binding.btnLogin.performClick();
            waitForToast("This account is not registered");
        }
    }
}
