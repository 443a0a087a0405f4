/*
 * Drives the Mine tab's feedback entry through three screens against the cloud stub: the problem
 * feedback page, the web feedback page and the customer centre. The test creates an account with
 * one unread feedback item and opens the Mine tab through MineTabTest.mineTab. Each started intent
 * is taken with SignedIn.next and opened with SignedIn.open. The web page's JavaScript bridge is
 * called directly, as a button in the page would call it.
 */
package com.quatator.robotlife.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.databinding.FragmentMineBinding;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.h5.MyJavaScriptInterface;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    /** The feedback entry shows the service contacts and opens the feedback page, whose service call opens the customer centre. */
    @Test
    public void feedbackEntryReachesTheFeedbackPageAndTheCustomerCentre() {
        // nanoTime modulo one million adds up to six digits, so repeated runs against the shared
        // cloud stub get distinct accounts.
        String account = "help" + System.nanoTime() % 1000000 + "@example.com";
        CloudStub.createAccount(account, SignedIn.PASSWORD, "Hal");
        // One unread item is what the unread mark awaited below depends on.
        CloudStub.admin("/feedback", SignedIn.params("account", account, "unread", "1"));
        FragmentMineBinding mine = MineTabTest.mineTab(SignedIn.loginAs(account));
        mine.linearLayoutThree.performClick();
        ProblemFeedbackActivity feedback = SignedIn.open(ProblemFeedbackActivity.class, SignedIn.next(ProblemFeedbackActivity.class));
        SignedIn.until("the unread mark", () -> feedback.binding.imageView3.getVisibility() == View.VISIBLE);
        assertEquals("support@vendor-one.example", feedback.binding.textView1.getText().toString());

        // This layout starts the web page; the intent's url extra carries the feedback page
        // address.
        feedback.binding.layout1.performClick();
        Intent open = SignedIn.next(AndroidH5Activity.class);
        // Only the part before the query is fixed, so the query string is left unchecked; the
        // message argument prints the actual URL on failure.
        assertTrue(open.getStringExtra("url"), open.getStringExtra("url").startsWith(CloudStub.baseUrl() + "/static/h5/feedback.html?"));
        AndroidH5Activity page = SignedIn.open(AndroidH5Activity.class, open);
        // The WebView is taken as the container's first child, so the activity must have added it
        // there before anything else.
        WebView web = (WebView) page.binding.webContainer.getChildAt(0);
        // the page's "customer service" button
        ((MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).gotoWechatService("");
        // The bridge call must start CustomerCenterActivity, whose intent SignedIn.next takes from
        // the started activities.
        CustomerCenterActivity centre = SignedIn.open(CustomerCenterActivity.class, SignedIn.next(CustomerCenterActivity.class));
        String text = SignedIn.texts(centre.binding.getRoot());
        assertTrue(text, text.contains("400-000-0000") && text.contains("support@vendor-a.example"));
    }
}
