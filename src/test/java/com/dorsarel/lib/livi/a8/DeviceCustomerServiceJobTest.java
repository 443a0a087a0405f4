/*
 * Drives the customer-service flow against the cloud stub, going from the robot screen through the
 * settings hub to the service screen. It checks four results in order. The support list shows two
 * expected lines, and a row's button gives a dial intent. The product-info dialog shows the
 * robot's uuid and firmware version. The privacy policy's first link opens the web screen on the
 * cloud's agreement page. Last, the hub's manual entry opens the PDF screen, which downloads the
 * file and loads it locally. The hub activity stays open throughout, which lets the manual step
 * reuse it.
 */
package com.dorsarel.lib.livi.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.dorsarel.dialog2.PrivacyDialog;
import com.dorsarel.lib.livi.a8.ui.DeviceCustomerServiceActivity;
import com.dorsarel.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.dorsarel.lib.web.WebMainWebActivity;
import com.dorsarel.lib.web.WebPdfWebActivity;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.home.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Customer service lists the support lines, dials one, shows the robot's product info and the privacy page; the manual opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCustomerServiceJobTest {

    @BeforeClass
    public static void cloud() {
        SignedIn.startCloud();
    }

    @AfterClass
    public static void vm() {
        SignedIn.restoreVm();
    }

    @Test
    public void dialSupportProductInfoPrivacyAndManual() throws java.io.IOException {
        A8Home home = A8Home.openRobot();
        home.robotScreen().findViewById(R.id.e3).performClick();
        DeviceRobotSettingActivity hub = A8Home.next(DeviceRobotSettingActivity.class);
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.s0));
        DeviceCustomerServiceActivity service = A8Home.next(DeviceCustomerServiceActivity.class);

        // A ListView creates no child rows until it is measured and laid out, so it is given 1080
        // px of width and up to 1920 px of height before its texts are read.
        ListView lines = service.findViewById(R.id.s1);
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        lines.layout(0, 0, 1080, 1920);
        String shown = SignedIn.texts(lines);
        assertTrue(shown, shown.contains(service.getString(R.string.O)) && shown.contains(service.getString(R.string.P)));
        // The row is found by its title text, and the click goes to another view in the same
        // parent, so title and button must share one row container.
        View title = SignedIn.find(lines, service.getString(R.string.P));
        ((View) title.getParent()).findViewById(R.id.Y0).performClick();
        // No dialer opens under Robolectric, so the test reads the next intent the application
        // started: an ACTION_DIAL whose data is tel: plus the configured number.
        Intent dial = shadowOf(SignedIn.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + service.getString(R.string.T3), dial.getDataString());

        service.findViewById(R.id.O2).performClick();
        SignedIn.idle(2);
        Dialog info = ShadowDialog.getLatestDialog();
        assertNotNull(info);
        String rows = SignedIn.texts(info.getWindow().getDecorView());
        // the robot's serial number and the firmware it runs
        DeviceBean robot = ThingHomeSdk.getDataInstance().getDeviceBean(home.devId);
        assertTrue(rows, rows.contains(robot.uuid) && rows.contains(robot.bv));
        info.dismiss();

        // the privacy button, then the policy's link: the app's privacy page on its cloud
        DeviceRobotJobTest.tapLater(service.findViewById(R.id.M2));
        // tapLater sleeps 450 ms, which clears the screen's 400 ms guard after the earlier info
        // click, so the newest dialog must be the privacy one.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        TextView policy = privacy.findViewById(R.id.q3);
        Spanned text = (Spanned) policy.getText();
        // Only the policy text's first ClickableSpan is clicked, and it must lead to the agreement
        // URL built on the stub's base URL.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        Intent page = SignedIn.next(WebMainWebActivity.class);
        assertEquals(CloudStub.baseUrl() + "/static/h5/agreement.html?privacy=0", page.getStringExtra("loadUrl"));

        // back on the hub, the manual: the model's PDF from the cloud, downloaded and shown
        DeviceSettingsJobTest.tapEntry(hub, hub.getString(R.string.h3));
        Intent pdf = SignedIn.next(WebPdfWebActivity.class);
        assertEquals(CloudStub.baseUrl() + "/static/manual/A8.pdf", pdf.getStringExtra("loadUrl"));
        WebPdfWebActivity manual = SignedIn.open(WebPdfWebActivity.class, pdf);
        SignedIn.until("the manual downloaded", () -> manual.pdfPath != null);
        assertTrue(shadowOf(manual.webView).getLastLoadedUrl().contains("url=file://" + manual.pdfPath));
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(manual.pdfPath).toPath()),
                java.nio.charset.StandardCharsets.ISO_8859_1).contains("(A8 manual)"));
    }
}
