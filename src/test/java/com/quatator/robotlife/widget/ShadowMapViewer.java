// Stand-in for the native map renderer of android.opencv.opencvView.MapViewer (library "opencv_mapview-lib", which can't be had):
// DividedMapView hands back the grid of the robot's map as the display grid its callers read (0 floor, 1 wall, 2 and 3 unknown).
package com.quatator.robotlife.widget;

import android.opencv.opencvView.MapViewer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(MapViewer.class)
public class ShadowMapViewer {

    @Implementation
    public byte[] DividedMapView(int width, int length, byte[] in) {
        return Arrays.copyOf(in, width * length);
    }
}
