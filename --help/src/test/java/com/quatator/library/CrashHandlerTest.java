package com.quatator.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.quatator.library.crash.CaocConfig;
import com.quatator.library.crash.CustomActivityOnCrash;
import com.quatator.library.crash.DefaultErrorActivity;
import com.quatator.library.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * An uncaught exception while a screen is open opens the configured error screen with the stack
 * trace, finishes the screen and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void crashOpensErrorScreenWithDetails() {
        Application app = RuntimeEnvironment.getApplication();
        UIUtils.init(app);
        CaocConfig.Builder.create()
                .backgroundMode(0)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorActivity(DefaultErrorActivity.class)
                .apply();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom in screen"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no error screen started", intent);
        assertEquals(DefaultErrorActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(CustomActivityOnCrash.getStackTraceFromIntent(intent).contains("boom in screen"));
        assertTrue(screen.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        DefaultErrorActivity errorScreen = Robolectric.buildActivity(DefaultErrorActivity.class, intent).setup().get();
        String details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(errorScreen, errorScreen.getIntent());
        assertTrue(details.contains("boom in screen"));
        assertTrue(details.contains("Activity created"));
        assertEquals(View.VISIBLE, errorScreen.findViewById(R.id.more_info_button).getVisibility());
    }
}
