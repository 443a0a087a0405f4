/*
 * Checks the e-mail invitation a new install shows to an account that has already rated. The cloud
 * stub marks the rating as shown and not due, so the start after sign-in shows an
 * UpdateMapSaveDialog instead of the rating prompt. The test walks the dialog to its address step,
 * checks that an empty address is refused, then saves an address and waits for the cloud to hold
 * it. Finally the notify tab's invitation row opens the invitation page, whose text is checked.
 */
package com.quatator.robotlife.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.dialog.UpdateMapSaveDialog;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.notify.InviteEmailShowActivity;
import com.quatator.robotlife.ui.notify.NotifyFragment;
import com.quatator.robotlife.ui.notify.NotifyListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InviteEmailTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** After a rating, a new install asks for an e-mail for the review gift; the notify tab shows the invitation. */
    @Test
    public void invitationTakesAnEmailAndShowsTheMessage() {
        String account = SurveyPromptTest.newAccount();
        // due false with shown true is what makes this start offer the invitation rather than the
        // rating prompt.
        CloudStub.admin("/rating", SignedIn.params("account", account, "due", "false", "shown", "true"));
        MainActivity main = SignedIn.loginAs(account);
        // Read right after sign-in, so the invitation must be the most recent dialog; the
        // assertion message prints whatever dialog was shown instead.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof UpdateMapSaveDialog);
        UpdateMapSaveDialog invite = (UpdateMapSaveDialog) shown;
        // to the address step, then an empty address: refused, nothing is sent
        SurveyPromptTest.tap(invite.confirmButton);
        SurveyPromptTest.tap(invite.confirmButton);
        // The user record's invite_comment_email stays empty, so the refused tap sent nothing.
        assertEquals("", SurveyPromptTest.user(account).getString("invite_comment_email"));
        invite.emailEdit.setText("molly@example.com");
        SurveyPromptTest.tap(invite.confirmButton);
        SignedIn.until("the e-mail saved", () -> "molly@example.com".equals(SurveyPromptTest.user(account).getString("invite_comment_email")));
        // The save and the closing are checked separately: the address must reach the cloud and
        // the dialog must also go away.
        SignedIn.until("the invitation closed", () -> !invite.isShowing());

        main.binding.navigationBar.selectTab(1);
        // Tab 1 of MainActivity is the notify tab, and that tab's fragment at index 1 holds the
        // invitation, so both indices follow the apps' tab order.
        NotifyListFragment invites = (NotifyListFragment) ((NotifyFragment) main.fragments.get(1)).fragments.get(1);
        // inviteData stays null until the invitation has loaded, and the row click below needs it.
        SignedIn.until("the invitation", () -> invites.inviteData != null);
        invites.binding.contentLayout.performClick();
        InviteEmailShowActivity page = SignedIn.open(InviteEmailShowActivity.class, SignedIn.next(InviteEmailShowActivity.class));
        String text = SignedIn.texts(page.getWindow().getDecorView());
        assertTrue(text, text.contains("Tell us at ") && text.contains("service@cloud.invalid"));
    }
}
