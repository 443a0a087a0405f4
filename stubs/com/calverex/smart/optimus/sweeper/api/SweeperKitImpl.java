// Stand-in for the sweeper kit's cloud storage: the files each simulated robot has uploaded, kept in memory and served by the cloud stand-in;
// and the robot's map commands on dp 15 (its saved maps, rooms and room settings), answered from those files.
package com.calverex.smart.optimus.sweeper.api;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;
import com.quatator.cloudstub.CloudStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SweeperKitImpl implements IThingSweeperKitSdk, IThingSweeperKit {
    public static final String BUCKET = "sim-sweeper";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, List<SweeperHistoryBean>> histories = new HashMap<>();
    static final Map<String, List<SweeperHistoryBean>> maps = new HashMap<>();
    static final Map<String, SweeperPathBean> current = new HashMap<>();
    /** The place (1, 2, 3 ...) each saved map holds on its robot, which names it map1, map2 ... */
    static final Map<Long, Integer> slots = new HashMap<>();
    /** The saved map each robot uses (the one it last used or saved). */
    static final Map<String, Long> inUse = new HashMap<>();
    /** Each map file as the robot first divided it into rooms, before the app's edits. */
    static final Map<String, byte[]> divided = new HashMap<>();
    static long nextId = 1;
    static IThingSweeperByteDataListener liveListener;

    public static void onDeviceBound(DeviceBean device) {
        String devId = device.devId;
        byte[] map = A8Maps.PRODUCTS.contains(device.productId) ? A8Maps.map(devId) : SweeperFiles.map(devId, SweeperFiles.MOP_FLOOR_PRODUCTS.contains(device.productId));
        byte[] route = SweeperFiles.route(devId);
        SweeperPathBean path = new SweeperPathBean();
        path.mapPath = devId + "/map/" + nextId + ".bin";
        path.routePath = devId + "/route/" + nextId + ".bin";
        files.put(path.mapPath, map);
        files.put(path.routePath, route);
        current.put(devId, path);
        SweeperHistoryBean saved = new SweeperHistoryBean();
        saved.id = nextId++;
        saved.time = System.currentTimeMillis() / 1000;
        saved.bucket = BUCKET;
        saved.file = path.mapPath;
        saved.extend = "{\"mapId\":" + saved.id + ",\"name\":\"map" + saved.id + "\"}";
        if (SweeperFiles.MOP_FLOOR_PRODUCTS.contains(device.productId)) {
            saveMopMap(devId, saved, map);
        }
        maps.computeIfAbsent(devId, k -> new ArrayList<>()).add(saved);
        slots.put(saved.id, 1);
        inUse.put(devId, saved.id);
        roomSettings(device, map);
        if (A8Maps.PRODUCTS.contains(device.productId)) {
            A8Robot.joined(device);
        }
    }

    /** A mop-floor robot uploads its saved map to a file of its own, named "upload time_map block length_map id_zone records length.bin". */
    static void saveMopMap(String devId, SweeperHistoryBean saved, byte[] map) {
        byte[] data = SweeperFiles.savedMopMap(map);
        int block = 24 + ((data[22] & 0xff) << 8 | (data[23] & 0xff));
        saved.file = devId + "/saved/" + saved.id + ".bin";
        saved.extend = String.format(java.util.Locale.US, "%d_%d_%d_%d.bin", saved.time, block, saved.id, data.length - block);
        files.put(saved.file, data);
    }

    /** Stores a map the robot saved (map block followed by its zone records) in its first free place, as it uploads it; the robot uses it now. Returns the map's id. */
    public static long storeMap(String devId, byte[] data) {
        int slot = 1;
        while (inSlot(devId, slot) != null) {
            slot++;
        }
        SweeperHistoryBean saved = new SweeperHistoryBean();
        saved.id = nextId++;
        saved.time = System.currentTimeMillis() / 1000;
        saved.bucket = BUCKET;
        saved.file = devId + "/map/" + saved.id + ".bin";
        files.put(saved.file, data);
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && SweeperFiles.MOP_FLOOR_PRODUCTS.contains(device.productId)) {
            saveMopMap(devId, saved, data);
        }
        maps.computeIfAbsent(devId, k -> new ArrayList<>()).add(saved);
        slots.put(saved.id, slot);
        inUse.put(devId, saved.id);
        if (device != null) {
            roomSettings(device, data);
        }
        return saved.id;
    }

    /**
     * A laser robot holds how each room of the map it uses is cleaned (dp 150): "aa00", the length, 00, the room count, then
     * per room its id, suction, water, clean mode (02 as the robot's own) and passes, then the sum from the count on.
     */
    static void roomSettings(DeviceBean device, byte[] map) {
        if (!SweeperFiles.LASER_PRODUCTS.contains(device.productId) || SweeperFiles.MOP_FLOOR_PRODUCTS.contains(device.productId)) {
            return;
        }
        java.util.SortedSet<Integer> rooms = new java.util.TreeSet<>();
        byte[] cells = cells(map);
        for (int i = 1; cells != null && i < cells.length; i++) {
            if ((cells[i] & 0x03) == 0) {
                rooms.add((cells[i] & 0xfc) >> 2);
            }
        }
        StringBuilder body = new StringBuilder(String.format("%02x", rooms.size()));
        int sum = rooms.size();
        for (int room : rooms) {
            body.append(String.format("%02x00020201", room));
            sum += room + 5;
        }
        device.dps.put("150", String.format("aa00%02x00", 1 + body.length() / 2) + body + String.format("%02x", sum & 0xff));
    }

    /** The cells of a map file (24-byte header, LZ4 grid), or null. */
    static byte[] cells(byte[] data) {
        try {
            return data == null || data.length <= 24 ? null
                    : net.jpountz.lz4.LZ4Factory.fastestJavaInstance().safeDecompressor().decompress(java.util.Arrays.copyOfRange(data, 24, data.length), 500000);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The map file with these cells packed in place of its grid. */
    static byte[] withCells(byte[] data, byte[] cells) {
        byte[] packed = net.jpountz.lz4.LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells);
        byte[] edited = java.util.Arrays.copyOf(data, 24 + packed.length);
        System.arraycopy(packed, 0, edited, 24, packed.length);
        edited[22] = (byte) packed.length;
        edited[23] = (byte) (packed.length >> 8);
        return edited;
    }

    /** The saved map in the robot's place slot, or null. */
    static SweeperHistoryBean inSlot(String devId, int slot) {
        for (SweeperHistoryBean m : of(maps, devId)) {
            if (Integer.valueOf(slot).equals(slots.get(m.id))) {
                return m;
            }
        }
        return null;
    }

    /** The saved map the robot uses, or null. */
    static SweeperHistoryBean mapInUse(String devId) {
        for (SweeperHistoryBean m : of(maps, devId)) {
            if (Long.valueOf(m.id).equals(inUse.get(devId))) {
                return m;
            }
        }
        return null;
    }

    /**
     * The robot takes a map command the app sends on dp 15 ("aa00", the length, the command and its bytes, the sum) and
     * returns the frame it reports back: its saved-map list after listing (38 00), using (38 01 01 + a listed record), saving
     * its current map into a place (40) or deleting a place (42); the result of merging (1e, answered 1f) or dividing (1c,
     * answered 1d) rooms of the map it uses, 01 done or 00 not, and of resetting them to its own division (20, answered 21).
     * Asked for its map (44), it sends its current map and route on the byte data channel and reports nothing (""), as for a
     * saved map exported to it (2e), which it uses, and a washer's room settings (22), which it keeps in its map's room table.
     * Null for a frame it does not take.
     */
    public static String answer(String devId, Object value) {
        String frame = value instanceof String ? ((String) value).toLowerCase() : "";
        if (frame.length() < 12 || !frame.startsWith("aa00")) {
            return null;
        }
        int length = Integer.parseInt(frame.substring(4, 6), 16);
        switch (frame.substring(6, 8)) {
            case "38":
                if (frame.startsWith("0101", 8) && frame.length() >= 20) {
                    inUse.put(devId, Long.parseLong(frame.substring(12, 20), 16));
                }
                return mapListFrame(devId);
            case "40": {
                SweeperPathBean path = current.get(devId);
                int slot = Integer.parseInt(frame.substring(8, 10), 16);
                if (path != null && files.get(path.mapPath) != null && slot > 0) {
                    SweeperHistoryBean old = inSlot(devId, slot);
                    if (old != null) {
                        maps.get(devId).remove(old);
                    }
                    slots.put(storeMap(devId, files.get(path.mapPath).clone()), slot);
                }
                return mapListFrame(devId);
            }
            case "42": {
                SweeperHistoryBean old = inSlot(devId, Integer.parseInt(frame.substring(8, 10), 16));
                if (old != null) {
                    maps.get(devId).remove(old);
                    inUse.remove(devId, old.id);
                }
                return mapListFrame(devId);
            }
            case "44": {
                SweeperPathBean path = current.get(devId);
                MAIN.post(() -> {
                    if (liveListener != null && path != null) {
                        liveListener.onSweeperByteData(new SweeperByteData(devId, 0, files.get(path.mapPath)));
                        liveListener.onSweeperByteData(new SweeperByteData(devId, 1, files.get(path.routePath)));
                    }
                });
                return "";
            }
            case "1e": {
                List<Integer> rooms = new ArrayList<>();
                for (int at = 8; at < 6 + 2 * length && at + 2 <= frame.length(); at += 2) {
                    rooms.add(Integer.parseInt(frame.substring(at, at + 2), 16));
                }
                boolean done = rooms.size() > 1 && editRooms(devId, (x, y, room) -> rooms.contains(room) ? rooms.get(0) : room);
                return result("1f", done);
            }
            case "1c": {
                if (frame.length() < 28) {
                    return result("1d", false);
                }
                int room = Integer.parseInt(frame.substring(8, 10), 16);
                int[] p = new int[4];
                for (int i = 0; i < 4; i++) {
                    p[i] = (short) Integer.parseInt(frame.substring(10 + i * 4, 14 + i * 4), 16);
                }
                int[] next = {0};
                editRooms(devId, (x, y, r) -> {
                    next[0] = Math.max(next[0], r + 1);
                    return r;
                });
                // the cells of the room on the left of the line, from its first point to its second, become a new room
                boolean done = next[0] < 64 && editRooms(devId, (x, y, r) -> r == room
                        && (long) (p[2] - p[0]) * (y - p[1]) - (long) (p[3] - p[1]) * (x - p[0]) > 0 ? next[0] : r);
                return result("1d", done);
            }
            case "20": {
                // the rooms of the map it uses as the robot first divided them
                SweeperHistoryBean map = mapInUse(devId);
                byte[] first = map == null ? null : divided.remove(map.file);
                if (first != null) {
                    files.put(map.file, first);
                }
                return result("21", map != null);
            }
            case "2e": {
                // a saved map exported to the robot (its id, the length of its url, the url): the robot uses it now
                SweeperPathBean path = current.get(devId);
                DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                for (SweeperHistoryBean map : of(maps, devId)) {
                    if (frame.length() >= 16 && map.id == Long.parseLong(frame.substring(8, 16), 16) && path != null && device != null) {
                        inUse.put(devId, map.id);
                        byte[] data = files.get(map.file);
                        files.put(path.mapPath, SweeperFiles.MOP_FLOOR_PRODUCTS.contains(device.productId) ? SweeperFiles.savedMopMap(data) : data.clone());
                    }
                }
                return "";
            }
            case "22": {
                // a washer's room settings (per room its id, ff, water level, ff, passes) go to the room table after the grid
                SweeperPathBean path = current.get(devId);
                byte[] data = path == null ? null : files.get(path.mapPath);
                byte[] cells = cells(data);
                if (cells == null) {
                    return "";
                }
                int table = ((data[4] & 0xff) << 8 | (data[5] & 0xff)) * ((data[6] & 0xff) << 8 | (data[7] & 0xff));
                for (int at = 10; at + 10 <= frame.length() - 2; at += 10) {
                    int room = Integer.parseInt(frame.substring(at, at + 2), 16);
                    for (int r = table + 2; r + 47 <= cells.length; r += 47) {
                        if (((cells[r] & 0xff) << 8 | (cells[r + 1] & 0xff)) == room) {
                            cells[r + 12] = (byte) Integer.parseInt(frame.substring(at + 4, at + 6), 16);
                            cells[r + 11] = (byte) Integer.parseInt(frame.substring(at + 8, at + 10), 16);
                        }
                    }
                }
                files.put(path.mapPath, withCells(data, cells));
                return "";
            }
            default:
                return null;
        }
    }

    static String result(String type, boolean done) {
        int sum = Integer.parseInt(type, 16) + (done ? 1 : 0);
        return String.format("aa0002%s%02x%02x", type, done ? 1 : 0, sum & 0xff);
    }

    interface RoomEdit {
        int room(int x, int y, int room);
    }

    /**
     * Edits the rooms of the map the robot uses (24-byte header, an LZ4 grid whose cells start at its second byte, each
     * a room number above 2 type bits): every floor cell whose room the edit changes moves to that room. x and y are the
     * cell's place in tenths of a cell right of and above the map's origin. False when no cell moves.
     */
    static boolean editRooms(String devId, RoomEdit edit) {
        SweeperHistoryBean map = mapInUse(devId);
        byte[] data = map == null ? null : files.get(map.file);
        if (data == null || data.length <= 24) {
            return false;
        }
        byte[] cells = cells(data);
        if (cells == null) {
            return false;
        }
        int width = (data[4] & 0xff) << 8 | (data[5] & 0xff);
        int originX = (short) ((data[8] & 0xff) << 8 | (data[9] & 0xff));
        int originY = (short) ((data[10] & 0xff) << 8 | (data[11] & 0xff));
        boolean moved = false;
        for (int i = 1; i < cells.length && width > 0; i++) {
            int room = (cells[i] & 0xfc) >> 2;
            int to = edit.room((i - 1) % width * 10 - originX, originY - (i - 1) / width * 10, room);
            if ((cells[i] & 0x03) == 0 && to != room) {
                cells[i] = (byte) (to << 2);
                moved = true;
            }
        }
        if (moved) {
            divided.putIfAbsent(map.file, data);
            files.put(map.file, withCells(data, cells));
        }
        return moved;
    }

    /** Stores a finished cleaning run: its map and route file and a history entry, as the robot uploads them. */
    public static SweeperHistoryBean storeRecord(String devId, int cleanArea, int cleanTime) {
        return storeRecord(devId, cleanArea, cleanTime, new byte[0]);
    }

    /** The same, with the positions a gyroscope robot moved along in the run (x, y, 0 a point), which its record keeps. */
    public static SweeperHistoryBean storeRecord(String devId, int cleanArea, int cleanTime, byte[] positions) {
        SweeperPathBean path = current.get(devId);
        if (path == null) {
            return null;
        }
        SweeperHistoryBean record = new SweeperHistoryBean();
        record.id = nextId++;
        record.time = System.currentTimeMillis() / 1000;
        record.bucket = BUCKET;
        record.file = devId + "/record/" + record.id + ".bin";
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        byte[] data = files.get(path.mapPath);
        if (device != null && SweeperFiles.LASER_PRODUCTS.contains(device.productId)) {
            // a laser robot: id, start date and time, minutes, area in m2, map length, path length; the file holds map then path
            byte[] route = files.get(path.routePath);
            String start = new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date((record.time - cleanTime) * 1000));
            record.extend = String.format(java.util.Locale.US, "%d_%s_%03d_%03d_%d_%d", record.id, start, Math.min(cleanTime / 60, 999), Math.min(cleanArea, 999), data.length, route.length);
            data = java.util.Arrays.copyOf(data, data.length + route.length);
            System.arraycopy(route, 0, data, data.length - route.length, route.length);
        } else if (device != null && A8Maps.PRODUCTS.contains(device.productId)) {
            record.extend = A8Maps.recordExtend(device, record.time - cleanTime, cleanTime, cleanArea);
            data = A8Maps.record(data, device, cleanTime, cleanArea);
        } else {
            // minutes (3 digits), area in m2 (3 digits), sub-record id (5 digits)
            record.extend = String.format(java.util.Locale.US, "%03d%03d%05d", Math.min(cleanTime / 60, 999), Math.min(cleanArea, 999), record.id % 100000);
            data = positions;
        }
        files.put(record.file, data);
        histories.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, record);
        return record;
    }

    /**
     * The robot's list of the maps it saved, as it reports it on dp 15: "aa00", the length, 39 00 and the count,
     * then per map its id, its 64-byte name (map1, map2 ... by its place) and an in-use byte (01 for the map it uses),
     * then the sum of the bytes.
     */
    public static String mapListFrame(String devId) {
        List<SweeperHistoryBean> saved = of(maps, devId);
        StringBuilder body = new StringBuilder(String.format("3900%02x", saved.size()));
        for (int i = 0; i < saved.size(); i++) {
            StringBuilder name = new StringBuilder();
            for (char c : ("map" + slots.getOrDefault(saved.get(i).id, i + 1)).toCharArray()) {
                name.append(String.format("%02x", (int) c));
            }
            body.append(String.format("%08x", saved.get(i).id)).append(String.format("%-128s", name).replace(' ', '0'))
                    .append(Long.valueOf(saved.get(i).id).equals(inUse.get(devId)) ? "01" : "00");
        }
        int sum = 0;
        for (int i = 0; i < body.length(); i += 2) {
            sum += Integer.parseInt(body.substring(i, i + 2), 16);
        }
        return String.format("aa00%02x", body.length() / 2 & 0xff) + body + String.format("%02x", sum & 0xff);
    }

    /** The path of the gyroscope run whose record's sub-record id (the last 5 digits of its extend) is given; empty when none. */
    public static byte[] recordPath(String devId, String subRecordId) {
        for (SweeperHistoryBean b : of(histories, devId)) {
            if (b.extend.length() == 11 && b.extend.endsWith(subRecordId)) {
                return files.get(b.file);
            }
        }
        return new byte[0];
    }

    public static List<SweeperHistoryBean> records(String devId) {
        return of(histories, devId);
    }

    public static boolean deleteRecord(String devId, String id) {
        List<SweeperHistoryBean> l = histories.get(devId);
        return l != null && l.removeIf(b -> String.valueOf(b.id).equals(id));
    }

    static SweeperHistory page(List<SweeperHistoryBean> all, int limit, int offset, long start, long end) {
        SweeperHistory history = new SweeperHistory();
        List<SweeperHistoryBean> in = new ArrayList<>();
        for (SweeperHistoryBean b : all) {
            if (b.time >= start && b.time <= end) {
                in.add(b);
            }
        }
        history.totalCount = in.size();
        for (int i = offset; i < in.size() && i < offset + limit; i++) {
            history.datas.add(in.get(i));
        }
        return history;
    }

    static List<SweeperHistoryBean> of(Map<String, List<SweeperHistoryBean>> m, String devId) {
        List<SweeperHistoryBean> l = m.get(devId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    @Override
    public IThingSweeperKit getSweeperInstance() {
        return this;
    }

    @Override
    public IThingSweeperP2P getSweeperP2PInstance(String devId) {
        return new IThingSweeperP2P() {
            boolean open;

            @Override
            public void connectDeviceByP2P(SweeperP2PCallback callback) {
                boolean known = ThingHomeSdk.getDataInstance().getDeviceBean(devId) != null;
                MAIN.post(() -> {
                    if (known) {
                        open = true;
                        callback.onSuccess();
                    } else {
                        callback.onFailure(-3);
                    }
                });
            }

            @Override
            public void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback) {
                SweeperPathBean path = current.get(devId);
                MAIN.post(() -> {
                    if (!open || path == null) {
                        callback.onFailure(-1);
                        return;
                    }
                    callback.onSuccess();
                    SweeperP2PBean bean = new SweeperP2PBean();
                    bean.data = files.get(path.mapPath);
                    dataCallback.receiveData(0, bean);
                    SweeperP2PBean route = new SweeperP2PBean();
                    route.data = files.get(path.routePath);
                    dataCallback.receiveData(1, route);
                });
            }

            @Override
            public void onDestroyP2P() {
                open = false;
            }
        };
    }

    @Override
    public FileDownload newFileDownloadInstance(String devId) {
        return new FileDownload(devId);
    }

    /** Voice packs and other files offered for a device; the simulated cloud offers none beyond what it was given. */
    public static class FileDownload {
        /** The files (voice packs) the cloud publishes for the devices. */
        public static final List<SweeperFileListInfoBean> offered = new java.util.concurrent.CopyOnWriteArrayList<>();
        final String devId;

        FileDownload(String devId) {
            this.devId = devId;
        }

        public void getFileList(IThingResultCallback<List<SweeperFileListInfoBean>> callback) {
            List<SweeperFileListInfoBean> l = new ArrayList<>(offered);
            MAIN.post(() -> callback.onSuccess(l));
        }
    }

    @Override
    public void initCloudConfig(String devId, IThingCloudConfigCallback callback) {
        boolean known = ThingHomeSdk.getDataInstance().getDeviceBean(devId) != null;
        MAIN.post(() -> {
            if (known) {
                callback.onConfigSuccess(BUCKET);
            } else {
                callback.onConfigError("DEVICE_NOT_EXIST", "device " + devId + " does not exist");
            }
        });
    }

    @Override
    public void updateCloudConfig(String devId, IThingCloudConfigCallback callback) {
        initCloudConfig(devId, callback);
    }

    /** The cloud stand-in serves the robots' files under "/sweeper/BUCKET/path". */
    @Override
    public String getCloudFileUrl(String bucket, String path) {
        return CloudStub.baseUrl() + "/sweeper/" + BUCKET + "/" + path;
    }

    /** A file a robot uploaded, or null. */
    public static byte[] file(String path) {
        return files.get(path);
    }

    @Override
    public void getSweeperByteData(String bucket, String path, IThingByteDataListener listener) {
        byte[] data = files.get(path);
        MAIN.post(() -> {
            if (data != null) {
                listener.onSweeperByteData(data);
            } else {
                listener.onFailure(404, "file " + path + " not found");
            }
        });
    }

    @Override
    public void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback) {
        SweeperPathBean path = current.get(devId);
        MAIN.post(() -> {
            if (path != null) {
                callback.onSuccess(path);
            } else {
                callback.onError("DEVICE_NOT_EXIST", "no map for device " + devId);
            }
        });
    }

    @Override
    public void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback) {
        getSweeperHistoryData(devId, limit, offset, 0, Long.MAX_VALUE, callback);
    }

    @Override
    public void getSweeperHistoryData(String devId, int limit, int offset, long startTime, long endTime, IThingResultCallback<SweeperHistory> callback) {
        SweeperHistory history = page(of(histories, devId), limit, offset, startTime, endTime);
        MAIN.post(() -> callback.onSuccess(history));
    }

    @Override
    public void getSweeperMultiMapHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback) {
        SweeperHistory history = page(of(maps, devId), limit, offset, 0, Long.MAX_VALUE);
        MAIN.post(() -> callback.onSuccess(history));
    }

    @Override
    public void deleteSweeperHistoryData(String devId, List<String> ids, IThingDelHistoryCallback callback) {
        for (Map<String, List<SweeperHistoryBean>> m : List.of(histories, maps)) {
            List<SweeperHistoryBean> l = m.get(devId);
            if (l != null) {
                l.removeIf(b -> ids.contains(String.valueOf(b.id)));
            }
        }
        MAIN.post(callback::onSuccess);
    }

    @Override
    public void startConnectSweeperByteDataChannel(IThingSweeperByteDataListener listener) {
        liveListener = listener;
        MAIN.post(() -> {
            for (Map.Entry<String, SweeperPathBean> e : current.entrySet()) {
                if (liveListener != null) {
                    liveListener.onSweeperByteData(new SweeperByteData(e.getKey(), 0, files.get(e.getValue().mapPath)));
                    liveListener.onSweeperByteData(new SweeperByteData(e.getKey(), 1, files.get(e.getValue().routePath)));
                }
            }
        });
    }

    @Override
    public void stopConnectSweeperByteDataChannel() {
        liveListener = null;
    }

    @Override
    public void stopConnectSweeperDataChannel() {
        liveListener = null;
    }

    @Override
    public void onDestroy() {
        liveListener = null;
    }
}
