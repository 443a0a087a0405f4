/*
 * Starts the connect activity's video playback when a transition ends, then removes itself so a
 * later run of that transition does not restart playback.
 */
package com.quatator.robotlife.ui.device.bind_process;

import android.transition.Transition;

import com.quatator.robotlife.widget.OnTransitionListener;

// 转场动画结束后开始播放视频
class VideoStartTransitionListener extends OnTransitionListener {
    public DeviceConnectActivity activity;

    @Override
    public void onTransitionEnd(Transition transition) {
        super.onTransitionEnd(transition);
        activity.binding.svVideo.startPlayLogic();
        transition.removeListener(this);
    }
}
