/*
 * Resets a forgotten password through the retrieve screen: the test requests a code, reads it from
 * the cloud stub, sets a new password and then logs in with that password.
 */
package com.quatator.robotlife.ui.retrieve_password;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password with the code the cloud sends; the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordJobTest extends AccountScreens {

    @Test
    public void resetWithTheSentCodeLetsTheNewPasswordLogIn() {
        String account = newAccount("lost", false);
        // The account must already exist in the cloud with the old PASSWORD for the reset to have
        // something to change.
        CloudStub.createAccount(account, PASSWORD, "Carol");
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class,
                new Intent(app(), RetrievePasswordActivity.class).putExtra("type", RetrievePasswordActivity.TYPE_FIRST));

        retrieve.binding.accountEdit.setText(account);
        retrieve.binding.countdownButton.performClick();
        retrieve.binding.codeEdit.setText(waitForCode(account));
        retrieve.binding.passwordEdit.setText("fresh123");
        retrieve.binding.confirmPasswordEdit.setText("fresh123");
        // The submit button is enabled only once the filled fields satisfy the screen.
        assertTrue(retrieve.binding.submitButton.isEnabled());
        retrieve.binding.submitButton.performClick();

        waitForToast("Password reset, please log in");
        assertTrue(retrieve.isFinishing());
        // logIn with "fresh123" succeeds only if the cloud stored the new password.
        logIn(account, "fresh123");
    }
}
