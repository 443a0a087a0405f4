// Stand-in for a robot vacuum's firmware: the simulated robot's battery, work state and cleaning run, reported on the data
// points its detail reads (dp 5 the work state; a gyroscope robot dp 6 battery, 16 area, 17 minutes; a laser robot dp 8, 7, 6,
// its position on dp 103 and whether it stands on its charging pile on dp 125) and moved on the app's start, pause and dock
// commands; its settings (suction, water, volume, no-disturb, map saving, its rooms' cleaning) as the app sets them; and the
// dp 15 commands it runs (a spot, zones, chosen rooms, no-go zones, the no-disturb schedule), answered as the app's parsers read
// them.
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
    /** The spot, zones or rooms it cleans now: the type of the frame it reports them on ("17", "29"; "" reported on none), and the ticks left. */
    String task;
    int taskTicks;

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
        // its settings: water flow, sensitivity (not a washer's), volume, no-disturb off from 20:00 to 06:00 (device hours)
        boolean washer = SweeperFiles.MOP_FLOOR_PRODUCTS.contains(device.productId);
        device.dps.put("107", "middle");
        if (!washer) {
            device.dps.put("108", "middle");
        }
        device.dps.put("109", 50);
        device.dps.put("156", "aa000a" + sum("00" + "001400060000000000"));
        if (laser) {
            // on its pile, in smart mode, saving its maps (a washer on its own switch) and holding a saved one, its rooms cleaned alike
            device.dps.put("103", robot.position());
            device.dps.put("125", true);
            device.dps.put("4", "smart");
            device.dps.put(washer ? "106" : "112", washer ? (Object) true : "aa0002000103");
            device.dps.put("122", true);
            device.dps.put("151", "aa0002000000");
        }
    }

    /** The frame of a report: "aa00", the length, the body (type and bytes), the sum of the body's bytes. */
    static String frame(String body) {
        return String.format("aa00%02x", body.length() / 2) + sum(body);
    }

    /** The body followed by the sum of its bytes. */
    static String sum(String body) {
        int sum = 0;
        for (int i = 0; i + 2 <= body.length(); i += 2) {
            sum += Integer.parseInt(body.substring(i, i + 2), 16);
        }
        return body + String.format("%02x", sum & 0xff);
    }

    /** Its position as a laser robot reports it (type 17): x and y in tenths of a cell right of and above the map's origin (its middle). */
    String position() {
        return frame(String.format("17%04x%04x", (x - SweeperFiles.WIDTH / 2) * 10 & 0xffff, (SweeperFiles.HEIGHT / 2 - y) * 10 & 0xffff));
    }

    /** When the app subscribes to a robot, it reports its no-disturb setting (dp 156, which it also reports on dp 15). */
    static void subscribed(String devId) {
        DeviceBean device = ThingHomeSdk.devices.get(devId);
        if (robots.containsKey(devId) && device != null) {
            ThingHomeSdk.applyDps(devId, "{\"156\":\"" + device.dps.get("156") + "\"}");
        }
    }

    /**
     * The robot takes a command the app sends on dp 15 (a frame: "aa00", the length, the command type and its bytes, the sum; an
     * older robot's frame without "aa00" and length; "108" or "109", which end its zones or its spot) and reports its answer in
     * its place, or nothing; a report of its own (an "aa00" frame of an odd type, its command's type + 1) stays as it is. The
     * no-disturb setting it takes on dp 156 it also reports on dp 15, the frame the no-disturb screen reads; the app clearing
     * its area report (dp 102 "aa00") it takes without a report.
     */
    static void answer(DeviceBean device, JSONObject dps) {
        SimRobot robot = robots.get(device.devId);
        if (robot != null && "aa00".equals(dps.get("102"))) {
            dps.remove("102");
        }
        if (robot != null && dps.get("156") instanceof String) {
            dps.put("15", dps.get("156"));
            return;
        }
        String frame = dps.get("15") instanceof String ? dps.getString("15").toLowerCase() : null;
        if (frame == null || frame.startsWith("aa00") && frame.length() >= 8 && (Character.digit(frame.charAt(7), 16) & 1) == 1) {
            return;
        }
        String reply = SweeperKitImpl.answer(device.devId, frame);
        if (reply == null && robot == null) {
            return;
        }
        if (reply == null) {
            reply = robot.command(frame, dps);
        }
        if (reply == null || reply.isEmpty()) {
            dps.remove("15");
        } else {
            dps.put("15", reply);
        }
    }

    /**
     * A spot (16: x, y) it cleans, reporting it (17); zones (28: 01, the count, each zone's four corners after 04), reported
     * (29: 01, the count, 04, the corners); chosen rooms (14: 01, the count, the rooms); its no-go zones (1a: the count, each
     * zone's 0004 and corners), which it holds and reports (1b); the no-disturb schedule (00: on, week days, from and to),
     * reported on dp 123; "108" and "109" stop its zones or spot. It starts cleaning for a spot, zones or rooms and moves the
     * work state in dps. Returns the frame it reports, "" for none.
     */
    String command(String frame, JSONObject dps) {
        if ("108".equals(frame) || "109".equals(frame)) {
            if (task != null && !"standby".equals(dps.get("5"))) {
                dps.put("5", "standby");
            }
            return "";
        }
        String body = frame.startsWith("aa00") ? frame.substring(Math.min(6, frame.length())) : frame;
        String data = body.length() > 4 ? body.substring(2, body.length() - 2) : "";
        switch (body.length() < 2 ? "" : body.substring(0, 2)) {
            case "16":
                return data.length() < 8 ? "" : start(dps, "17", 20, frame("17" + data.substring(0, 8)));
            case "28": {
                int count = data.length() >= 4 && data.startsWith("01") ? Integer.parseInt(data.substring(2, 4), 16) : 0;
                // each zone's corners follow its own 04, or all follow one
                boolean each = data.length() == 4 + count * 34;
                StringBuilder corners = new StringBuilder();
                for (int i = 0; count > 0 && data.length() == (each ? 4 + count * 34 : 6 + count * 32) && i < count; i++) {
                    int at = each ? 6 + i * 34 : 6 + i * 32;
                    corners.append(data, at, at + 32);
                }
                if (count == 0 || corners.length() != count * 32) {
                    return "";
                }
                return start(dps, "29", 30, frame(String.format("2901%02x04", count) + corners));
            }
            case "14":
                return data.length() < 4 ? "" : start(dps, "", 30, "");
            case "1a":
                return frame("1b" + data);
            case "00":
                if (frame.startsWith("aa0009") && data.length() >= 14) {
                    dps.put("123", frame);
                }
                return "";
            default:
                return "";
        }
    }

    /** Starts the spot, zones or rooms for some ticks (a run, unless one runs) and returns its report. */
    String start(JSONObject dps, String reportType, int ticks, String report) {
        DeviceBean device = ThingHomeSdk.devices.get(devId);
        if (device != null && !"cleaning".equals(device.dps.get("5"))) {
            dps.put("5", "cleaning");
        }
        task = reportType;
        taskTicks = ticks;
        return report;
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
        if (robot.laser) {
            dps.put("125", after.startsWith("charg"));
        }
        if (robot.task != null && !"cleaning".equals(after)) {
            // a spot or zones end when the robot stops cleaning them
            if (!robot.task.isEmpty() && !dps.containsKey("15")) {
                dps.put("15", frame(robot.task + "00"));
            }
            robot.task = null;
        }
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
            if (battery <= 20 || y > BOTTOM || task != null && --taskTicks <= 0) {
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
        if (laser && !"charging".equals(state)) {
            report.put("103", position());
        }
        if (!report.isEmpty()) {
            ThingHomeSdk.applyDps(devId, report.toJSONString());
        }
        ThingHomeSdk.MAIN.postDelayed(this::tick, TICK);
    }
}
