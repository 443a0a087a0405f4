// Stand-in for a robot vacuum's firmware: the simulated robot's battery, work state and cleaning run, reported on the data
// points its detail reads (dp 5 the work state; a gyroscope robot dp 6 battery, 16 area, 17 minutes; a laser robot dp 8, 7, 6)
// and moved on the app's start, pause and dock commands.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.optimus.sweeper.api.SweeperFiles;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

final class SimRobot {
    /** The robot moves one cell of its map a tick. */
    static final long TICK = 1000;
    /** The room's floor on the robot's map (SweeperFiles.map), cleaned lane by lane down to its last row, and the dock. */
    static final int LEFT = 6, RIGHT = 54, BOTTOM = 34, DOCK_X = 10, DOCK_Y = 10;
    static final Map<String, SimRobot> robots = new HashMap<>();

    final String devId;
    final boolean laser;
    int x = DOCK_X, y = DOCK_Y, dx = 1;
    /** The current run: ticks spent cleaning, cells cleaned, the positions moved through (x, y, 0 a point). */
    int ticks, cells;
    ByteArrayOutputStream path = new ByteArrayOutputStream();
    boolean ticking;

    SimRobot(String devId, boolean laser) {
        this.devId = devId;
        this.laser = laser;
    }

    /** A robot that joins reports its work state and battery: it stands charged on its dock, which keeps charging it. */
    static void join(DeviceBean device) {
        boolean laser = SweeperFiles.LASER_PRODUCTS.contains(device.productId);
        if (!laser && !SweeperFiles.GYROSCOPE_PRODUCTS.contains(device.productId)) {
            return;
        }
        SimRobot robot = new SimRobot(device.devId, laser);
        robots.put(device.devId, robot);
        device.dps.put("5", "charging");
        device.dps.put(robot.dp("battery"), 100);
    }

    String dp(String what) {
        switch (what) {
            case "battery":
                return laser ? "8" : "6";
            case "area":
                return laser ? "7" : "16";
            default:
                return laser ? "6" : "17";
        }
    }

    /**
     * The data points the robot takes, before it stores them: a start, pause or dock command adds the work state it moves
     * to (dp 5, which a report of the robot itself carries), and a run that ends is uploaded as a record.
     */
    static void take(DeviceBean device, JSONObject dps) {
        SimRobot robot = robots.get(device.devId);
        if (robot == null) {
            return;
        }
        String before = String.valueOf(device.dps.get("5"));
        String after = dps.containsKey("5") ? dps.getString("5") : robot.next(before, dps);
        if (after.equals(before)) {
            return;
        }
        dps.put("5", after);
        boolean ran = "cleaning".equals(before) || "paused".equals(before);
        boolean runs = "cleaning".equals(after) || "paused".equals(after);
        if (runs && !ran) {
            robot.ticks = 0;
            robot.cells = 0;
            robot.path.reset();
            robot.visit();
            dps.put(robot.dp("area"), 0);
            dps.put(robot.dp("time"), 0);
        } else if (ran && !runs) {
            SweeperKitImpl.storeRecord(device.devId, robot.cells / 4, (int) (robot.ticks * TICK / 1000), robot.path.toByteArray());
        }
        if (!robot.ticking && ("cleaning".equals(after) || "goto_charge".equals(after) || "charging".equals(after))) {
            robot.ticking = true;
            ThingHomeSdk.MAIN.postDelayed(robot::tick, TICK);
        }
    }

    /** Gyroscope: dp 2 (dp 104 on some models) true starts, false pauses or stops a return, dp 3 "chargego" docks and another mode (spiral, ...) starts; laser: dp 1, dp 2 true pauses, dp 3 true docks. */
    String next(String state, JSONObject dps) {
        Object go = laser ? dps.get("1") : dps.containsKey("104") ? dps.get("104") : dps.get("2");
        Object dock = dps.get("3");
        if (Boolean.TRUE.equals(go) || !laser && dock instanceof String && !"chargego".equals(dock)) {
            return "cleaning";
        } else if (Boolean.FALSE.equals(go) || laser && Boolean.TRUE.equals(dps.get("2"))) {
            return "cleaning".equals(state) ? "paused" : "goto_charge".equals(state) ? "standby" : state;
        } else if ((laser ? Boolean.TRUE.equals(dock) : "chargego".equals(dock)) && !state.startsWith("charg")) {
            return "goto_charge";
        }
        return state;
    }

    void visit() {
        path.write(x);
        path.write(y);
        path.write(0);
    }

    /** Cleans the next cell of its lane (a cell of 0.5 m), walks back to the dock, or charges up to full: battery and figures as they change. */
    void tick() {
        DeviceBean device = ThingHomeSdk.devices.get(devId);
        String state = device == null ? "" : String.valueOf(device.dps.get("5"));
        int battery = device == null ? 0 : ((Number) device.dps.get(dp("battery"))).intValue();
        JSONObject report = new JSONObject();
        if ("cleaning".equals(state)) {
            ticks++;
            x += dx;
            if (x < LEFT || x > RIGHT) {
                x -= dx;
                dx = -dx;
                y++;
            }
            visit();
            cells++;
            if (ticks % 20 == 0) {
                report.put(dp("battery"), --battery);
            }
            if (cells % 4 == 0) {
                report.put(dp("area"), cells / 4);
            }
            if (ticks * TICK % 60000 == 0) {
                report.put(dp("time"), (int) (ticks * TICK / 60000));
            }
            if (battery <= 20 || y > BOTTOM) {
                report.put("5", "goto_charge");
            }
        } else if ("goto_charge".equals(state)) {
            if (x != DOCK_X) {
                x += Integer.signum(DOCK_X - x);
            } else {
                y += Integer.signum(DOCK_Y - y);
            }
            if (x == DOCK_X && y == DOCK_Y) {
                report.put("5", "charging");
            }
        } else if ("charging".equals(state) && battery < 100) {
            report.put(dp("battery"), ++battery);
        } else {
            ticking = false;
            return;
        }
        if (!report.isEmpty()) {
            ThingHomeSdk.applyDps(devId, report.toJSONString());
        }
        ThingHomeSdk.MAIN.postDelayed(this::tick, TICK);
    }
}
