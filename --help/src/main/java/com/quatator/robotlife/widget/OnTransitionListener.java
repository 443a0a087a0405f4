package com.quatator.robotlife.widget;

import android.transition.Transition;

/**
 * Transition.TransitionListener with empty callbacks, so a listener overrides only the ones it
 * needs.
 */
public abstract class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
