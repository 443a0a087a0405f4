// Stand-in for the social-auth kit's auth-status query: 1 when the platform is linked, 0 otherwise.
package com.calverex.smart.social.auth.manager.domain;

import com.calverex.smart.aac.clean.core.exception.Failure;
import com.calverex.smart.aac.clean.core.functional.Either;
import com.calverex.smart.social.auth.manager.api.SocialAuthManagerClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public class GetSocialPlatformAuthStatusUseCase {
    public void invoke(CoroutineScope scope, String clientType, Function1<? super Either<Failure, Integer>, Unit> onResult) {
        if (clientType == null || clientType.isEmpty()) {
            onResult.invoke(Either.left(new Failure(new IllegalArgumentException("clientType is empty"))));
            return;
        }
        onResult.invoke(Either.right(SocialAuthManagerClient.isLinked(clientType) ? 1 : 0));
    }
}
