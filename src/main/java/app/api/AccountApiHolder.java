/*
 * Returns the process-wide Switchable kept in ServiceManager and creates it on first use. It
 * builds AccountApiImpl from the home library by reflection, or falls back to ReadyCheck when that
 * gives nothing.
 */
package app.api;

import com.dorsarel.impl.ReadyCheck;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.service.ServiceManager;
import com.dorsarel.service.Switchable;
import com.dorsarel.util2.MiscUtil;

public abstract class AccountApiHolder {

    public static Switchable getAccountApi() {
        Switchable instance = ServiceManager.getInstance().switchable;
        if(instance == null) {
            // create impl by reflect
            Object impl = MiscUtil.createInstance(LibNames.LIB_HOME, "AccountApiImpl");
            if(impl != null) {
                instance = (Switchable) impl;
                ServiceManager.getInstance().switchable = instance;
            }
        }
        // Reached with null when the reflective creation produced nothing, so the method never
        // returns null.
        if(instance == null) {
            instance = new ReadyCheck();
            ServiceManager.getInstance().switchable = instance;
        }
        return instance;
    }

    public static boolean checkAccountLoggedIn(Switchable loginApi) {
        MiscUtil.unimplemented();
        return false;
    }


}
