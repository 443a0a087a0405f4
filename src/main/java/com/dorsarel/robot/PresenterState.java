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
    public int modeIndex = 1;
    public CleaningState state = CleaningState.auto;
    public int lastMode = -1;
    /**
     * Has no default and stays null until assigned; RobotTabListener calls ordinal() on it, which
     * would throw NullPointerException.
     */
    public CleaningState modeType;
}
