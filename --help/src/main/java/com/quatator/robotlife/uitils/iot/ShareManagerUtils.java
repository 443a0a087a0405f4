package com.quatator.robotlife.uitils.iot;

/**
 * Callback types for sharing operations; each reports failures as a message string only.
 */
public class ShareManagerUtils {

    public interface AddShareWithUserIdCallback {
        void onError(String message);

        void onSuccess();
    }

    public interface DelSharedUserCallback {
        void onError(String message);

        void onSuccess();
    }

    public interface DelShareReceivedUserCallback {
        void onError(String message);

        void onSuccess();
    }
}
