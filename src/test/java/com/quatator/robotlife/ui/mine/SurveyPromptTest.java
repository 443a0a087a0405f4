/*
 * Tests the rating prompt that appears when the cloud marks an account as due, and holds helpers
 * that InviteEmailTest also uses. ratingPrompt marks the account due, signs in, opens the splash
 * screen and then the main screen it starts, and waits until the latest dialog is a SurveyDialog.
 * A low rating asks for written feedback, and the cloud's stored feedback and evaluation level are
 * checked. Five stars show a praise panel whose button opens the store link and reports the
 * redirect. tap waits out the buttons' repeat guard, so consecutive taps in a test each count.
 */
package com.quatator.robotlife.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.MainActivity;
import com.quatator.robotlife.dialog.SurveyDialog;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.ui.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SurveyPromptTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** The rating prompt on the next start sends the stars and the written feedback; empty feedback is not sent. */
    @Test
    public void ratingPromptSendsStarsAndFeedback() {
        String account = newAccount();
        SurveyDialog survey = ratingPrompt(account);
        // With two stars the dialog must show the written-feedback question and its buttons.
        survey.ratingBar.setRating(2);
        SignedIn.idle(20);
        assertTrue(SignedIn.texts(survey.getWindow().getDecorView()).contains("What can we do better?"));
        assertEquals(View.VISIBLE, survey.buttonLayout.getVisibility());
        // A submit with the input still empty must leave the dialog open, as the next assertion
        // requires, and send nothing.
        tap(survey.submitButton);
        assertTrue(survey.isShowing());
        survey.inputEdit.setText("The mop leaves streaks");
        tap(survey.submitButton);
        SignedIn.until("the feedback", () -> !feedback(account).isEmpty());
        assertFalse(survey.isShowing());
        // Only one entry with feedback text, so the refused empty submit stored nothing.
        assertEquals(1, feedback(account).size());
        assertEquals("The mop leaves streaks", feedback(account).getJSONObject(0).getString("feedback"));
        // The stars are saved on the user record as evaluation_level, 2 here.
        assertEquals(2, user(account).getIntValue("evaluation_level"));
    }

    /** Five stars show the praise panel, whose button opens the store link the cloud serves and reports it. */
    @Test
    public void fiveStarsOpenTheStoreLink() {
        String account = newAccount();
        SurveyDialog survey = ratingPrompt(account);
        survey.ratingBar.setRating(5);
        SignedIn.idle(20);
        assertEquals(View.VISIBLE, survey.praiseLayout.getVisibility());
        tap(survey.actionButton);

        // Robolectric queues every started activity, so other intents are skipped until the first
        // ACTION_VIEW; if none is queued, store ends as null and getData below throws
        // NullPointerException.
        Intent store = shadowOf(SignedIn.app()).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(SignedIn.app()).getNextStartedActivity();
        }
        assertEquals(CloudStub.baseUrl() + "/static/h5/review.html", String.valueOf(store.getData()));
        // The redirect report is a request the stub records at this path; an empty list means it
        // has not arrived yet.
        SignedIn.until("the report", () -> !CloudStub.received("/v1/evaluate/set-redirected-to-amazon").isEmpty());
        assertEquals(5, user(account).getIntValue("evaluation_level"));
        assertFalse(survey.isShowing());
    }

    /** A tap the buttons' repeat guard takes (half a second after the last). */
    static void tap(View button) {
        // 600 ms clears the half-second guard with 100 ms to spare; an interrupt is flagged again
        // on the thread rather than dropped, and the tap still goes ahead.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        button.performClick();
        SignedIn.idle(20);
    }

    /**
     * Six digits from nanoTime keep accounts distinct across the tests sharing the cloud stub.
     */
    static String newAccount() {
        String account = "rater" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Rita");
        return account;
    }

    /** The written feedback the cloud holds from this account. */
    private static JSONArray feedback(String account) {
        JSONArray out = new JSONArray();
        // Only entries from this user's id that carry a feedback key count, so entries without
        // written feedback are left out; user(account) is looked up again for every entry.
        for (Object o : CloudStub.admin("/uploads", SignedIn.params()).getJSONArray("feedback")) {
            if (((JSONObject) o).getLongValue("user_id") == user(account).getLongValue("user_id") && ((JSONObject) o).containsKey("feedback")) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Throws AssertionError naming the account when no user matches, so callers never receive
     * null.
     */
    static JSONObject user(String account) {
        JSONArray users = SignedIn.state().getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (account.equals(users.getJSONObject(i).getString("account"))) {
                return users.getJSONObject(i);
            }
        }
        throw new AssertionError(account);
    }

    /** The account is due a rating: the app's next start shows the prompt. */
    private static SurveyDialog ratingPrompt(String account) {
        // The stub is told the account is due before sign-in, so the start after it shows the
        // prompt.
        CloudStub.admin("/rating", SignedIn.params("account", account, "due", "true"));
        SignedIn.loginAs(account);
        // The splash screen is opened as the app's start, and the MainActivity it starts is
        // followed through SignedIn.next.
        SignedIn.open(SplashActivity.class, new Intent(SignedIn.app(), SplashActivity.class));
        SignedIn.open(MainActivity.class, SignedIn.next(MainActivity.class));
        SignedIn.until("the rating prompt", () -> ShadowDialog.getLatestDialog() instanceof SurveyDialog);
        return (SurveyDialog) ShadowDialog.getLatestDialog();
    }
}
