package com.quatator.robotlife.widget;

import com.quatator.robotlife.observable.BaseObserver;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Takes the single value from PathDecodeOnSubscribe; raising pathDataSet lets the refresh timer
 * run.
 */
class HouseSubscriptionObserver extends BaseObserver {

    private MapEditSettingSurface surface;

    HouseSubscriptionObserver(MapEditSettingSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onNext(Object value) {
        surface.pathDataSet = true;
        //释放资源
        if (surface.houseSubscription != null && !surface.houseSubscription.isDisposed()) {
            surface.houseSubscription.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        surface.houseSubscription = d;
    }
}
