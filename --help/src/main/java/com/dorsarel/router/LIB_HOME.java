package com.dorsarel.router;

/**
 * Router of the home library: the account, share and cloud services its holders ask for.
 */
public final class LIB_HOME {

    public enum Classes {
        AccountApiImpl("com.dorsarel.impl.ReadyCheck"),
        ShareDeviceApiImpl("com.dorsarel.impl.RequestFactory"),
        DorsarelApiImpl("com.dorsarel.impl.DataRequester");

        private final String className;

        Classes(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }

    private LIB_HOME() {
    }
}
