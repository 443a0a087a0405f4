// Stand-in for the map messages an A8 robot uploads to its sweeper cloud file: JSON naming the function, the LZ4 grid in Base64, the rooms (with the clean mode set for each) and their cleaning order, the zones it holds; it answers map queries (dp 116) and the request for a map by id (dp 118 "setMap") from the maps the robot stored, keeps the room clean modes and cleaning order it is sent, and takes a record's map back to clean again.
package com.calverex.smart.optimus.sweeper.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import net.jpountz.lz4.LZ4Factory;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class A8Maps {
    /** The products whose robots upload A8 map messages, as the vendor declares them. */
    public static final Set<String> PRODUCTS = ConcurrentHashMap.newKeySet();

    private A8Maps() {
    }

    /**
     * The robot's answer over the transfer channel to a query on dp "116": "onePic" sends its current map,
     * "mapList" the maps it saved (each stored map message, the function left out); to the map command
     * "setMap" (dp 118) it sends that map as an "anyone" map; null for other dps.
     */
    public static byte[] answer(String productId, String devId, Map<String, Object> dps) {
        Object query = dps.get("116");
        if (!PRODUCTS.contains(productId)) {
            return null;
        }
        if (query == null) {
            JSONObject command = A8Robot.decode(dps.get("118"));
            String path = "setMap".equals(command.get("func")) ? held(devId, command.getIntValue("mapId")) : null;
            if (path == null) {
                return null;
            }
            JSONObject map = parse(path);
            map.put("function", "anyone");
            map.put("haveMap", true);
            return map.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        if ("onePic".equals(query)) {
            SweeperPathBean path = SweeperKitImpl.current.get(devId);
            if (path == null) {
                return null;
            }
            // the map carries the virtual walls and no-go / no-mop zones the robot now holds (dps 119-121)
            JSONObject map = JSON.parseObject(new String(SweeperKitImpl.files.get(path.mapPath), StandardCharsets.UTF_8), Feature.OrderedField);
            DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            String[] keys = {"virtual_wall", "fbCleanArea", "fbMopArea"};
            for (int i = 0; i < keys.length; i++) {
                Object zones = device == null ? null : device.dps.get(String.valueOf(119 + i));
                if (zones != null) {
                    map.put(keys[i], String.valueOf(zones));
                }
            }
            return map.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        if (!"mapList".equals(query)) {
            return null;
        }
        JSONArray maps = new JSONArray();
        for (SweeperHistoryBean saved : SweeperKitImpl.of(SweeperKitImpl.maps, devId)) {
            byte[] file = SweeperKitImpl.files.get(saved.file);
            if (file != null && file.length > 0 && file[0] == '{') {
                JSONObject map = JSON.parseObject(new String(file, StandardCharsets.UTF_8), Feature.OrderedField);
                map.remove("function");
                maps.add(map);
            }
        }
        JSONObject list = new JSONObject(true);
        list.put("function", "mapList");
        list.put("maps", maps);
        return list.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** The file of the map with that id the robot holds (the one it uses or one it saved); null if none. */
    static String held(String devId, int mapId) {
        List<String> paths = new ArrayList<>();
        SweeperPathBean current = SweeperKitImpl.current.get(devId);
        if (current != null) {
            paths.add(current.mapPath);
        }
        for (SweeperHistoryBean saved : SweeperKitImpl.of(SweeperKitImpl.maps, devId)) {
            paths.add(saved.file);
        }
        for (String path : paths) {
            byte[] file = SweeperKitImpl.files.get(path);
            if (file != null && file.length > 0 && file[0] == '{' && parse(path).getIntValue("map_id") == mapId) {
                return path;
            }
        }
        return null;
    }

    static JSONObject parse(String path) {
        return JSON.parseObject(new String(SweeperKitImpl.files.get(path), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /**
     * The room clean modes the app sends for a map ("roomCleanMode": per room its id, suction and spray, and in
     * mode 2 a 0 and the direction), kept in the map's rooms; a room the app leaves out has none. False when the
     * robot holds no such map.
     */
    static boolean cleanModes(String devId, JSONObject command) {
        String path = held(devId, command.getIntValue("mapId"));
        if (path == null) {
            return false;
        }
        JSONObject map = parse(path);
        byte[] tiles = Base64.getDecoder().decode(command.getString("tiles"));
        int step = command.getIntValue("mode") == 2 ? 5 : 3;
        for (Object o : map.getJSONArray("roomInfo")) {
            JSONObject room = (JSONObject) o;
            room.remove("fan");
            room.remove("spray");
            room.remove("direction");
            for (int i = 0; i + step <= tiles.length; i += step) {
                if (tiles[i] == room.getIntValue("id")) {
                    room.put("fan", tiles[i + 1]);
                    room.put("spray", tiles[i + 2]);
                    if (step == 5) {
                        room.put("direction", tiles[i + 4]);
                    }
                }
            }
        }
        SweeperKitImpl.files.put(path, map.toJSONString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The order to clean a map's rooms in ("cleanOrder": the room ids), kept in that map; false when the robot holds no such map. */
    static boolean cleanOrder(String devId, JSONObject command) {
        String path = held(devId, command.getIntValue("mapId"));
        if (path == null) {
            return false;
        }
        JSONObject map = parse(path);
        map.put("customizeOrder", command.getJSONArray("rooms"));
        SweeperKitImpl.files.put(path, map.toJSONString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** A record's map the app sends back to clean again (the address of its cloud file) becomes the map the robot uses; false when it is no record. */
    static boolean restore(String devId, String url) {
        int at = url == null ? -1 : url.indexOf("/" + SweeperKitImpl.BUCKET + "/");
        String file = at < 0 ? null : url.substring(at + SweeperKitImpl.BUCKET.length() + 2);
        SweeperPathBean current = SweeperKitImpl.current.get(devId);
        byte[] data = file == null ? null : SweeperKitImpl.files.get(file);
        if (current == null || data == null || data.length == 0 || data[0] != '{' || !parse(file).containsKey("map_pix")) {
            return false;
        }
        JSONObject map = parse(file);
        map.put("pix", map.remove("map_pix"));
        map.put("point", map.remove("path_point"));
        map.remove("cleanType");
        map.remove("cleanTime");
        map.remove("cleanArea");
        SweeperKitImpl.files.put(current.mapPath, map.toJSONString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The id of the map the robot uses. */
    static int currentId(String devId) {
        SweeperPathBean current = SweeperKitImpl.current.get(devId);
        return current == null ? 0 : parse(current.mapPath).getIntValue("map_id");
    }

    /** Where the robot stands on the map it uses: the end of its path (x, y). */
    static int[] position(String devId) {
        JSONObject map = parse(SweeperKitImpl.current.get(devId).mapPath);
        byte[] points = LZ4Factory.fastestJavaInstance().safeDecompressor().decompress(Base64.getDecoder().decode(map.getString("point")), 1 << 16);
        int end = points.length - 4;
        return new int[]{(short) (points[end] & 0xff | points[end + 1] << 8), (short) (points[end + 2] & 0xff | points[end + 3] << 8)};
    }

    /** The details of a finished run the robot keeps with its record: start, the mode it ran, minutes and m2. */
    static String recordExtend(DeviceBean device, long startSeconds, int cleanSeconds, int cleanArea) {
        JSONObject extend = new JSONObject(true);
        extend.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(startSeconds * 1000)));
        extend.put("cleanType", A8Robot.cleanType(device));
        extend.put("cleanTime", cleanSeconds / 60);
        extend.put("cleanArea", cleanArea);
        return extend.toJSONString();
    }

    /** The file a finished run leaves: the map as it was, its grid and path under the record's names (map_pix, path_point), with the mode, minutes and m2. */
    static byte[] record(byte[] map, DeviceBean device, int cleanSeconds, int cleanArea) {
        JSONObject record = JSON.parseObject(new String(map, StandardCharsets.UTF_8), Feature.OrderedField);
        record.put("map_pix", record.remove("pix"));
        record.put("path_point", record.remove("point"));
        record.put("cleanType", A8Robot.cleanType(device));
        record.put("cleanTime", cleanSeconds / 60);
        record.put("cleanArea", cleanArea);
        return record.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject room(int id, int type, String name) {
        JSONObject room = new JSONObject(true);
        room.put("id", id);
        room.put("name", type);
        room.put("diyname", name);
        return room;
    }

    /**
     * Map 1: two rooms side by side (cells 3 and 4) inside a wall (1), unknown (0) around; cleaned room 4 first.
     * The dock stands in the bottom right corner (34, 24); the robot's path (int16 x, y pairs) leads from it to where the robot is (30, 6).
     */
    static byte[] map(String devId) {
        int width = 40;
        int height = 30;
        byte[] cells = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inside = x > 2 && x < 37 && y > 2 && y < 27;
                boolean wall = x >= 2 && x <= 37 && y >= 2 && y <= 27 && !inside;
                cells[y * width + x] = (byte) (inside ? (x < 20 ? 3 : 4) : wall ? 1 : 0);
            }
        }
        JSONObject map = new JSONObject(true);
        map.put("function", "map");
        map.put("map_type", "complete");
        map.put("version", 1);
        map.put("map_id", 1);
        map.put("name", "home");
        map.put("map_width", width);
        map.put("map_height", height);
        map.put("map_resolution", 50);
        map.put("map_ox", 0);
        map.put("map_oy", 0);
        map.put("charge_x", 34);
        map.put("charge_y", 24);
        map.put("pix", Base64.getEncoder().encodeToString(LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells)));
        short[] path = {34, 24, 34, 6, 30, 6};
        byte[] points = new byte[path.length * 2];
        for (int i = 0; i < path.length; i++) {
            points[i * 2] = (byte) path[i];
            points[i * 2 + 1] = (byte) (path[i] >> 8);
        }
        map.put("point", Base64.getEncoder().encodeToString(LZ4Factory.fastestJavaInstance().fastCompressor().compress(points)));
        JSONArray rooms = new JSONArray();
        rooms.add(room(3, 1, "Kitchen"));
        rooms.add(room(4, 2, "Bedroom"));
        map.put("roomInfo", rooms);
        JSONArray order = new JSONArray();
        order.add(4);
        order.add(3);
        map.put("customizeOrder", order);
        return map.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
