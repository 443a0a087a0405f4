package com.quatator.robotlife.widget;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Reads pathLaserData at subscription time and emits once without completing.
 */
class PathDecodeOnSubscribe implements ObservableOnSubscribe {
    MapEditSettingSurface surface;

    PathDecodeOnSubscribe(MapEditSettingSurface surface) {
        this.surface = surface;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        surface.parsePathPacket(surface.pathLaserData);
        emitter.onNext(1);
    }
}
