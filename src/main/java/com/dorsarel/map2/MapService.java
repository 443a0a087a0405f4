package com.dorsarel.map2;

import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.MapBean;
import com.dorsarel.model2.PageResult;
import com.dorsarel.model2.QueryResult;
import com.dorsarel.model2.SampleSeries;
import com.dorsarel.service.AccountService;
import com.dorsarel.service.ChannelFactory;

import java.util.List;
import java.util.Map;

/**
 * Contract for map files, map state, device queries and request builders. It also inherits the
 * account, JSON-access and channel-factory contracts.
 */
public interface MapService extends AccountService, JsonAccessor, ChannelFactory {
    PageResult parseMapBundle(Map <String, Object> map);
    boolean checkMapFile(DeviceBean2 deviceBean2, boolean isCached);
    boolean checkMapState(DeviceBean2 deviceBean2, boolean isCached,boolean isAgain);

    PatchInfo getPatchInfo(DeviceBean2 deviceBean2);

    String getDeviceName(DeviceBean2 deviceBean2);

    boolean shouldPatchMap(MapBean MapBean, DeviceBean2 deviceBean2, boolean isAgain);

    boolean canPatchMap(MapBean MapBean, DeviceBean2 deviceBean2, boolean isCached);

    boolean isMapDataValid(Map <String, Object> map);
    void saveMapData(DeviceBean2 deviceBean2, byte[] bArr, boolean isCached);
    void uploadMapBytes(byte[] bArr, ResultCallback <Boolean> aResultCallback);

    ApiRequest getDeviceState();

    String getMapKey(MapBean MapBean);

    CleaningState getMapInfo(String str);
    String getPlatformName(String str);
    String decodeMapKey(String str);
    CleaningState getDeviceMapInfo(DeviceBean2 deviceBean2);
    boolean isDeviceReady(DeviceBean2 deviceBean2);
    boolean isMapLoaded(DeviceBean2 deviceBean2);
    boolean isMapActive(DeviceBean2 deviceBean2);
    boolean isDeviceWritable(DeviceBean2 deviceBean2);
    ApiRequest resetMapState();
    String encodeMapKey(String str);
    ApiRequest getMapStatus();
    /**
     * The five query methods share the leading (String, offset, int, List) arguments. The Index,
     * Page and Records variants take a second string list.
     */
    Map  queryMapBatch(String str, int offset, int i2, List <String> list);
    Map  queryMapIndex(String str, int offset, int i2, List <String> list, List <String> list2);
    Map  queryMapList(String str, int offset, int i2, List <String> list);
    Map  queryMapPage(String str, int offset, int i2, List <String> list, List <String> list2);
    Map  queryMapRecords(String str, int offset, int i2, List <String> list, List <String> list2);
    ApiRequest setMapPath(String str);
    ApiRequest clearMapCache();
    ApiRequest setDeviceId(String str);
    ApiRequest setDebugMode(boolean z);
    ApiRequest setWifiOnly(boolean z);
    ApiRequest setMapEnabled(boolean z);
    ApiRequest setMapPair(String str, String str2);
    ApiRequest setMapLevel(int i);
    ApiRequest setMapTimeout(int i);
    ApiRequest setMapRetry(boolean z);
    ApiRequest setMapCompressed(boolean z);
    ApiRequest setMapAutoLoad(boolean z);
    ApiRequest setMapOffset(int offset, int y);
    ApiRequest setMapSegment(int start, int length, String str);
    ApiRequest setMapSlice(int i, int[] iArr);
    ApiRequest setMapIndices(int index,int[] iArr);
    ApiRequest setMapName(String str);
    ApiRequest setMapHost(String str);
    ApiRequest setMapUrl(String str);
    ApiRequest setMapVersion(String str,int version);
    ApiRequest setMapTag(String str);
    ApiRequest setMapWithTag(boolean z, String str);
    ApiRequest setMapRegion(int regionX, int regionY, String mapPath,int[] iArr, int[] iArr2);
    ApiRequest setPatchEnabled(boolean z);
    ApiRequest setPatchRange(int i, int flag, int[] sequenceArray);
    ApiRequest setMapTile(int i, int i2, int i3,String str);
    ApiRequest setMapSource(int i,String str);
    ApiRequest selectMapIndex(int index);
    ApiRequest writeMapBlock(int blockIndex,byte[] mapData,int flag);
    /**
     * Each parse method turns a raw Map into one typed result: QueryResult, CleanInfo or
     * SampleSeries.
     */
    QueryResult parseMapResult(Map mapResult);
    CleanInfo parseMapInfo(Map bundle);
    SampleSeries parseDeviceInfo(Map bundle);
    Map  buildMapRequest(int startIndex, String currentMapPath, String str);
    Map getMapParams(MapBean MapBean);
    String joinMapNames(List list);
    Map getMapCache();
    Map getMapSettings();
    List listMapFiles(String str);
    int getMapLength(String str);
    void recordMapEvent(MapBean MapBean, String mapPath, String str, String str2);
    boolean checkMapExists(MapBean MapBean, DeviceBean2 deviceBean2, boolean bool);
    void stopMapSync();
    void releaseMap();
    int[] toIntArray(List mapLineList);
    int[] toIntArrayList(List mapLineList);
}
