// Stand-in for RxPermissions' Permission: one permission's result; a, b and c are the short names of name, granted and shouldShowRequestPermissionRationale.
package com.tbruyelle.rxpermissions3;

public class Permission {
    /** name */
    public final String a;
    /** granted */
    public final boolean b;
    /** shouldShowRequestPermissionRationale */
    public final boolean c;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }
}
