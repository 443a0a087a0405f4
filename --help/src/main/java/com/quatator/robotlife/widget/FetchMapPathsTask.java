package com.quatator.robotlife.widget;

/**
 * Lets fetchMapPaths(false) be handed off as a Runnable.
 */
class FetchMapPathsTask implements Runnable {
    public final RobotMapSurfaceView surfaceView;

    public FetchMapPathsTask(RobotMapSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void run() {
        surfaceView.fetchMapPaths(false);
    }
}
