/*
 * Starts the app at SplashActivity, feeds an exception to the default uncaught-exception handler
 * and follows the app to ErrorActivity. It then polls the server's uploads for a crash entry,
 * downloads and unzips its log, and checks the error screen's detail dialog. Finally it checks
 * that clicking the message text restarts SplashActivity with a cleared task.
 */
package com.quatator.robotlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudStub;
import com.quatator.robotlife.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.ZipInputStream;

/** A crash opens the app's error screen, which reports the log to the cloud and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityJobTest extends AccountScreens {

    @Test
    public void aCrashShowsTheErrorScreenAndReportsTheLog() throws Exception {
        // the app starts (its crash handler and log file with it), and a screen fails
        Activity splash = open(SplashActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The handler is called directly rather than by throwing, so the test thread keeps running
        // while the handler finishes the activity and records the process as killed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom on the splash"));
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ErrorActivity error = follow(ErrorActivity.class);

        // crashReport returns null until an upload of kind crash appears, which keeps until
        // polling.
        until("no crash report", () -> crashReport() != null);
        JSONObject report = crashReport();
        assertEquals("Android崩溃日志上报", report.getJSONObject("fields").getString("remark"));
        assertTrue(unzipped(report.getString("url")).contains("boom on the splash"));

        error.binding.titleText.performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        String shown = ((TextView) details.findViewById(android.R.id.message)).getText().toString();
        assertTrue(shown.contains("boom on the splash"));
        // The shown text itself is the failure message, so a mismatch reveals what was displayed.
        assertTrue(shown, shown.contains("Build version: v3.2.1 "));
        details.dismiss();

        error.binding.messageText.performClick();
        Intent restart = nextStarted(SplashActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK must be among the flags, so the restart replaces the old task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(error.isFinishing());
    }

    private static JSONObject crashReport() {
        JSONArray uploads = CloudStub.admin("/uploads", new HashMap<>()).getJSONArray("uploads");
        for (int i = 0; i < uploads.size(); i++) {
            // The first upload whose kind is crash is returned; uploads of other kinds are
            // ignored.
            if ("crash".equals(uploads.getJSONObject(i).getString("kind"))) {
                return uploads.getJSONObject(i);
            }
        }
        return null;
    }

    static String unzipped(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            // transferTo on a ZipInputStream copies only the current entry. Every entry's bytes
            // are therefore appended in turn before the whole is decoded as UTF-8.
            while (zip.getNextEntry() != null) {
                zip.transferTo(out);
            }
        }
        return out.toString("UTF-8");
    }
}
