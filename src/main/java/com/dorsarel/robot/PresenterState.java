/*
 * Plain mutable holder for the robot screen's state, with no logic of its own; RobotTabListener
 * reads its modeIndex and modeType. Fields start at Java defaults except zoneSize, modeIndex and
 * count, which start at 1, lastMode and pendingMode, which start at -1, and state, which starts as
 * auto.
 */
package com.dorsarel.robot;

import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.map2.CleaningState;

public class PresenterState {
    public long lastCheckTime;
    public long lastUpdateTime;
    public MapView mapView;
    public boolean sweeping;
    public boolean commandSent = false;
    public boolean locating = false;
    public boolean finishing;
    public int errorCount;
    public int pollCount;
    public int retryCount;
    public boolean timeoutShown;
    public boolean mapReady;
    public int zoneSize = 1;
    /**
     * Index of the selected mode tab; RobotTabListener compares it with the picked value, 0 to 3,
     * and ignores a pick that equals it.
     */
    public int modeIndex = 1;
    public CleaningState state = CleaningState.auto;
    public int lastMode = -1;
    /**
     * The robot's work mode as the presenter last learned it; RobotTabListener reads its ordinal.
     */
    public CleaningState modeType;
    public boolean mapSaving;
    public int modeState;
    public int picPollCount;
    public boolean picRequested;
    public boolean otaLoaded;
    public CleaningState currentWorkMode;
    public CleaningState oldWorkMode;
    public boolean waitingPart;
    public long waitingPartTime;
    public boolean waitStop;
    public long waitStopTime;
    public int waitMode;
    public int modeHint;
    public int pendingMode = -1;
    public int modeValue;
    public boolean switching;
    public long switchTime;
    public int mode;
    public int subState;
    public int modeBeforeStop;
    public boolean mapLoaded;
    public boolean mapReceived;
    public boolean busy;
    public boolean stopping;
    public long stopTime;
    public int count = 1;
}
