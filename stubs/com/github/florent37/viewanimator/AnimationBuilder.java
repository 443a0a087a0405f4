// Stand-in for ViewAnimator's AnimationBuilder: the properties animated on a group of views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder alpha(float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, values));
        }
        return this;
    }

    public AnimationBuilder translationY(float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, values));
        }
        return this;
    }

    /** height, through the layout params */
    public AnimationBuilder height(float... values) {
        for (View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(a -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.height = (int) (float) (Float) a.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            });
            animators.add(animator);
        }
        return this;
    }

    public AnimationBuilder backgroundColor(int... colors) {
        for (View view : views) {
            ValueAnimator animator = ValueAnimator.ofArgb(colors);
            animator.addUpdateListener(a -> view.setBackgroundColor((Integer) a.getAnimatedValue()));
            animators.add(animator);
        }
        return this;
    }

    /** custom: hands each animated value to the listener, once per view */
    public AnimationBuilder custom(AnimationListener.Update update, float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(a -> {
            for (View view : views) {
                update.update(view, (Float) a.getAnimatedValue());
            }
        });
        animators.add(animator);
        return this;
    }

    /** duration of this step */
    public AnimationBuilder duration(long millis) {
        viewAnimator.duration = millis;
        return this;
    }

    /** startDelay of this step */
    public AnimationBuilder startDelay(long millis) {
        viewAnimator.startDelay = millis;
        return this;
    }

    /** onStart of this step */
    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.startListener = listener;
        return this;
    }

    /** onStop of this step */
    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.stopListener = listener;
        return this;
    }

    /** thenAnimate: a next step, started when this one ends */
    public AnimationBuilder thenAnimate(View... next) {
        return viewAnimator.thenAnimate(next);
    }

    /** andAnimate: more views animated in this same step */
    public AnimationBuilder andAnimate(View... more) {
        return viewAnimator.addAnimationBuilder(more);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}
