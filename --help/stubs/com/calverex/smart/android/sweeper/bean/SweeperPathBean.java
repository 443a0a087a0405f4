// Stand-in for the sweeper kit's current map and route file names.
package com.calverex.smart.android.sweeper.bean;

public class SweeperPathBean {
    public String mapPath;
    public String routePath;

    public String getMapPath() { return mapPath; }
    public String getRoutePath() { return routePath; }
}
