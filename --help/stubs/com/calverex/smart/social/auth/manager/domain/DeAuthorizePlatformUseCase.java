// Stand-in for the social-auth kit's de-authorisation: unlinks the platform.
package com.calverex.smart.social.auth.manager.domain;

import com.calverex.smart.aac.clean.core.exception.Failure;
import com.calverex.smart.aac.clean.core.functional.Either;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public class DeAuthorizePlatformUseCase {
    public void invoke(CoroutineScope scope, String clientType, Function1<? super Either<Failure, Boolean>, Unit> onResult) {
        if (clientType == null || clientType.isEmpty()) {
            onResult.invoke(Either.left(new Failure(new IllegalArgumentException("clientType is empty"))));
            return;
        }
        onResult.invoke(Either.right(SocialAuthManagerClient.INSTANCE.deAuthorize(clientType)));
    }
}
