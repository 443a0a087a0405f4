package com.quatator.robotlife.ui.home;

import android.content.Intent;
import com.quatator.robotlife.ui.login.LoginActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @BeforeClass public static void c() { SignedIn.startCloud(); }
    @Test public void t() {
        LoginActivity login = SignedIn.open(LoginActivity.class, new Intent(SignedIn.app(), LoginActivity.class));
        System.out.println("DBG top " + org.robolectric.Shadows.shadowOf(SignedIn.app()).peekNextStartedActivity());
        System.out.println("DBG mode " + login.viewModel.loginMode.getValue() + " vm " + login.binding.getViewModel() + " same " + (login.binding.etAccount == login.binding.accountInput));
        login.binding.etAccount.setText("x@y.z");
        System.out.println("DBG acc " + login.viewModel.accountText.getValue() + " finishing " + login.isFinishing());
    }
}
