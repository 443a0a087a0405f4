// Stand-in for the map messages an A8 robot uploads to its sweeper cloud file: JSON naming the function, the LZ4 grid in Base64, the rooms and their cleaning order.
package com.calverex.smart.optimus.sweeper.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.jpountz.lz4.LZ4Factory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class A8Maps {
    /** The products whose robots upload A8 map messages, as the vendor declares them. */
    public static final Set<String> PRODUCTS = ConcurrentHashMap.newKeySet();

    private A8Maps() {
    }

    static JSONObject room(int id, int type, String name) {
        JSONObject room = new JSONObject(true);
        room.put("id", id);
        room.put("name", type);
        room.put("diyname", name);
        return room;
    }

    /** Map 1: two rooms side by side (cells 3 and 4) inside a wall (1), unknown (0) around; cleaned room 4 first. */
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
        map.put("version", 0);
        map.put("map_id", 1);
        map.put("name", "home");
        map.put("map_width", width);
        map.put("map_height", height);
        map.put("map_resolution", 50);
        map.put("map_ox", 0);
        map.put("map_oy", 0);
        map.put("charge_x", 2000);
        map.put("charge_y", 2000);
        map.put("pix", Base64.getEncoder().encodeToString(LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells)));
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
