// Stand-in for an A8 robot's own state: its work status (dp 101) and device info (dp 157), which it reports when it joins and on the app's queries (dp 116), and its work mode, which it moves on the app's mode commands (dp 102); a run that ends is uploaded as a record; the room clean modes and cleaning order of a map it is sent (dp 118) it keeps with the map and confirms (dps 123, 125); it saves its map when map saving is turned on (dp 118, reported on 101 and 122), loads a record's map to clean again (132), wears its parts as it runs and resets one on the app's command (dps 155, 156), downloads the voice pack it is sent and then speaks with it (dps 127, 111), heads for a pin (122) and answers the remote pad (dp 115).
package com.calverex.smart.optimus.sweeper.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class A8Robot {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long the robot takes back to its dock. */
    static final long DOCK_MILLIS = 3000;
    /** How long it takes to carry out a remote command, and to fetch a quarter of a voice pack. */
    static final long STEP_MILLIS = 300, DOWNLOAD_MILLIS = 1000;
    /** The run each robot is on: the mode it cleans in and when it started. */
    static final Map<String, Run> runs = new ConcurrentHashMap<>();

    static final class Run {
        final String mode;
        final long start = System.currentTimeMillis();

        Run(String mode) {
            this.mode = mode;
        }

        int seconds() {
            return (int) ((System.currentTimeMillis() - start) / 1000);
        }
    }

    private A8Robot() {
    }

    /**
     * A robot that joins is charging on its dock with map saving off, knows its firmware and features (speed modes),
     * cleans at suction level 2, speaks the standard voice pack, is not under remote control, and its parts have worn
     * (hours used of their life).
     */
    static void joined(DeviceBean device) {
        JSONObject status = new JSONObject(true);
        status.put("workMode", "charge");
        status.put("chargeStatus", "charging");
        status.put("battery", 100);
        status.put("saveMap", false);
        device.dps.put("101", encode(status));
        JSONObject info = info(device);
        info.put("features", new int[]{0, 0, 1});
        device.dps.put("157", encode(info));
        device.dps.put("104", "2");
        device.dps.put("111", encode(JSON.parseObject("{\"id\":1,\"version\":\"1.0.3\"}", Feature.OrderedField)));
        device.dps.put("115", encode(JSON.parseObject("{\"remote\":\"end\"}")));
        device.dps.put("155", encode(JSON.parseObject("{\"sideBrush\":[150,200],\"rollBrush\":[150,300],\"hepa\":[135,150]}", Feature.OrderedField)));
    }

    /** The device info: the firmware the robot runs (as its OTA reports it), its serial number and network, beside what else it holds (its features). */
    static JSONObject info(DeviceBean device) {
        JSONObject info = decode(device.dps.get("157"));
        info.put("softwareVersion", device.bv);
        info.put("sn", device.uuid);
        info.put("mac", device.mac);
        info.put("ip", device.ip);
        return info;
    }

    /** The work status the robot holds, with the minutes and m2 of the run it is on. */
    static JSONObject status(DeviceBean device) {
        return figures(device, decode(device.dps.get("101")));
    }

    /** The minutes and m2 of the run the robot is on; none off a run. */
    static JSONObject figures(DeviceBean device, JSONObject status) {
        Run run = runs.get(device.devId);
        if (run == null) {
            status.remove("workTime");
            status.remove("workArea");
        } else {
            status.put("workTime", run.seconds() / 60);
            status.put("workArea", run.seconds() / 30);
        }
        return status;
    }

    /** An object dp as the robot holds it (Base64 JSON). */
    static JSONObject decode(Object value) {
        return value == null ? new JSONObject(true)
                : JSON.parseObject(new String(Base64.getDecoder().decode(String.valueOf(value)), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    static String encode(JSONObject value) {
        return Base64.getEncoder().encodeToString(value.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The mode of the run the robot is on, as its record names it; null off a run. */
    static String cleanType(DeviceBean device) {
        Run run = runs.get(device.devId);
        return run == null ? null : run.mode;
    }

    /**
     * The robot takes the dps the app sent: it answers a status or device-info query, moves its work
     * mode on a mode command, carries out the map commands and resets a part; report hands what it reports to its listeners, now or later (when it docks, moves or has fetched a pack).
     */
    public static void command(DeviceBean device, Map<String, Object> dps, Consumer<String> report) {
        if (!A8Maps.PRODUCTS.contains(device.productId)) {
            return;
        }
        Object query = dps.get("116");
        JSONObject reply = new JSONObject(true);
        if ("status".equals(query)) {
            reply.put("101", encode(status(device)));
        }
        if ("status".equals(query) || "deviceInfo".equals(query)) {
            reply.put("157", encode(info(device)));
        }
        JSONObject map = decode(dps.get("118"));
        Object func = map.get("func");
        if ("roomCleanMode".equals(func) && A8Maps.cleanModes(device.devId, map)) {
            reply.put("123", "true");
        }
        if ("cleanOrder".equals(func) && A8Maps.cleanOrder(device.devId, map)) {
            reply.put("125", "true");
        }
        if ("cleanAgain".equals(func) && A8Maps.restore(device.devId, map.getString("url"))) {
            reply.put("132", "true");
        }
        if ("saveMap".equals(func) && map.containsKey("save")) {
            // saving on, the robot keeps the map it uses under its id
            JSONObject status = status(device);
            status.put("saveMap", map.getBooleanValue("save"));
            status.put("mapId", map.getBooleanValue("save") ? A8Maps.currentId(device.devId) : 0);
            reply.put("101", encode(status));
            reply.put("122", encode(result("saveMap")));
        }
        if ("pinTo".equals(func)) {
            int[] at = A8Maps.position(device.devId);
            JSONObject pin = result("pinTo");
            pin.put("state", "start");
            pin.put("path", new int[]{at[0], at[1], map.getIntValue("x"), map.getIntValue("y")});
            reply.put("122", encode(pin));
        }
        if ("remote".equals(func)) {
            remote(device, map.getString("direction"), report);
        }
        if ("voice".equals(func)) {
            download(device, map.getIntValue("id"), map.getString("file"), 0, report);
        }
        JSONObject parts = decode(device.dps.get("155"));
        Object part = dps.get("156");
        if (part != null && parts.containsKey(String.valueOf(part))) {
            parts.getJSONArray(String.valueOf(part)).set(0, 0);
            reply.put("155", encode(parts));
        }
        Object mode = dps.get("102");
        if (mode != null) {
            JSONObject status = status(device);
            move(device, status, String.valueOf(mode), reply, report);
            reply.put("101", encode(figures(device, status)));
            JSONObject pin = decode(device.dps.get("122"));
            if ("pinTo".equals(pin.get("func")) && "start".equals(pin.get("state"))) {
                // stopped, or sent on to clean there, it no longer heads for the pin
                JSONObject stop = result("pinTo");
                stop.put("state", "stop");
                reply.put("122", encode(stop));
            }
        }
        if (!reply.isEmpty()) {
            report.accept(reply.toJSONString());
        }
    }

    /** The result of a map command, as the robot reports it (dp 122). */
    static JSONObject result(String func) {
        JSONObject result = new JSONObject(true);
        result.put("func", func);
        return result;
    }

    /**
     * A remote command: the robot, once it has carried it out, reports whether it is under remote control (dp 115,
     * "end" once the app ends it); driven away, it leaves its task or its dock.
     */
    static void remote(DeviceBean device, String direction, Consumer<String> report) {
        MAIN.postDelayed(() -> {
            JSONObject reply = new JSONObject(true);
            JSONObject status = status(device);
            if (!"end".equals(direction) && !"stop".equals(direction) && !"stop".equals(status.get("workMode"))) {
                finish(device, reply);
                status.put("workMode", "stop");
                status.put("chargeStatus", "discharging");
                reply.put("101", encode(figures(device, status)));
            }
            JSONObject remote = new JSONObject(true);
            remote.put("remote", "end".equals(direction) ? "end" : "stop".equals(direction) ? "stop" : "move");
            reply.put("115", encode(remote));
            report.accept(reply.toJSONString());
        }, STEP_MILLIS);
    }

    /**
     * The robot fetches the voice pack at that address a quarter at a time, reporting its progress (dp 127); then it
     * speaks with it (dp 111, the version the cloud publishes for the pack), or reports the download failed.
     */
    static void download(DeviceBean device, int id, String file, int progress, Consumer<String> report) {
        JSONObject reply = new JSONObject(true);
        JSONObject state = new JSONObject(true);
        state.put("id", id);
        state.put("status", "download");
        state.put("progress", progress);
        if (progress == 100) {
            state.put("status", "fail");
            for (SweeperFileListInfoBean pack : SweeperKitImpl.FileDownload.offered) {
                if (pack.officialUrl != null && pack.officialUrl.equals(file)) {
                    state.put("status", "success");
                    JSONObject voice = new JSONObject(true);
                    voice.put("id", id);
                    voice.put("version", JSON.parseObject(pack.extendData).getString("version"));
                    reply.put("111", encode(voice));
                }
            }
        } else {
            MAIN.postDelayed(() -> download(device, id, file, progress + 25, report), DOWNLOAD_MILLIS);
        }
        reply.put("127", encode(state));
        report.accept(reply.toJSONString());
    }

    /** auto, select (rooms), paint (zones) and part (a spot) clean; pause and continue; stop ends the run; return_dock heads home. */
    static void move(DeviceBean device, JSONObject status, String mode, JSONObject reply, Consumer<String> report) {
        String now = String.valueOf(status.get("workMode"));
        switch (mode) {
            case "auto":
            case "select":
            case "paint":
            case "part":
                runs.putIfAbsent(device.devId, new Run(mode));
                status.put("workMode", mode);
                status.put("chargeStatus", "discharging");
                break;
            case "pause":
                if (now.equals("back_charge")) {
                    status.put("workMode", "stop");
                } else if (now.equals("auto") || now.equals("select") || now.equals("paint") || now.equals("part")) {
                    status.put("workMode", now + "_pause");
                }
                break;
            case "continue":
                if (now.endsWith("_pause")) {
                    status.put("workMode", now.substring(0, now.length() - "_pause".length()));
                }
                break;
            case "stop":
                // on its dock it keeps charging
                finish(device, reply);
                if (!now.equals("charge")) {
                    status.put("workMode", "stop");
                }
                break;
            case "return_dock":
                status.put("workMode", "back_charge");
                status.put("chargeStatus", "discharging");
                MAIN.removeCallbacksAndMessages(device.devId);
                MAIN.postAtTime(() -> docked(device, report), device.devId, SystemClock.uptimeMillis() + DOCK_MILLIS);
                break;
            default:
                break;
        }
    }

    /** Home on its dock, unless stopped on the way: the run ends and the robot charges. */
    static void docked(DeviceBean device, Consumer<String> report) {
        JSONObject status = status(device);
        if (!"back_charge".equals(status.get("workMode"))) {
            return;
        }
        JSONObject reply = new JSONObject(true);
        finish(device, reply);
        status.put("workMode", "charge");
        status.put("chargeStatus", "charging");
        reply.put("101", encode(figures(device, status)));
        report.accept(reply.toJSONString());
    }

    /** The run ends: the robot uploads it as a record of its minutes and m2 and adds it to its clean totals (dp 162), which it reports. */
    static void finish(DeviceBean device, JSONObject reply) {
        Run run = runs.get(device.devId);
        if (run == null) {
            return;
        }
        SweeperKitImpl.storeRecord(device.devId, run.seconds() / 30, run.seconds());
        runs.remove(device.devId);
        // its parts wore for the hours it ran
        JSONObject parts = decode(device.dps.get("155"));
        for (String part : parts.keySet()) {
            parts.getJSONArray(part).set(0, parts.getJSONArray(part).getIntValue(0) + run.seconds() / 3600);
        }
        reply.put("155", encode(parts));
        JSONObject totals = decode(device.dps.get("162"));
        totals.put("cleanTime", totals.getIntValue("cleanTime") + run.seconds() / 60);
        totals.put("cleanArea", totals.getIntValue("cleanArea") + run.seconds() / 30);
        totals.put("cleanCount", totals.getIntValue("cleanCount") + 1);
        reply.put("162", encode(totals));
    }
}
