/*
 * Checks two paths into the cloud stub. App events and failed API calls arrive at "/v1/ssc/ste" as
 * encrypted records, and a log request seeded through the stub's admin API makes the app upload a
 * zipped log. Both tests drive real screens through the inherited open, until and logIn helpers,
 * then read back what the stub received. events() decrypts each record with LogUploadUtils.aesKey
 * and keeps the first entry of its "e" array. upload() looks up the stub's upload list by kind.
 */
package com.quatator.robotlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.login.LoginActivity;
import com.quatator.robotlife.ui.splash.SplashActivity;
import com.quatator.robotlife.uitils.LogUploadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's events (app copy) and failed calls (network layer's copy) reach the cloud's event log; a log the cloud asks for is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest extends AccountScreens {

    @Test
    public void theAppStartAndARefusedLoginAreReported() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(SplashActivity.class, launcher);
        // the next start, with the agreement accepted, reports itself
        open(SplashActivity.class, launcher);
        // until keeps decrypting everything received so far until one event has ei "app_start";
        // its first argument is the failure message if none arrives.
        until("no app_start event", () -> events().stream().anyMatch(e -> "app_start".equals(e.getString("ei"))));

        String phone = newAccount("", true);
        // The account exists in the stub with PASSWORD, so the login below is refused only because
        // of the password "wrong1234".
        CloudStub.createAccount(phone, PASSWORD, "Ann");
        LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("type", LoginActivity.TYPE_PASSWORD));
        login.binding.etAccount.setText(phone);
        login.binding.etPassword.setText("wrong1234");
        login.binding.btnLogin.performClick();
        waitForToast("Incorrect account or password");
        // The event's "lb" must name both the login path and the server's message, so this proves
        // the network layer reported the refused call, not just that a toast appeared.
        until("no api_fail event", () -> events().stream().anyMatch(e -> "api_fail".equals(e.getString("ei"))
                && e.getString("lb").contains("/v1/client/login-with-password") && e.getString("lb").contains("Incorrect account or password")));
        // fastjson's getLongValue gives 0 for a missing key, so an event without "et" fails here
        // just as a zero one does.
        assertTrue(events().stream().allMatch(e -> e.getLongValue("et") > 0));
    }

    @Test
    public void aLogAskedForTheSignedInAccountIsUploaded() throws Exception {
        String account = newAccount("log", false);
        long userId = CloudStub.createAccount(account, PASSWORD, "Lea");
        Map<String, String> ask = new HashMap<>();
        ask.put("account", account);
        ask.put("remark", "robot stops at the dock");
        ask.put("tuya", "true");
        // Registers a pending log request for the account; the remark set here is read back from
        // the uploaded log's fields.
        CloudStub.admin("/log-request", ask);

        // the main screen asks the log host whether a log is wanted, then zips and uploads the app's and the device SDK's logs
        open(SplashActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        open(com.quatator.robotlife.MainActivity.class, logIn(account, PASSWORD));
        // upload is queried again on the next line because the poll only reports whether a record
        // exists.
        until("no log uploaded", () -> upload("log") != null);
        JSONObject log = upload("log");
        assertEquals("robot stops at the dock", log.getJSONObject("fields").getString("remark"));
        // The upload's user_id must equal the id createAccount returned, tying the log to the
        // signed-in account.
        assertEquals(userId, log.getLongValue("user_id"));
        assertTrue(ErrorActivityJobTest.unzipped(log.getString("url")).contains(" init"));
    }

    /**
     * Returns the first upload whose "kind" equals kind, or null if there is none; each call
     * fetches a fresh list, so polling sees uploads that arrive later.
     */
    private static JSONObject upload(String kind) {
        JSONArray uploads = CloudStub.admin("/uploads", new HashMap<>()).getJSONArray("uploads");
        for (int i = 0; i < uploads.size(); i++) {
            if (kind.equals(uploads.getJSONObject(i).getString("kind"))) {
                return uploads.getJSONObject(i);
            }
        }
        return null;
    }

    /** Each event the cloud received, decrypted with the app's key. */
    public static List<JSONObject> events() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : CloudStub.received("/v1/ssc/ste")) {
            // The encrypted body travels in params.md; a null from decrypt fails the assertion
            // instead of reaching the JSON parser.
            String json = LogUploadUtils.decrypt(LogUploadUtils.aesKey, r.getJSONObject("params").getString("md"));
            assertTrue("an event the cloud cannot read", json != null);
            // Only element 0 of each record's "e" array is kept, so a record carrying several
            // events adds just one to the list.
            out.add(JSON.parseObject(json).getJSONArray("e").getJSONObject(0));
        }
        return out;
    }
}
