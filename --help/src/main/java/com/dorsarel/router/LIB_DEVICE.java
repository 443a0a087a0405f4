package com.dorsarel.router;

/**
 * Router of the device library: the service names its holders ask for and the classes that
 * implement them.
 */
public final class LIB_DEVICE {

    public enum Classes {
        DeviceApiImpl("com.dorsarel.control.HomeManager"),
        DeviceControlApiImpl("com.dorsarel.control.DeviceController"),
        DpTransferImpl("com.dorsarel.module.ModuleRouter");

        private final String className;

        Classes(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }
    }

    private LIB_DEVICE() {
    }
}
