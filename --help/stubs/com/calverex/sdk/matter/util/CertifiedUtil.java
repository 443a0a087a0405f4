// Stand-in for the Matter SDK's certification log.
package com.calverex.sdk.matter.util;

import com.calverex.smart.android.common.utils.L;

public final class CertifiedUtil {
    private CertifiedUtil() {
    }

    public static void writeLog(String tag, String msg) {
        L.i(tag, msg);
    }
}
