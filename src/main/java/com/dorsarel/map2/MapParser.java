/*
 * Decodes map, path and map-list messages from the device into MapBean objects and publishes them
 * through DeviceManager observables. MapLoadTask and HistoryMapTask do the parsing on a worker
 * thread. They strip backslash escapes from the raw bytes, read the "function" name, parse the
 * JSON with Gson, and decode Base64 and LZ4 payloads through buildMapData, parsePath and the
 * getPathBean decoders. Each thread gets its own decompressor from a ThreadLocal. cachedData
 * carries a spare grid array from the main thread, after one incremental update, to the worker
 * handling the next one. Results reach observers through MainThread.mainHandler posts, so
 * observable writes happen on the main thread.
 */
package com.dorsarel.map2;

import android.text.TextUtils;
import android.util.Base64;

import app.data.ConfigHolder;
import app.data.ResourceStrings;

import com.dorsarel.compress.Lz4Decompressor;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.entity.keep.map.FunctionBean;
import com.dorsarel.lib.livi.base.entity.keep.map.MapDataBean;
import com.dorsarel.lib.livi.base.entity.keep.map.MapListBean;
import com.dorsarel.lib.livi.base.entity.keep.map.PathDataBean;
import com.dorsarel.lib.livi.base.entity.keep.map.RoomInfoBean;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.MapRegion;
import com.dorsarel.model.PathPoint;
import com.dorsarel.util3.MainThread;
import com.dorsarel.util2.MiscUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MapParser {
    /**
     * extractFunction compares the start of the raw data against these bytes, so the function name
     * can be read without parsing the whole JSON.
     */
    public static byte[] FUNCTION_PREFIX = "{\"function\":\"".getBytes();
    /**
     * getDecoder creates this lazily. It holds one Lz4Decompressor per thread, so concurrent tasks
     * never share decoder state.
     */
    public ThreadLocal decoderLocal;
    /**
     * Spare grid buffer for incremental updates. applyCachedBytes writes it on the main thread and
     * the increment branch reads it on a worker, hence the synchronized accessors.
     */
    public byte[] cachedData;

    /**
     * Result of the version 3 and 4 path decoders: the path segments plus the robot position taken
     * from the last two values of the data. robotX and robotY stay null when the data is too short
     * to hold that pair.
     */
    public static class PathInfo {
        public List<List<PathPoint>> paths = new ArrayList<>();
        public Float robotX;
        public Float robotY;
    }

    /**
     * Limits a coordinate to the range -1200 to 1200. For example, 1500 becomes 1200, -1300
     * becomes -1200, and 37.5 is returned unchanged.
     */
    public float clampCoordinate(float value) {
        if (value > 1200) {
            return 1200;
        }
        if (value < -1200) {
            return -1200;
        }
        return value;
    }

    /**
     * Worker job for one live message. It is built with the device id and the raw bytes and
     * remembers the module that was current at construction as the base for increments. It parses
     * on whichever thread runs it and posts each result to the main thread.
     */
    public class MapLoadTask implements Runnable {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            try {
                // unescapeToString rewrites rawData in place, so extractFunction below reads the
                // unescaped bytes. The prefix holds no backslashes, so its match is unaffected.
                String data = unescapeToString(MapParser.this, rawData);
                Logger.logInfoObjects("json:", data, ", during:", System.currentTimeMillis() - startTime);
                String functionName = extractFunction(MapParser.this, rawData);
                // The fast path fails when the JSON does not begin exactly with the function key.
                // In that case the whole document is parsed just to get that field.
                if (TextUtils.isEmpty(functionName)) {
                    FunctionBean bean = GsonHolder.gson.fromJson(data, FunctionBean.class);
                    functionName = bean.getFunction();
                }
                final String fn = functionName;
                // The function name is published before any type-specific work, for every message,
                // including names no branch below handles.
                MainThread.mainHandler.post(() -> DeviceManager.getInstance().deviceListObservable.setValue(fn));
                if ("map".equals(functionName)) {
                    Logger.logInfoObjects("地图类型的数据 during:", System.currentTimeMillis() - startTime);
                    MapDataBean mapDataBean = GsonHolder.gson.fromJson(data, MapDataBean.class);
                    // A complete map replaces the grid. Version 0 only builds the grid, and
                    // applyFullMap keeps the previous paths as history. Later versions also decode
                    // paths and paint data.
                    if ("complete".equals(mapDataBean.getMap_type())) {
                        if (mapDataBean.getVersion() == 0) {
                            Logger.logInfoObjects("v0 mapDataBean during:", System.currentTimeMillis() - startTime);
                            MapBean newMap = buildMapData(MapParser.this, mapDataBean, mapDataBean.getPix());
                            MainThread.mainHandler.post(() -> applyFullMap(newMap));
                        } else {
                            Logger.logInfoObjects("v1 mapDataBean during:", System.currentTimeMillis() - startTime);
                            MapBean newMap = buildMapData(MapParser.this, mapDataBean, mapDataBean.getPix());
                            // When it decodes a position, parsePath also sets scaleX and scaleY on
                            // newMap, from the robot position or from the last path point
                            // depending on the version.
                            if ((newMap.paths = parsePath(MapParser.this, mapDataBean, newMap, mapDataBean.getPoint())) != null) {
                                onPathParsed(MapParser.this, newMap);
                            }
                            // Paint regions are applied only when the setting is on and the
                            // message carries paint data. The device value under key 113 is then
                            // cached on the map.
                            if (((SettingsModel) ConfigHolder.getConfig()).paintEnabled) {
                                if (mapDataBean.getPaintData() != null) {
                                    applyPaint(MapParser.this, newMap, mapDataBean);

                                    DeviceBean2 paintDevice = DeviceManager.getInstance().getDevice(mapId);
                                    if (paintDevice != null) {
                                        newMap.cachePaintParams = (String) ResourceStrings.getCurrentDevice().getDeviceValue(paintDevice, "113", "");
                                    }
                                }
                            }
                            MainThread.mainHandler.post(() -> applyMapUpdate(newMap));
                        }
                    } else if ("increment".equals(mapDataBean.getMap_type())) {
                        MapBean oldMap = this.oldMap;
                        if (oldMap == null) {
                            // Without a base map or its grid there is nothing to apply the
                            // increment to, so the message is dropped without posting anything.
                            return;
                        }
                        byte[] oldData = oldMap.mapData;
                        if (oldData == null) {
                            return;
                        }
                        byte[] decoded = Base64.decode(mapDataBean.getPix(), Base64.NO_WRAP);
                        // When decompress yields null, the increment is skipped and nothing is
                        // posted.
                        byte[] increment = getDecoder().decompress(decoded);
                        if (increment != null) {
                            MapBean newMap = this.oldMap.copy(false);
                            // Reuses the spare array handed back by the previous increment when
                            // its length matches, so no new array is allocated per update. A
                            // change in grid size forces a fresh array.
                            byte[] newData = getCachedData();
                            if (newData == null || newData.length != oldData.length) {
                                newData = new byte[oldData.length];
                            }
                            // The whole previous grid is copied first, so cells absent from the
                            // increment keep their old values.
                            System.arraycopy(oldData, 0, newData, 0, oldData.length);
                            newMap.mapData = newData;
                            newMap.timestamp = System.currentTimeMillis();
                            applyIncrementData(newMap, increment, 0, increment.length);
                            // After publishing, the old grid array becomes the spare buffer for
                            // the next increment, so successive updates alternate between two
                            // arrays of the same length.
                            MainThread.mainHandler.post(() -> applyCachedBytes(newMap, oldData));
                        }
                    }
                } else if ("anyone".equals(functionName)) {
                    Logger.logInfoObjects("任意地图类型的数据 during:", System.currentTimeMillis() - startTime);
                    MapDataBean mapDataBean = GsonHolder.gson.fromJson(data, MapDataBean.class);
                    MapBean newMap;
                    // Without a map grid, the result carries only the map id, with no grid or
                    // paths decoded.
                    if (mapDataBean.isHaveMap()) {
                        newMap = buildMapData(MapParser.this, mapDataBean, mapDataBean.getPix());
                        if ((newMap.paths = parsePath(MapParser.this, mapDataBean, newMap, mapDataBean.getPoint())) != null) {
                            onPathParsed(MapParser.this, newMap);
                        }
                    } else {
                        newMap = new MapBean();
                        newMap.id = mapDataBean.getMap_id();
                    }
                    MainThread.mainHandler.post(() -> applyAnyMap(newMap));
                } else if ("path".equals(functionName)) {
                    Logger.logInfoObjects("路径类型的数据 during:", System.currentTimeMillis() - startTime);
                    PathDataBean pathDataBean = GsonHolder.gson.fromJson(data, PathDataBean.class);
                    final int mId = pathDataBean.getMap_id();
                    // Path messages always go through parseSimplePath, so coordinates are read as
                    // raw int16 whatever the version. The result is applied to the current module
                    // only if its id matches.
                    final List<List<PathPoint>> paths = parseSimplePath(pathDataBean.getPoint(), pathDataBean.getStartIndex(), pathDataBean.getMap_id());
                    MainThread.mainHandler.post(() -> applyPathResult(paths, mId));
                } else if ("mapList".equals(functionName)) {
                    Logger.logInfoObjects("地图列表数据 during:", System.currentTimeMillis() - startTime);
                    MapListBean mapListBean = GsonHolder.gson.fromJson(data, MapListBean.class);
                    List<MapBean> mapBeans = new ArrayList<>();
                    if (mapListBean != null && mapListBean.getMaps() != null) {
                        // Each list entry is built with the same grid decoding as a full map.
                        // Paths are not decoded for list entries.
                        for (MapDataBean bean : mapListBean.getMaps()) {
                            MapBean newMap = buildMapData(MapParser.this, bean, bean.getPix());
                            mapBeans.add(newMap);
                        }
                    }
                    MainThread.mainHandler.post(() -> {
                        DeviceManager deviceManager = DeviceManager.getInstance();
                        deviceManager.moduleListObservable.setValue(mapBeans);
                        deviceManager.refreshTime = System.currentTimeMillis();
                    });
                }
            } catch (Exception e) {
                // Any parse or decode failure ends the task with only a log entry, and no partial
                // result is posted.
                e.printStackTrace();
                Logger.logWithCaller("地图数据解析异常");
            } finally {
                // The elapsed time is logged for every message, including failed ones.
                Logger.logInfoObjects("MapTr during:", System.currentTimeMillis() - startTime);
            }
        }

        /**
         * Runs on the main thread. Device info and settings are merged when the device is known.
         * The map is then posted as an event, and becomes the current module only when its id
         * equals the current one and it carries grid data.
         */
        public final void applyAnyMap(MapBean newMap) {
            DeviceBean2 dev = DeviceManager.getInstance().getDevice(mapId);
            if (dev != null) {
                ResourceStrings.getCurrentDevice().applyDeviceInfo(newMap, dev, false);
                ResourceStrings.getCurrentDevice().applyDeviceSettings(newMap, dev, false);
            }
            if (newMap != null) {
                DeviceManager.getInstance().deviceEventObservable.setValue(newMap);
                MapBean mapBean = DeviceManager.getInstance().getCurrentModule();
                if (mapBean != null && mapBean.id == newMap.id && newMap.mapData != null) {
                    DeviceManager.getInstance().currentModuleObservable.setValue(newMap);
                }
            }
        }

        /**
         * Runs on the main thread. Replaces the current module's paths in place when the ids match
         * and paths were decoded. Observers are told to refresh in every case.
         */
        public final void applyPathResult(List<List<PathPoint>> paths, int mId) {
            MapBean mapBean = DeviceManager.getInstance().getCurrentModule();
            if (mapBean != null && paths != null && mapBean.id == mId) {
                mapBean.paths = paths;
                onPathParsed(MapParser.this, mapBean);
            }
            DeviceManager.getInstance().notifyRefresh();
        }

        /**
         * Runs on the main thread after an increment. It publishes the new map first, then stores
         * the previous grid as the spare buffer for the next increment.
         */
        public final void applyCachedBytes(MapBean newMap, byte[] oldData) {
            DeviceManager.getInstance().currentModuleObservable.setValue(newMap);
            setCachedData(oldData);
        }

        /**
         * A map whose saved flag was set by applyPaint skips the device merge, so paint settings
         * from the message are not replaced by stored device values.
         */
        public final void applyMapUpdate(MapBean newMap) {
            if (!newMap.saved) {
                DeviceBean2 dev = DeviceManager.getInstance().getDevice(mapId);
                if (dev != null) {
                    // Device data is merged only when the device key compares below version 0.5.2.
                    // Info and settings are merged for any version.
                    if (MiscUtil.compareVersion(DeviceManager.getInstance().deviceKey, "0.5.2") < 0) {
                        ResourceStrings.getCurrentDevice().applyDeviceData(newMap, dev, false);
                    }
                    ResourceStrings.getCurrentDevice().applyDeviceInfo(newMap, dev, false);
                    ResourceStrings.getCurrentDevice().applyDeviceSettings(newMap, dev, false);
                }
            }
            DeviceManager.getInstance().currentModuleObservable.setValue(newMap);
        }

        /**
         * Runs on the main thread for version 0 complete maps, which carry no paths. The current
         * module's paths are copied into historyPaths so the drawn trail survives the grid swap.
         * Each inner list is copied, but the PathPoint objects are shared.
         */
        public final void applyFullMap(MapBean newMap) {
            MapBean mapBean = DeviceManager.getInstance().getCurrentModule();
            if (mapBean != null && mapBean.getPaths().size() > 0) {
                List<List<PathPoint>> paths = mapBean.getPaths();
                List<List<PathPoint>> newList = new ArrayList<>();
                for (List<PathPoint> list : paths) {
                    List<PathPoint> top = new ArrayList<>();
                    top.addAll(list);
                    newList.add(top);
                }
                newMap.historyPaths = newList;
            }
            DeviceBean2 dev = DeviceManager.getInstance().getDevice(mapId);
            if (dev != null) {
                if (MiscUtil.compareVersion(DeviceManager.getInstance().deviceKey, "0.5.2") < 0) {
                    ResourceStrings.getCurrentDevice().applyDeviceData(newMap, dev, false);
                }
                ResourceStrings.getCurrentDevice().applyDeviceInfo(newMap, dev, false);
                ResourceStrings.getCurrentDevice().applyDeviceSettings(newMap, dev, false);
            }
            DeviceManager.getInstance().currentModuleObservable.setValue(newMap);
        }

        public byte[] rawData;
        public String mapId;

        public MapLoadTask(String mapId, byte[] rawData) {
            this.mapId = mapId;
            this.rawData = rawData;
            // Read on the constructing thread, so an increment is applied to the module current
            // when the message arrived, not when the task runs.
            oldMap = DeviceManager.getInstance().getCurrentModule();
        }

        public MapBean oldMap;

    }

    /**
     * Worker job that decodes one cleaning-record map and hands it to a callback on the main
     * thread. On success it passes code 0 and the map; on any failure it passes code -2 and a
     * message.
     */
    public class HistoryMapTask implements Runnable {
        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            try {
                Logger.logInfoObjects("清扫日志地图 during:", System.currentTimeMillis() - startTime);
                String data = unescapeToString(MapParser.this, this.data);
                Logger.logInfoObjects("json:", data, ", during:", System.currentTimeMillis() - startTime);
                MapDataBean mapDataBean = GsonHolder.gson.fromJson(data, MapDataBean.class);
                // History messages keep the grid in map_pix and the path in path_point instead of
                // the pix and point fields used by live maps.
                MapBean newMap = buildMapData(MapParser.this, mapDataBean, mapDataBean.getMap_pix());
                newMap.source = mapDataBean.getSource();
                newMap.cacheName = mapDataBean.getCleanType();
                newMap.cacheMeta = mapDataBean.getCleanStatus();
                newMap.sortKey = mapDataBean.getCleanTime();
                newMap.sortOrder = mapDataBean.getCleanArea();
                newMap.label = mapDataBean.getCleanOverTime();
                if ((newMap.paths = parsePath(MapParser.this, mapDataBean, newMap, mapDataBean.getPath_point())) != null) {
                    onPathParsed(MapParser.this, newMap);
                }
                // Unlike live maps, paint data is applied whenever present, without checking the
                // paint setting.
                if (!TextUtils.isEmpty(mapDataBean.getPaintData())) {
                    applyPaint(MapParser.this, newMap, mapDataBean);
                }
                MainThread.mainHandler.post(() -> notifySuccess(newMap));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logWithCaller("地图数据解析异常");
                // The failure is posted too, so the callback hears about failures as well as
                // successes.
                MainThread.mainHandler.post(() -> notifyError());
            } finally {
                Logger.logInfoObjects("HistoryMapTr during:", System.currentTimeMillis() - startTime);
            }
        }

        public byte[] data;
        public ResultCallback callback;

        public HistoryMapTask(byte[] data, ResultCallback callback) {
            this.data = data;
            this.callback = callback;
        }

        public final void notifyError() {
            callback.onResult(-2, "地图数据解析异常", null);
        }

        public final void notifySuccess(MapBean mapBean) {
            callback.onResult(0, null, mapBean);
        }
    }

    /**
     * Writes increment records (x: int16 LE, y: int16 LE, value: 1 byte) into the map data.
     */
    public void applyIncrementData(MapBean config, byte[] cacheData, int start, int end) {
        // Each 5-byte record is x and y as little-endian int16, followed by one cell value. With
        // oX 0, oY -10 and width 20, the bytes 0A 00 FB FF 03 give x 10, y -5 and value 3, written
        // at row 5, column 10, index 110. The first loop gathers the minimum and maximum record
        // coordinates; only the second loop writes into the grid.
        int xMin = config.oX, xMax = config.oX + config.width - 1;
        int yMin = config.oY, yMax = config.oY + config.height - 1;
        // A record starting at i needs bytes i to i+4, so i must stay below end - 4. A trailing
        // partial record is ignored.
        int maxX = end - 4;
        for (int i = start; i < maxX; ) {
            // The cast to short sign-extends the 16-bit value, so FB FF reads as -5 rather than
            // 65531.
            int x = (short) ((cacheData[i] & 0xFF) | ((cacheData[i + 1] & 0xFF) << 8));
            int y = (short) ((cacheData[i + 2] & 0xFF) | ((cacheData[i + 3] & 0xFF) << 8));
            i += 5;

            if (x < xMin)
                xMin = x;
            else if (x > xMax)
                xMax = x;

            if (y < yMin)
                yMin = y;
            else if (y > yMax)
                yMax = y;
        }
        for (int i = start; i < maxX; ) {
            int x = (short) ((cacheData[i] & 0xFF) | ((cacheData[i + 1] & 0xFF) << 8));
            int y = (short) ((cacheData[i + 2] & 0xFF) | ((cacheData[i + 3] & 0xFF) << 8));
            byte v = cacheData[i + 4];

            i += 5;

            byte[] mapData = config.mapData;
            int width = config.width;
            int height = config.height;
            int col = x - config.oX;
            int row = y - config.oY;
            int index = row * width + col;
            // Records outside the grid's width and height are skipped, so an increment never
            // enlarges the map.
            if (col >= 0 && col < width && row >= 0 && row < height) {
                mapData[index] = v;
            }
        }

        Logger.logInfoObjects("==>", config.mapData.length);
    }

    /**
     * Decodes int16 path data. Without startIndex, every 2-byte value goes into one flat array, so
     * 10 bytes give 5 values. With startIndex, each entry is the first point of a segment of
     * 4-byte points that runs to the next entry or the end. For 40 bytes and startIndex {0, 4},
     * the segments hold 8 and 12 values. Returns null for empty input or undecodable data.
     */
    public final List<List<PathPoint>> parseSimplePath(String pathData, int[] startIndex, int mId) {
        if (TextUtils.isEmpty(pathData)) {
            return null;
        }
        byte[] decoded = Base64.decode(pathData, Base64.NO_WRAP);
        byte[] pd = getDecoder().decompress(decoded);
        if (pd != null) {
            Logger.logInfoObjects("pathData:", pd.length, ", startIndex:", Arrays.toString(startIndex));

            List<List<PathPoint>> paths = new ArrayList<>();
            if (startIndex == null || startIndex.length == 0) {
                int len = pd.length / 2;
                float[] points = new float[len];
                for (int i = 0; i < len; i++) {
                    points[i] = (short) ((pd[i * 2] & 0xFF) | ((pd[i * 2 + 1] & 0xFF) << 8));
                }

                List<PathPoint> path = new ArrayList<>();
                PathPoint point = new PathPoint(mId, points);
                path.add(point);
                paths.add(path);

                return paths;
            }

            int pSize = pd.length / 4;
            int tSize = startIndex.length;
            for (int i = 0; i < tSize; i++) {
                List<PathPoint> path = new ArrayList<>();
                int pStart = startIndex[i];
                // A segment starting past the available points ends the scan, and later entries
                // are ignored.
                if (pStart >= pSize) {
                    break;
                }
                int pEnd = i == tSize - 1 ? pSize : startIndex[i + 1];
                // The end of a segment is clamped to the number of decoded points, so startIndex
                // may run past the data.
                if (pEnd > pSize) {
                    pEnd = pSize;
                }
                int sSize = (pEnd - pStart) * 2;
                float[] points = new float[sSize];
                // Values are read at each segment's own byte offset, pStart times 4, rather than
                // sequentially.
                int startIndexInData = pStart * 4;
                for (int j = 0; j < sSize; j++) {
                    int index = startIndexInData + j * 2;
                    points[j] = (short) ((pd[index] & 0xFF) | ((pd[index + 1] & 0xFF) << 8));
                }
                PathPoint point = new PathPoint(mId, points);
                path.add(point);
                paths.add(path);
            }
            return paths;
        }
        return null;
    }

    /**
     * Creates the ThreadLocal once under a lock, then gives each thread its own decompressor with
     * MAX_BYTE_SIZE capacity on first use.
     */
    public final Lz4Decompressor getDecoder() {
        if (decoderLocal == null) {
            synchronized (this) {
                if (decoderLocal == null) {
                    decoderLocal = new ThreadLocal<>();
                }
            }
        }
        Lz4Decompressor imp = (Lz4Decompressor) decoderLocal.get();
        if (imp == null) {
            imp = new Lz4Decompressor(MAX_BYTE_SIZE);
            decoderLocal.set(imp);
        }
        return imp;
    }

    /**
     * 2 MiB, the capacity given to each decompressor.
     */
    private static final int MAX_BYTE_SIZE = 1024 * 1024 * 2;

    public synchronized void setCachedData(byte[] cachedData) {
        this.cachedData = cachedData;
    }

    public synchronized byte[] getCachedData() {
        return cachedData;
    }

    /**
     * Copies the header fields from the JSON bean, then decodes the Base64 and LZ4 grid.
     * Undecodable data and a grid shorter than width times height are both replaced by an empty
     * array, so mapData is either empty or at least one full grid. selectedKeys collects the
     * distinct non-negative cell values: a grid of 0, 0, 5, -1 gives {0, 5}.
     */
    public static MapBean buildMapData(MapParser parser, MapDataBean mapDataBean, String encodedData) {
        MapBean mapBean = new MapBean();
        mapBean.id = mapDataBean.getMap_id();
        mapBean.width = mapDataBean.getMap_width();
        mapBean.height = mapDataBean.getMap_height();
        mapBean.resolution = mapDataBean.getMap_resolution();
        mapBean.oX = mapDataBean.getMap_ox();
        mapBean.oY = mapDataBean.getMap_oy();
        // When both charge coordinates are 2000, the charge position is left at MapBean's default.
        if (mapDataBean.getCharge_x() != 2000 || mapDataBean.getCharge_y() != 2000) {
            mapBean.chargeX = mapDataBean.getCharge_x();
            mapBean.chargeY = mapDataBean.getCharge_y();
        }
        // Integer division drops the fraction here, so 9050 gives 90. The direction below is
        // divided as a float and keeps it, so 4550 gives 45.5.
        mapBean.cleanMode = mapDataBean.getCharge_angle() / 100;
        mapBean.scale = mapDataBean.getDirection() / 100f;
        mapBean.name = mapDataBean.getName();
        mapBean.cacheExtra = mapDataBean.getTime();
        ResourceStrings.getCurrentDevice().applyAreas(mapBean, mapDataBean.getVirtual_wall(), mapDataBean.getFbCleanArea(), mapDataBean.getFbMopArea());

        byte[] decoded = Base64.decode(encodedData, Base64.NO_WRAP);
        byte[] pd = null;
        if (decoded != null) {
            pd = parser.getDecoder().decompress(decoded);
        }
        if (pd == null) {
            pd = new byte[0];
        }
        if (pd.length > 0 && pd.length < mapDataBean.getMap_width() * mapDataBean.getMap_height()) {
            pd = new byte[0];
        }
        mapBean.mapData = pd;
        mapBean.timestamp = System.currentTimeMillis();
        // A byte is at most 127, so a 128-entry table covers every non-negative value. Negative
        // bytes are left out.
        boolean[] bools = new boolean[128];
        int btLen = pd.length;
        for (int i = 0; i < btLen; i++) {
            int v = pd[i];
            if (v >= 0) {
                bools[v] = true;
            }
        }
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < 128; i++) {
            if (bools[i]) {
                set.add(i);
            }
        }
        mapBean.selectedKeys = set;
        RoomInfoBean[] roomInfoBeans = mapDataBean.getRoomInfo();
        if (roomInfoBeans != null && roomInfoBeans.length > 0) {
            for (RoomInfoBean bean : roomInfoBeans) {
                MapRegion region = new MapRegion();
                region.regionId = bean.getId();
                region.sortIndex = bean.getName();
                region.regionName = bean.getDiyname();
                // Per-room clean settings are attached only when at least one of suction, spray or
                // direction is positive.
                if (bean.getFan() > 0 || bean.getSpray() > 0 || bean.getDirection() > 0) {
                    CleanInfo cleanInfo = new CleanInfo();
                    cleanInfo.suction = bean.getFan();
                    cleanInfo.spray = bean.getSpray();
                    cleanInfo.direction = bean.getDirection();
                    region.cleanInfo = cleanInfo;
                }
                mapBean.getRegions().put(bean.getId(), region);
            }
        }
        if (mapDataBean.getCustomizeOrder() != null) {
            mapBean.cleanOrder = new ArrayList<>(mapDataBean.getCustomizeOrder());
        }
        return mapBean;
    }

    /**
     * Chooses a decoder by message version: above 3 uses scaled int16 with a robot position, 3
     * uses floats with a robot position, 2 uses floats, and anything lower uses raw int16. For
     * version 3 and above, scaleX and scaleY get the robot position. For older versions they get
     * the last coordinate pair of the last segment, and are left untouched when there is none.
     */
    public static List<List<PathPoint>> parsePath(MapParser parser, MapDataBean mapDataBean, MapBean mapBean, String point) {
        PathInfo pathInfo = null;
        if (mapDataBean.getVersion() >= 3) {
            if (mapDataBean.getVersion() == 3) {
                pathInfo = parser.getPathBean3(point, mapDataBean.getStartIndex(), mapBean.id);
            } else {
                pathInfo = parser.getPathBean4(point, mapDataBean.getStartIndex(), mapBean.id);
            }
            if (pathInfo != null) {
                mapBean.scaleX = pathInfo.robotX;
                mapBean.scaleY = pathInfo.robotY;
                return pathInfo.paths;
            }
            return null;
        } else {
            List<List<PathPoint>> paths;
            if (mapDataBean.getVersion() == 2) {
                paths = parser.getPathBean2(point, mapDataBean.getStartIndex(), mapBean.id);
            } else {
                paths = parser.parseSimplePath(point, mapDataBean.getStartIndex(), mapBean.id);
            }
            float[] endPoint = null;
            if (paths != null && paths.size() != 0) {
                List<PathPoint> lst = paths.get(paths.size() - 1);
                if (lst != null && lst.size() != 0) {
                    PathPoint tail = lst.get(lst.size() - 1);
                    if (tail.points != null) {
                        int len = tail.points.length;
                        if (len >= 2) {
                            // For a tail array of 1, 2, 3, 4, this picks 3 and 4.
                            endPoint = new float[]{tail.points[len - 2], tail.points[len - 1]};
                        }
                    }
                }
            }
            if (endPoint != null) {
                mapBean.scaleX = endPoint[0];
                mapBean.scaleY = endPoint[1];
            }
            return paths;
        }
    }

    public static void onPathParsed(MapParser parser, MapBean mapBean) {
    }

    /**
     * Stores the raw paint data and marks the map saved, which makes applyMapUpdate skip the
     * device merge. Each per-region array (selection flags, layer values, clean modes) is used
     * only when its length equals the number of parsed regions, and is otherwise ignored.
     */
    public static void applyPaint(MapParser parser, MapBean newMap, MapDataBean mapDataBean) {
        List<LocationZone> locations = ResourceStrings.getCurrentDevice().parsePaintRegions(mapDataBean.getPaintData());
        newMap.paintLocations = locations;
        newMap.paintCleanTimes = mapDataBean.getCleanTimes();
        newMap.saved = true;
        newMap.paintData = mapDataBean.getPaintData();
        if (locations.size() > 0) {
            List<LocationZone> selectedLocation = new ArrayList<>();
            int[] selectedIds = mapDataBean.getPaintAreaId();
            if (selectedIds != null && selectedIds.length == locations.size()) {
                for (int i = 0, size = locations.size(); i < size; i++) {
                    // A nonzero flag at position i selects region i. A length mismatch leaves the
                    // selection empty.
                    if (selectedIds[i] != 0) {
                        selectedLocation.add(locations.get(i));
                    }
                }
            }
            newMap.selectedPaintLocations = selectedLocation;

            int[] layers = mapDataBean.getPaintName();
            if (layers != null && layers.length == locations.size()) {
                for (int i = 0, size = locations.size(); i < size; i++) {
                    // rangeMax takes the value and rangeMin a tenth of it, with 14 used when that
                    // tenth is 0. So 35 gives 35 and 3, and 7 gives 7 and 14.
                    locations.get(i).rangeMax = layers[i];
                    locations.get(i).rangeMin = layers[i] / 10;
                    if (locations.get(i).rangeMin == 0) {
                        locations.get(i).rangeMin = 14;
                    }
                }
            } else {
                // Without matching layer values, every region gets rangeMax 0 and rangeMin 14.
                for (int i = 0, size = locations.size(); i < size; i++) {
                    locations.get(i).rangeMax = 0;
                    locations.get(i).rangeMin = 14;
                }
            }

            int[] models = mapDataBean.getPaintYCleanMode();
            if (models != null && models.length == locations.size()) {
                for (int i = 0, size = locations.size(); i < size; i++) {
                    locations.get(i).index = models[i];
                }
            }
        }
        // The raw arrays are stored even when they were ignored above or when no region was
        // parsed.
        newMap.regionOrder = mapDataBean.getPaintAreaId();
        newMap.wallOrder = mapDataBean.getPaintName();
        newMap.doorOrder = mapDataBean.getPaintYCleanMode();
    }

    /**
     * Decodes version 2 paths made of little-endian floats. Without startIndex, all floats go into
     * one array, so 24 bytes give 6 values. With startIndex, points are counted as 8-byte pairs
     * and segments are cut at the listed indices, clamped to the data.
     */
    private List<List<PathPoint>> getPathBean2(String data, int[] startIndex, int mapId) {
        List<List<PathPoint>> paths = null;
        if (!TextUtils.isEmpty(data)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            bytes = getDecoder().decompress(bytes);
            if (bytes != null) {
                Logger.logInfoObjects("getPathBean2 pathData:", bytes.length, ", startIndex:", Arrays.toString(startIndex));
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                paths = new ArrayList<>();
                if (startIndex == null || startIndex.length == 0) {
                    int len = bytes.length / 4;
                    float[] points = new float[len];
                    for (int j = 0; j < len; j++) {
                        points[j] = buffer.getFloat();
                    }
                    List<PathPoint> path = new ArrayList<>();
                    PathPoint point = new PathPoint(mapId, points);
                    path.add(point);
                    paths.add(path);
                } else {
                    int pSize = bytes.length / 8;
                    int tSize = startIndex.length;
                    for (int i = 0; i < tSize; i++) {
                        List<PathPoint> path = new ArrayList<>();
                        int pStart = startIndex[i];
                        if (pStart >= pSize) {
                            break;
                        }
                        int pEnd = i == tSize - 1 ? pSize : startIndex[i + 1];
                        if (pEnd > pSize) {
                            pEnd = pSize;
                        }
                        int sSize = (pEnd - pStart) * 2;
                        float[] points = new float[sSize];
                        // The buffer is read sequentially, so each segment begins where the
                        // previous one ended rather than at pStart.
                        for (int j = 0; j < sSize; j++) {
                            points[j] = buffer.getFloat();
                        }
                        PathPoint point = new PathPoint(mapId, points);
                        path.add(point);
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    public final float readScaledShort(ByteBuffer buffer) {
        // The signed int16 is divided by 10. A raw value of 125 gives 12.5, and -125 gives -12.5.
        return buffer.getShort() / 10f;
    }

    /**
     * Decodes version 3 paths made of little-endian floats whose last two values are the robot
     * position. Without startIndex, 24 bytes give 6 floats: 4 path values, then robotX and robotY.
     * Fewer than two floats leave both null, and exactly two give a position but no path.
     */
    private PathInfo getPathBean3(String data, int[] startIndex, int mapId) {
        PathInfo pathInfo = null;
        if (!TextUtils.isEmpty(data)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            bytes = getDecoder().decompress(bytes);
            if (bytes != null) {
                Logger.logInfoObjects("getPathBean3 pathData:", bytes.length, ", startIndex:", Arrays.toString(startIndex));
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                pathInfo = new PathInfo();
                List<List<PathPoint>> paths = new ArrayList<>();
                pathInfo.paths = paths;
                if (startIndex == null || startIndex.length == 0) {
                    int len = bytes.length / 4;
                    if (len >= 2) {
                        len = len - 2;
                        if (len > 0) {
                            List<PathPoint> path = new ArrayList<>();
                            float[] points = new float[len];
                            for (int j = 0; j < len; j++) {
                                points[j] = buffer.getFloat();
                            }
                            PathPoint point = new PathPoint(mapId, points);
                            path.add(point);
                            paths.add(path);
                        }
                        pathInfo.robotX = buffer.getFloat();
                        pathInfo.robotY = buffer.getFloat();
                        Logger.logInfoObjects("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
                    }
                } else {
                    // Eight bytes per point. Every segment but the last is read whole, and the
                    // last gives up its final pair to the robot position.
                    int pSize = bytes.length / 8;
                    int tSize = startIndex.length;
                    for (int i = 0; i < tSize; i++) {
                        List<PathPoint> path = new ArrayList<>();
                        int pStart = startIndex[i];
                        if (pStart >= pSize) {
                            break;
                        }
                        int pEnd = i == tSize - 1 ? pSize : startIndex[i + 1];
                        if (pEnd > pSize) {
                            pEnd = pSize;
                        }
                        int sSize = (pEnd - pStart) * 2;
                        if (i == tSize - 1) {
                            // the last two values of the final segment are the robot position
                            if (sSize >= 2) {
                                sSize = sSize - 2;
                                // A final segment of exactly one point yields only the robot
                                // position and no path segment.
                                if (sSize > 0) {
                                    float[] points = new float[sSize];
                                    for (int j = 0; j < sSize; j++) {
                                        points[j] = buffer.getFloat();
                                    }
                                    PathPoint point = new PathPoint(mapId, points);
                                    path.add(point);
                                    paths.add(path);
                                }
                                pathInfo.robotX = buffer.getFloat();
                                pathInfo.robotY = buffer.getFloat();
                                Logger.logInfoObjects("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
                            } else {
                                Logger.logInfoObjects("pEnd:", pEnd, ", pStart:", pStart, ", sSize:", sSize);
                            }
                        } else {
                            float[] points = new float[sSize];
                            for (int j = 0; j < sSize; j++) {
                                points[j] = buffer.getFloat();
                            }
                            PathPoint point = new PathPoint(mapId, points);
                            path.add(point);
                            paths.add(path);
                        }
                    }
                }
            }
        }
        return pathInfo;
    }

    /**
     * Same layout as version 3, but each value is an int16 scaled by readScaledShort, so a point
     * takes 4 bytes. Without startIndex, 12 bytes give 4 path values plus the robot position.
     */
    private PathInfo getPathBean4(String data, int[] startIndex, int mapId) {
        PathInfo pathInfo = null;
        if (!TextUtils.isEmpty(data)) {
            byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
            bytes = getDecoder().decompress(bytes);
            if (bytes != null) {
                Logger.logInfoObjects("getPathBean4 pathData:", bytes.length, ", startIndex:", Arrays.toString(startIndex));
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                pathInfo = new PathInfo();
                List<List<PathPoint>> paths = new ArrayList<>();
                pathInfo.paths = paths;
                if (startIndex == null || startIndex.length == 0) {
                    int len = bytes.length / 2;
                    if (len >= 2) {
                        len = len - 2;
                        if (len > 0) {
                            List<PathPoint> path = new ArrayList<>();
                            float[] points = new float[len];
                            for (int j = 0; j < len; j++) {
                                points[j] = readScaledShort(buffer);
                            }
                            PathPoint point = new PathPoint(mapId, points);
                            path.add(point);
                            paths.add(path);
                        }
                        pathInfo.robotX = readScaledShort(buffer);
                        pathInfo.robotY = readScaledShort(buffer);
                        Logger.logInfoObjects("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
                    }
                } else {
                    // Four bytes per point, which is two int16 values.
                    int pSize = bytes.length / 4;
                    int tSize = startIndex.length;
                    for (int i = 0; i < tSize; i++) {
                        List<PathPoint> path = new ArrayList<>();
                        int pStart = startIndex[i];
                        if (pStart >= pSize) {
                            break;
                        }
                        int pEnd = i == tSize - 1 ? pSize : startIndex[i + 1];
                        if (pEnd > pSize) {
                            pEnd = pSize;
                        }
                        int sSize = (pEnd - pStart) * 2;
                        if (i == tSize - 1) {
                            // the last two values of the final segment are the robot position
                            if (sSize >= 2) {
                                sSize = sSize - 2;
                                if (sSize > 0) {
                                    float[] points = new float[sSize];
                                    for (int j = 0; j < sSize; j++) {
                                        points[j] = readScaledShort(buffer);
                                    }
                                    PathPoint point = new PathPoint(mapId, points);
                                    path.add(point);
                                    paths.add(path);
                                }
                                pathInfo.robotX = readScaledShort(buffer);
                                pathInfo.robotY = readScaledShort(buffer);
                                Logger.logInfoObjects("pathInfo.robotX:", pathInfo.robotX, ", pathInfo.robotY:", pathInfo.robotY);
                            } else {
                                Logger.logInfoObjects("pEnd:", pEnd, ", pStart:", pStart, ", sSize:", sSize);
                            }
                        } else {
                            float[] points = new float[sSize];
                            for (int j = 0; j < sSize; j++) {
                                points[j] = readScaledShort(buffer);
                            }
                            PathPoint point = new PathPoint(mapId, points);
                            path.add(point);
                            paths.add(path);
                        }
                    }
                }
            }
        }
        return pathInfo;
    }

    /**
     * Reads the value of a leading "function" key directly from the raw bytes, or null if the data does not start with it.
     */
    public static String extractFunction(MapParser parser, byte[] data) {
        // For data beginning {"function":"map", the prefix matches and the bytes up to the next
        // quote give "map". Each byte is cast to a char on its own, so only ASCII bytes map to the
        // same characters. With no closing quote, the rest of the data is returned. An empty
        // result makes MapLoadTask fall back to Gson.
        int prefixLength = FUNCTION_PREFIX.length;
        int len = data.length;
        if (len < prefixLength) return null;
        for (int i = 0; i < prefixLength; i++) {
            if (data[i] != FUNCTION_PREFIX[i]) {
                return null;
            }
        }

        StringBuilder builder = new StringBuilder();
        int end = len;
        for (int i = prefixLength; i < end; i++) {
            byte b = data[i];
            if (b == '"') break;
            builder.append((char) b);
        }
        return builder.toString();
    }

    /**
     * Drops backslash escape characters in place and returns the remaining bytes as a string.
     */
    public static String unescapeToString(MapParser parser, byte[] bytes) {
        // Every backslash is dropped and the byte after it is kept as is, shifting the rest left
        // by the number of dropped bytes. So a\"b becomes a"b, and a doubled backslash keeps one.
        // The input array is overwritten, so the caller's raw bytes change. The string is built
        // with the platform default charset over the shortened length.
        final int length = bytes.length;
        int skip = 0;
        for (int i = 0; i + skip < length; i++) {
            if (bytes[i + skip] == '\\') {
                skip++;
            }
            bytes[i] = bytes[i + skip];
        }
        return new String(bytes, 0, length - skip);
    }
}
