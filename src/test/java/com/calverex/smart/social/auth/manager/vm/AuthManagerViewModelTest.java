/*
 * Exercises AuthManagerViewModel, built through its factory over the status and de-authorize use
 * cases, for a platform linked in SocialAuthManagerClient. A click loads the platform's auth
 * status into LiveData, a confirm unlinks the platform, and an empty platform name yields a
 * failure. Each step idles the main looper, so that posted values land before they are read.
 */
package com.calverex.smart.social.auth.manager.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;
import com.calverex.smart.social.auth.manager.domain.DeAuthorizePlatformUseCase;
import com.calverex.smart.social.auth.manager.domain.GetSocialPlatformAuthStatusUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The social-auth view model's LiveData over a linked and unlinked voice platform. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerViewModelTest {

    @Test
    public void linkedPlatformIsUnlinkedOnConfirm() {
        AuthManagerViewModel vm = new ViewModelProvider(new ViewModelStore(), new AuthManagerViewModelFactory(
                new GetSocialPlatformAuthStatusUseCase(), new DeAuthorizePlatformUseCase())).get(AuthManagerViewModel.class);
        SocialAuthManagerClient.link("alexa");

        vm.doDeAuthorizeOnClicked("alexa");
        shadowOf(Looper.getMainLooper()).idle();
        // While "alexa" is linked the status is 1.
        assertEquals(Integer.valueOf(1), vm.getAuthStatus().getValue());
        // The loading flag is cleared once the query finishes.
        assertFalse(vm.getDataLoading().getValue());

        // Confirm and then click again, so that the status is queried after the unlink; a single
        // idle drains both calls.
        vm.doDeAuthorizeOnConfirmed("alexa");
        vm.doDeAuthorizeOnClicked("alexa");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, vm.getDeAuthorizeStatus().getValue());
        assertEquals(Integer.valueOf(0), vm.getAuthStatus().getValue());

        // An empty platform name fails: the failure is set and loading is reset to false.
        vm.doDeAuthorizeOnConfirmed("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(vm.failure.getValue());
        assertFalse(vm.getDataLoading().getValue());
    }
}
