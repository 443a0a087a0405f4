/*
 * Declares one contract that adds device-state reads from dps maps, handling of map bytes and map
 * beans, and the building of device commands to the account, JSON and channel methods inherited
 * from its three super-interfaces. Command builders return an ApiRequest, the zone, room and query
 * builders return raw Maps, and the parsers return model objects such as CleanInfo, QueryResult or
 * CleanParams. Several methods share one signature under different names, so an implementation
 * must supply each separately. The three nested classes are plain result holders.
 */
package com.dorsarel.map2;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.Channel;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model.ValuePair;
import com.dorsarel.model2.PageResult;
import com.dorsarel.model2.QueryResult;
import com.dorsarel.model2.SampleSeries;
import com.dorsarel.service.AccountService;
import com.dorsarel.service.ChannelFactory;

import java.util.List;
import java.util.Map;

/**
 * None of the methods below has a default body, so an implementing class must provide all of them
 * as well as every method of AccountService, JsonAccessor and ChannelFactory.
 */
public interface MapService extends AccountService, JsonAccessor, ChannelFactory {
    PageResult parseMapBundle(Map <String, Object> dps);
    /**
     * OssPatchManager calls this with isCached false after a map download and saves the new bytes
     * when it returns false or when the bytes differ from the last download.
     */
    boolean checkMapFile(DeviceBean2 device, boolean isCached);
    boolean checkMapState(DeviceBean2 device, boolean isCached,boolean isAgain);

    PatchInfo getPatchInfo(DeviceBean2 device);

    String getDeviceName(DeviceBean2 device);

    boolean shouldPatchMap(MapBean map, DeviceBean2 device, boolean isAgain);

    boolean canPatchMap(MapBean map, DeviceBean2 device, boolean isCached);

    boolean isMapDataValid(Map <String, Object> data);
    /**
     * OssPatchManager passes the downloaded array itself with isCached false; when the bytes
     * changed it keeps its own copy for the next comparison.
     */
    void saveMapData(DeviceBean2 device, byte[] data, boolean isCached);
    /**
     * Returns nothing; the outcome arrives only through aResultCallback as a Boolean.
     */
    void uploadMapBytes(byte[] data, ResultCallback <Boolean> aResultCallback);

    ApiRequest getDeviceState();

    String getMapKey(MapBean map);

    CleaningState getMapInfo(String workMode);
    String getPlatformName(String mode);
    /**
     * decodeMapKey and encodeMapKey both map one String to another; nothing in this interface
     * requires them to be inverses of each other.
     */
    String decodeMapKey(String str);
    CleaningState getDeviceMapInfo(DeviceBean2 device);
    boolean isDeviceReady(DeviceBean2 device);
    boolean isMapLoaded(DeviceBean2 device);
    boolean isMapActive(DeviceBean2 device);
    boolean isDeviceWritable(DeviceBean2 device);
    ApiRequest resetMapState();
    String encodeMapKey(String str);
    ApiRequest getMapStatus();
    /**
     * The five query methods share the leading (mode, mapId, times, List) arguments. The Index,
     * Page and Records variants take a second string list.
     */
    Map  queryMapBatch(String mode, int mapId, int times, List <String> rooms);
    Map  queryMapIndex(String mode, int mapId, int times, List <String> points, List <String> labels);
    Map  queryMapList(String mode, int mapId, int times, List <String> points);
    Map  queryMapPage(String mode, int mapId, int times, List <String> points, List <String> labels);
    Map  queryMapRecords(String mode, int mapId, int times, List <String> points, List <String> labels);
    ApiRequest buildModeCommand(String mode);
    ApiRequest clearMapCache();
    ApiRequest setDeviceId(String devId);
    ApiRequest setDebugMode(boolean on);
    ApiRequest setWifiOnly(boolean on);
    ApiRequest setMapEnabled(boolean on);
    ApiRequest setMapPair(String query, String source);
    ApiRequest buildSetMapCommand(int mapId);
    ApiRequest buildVolumeCommand(int volume);
    ApiRequest setMapRetry(boolean on);
    ApiRequest setMapCompressed(boolean on);
    ApiRequest setMapAutoLoad(boolean on);
    ApiRequest buildPinToCommand(int x, int y);
    ApiRequest setMapSegment(int start, int length, String str);
    ApiRequest setMapSlice(int i, int[] iArr);
    ApiRequest setMapIndices(int index,int[] iArr);
    ApiRequest setMapName(String name);
    ApiRequest setMapHost(String query);
    ApiRequest buildResetCommand(String consumable);
    ApiRequest setMapVersion(String action,int mapId);
    ApiRequest buildRemoteCommand(String direction);
    ApiRequest buildHeartbeat(boolean on, String tag);
    ApiRequest buildLocationZonesCommand(int mapId, int count, String names,int[] paths, int[] levels);
    ApiRequest setPatchEnabled(boolean on);
    ApiRequest setPatchRange(int i, int flag, int[] sequenceArray);
    ApiRequest setMapTile(int i, int i2, int i3,String str);
    ApiRequest setMapSource(int i,String str);
    ApiRequest selectMapIndex(int index);
    ApiRequest writeMapBlock(int blockIndex,byte[] mapData,int flag);
    /**
     * parseMapResult, parseMapInfo and parseDeviceInfo take raw Maps, so the compiler checks
     * neither key nor value types of the bundle passed in.
     */
    QueryResult parseMapResult(Map mapResult);
    CleanInfo parseMapInfo(Map bundle);
    SampleSeries parseDeviceInfo(Map bundle);
    /**
     * Overloaded with the one-int buildMapRequest further down, which returns an ApiRequest
     * instead; Java picks by argument list, so a call with a single int always reaches that other
     * form.
     */
    Map  buildMapRequest(int extendId, String fileName, String url);
    Map getMapParams(MapBean map);
    String joinMapNames(List list);
    Map getMapCache();
    Map getMapSettings();
    List listMapFiles(String str);
    int getMapLength(String productId);
    void recordMapEvent(MapBean map, String mapPath, String str, String str2);
    boolean checkMapExists(MapBean map, DeviceBean2 device, boolean bool);
    void stopMapSync();
    void releaseMap();
    /**
     * toIntArray and toIntArrayList have identical signatures, each turning a raw List into an int
     * array, and both must be implemented.
     */
    int[] toIntArray(List mapLineList);
    int[] toIntArrayList(List mapLineList);

    /**
     * Parameters of a zone or paint clean read from a timer's dps: unit codes (unit*10+posture)
     * and the mode.
     */
    class CleanParams {
        /**
         * Each entry packs two numbers as unit*10+posture, so unit 3 with posture 1 is stored as
         * 31; the two stay separable only while posture is below 10.
         */
        public int[] unitCodes;
        public int mode;
    }

    /**
     * What the device model supports.
     */
    class Features {
        /**
         * Like the other two nested holders, Features is implicitly public and static because it
         * is declared in an interface, so new MapService.Features() needs no enclosing instance.
         */
        public boolean sprayAdjustable;
    }

    /**
     * Model info of a device: the dps it reports as faults.
     */
    class DeviceInfo {
        /**
         * Starts as null, like every reference field of these holders, until an implementation
         * fills it.
         */
        public String faultDps;
    }

    // Device state read from its dps.

    String getDevId();

    void selectDevice(String devId);

    /**
     * The default is passed as a String while the result is an Object, so callers must check or
     * cast what comes back.
     */
    Object getDeviceValue(DeviceBean2 device, String dpId, String defaultValue);

    Object getDpValue(Map dps, String dpId, String key, String defaultValue);

    /**
     * getMap and getDpMap further down take the same (Map<String, Object>, String) parameters and
     * both return a raw Map.
     */
    Map getMap(Map<String, Object> dps, String dpId);

    /**
     * The primitive int result means this can never yield null.
     */
    int getInt(Map map, String key, int defaultValue);

    String getString(String key);

    RobotInfo getRobotInfo(DeviceBean2 device);

    /**
     * Returns the same RobotInfo type as getRobotInfo for the same parameter.
     */
    RobotInfo getDeviceFlags(DeviceBean2 device);

    DeviceInfo getDeviceInfo(DeviceBean2 device);

    Features getFeatures(DeviceBean2 device);

    CleaningState getWorkMode(DeviceBean2 device);

    int getProtocolType(String productId);

    boolean isAvailable(DeviceBean2 device, boolean checkOnline);

    /**
     * Same signature as isRunning further down, with includePaused passed through by the caller in
     * both.
     */
    boolean isWorking(DeviceBean2 device, boolean includePaused);

    boolean isDeviceBusy(DeviceBean2 device);

    /**
     * isDeviceBusy is overloaded with one, two and three parameters; being abstract, the overloads
     * share no code unless an implementation chains them.
     */
    boolean isDeviceBusy(DeviceBean2 device, boolean showTip);

    boolean needsModeSwitch(DeviceBean2 device);

    boolean needsStopForNormal(DeviceBean2 device);

    String getStatusText(RobotInfo robotInfo);

    Channel findChannel(RobotInfo robotInfo, String key);

    CleanInfo parseCleanInfo(Map dps);

    /**
     * Same parameter and return type as parseCleanInfo despite its name, so it yields a CleanInfo,
     * not a String.
     */
    CleanInfo toDisplayName(Map dps);

    /**
     * parsePaintParams and parseSelectParams both return the CleanParams holder declared above.
     */
    CleanParams parsePaintParams(Map dps);

    CleanParams parseSelectParams(Map dps);

    // Map data.

    void applyDeviceInfo(MapBean map, DeviceBean2 device, boolean notify);

    void applyDeviceSettings(MapBean map, DeviceBean2 device, boolean notify);

    void applyDeviceData(MapBean map, DeviceBean2 device, boolean notify);

    void applyAreas(MapBean map, String virtualWall, String forbiddenCleanArea, String forbiddenMopArea);

    List<LocationZone> parsePaintRegions(String paintData);

    void decodeMap(byte[] data, ResultCallback<MapBean> callback);

    String getMapName(MapBean map);

    String getMapAddress(MapBean map);

    String getSourceName(String source);

    String getCleanModeName(String cleanMode);

    String getCleanStatusName(String cleanStatus);

    // Requests to the device.

    ApiRequest buildStatusRequest();

    /**
     * buildQuery, buildQueryRequest and buildRequest all take one String type and return an
     * ApiRequest; buildQueryParams further down takes the same argument but returns a Map.
     */
    ApiRequest buildQuery(String type);

    ApiRequest buildQueryRequest(String type);

    ApiRequest buildRequest(String type);

    ApiRequest buildPointCleanRequest(int x, int y);

    ApiRequest buildCleanModeRequest(boolean on);

    ApiRequest buildConfirmCommand(boolean confirm);

    ApiRequest buildCleanCommand(int width, int height, int[] points);

    /**
     * Matches createSaveMapRequest in signature, as setCarpetBoost matches
     * createCarpetBoostRequest; each pair still needs two implementations.
     */
    ApiRequest buildSaveMapRequest(boolean save);

    ApiRequest buildZoneEdit(int mapId, int regionId, int sortIndex, String name);

    ApiRequest buildMerge(int mapId, int[] regions);

    ApiRequest buildDivision(int mapId, int regionId, int[] points);

    ApiRequest buildCleanOrder(int mapId, int[] regions);

    /**
     * buildZoneCleanRequest and buildLegacyZoneCleanRequest take identical arguments, so only the
     * method the caller picks decides which form is built.
     */
    Map buildZoneCleanRequest(String source, int mapId, int count, List points, List overlays);

    Map buildLegacyZoneCleanRequest(String source, int mapId, int count, List points, List overlays);

    Map buildRoomCleanRequest(String source, int mapId, int count, List regions);

    /**
     * Returns a ValuePair instead of an ApiRequest, unlike the other builders in this group.
     */
    ValuePair buildLeavePair(boolean leave, String key);

    ApiRequest setLed(boolean on);

    ApiRequest setCarpetBoost(boolean on);

    ApiRequest setBreakpointClean(boolean on);

    ApiRequest setYCleanMode(boolean on);

    ApiRequest setChildLock(boolean on);

    ApiRequest setDisturbMode(boolean on);

    ApiRequest setDisturbTime(String time);

    ApiRequest createSaveMapRequest(boolean save);

    ApiRequest createCarpetBoostRequest(boolean on);

    ApiRequest createAgreementRequest();

    // Clean records.

    boolean isDeviceBusy(DeviceBean2 device, boolean showTip, boolean checkOnline);

    String formatStatus(String status);

    String getName(String mapId);

    String formatMapName(String mapName);

    ApiRequest buildUrlCommand(String url);

    ApiRequest buildContactCommand();

    // Maps, zones and modes.

    Map getDpMap(Map<String, Object> dps, String dpId);

    CleaningState getCleaningState(DeviceBean2 device);

    String getModel(DeviceBean2 device);

    boolean checkConnection(DeviceBean2 device, boolean showTip);

    boolean canResume(DeviceBean2 device);

    boolean isRunning(DeviceBean2 device, boolean includePaused);

    boolean needsEditPause(DeviceBean2 device);

    /**
     * The one-int overload of buildMapRequest; the three-argument form above returns a Map.
     */
    ApiRequest buildMapRequest(int mapId);

    ApiRequest buildMapListRequest(String type);

    ApiRequest buildMapOperationRequest(String action, int mapId);

    ApiRequest buildRenameRequest(int mapId, String name);

    ApiRequest getSwitchRequest(boolean on);

    ApiRequest buildControlRequest();

    ApiRequest getCleanOption(int suction, int spray, String source);

    ApiRequest getSettingById(int level);

    Map buildQueryParams(String type);

    /**
     * The only Map builder here with a typed result, Map<String, Object>; the others return raw
     * Maps.
     */
    Map<String, Object> buildForbiddenZoneParams(MapBean map);

    Map buildModeParams(String mode);

    Map buildEditPauseParams();
}
