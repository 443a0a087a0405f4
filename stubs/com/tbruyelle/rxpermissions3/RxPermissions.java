// Stand-in for RxPermissions (rxjava3): emits each asked permission's state from Android's permission check.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only checks each permission's current state and never shows the request dialog that the
     * library shows.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(name -> new Permission(name,
                activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED,
                activity.shouldShowRequestPermissionRationale(name)));
    }
}
