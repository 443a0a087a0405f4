package com.dorsarel.router;

/**
 * Router of the A8 robot library: the data-point transfer ModuleRouter loads for A8 devices.
 */
public final class LIB_A8 {

    public enum Classes {
        A8DpTransferImpl("com.dorsarel.map2.DeviceTransferHandler");

        private final String className;

        Classes(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }

    private LIB_A8() {
    }
}
