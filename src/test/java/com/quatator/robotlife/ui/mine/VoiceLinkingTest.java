package com.quatator.robotlife.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceLinkingTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** The linking page links Alexa to the current home, shows it linked on return, and unlinks it. */
    @Test
    public void linksAndUnlinksAlexa() {
        String account = "voice" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Vic");
        // the app's starter, as the device settings and the Mine tab of the brands that offer it call it
        VoiceFastBindingActivity.start(SignedIn.loginAs(account));
        VoiceFastBindingActivity page = SignedIn.open(VoiceFastBindingActivity.class, SignedIn.next(VoiceFastBindingActivity.class));
        assertEquals("Alexa", page.binding.firstLabel.getLabel());
        assertEquals("Google Assistant", page.binding.secondLabel.getLabel());

        page.binding.firstLabel.performClick();
        SignedIn.idle(5);
        assertTrue(SocialAuthManagerClient.isLinked("Alexa"));
        SignedIn.leaveAndReturn(page);
        assertEquals("Unbind Alexa", page.binding.firstLabel.getLabel());
        assertEquals("Google Assistant", page.binding.secondLabel.getLabel());

        page.binding.firstLabel.performClick();
        SignedIn.idle(5);
        assertFalse(SocialAuthManagerClient.isLinked("Alexa"));
        // the unlinking page closes with its result: the page starts over
        page.onActivityResult(151, Activity.RESULT_OK, null);
        SignedIn.idle(5);
        assertEquals("Alexa", page.binding.firstLabel.getLabel());
        assertEquals(0, page.alexaState);
    }
}
