package com.quatator.robotlife.ui.home;

import com.quatator.library.framwork.net.RestCreator;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Priority;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * The teardown of every test (registered in META-INF/services): before Robolectric resets the
 * environment the test ran in (the application, settings such as ANDROID_ID), waits until the
 * app's HTTP client has no call running or queued. A call left in flight would otherwise run the
 * app's TokenInterceptor on the reset environment and fail on the OkHttp thread, where the app's
 * crash handlers take it (Bugly ends the VM on a second crash). Its priority puts it before the
 * framework's own reset.
 */
@Priority(Integer.MAX_VALUE)
public class SettleBeforeReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker loaded) {
        // only where the test made the client: a look at it would make one
        if (!loaded.isClassLoaded("com.quatator.library.framwork.net.RestCreator$OKHttpHolder")) {
            return;
        }
        Dispatcher calls = RestCreator.OKHttpHolder.OK_HTTP_CLIENT.dispatcher();
        // settled once idle five looks in a row (an answer may start the next call), within 60 s
        for (int idle = 0, i = 0; idle < 5 && i < 3000; i++) {
            idle = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? idle + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            StringBuilder left = new StringBuilder();
            for (Call call : calls.runningCalls()) {
                left.append(' ').append(call.request().url());
            }
            for (Call call : calls.queuedCalls()) {
                left.append(' ').append(call.request().url());
            }
            throw new AssertionError("the app's HTTP calls still in flight after 60 s:" + left);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
