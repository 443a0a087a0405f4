/*
 * Reads and writes Matter attributes on commissioned devices through the CHIP device controller
 * and hands the results to SDK callbacks. Most read methods get a controller from
 * ChipControllerHolder, build a list of ChipAttributePath values and call readPath. They then walk
 * the returned NodeState from endpoint to cluster to attribute, turning any missing level into an
 * error code string such as "3037". Endpoint discovery is a chain: readDeviceEndpoints may
 * reconnect first, readEndpointPartsList reads the Descriptor parts list of endpoint 0, and
 * readEndpointTypes then reads the device types of each listed endpoint. Other methods write an
 * activation token, remove the device's current fabric and rewrite its access control list. Static
 * error counters are shared across calls, while several read methods also keep their own per-call
 * counters or flags.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;
import android.util.Pair;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.WriteAttributesCallback;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.alibaba.fastjson.JSONArray;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.sdk.matter.presenter.MatterNocChainIssuer;
import com.calverex.sdk.matter.presenter.ThingMatterCredentials;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IMatterAttributeCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Holds only static members. The device operations report through the callback they are given,
 * while readStringValue and mapDeviceTypeToCode return plain values.
 */
public class MatterClustersOperate {

    public static final String LOG_TAG = "thing_matter MatterClustersOperate";

    /**
     * Endpoint 0. It is used both to build attribute paths and to pick the EndpointState out of a
     * returned NodeState in the read callbacks.
     */
    public static final int defaultEndpointId = 0;
    /**
     * Passed in milliseconds as the last readPath argument and as both timeout arguments of write,
     * so each request gets three seconds.
     */
    public static final int timeoutMs = 3000;
    //零
    public static final long zeroValue = 0L;

    // Descriptor cluster
    public static final int descriptorClusterId = 29;
    // Descriptor : PartsList attribute id
    public static final long partsAttributeId = 3L;

    // Thing cluster
    // 308149248 == 0x125DFC00
    public static final long thingClusterId = 308149248;
    // 308084742 == 0x125D0006
    public static final long thingUuidAttributeId = 308084742;
    // 308084741 == 0x125D0005
    public static final long thingPidAttributeId = 308084741;

    // Basic Information : VendorID
    public static final long vendorIdAttributeId = 2L;

    // Power Source cluster
    public static final long powerSourceClusterId = 47;

    // Basic Information cluster
    public static final long basicInformationClusterId = 40;

    // Feature Map
    public static final long featureMapAttributeId = 65532L;

    public static final long attributeIdFour = 4L;

    // Most ACL entries written for one device
    public static final int maxAclEntries = 3;

    // Failed endpoint reads of the current readEndpointTypes call
    public static int endpointReadErrorCount;

    // Failed attribute reads of the current readAttributes call,
    // the error is reported once every requested path has failed
    public static volatile int attributeReadErrorCount;

    public static MatterClustersOperate instance;

    // Basic Information : software version string
    public static final long basicInfoVersionAttributeId = 10L;

    /**
     * Reads the VendorID attribute of Basic Information on endpoint 0 and delivers it as an
     * Integer. The controller comes from getDeviceController(wifiEndpointId) rather than the main
     * controller, and endpointId is the target given to readPath. A missing controller ends in
     * "3028". A missing endpoint, cluster or attribute in the report, a read error or a thrown
     * exception all end in "3037".
     */
    public static void readVid(long wifiEndpointId, long endpointId, final IThingResultCallback<Integer> callback) {
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getDeviceController(wifiEndpointId);
        if (controller == null) {
            L.e(LOG_TAG, "DeviceController not initialized.");
            if (callback != null) {
                callback.onError("3028", "DeviceController not initialized.");
            }
            return;
        }

        List<ChipAttributePath> attributePathList = new ArrayList<>();

        ChipAttributePath chipPath = ChipAttributePath.newInstance(
                zeroValue,
                basicInformationClusterId,
                vendorIdAttributeId);
        attributePathList.add(chipPath);

        try {
            controller.readPath(new ReportCallback() {
                @Override
                public void onReport(NodeState nodeState) {
                    // The report is walked one level at a time. Each null level is reported on its
                    // own, but all of them use the same "Vid is empty." message.
                    EndpointState endpointState = nodeState.getEndpointState(defaultEndpointId);
                    if (endpointState == null) {
                        if (callback != null) {
                            L.e(LOG_TAG, "Vid is empty.");
                            callback.onError("3037", "Vid is empty.");
                        }
                        return;
                    }
                    ClusterState clusterState = endpointState.getClusterState(basicInformationClusterId);
                    if (clusterState == null) {
                        if (callback != null) {
                            L.e(LOG_TAG, "Vid is empty.");
                            callback.onError("3037", "Vid is empty.");
                        }
                        return;
                    }
                    AttributeState element = clusterState.getAttributeState(vendorIdAttributeId);
                    if (element == null) {
                        if (callback != null) {
                            L.e(LOG_TAG, "Vid is empty.");
                            callback.onError("3037", "Vid is empty.");
                        }
                        return;
                    }
                    // The cast requires the attribute value to be an Integer or null.
                    Integer vid = (Integer)element.getValue();
                    if (callback != null) {
                        callback.onSuccess(vid);
                    }
                }

                @Override
                public void onError(@Nullable ChipAttributePath attributePath,@Nullable ChipEventPath eventPath,@NotNull Exception e) {
                    L.e(LOG_TAG, "readVid error: ", e);
                    if (callback != null) {
                        callback.onError("3037", e.toString());
                    }
                }
            }, endpointId, attributePathList, null, true, timeoutMs);
        } catch (Throwable e) {
            // Catching Throwable turns any failure while starting the read, Errors included, into
            // a "3037" callback instead of letting it reach the caller.
            String errorDes = "Read cluster exception: " + e;
            L.e(LOG_TAG, errorDes);
            if (callback != null) {
                callback.onError("3037", errorDes);
            }
        }
    }

    /**
     * Reads the UUID and PID attributes from endpoint 0 of the Thing cluster in one request, using
     * the main controller with endpointId as the target node. Success needs both attributes. The
     * resulting Pair holds the uuid first and the pid second, each converted by readStringValue.
     */
    public static void readThingUuidAndPid(long endpointId, final IThingResultCallback<Pair<String, String>> callback) {
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getMainDeviceController();
        if (controller == null) {
            L.e(LOG_TAG, "Main DeviceController not initialized.");
            if (callback != null) {
                callback.onError("3037", "Main DeviceController not initialized.");
            }
            return;
        }

        List<ChipAttributePath> attributePathList = new ArrayList<>();
        ChipAttributePath chipPath = ChipAttributePath.newInstance(
                defaultEndpointId,
                thingClusterId,
                thingUuidAttributeId);
        attributePathList.add(chipPath);
        chipPath = ChipAttributePath.newInstance(
                defaultEndpointId,
                thingClusterId,
                thingPidAttributeId);
        attributePathList.add(chipPath);

        try {
            controller.readPath(new ReportCallback() {
                @Override
                public void onReport(NodeState nodeState) {
                    EndpointState endpointState = nodeState.getEndpointState(defaultEndpointId);
                    if (endpointState != null) {
                        ClusterState clusterState = endpointState.getClusterState(thingClusterId);
                        if (clusterState != null) {
                            AttributeState element = clusterState.getAttributeState(thingUuidAttributeId);
                            if (element != null) {
                                String uuid = readStringValue(element);
                                element = clusterState.getAttributeState(thingPidAttributeId);
                                if (element != null) {
                                    String pid = readStringValue(element);
                                    L.d(LOG_TAG, "readThingUuid uuid: " + uuid + ", pid: " + pid);
                                    if (callback != null) {
                                        callback.onSuccess(new Pair<>(uuid, pid));
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the endpoint, the cluster, the UUID or the PID is absent. One
                    // missing attribute therefore fails the whole read even when the other one
                    // came back.
                    if (callback != null) {
                        L.e(LOG_TAG, "Thing uuid or pid is empty.");
                        callback.onError("3037", "Thing uuid or pid is empty.");
                    }
                }

                @Override
                public void onError(@Nullable ChipAttributePath attributePath,@Nullable ChipEventPath eventPath,@NotNull Exception e) {
                    L.w(LOG_TAG, "readThingUuid error: ", e);
                    if (callback != null) {
                        callback.onError("3037", e.toString());
                    }
                }
            }, endpointId, attributePathList, null, true, timeoutMs);
        } catch (Throwable e) {
            String errorDes = "Read cluster exception: " + e;
            L.e(LOG_TAG, errorDes);
            if (callback != null) {
                callback.onError("3037", errorDes);
            }
        }
    }

    /**
     * Returns the attribute as text and prefers the typed value. When that is null or empty, it
     * falls back to the "value" field of the attribute's JSON form, where org.json optString gives
     * an empty string if the field is absent. If the JSON form is null too, the original null or
     * empty value is returned. The typed value must be a String or null, because it is cast
     * directly.
     */
    public static String readStringValue(AttributeState attributeState) {
        String value = (String)attributeState.getValue();
        if (TextUtils.isEmpty(value)) {
            // Fall back to the JSON form of the attribute value
            JSONObject jsonObject = attributeState.getJson();
            if (jsonObject != null) {
                value = jsonObject.optString("value");
            }
        }
        return value;
    }

    /**
     * Reads the product name (attribute 3) and the software version from Basic Information, plus
     * the Power Source feature map, all from endpoint 0 of deviceId, and delivers them as a
     * PartsBasicInfo. A missing name or version becomes null, and a missing feature map becomes 0.
     * A missing controller gives "3028"; every other failure gives "3037".
     */
    public static void readPartsBasicInfo(final long deviceId, final IThingResultCallback<PartsBasicInfo> callback) {
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getMainDeviceController();
        // The flag is local and new on every call. Every exit below checks and sets it, so
        // the callback gets at most one result per call. Overlapping calls do not share it.
        final AtomicBoolean delivered = new AtomicBoolean(false);
        if (controller == null) {
            L.e(LOG_TAG, "Main DeviceController not initialized.");
            if (callback != null && delivered.compareAndSet(false, true)) {
                callback.onError("3028", "Main DeviceController not initialized.");
            }
            return;
        }

        try {
            List<ChipAttributePath> attributePathList = new ArrayList<>();
            ChipAttributePath chipPath;
            // Basic Information product name and software version, Power Source feature map
            chipPath = ChipAttributePath.newInstance(zeroValue, basicInformationClusterId, 3L);
            attributePathList.add(chipPath);
            chipPath = ChipAttributePath.newInstance(zeroValue, basicInformationClusterId, basicInfoVersionAttributeId);
            attributePathList.add(chipPath);
            chipPath = ChipAttributePath.newInstance(zeroValue, powerSourceClusterId, featureMapAttributeId);
            attributePathList.add(chipPath);
            controller.readPath(new ReportCallback() {
                @Override
                public void onReport(NodeState nodeState) {
                    EndpointState endpointState = nodeState.getEndpointState(defaultEndpointId);
                    if (endpointState != null) {
                        String name;
                        String version;
                        // Starts at 0, so a report without the Power Source cluster or its feature
                        // map still yields 0.
                        Long powerSourceFeatureMap = 0L;
                        ClusterState clusterState = endpointState.getClusterState(powerSourceClusterId);
                        if (clusterState != null) {
                            AttributeState element = clusterState.getAttributeState(featureMapAttributeId);
                            if (element != null) {
                                // The feature map is cast to Long. A null value is replaced by 0
                                // again when the result is built.
                                powerSourceFeatureMap = (Long) element.getValue();
                            }
                        }
                        clusterState = endpointState.getClusterState(basicInformationClusterId);
                        if (clusterState != null) {
                            // ProductName
                            AttributeState element = clusterState.getAttributeState(3L);
                            if (element != null) {
                                name = (String) element.getValue();
                            } else {
                                name = null;
                            }
                            element = clusterState.getAttributeState(basicInfoVersionAttributeId);
                            if (element != null) {
                                version = (String) element.getValue();
                            } else {
                                version = null;
                            }
                        }else {
                            version = null;
                            name = null;
                        }
                        // Success is delivered whenever endpoint 0 is present, even if none of the
                        // three attributes came back. Only a report without endpoint 0 falls
                        // through to the error below.
                        if (callback != null && delivered.compareAndSet(false, true)) {
                            PartsBasicInfo partsBasicInfo = new PartsBasicInfo();
                            partsBasicInfo.name = name;
                            partsBasicInfo.version = version;
                            partsBasicInfo.powerSourceFeatureMap = powerSourceFeatureMap == null ? Long.valueOf(0L) : powerSourceFeatureMap;
                            callback.onSuccess(partsBasicInfo);
                            return;
                        }
                    }
                    if (callback != null && delivered.compareAndSet(false, true)) {
                        L.e(LOG_TAG, "read device endpoint list error.");
                        callback.onError("3037", "read device endpoint list error.");
                    }
                }

                @Override
                public void onError(@Nullable ChipAttributePath attributePath,@Nullable ChipEventPath eventPath,@NotNull Exception e) {
                    L.w(LOG_TAG, "readPartsBasicInfo " + attributePath + "  error: ", e);
                    // A null attribute path means the error applies to the whole read rather than
                    // to one attribute. It therefore fails the call, provided nothing has been
                    // delivered yet.
                    if (attributePath == null) {
                        if (callback != null && delivered.compareAndSet(false, true)) {
                            callback.onError("3037", e + "");
                        }
                    } else {
                        // An error whose path gives a null getAttributeId() is dropped and never
                        // reaches the callback.
                        if (attributePath.getAttributeId() == null) {
                            return;
                        }
                        long id = attributePath.getAttributeId().getId();
                        // A missing feature map is not an error
                        if (id == 65532L) {
                        return;
                        }
                        // Errors on the name or version paths fail the call. Because of the
                        // delivered flag, a later onReport for the same call is then ignored, and
                        // the reverse also holds.
                        if (callback != null && delivered.compareAndSet(false, true)) {
                            callback.onError("3037", e + "");
                        }
                    }
                }
            }, deviceId, attributePathList, null, true, timeoutMs);
        } catch (Throwable e) {
            String errorDes = "Read cluster exception: " + e;
            L.e(LOG_TAG, errorDes);
            if (callback != null && delivered.compareAndSet(false, true)) {
                callback.onError("3037", errorDes);
            }
        }
    }

    /**
     * Connects to device endpointId through ThingMatterDeviceConnectManager, using the fabric id
     * from the holder's fabric info. It then writes a JSON token attribute through
     * ThingMatterController with the returned device pointer. callback must be non-null, because
     * every outcome calls it without a check.
     */
    public static void writeActiveToken(String token, long endpointId, final ChipClusters.DefaultClusterCallback callback) {
        L.i(LOG_TAG, "writeActiveToken start");
        long wifiEndpointId = ChipControllerHolder.getInstance().getFabricInfo().fabricId;

        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(wifiEndpointId, endpointId, new ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePtr) {
                String deviceIdHex = Long.toHexString(endpointId);
                // Builds the attribute by string concatenation, with the id as lowercase hex. For
                // endpointId 255 and token abc the attribute is {"t":"abc","n":"ff"}. The token is
                // inserted as is, so it must not contain characters that need JSON escaping.
                String activeTokenAttribute = "{\"t\":\"" + token + "\",\"n\":\"" + deviceIdHex + "\"}";
                L.i(LOG_TAG, "write active token attribute, device: " + deviceIdHex);
                int result = ThingMatterController.INSTANCE.writeActiveToken(devicePtr, activeTokenAttribute);
                // A result of 0 counts as success. Any other value is logged and reported as a
                // RuntimeException.
                if (result == 0) {
                    L.i(LOG_TAG, "write active token success.");
                    callback.onSuccess();
                } else {
                    L.i(LOG_TAG, "write active token failed, result: " + result);
                    callback.onError(new RuntimeException("Write active token failed."));
                }
            }

            @Override
            public void onConnectionFailure(long deviceId, String errorDesc) {
                // The connection's error description is not passed on. The caller only sees a
                // generic "Connect failed." exception.
                callback.onError(new RuntimeException("Connect failed."));
            }
        });
    }

    /**
     * Reads the given attribute paths from devicePtr with the main controller, passes
     * isFabricFiltered on to readPath, and hands the whole NodeState to the callback on each
     * report. Per-path errors are counted, and an error reaches the callback only when the count
     * equals attrs.size(), carrying the last exception. For example, with three paths, two
     * failures are only logged and the third sends "3037". With an empty list the count can never
     * match.
     */
    public static void readAttributes(
        long devicePtr,
        ArrayList<ChipAttributePath> attrs,
        boolean isFabricFiltered,
        IThingDataCallback<NodeState> callback) {
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getMainDeviceController();
        if (controller == null) {
            L.e(LOG_TAG, "Main DeviceController not initialized.");
            if (callback != null) {
                callback.onError("3037", "Main DeviceController not initialized.");
            }
            return;
        }

        try {
            // Each read counts its failed paths in its own counter, so overlapping
            // readAttributes calls do not mix their totals.
            attributeReadErrorCount = 0;
            final AtomicInteger failedPaths = new AtomicInteger(0);
            controller.readPath(new ReportCallback() {
                     @Override
                     public void onReport(NodeState data) {
                         // A non-null NodeState is passed on whole, without checking which of the
                         // requested paths it contains. A null one is reported as an error.
                         if (data != null) {
                             if (callback != null) {
                                 callback.onSuccess(data);
                                 return;
                             }
                             return;
                         }
                         if (callback != null) {
                             L.e(LOG_TAG, "Thing NodeState is empty.");
                             callback.onError("3037", "Thing NodeState is empty.");
                         }

                     }

                     @Override
                     public void onError(@Nullable ChipAttributePath attributePath,@Nullable ChipEventPath eventPath,@NotNull Exception e) {
                         L.e(
                                 LOG_TAG,
                                 String.format(
                                         "read attribute error, errorMsg: %s",
                                         e));
                         if (failedPaths.incrementAndGet() == attrs.size() && callback != null) {
                             callback.onError("3037", e.toString());
                         }
                     }
                 },
                devicePtr, attrs, null, isFabricFiltered, timeoutMs);
        } catch (Throwable e) {
            String errorDes = "Read cluster exception: " + e;
            L.e(LOG_TAG, errorDes);
            if (callback != null) {
                callback.onError("3037", errorDes);
            }
        }
    }

    /**
     * Counts one failed attribute read in the shared static counter and reports errorMsg when the
     * count reaches attrSize exactly. synchronized keeps the increment and the comparison together
     * across threads. Once the count has passed attrSize, the error is not sent again until
     * readAttributes resets the counter.
     */
    public static synchronized void onAttributeReadError(
            int attrSize,
            IThingDataCallback<NodeState> callback,
            String errorMsg) {
        attributeReadErrorCount++;
        if (attributeReadErrorCount == attrSize && callback != null) {
            callback.onError("3037", errorMsg);
        }
        L.e(LOG_TAG, "attributeReadError: " + attributeReadErrorCount + " " + attrSize);
    }

    /**
     * write attribute
     */
    public static void writeAttributes(
        long devicePtr,
        ArrayList<AttributeWriteRequest> attrs,
        IThingResultCallback<ChipAttributePath> callback) {
        // Writes the requests to devicePtr with the main controller, passing timeoutMs as both
        // timeout arguments of write. onResponse and onError each carry a single attribute path,
        // so a write of several attributes can call the callback more than once and mix successes
        // with errors.
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getMainDeviceController();
        if (controller == null) {
            L.e(LOG_TAG, "Main DeviceController not initialized.");
            if (callback != null) {
                callback.onError("3037", "Main DeviceController not initialized.");
            }
            return;
        }

        try {
            controller.write(new WriteAttributesCallback() {
                @Override
                public void onError(@Nullable ChipAttributePath attributePath,@NotNull Exception e) {
                    L.e(LOG_TAG, "writeThingCommand error: ", e);
                    if (callback != null) {
                        callback.onError("3037", e.toString());
                    }
                }

                @Override
                public void onResponse(ChipAttributePath data) {
                    // A response with a null path is treated as an error.
                    if (data != null) {
                        if (callback != null) {
                            callback.onSuccess(data);
                            return;
                        }
                        return;
                    }
                    if (callback != null) {
                        L.e(LOG_TAG, "Thing ChipAttributePath is empty.");
                        callback.onError("3037", "Thing ChipAttributePath is empty.");
                    }
                }
            },
                devicePtr, attrs, timeoutMs, timeoutMs);
        } catch (Throwable e) {
            String errorDes = "Write cluster exception: " + e;
            L.e(LOG_TAG, errorDes);
            if (callback != null) {
                callback.onError("3037", errorDes);
            }
        }
    }


    /**
     * Result of readPartsBasicInfo. name and version may be null, while powerSourceFeatureMap is
     * set to 0 there rather than left null.
     */
    public static class PartsBasicInfo {
        public String name;
        public String version;
        public Long powerSourceFeatureMap;

        @Override
        public String toString() {
            return "PartsBasicInfo{" +"name='" + name + "'" + ", version='" + version + "'" + ", powerSourceFeatureMap=" + powerSourceFeatureMap + "}";
        }
    }

    // Not read or written by readPartsBasicInfo, which keeps a per-call flag
    public static boolean callbackDelivered;

    /**
     * Starts endpoint discovery for a device. Through readEndpointPartsList and readEndpointTypes
     * it returns a JSON object holding the given type and the device type of each listed endpoint.
     * When ThingMatterCredentials reports the session for endpointId as expired, it first gets a
     * fresh device pointer for deviceId and reads with that; otherwise endpointId itself is the
     * read target. A connection failure is reported as "3036".
     */
    public static void readDeviceEndpoints(
            long wifiEndpointId,
            long deviceId,
            long endpointId,
            int type,
            IThingResultCallback<com.alibaba.fastjson.JSONObject> callback) {
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getMainDeviceController();
        if (controller == null) {
            L.e(LOG_TAG, "Main DeviceController not initialized.");
            if (callback != null) {
                callback.onError("3028", "Main DeviceController not initialized.");
            }
            return;
        }

        // Reconnect first when the session has expired
        if (ThingMatterCredentials.INSTANCE.sessionExpired(endpointId)) {
            ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(wifiEndpointId, deviceId, new ConnectedDeviceCallback() {
                @Override
                public void onDeviceConnected(long devicePtr) {
                    // Reuses the controller fetched before the reconnect instead of fetching it
                    // again.
                    readEndpointPartsList(devicePtr, type, callback, controller);
                }

                @Override
                public void onConnectionFailure(long deviceId, String errorDesc) {
                    L.e(LOG_TAG, "readEndpoint onConnectionFailure: " + errorDesc);
                    if (callback != null) {
                        callback.onError("3036", errorDesc);
                    }
                }
            });

        } else {
            readEndpointPartsList(endpointId, type, callback, controller);
        }
    }

    /**
     * Reads the Descriptor parts list of endpoint 0 from endpointPtr. When the report contains
     * that cluster, it hands its ClusterState to readEndpointTypes, which issues the second read.
     * Only the cluster's presence is checked here; readEndpointTypes reads the attribute from it.
     */
    public static void readEndpointPartsList(
            long endpointPtr,
            int type,
            IThingResultCallback<com.alibaba.fastjson.JSONObject> callback,
            ChipDeviceController controller
    ) {
        List<ChipAttributePath> attributePathList = new ArrayList<>();

        ChipAttributePath chipPath = ChipAttributePath.newInstance(
                0L,
                descriptorClusterId,
                partsAttributeId);
        attributePathList.add(chipPath);

        try {
            // Read the parts list of endpoint 0 first
            controller.readPath(new ReportCallback() {
                @Override
                public void onReport(NodeState nodeState) {
                    EndpointState endpointState = nodeState.getEndpointState(defaultEndpointId);
                    if (endpointState != null) {
                        ClusterState clusterState = endpointState.getClusterState(descriptorClusterId);
                        if (clusterState != null) {
                            readEndpointTypes(endpointPtr, clusterState, type, callback);
                            return;
                        }
                    }
                    // Reached when endpoint 0 or its Descriptor cluster is missing from the
                    // report.
                    if (callback != null) {
                        L.e(LOG_TAG, "read device endpoint list error.");
                        callback.onError("3037", "read device endpoint list error.");
                    }
                }

                @Override
                public void onError(@Nullable ChipAttributePath attributePath,@Nullable ChipEventPath eventPath, @NotNull Exception e) {
                    L.e(LOG_TAG, "read device endpoint list error: ", e);
                    if (callback != null) {
                        callback.onError("3037", e.toString());
                    }
                }
            }, endpointPtr, attributePathList, null, true, timeoutMs);
        } catch (Throwable e) {
            String errorDes = "Read cluster exception: " + e;
            L.e(LOG_TAG, errorDes);
            if (callback != null) {
                callback.onError("3037", errorDes);
            }
        }
    }

    /**
     * deviceTypes of all endpoints
     */
    public static void readEndpointTypes(
            long endpointPtr,
            ClusterState clusterState,
            int type,
            IThingResultCallback<com.alibaba.fastjson.JSONObject> callback
    ) {

        // Looks up the main controller itself rather than taking it as a parameter. If there is
        // none, the call ends with "3028".
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        ChipDeviceController controller = singleton.getMainDeviceController();
        if (controller == null) {
            L.e(LOG_TAG, "Main DeviceController not initialized.");
            if (callback != null) {
                callback.onError("3028", "Main DeviceController not initialized.");
            }
            return;
        }

        try {
            List<ChipAttributePath> attributePathList = new ArrayList<>();

            // The parts list must be present and must be an ArrayList of Integer endpoint ids. An
            // absent attribute or a value of another type throws, and the catch below reports it
            // as "3037".
            AttributeState element = clusterState.getAttributeState(partsAttributeId);
            ArrayList<Integer> list = (ArrayList<Integer>) element.getValue();
            // Builds one path per listed endpoint for Descriptor attribute 0, the device type list
            // that onReport reads. For parts [1, 2] two paths are built, and an empty parts list
            // gives an empty request.
            for (Integer endpointId : list) {
                ChipAttributePath chipPath = ChipAttributePath.newInstance(
                        endpointId,
                        descriptorClusterId,
                        0L);
                attributePathList.add(chipPath);
            }
            // The shared counter is zeroed for onEndpointReadError, while this read counts its own
            // failures in failedPaths.
            endpointReadErrorCount = 0;
            final AtomicInteger failedPaths = new AtomicInteger(0);
            // Read the device types of all parts in one request
            controller.readPath(new ReportCallback() {
                @Override
                public void onReport(NodeState nodeState) {
                    // Builds one {epId, devType} object for each endpoint in the report that has
                    // the Descriptor cluster and skips the rest.
                    JSONArray eps = new JSONArray();
                    Set<Integer> endpointIds = nodeState.getEndpointStates().keySet();
                    for (Integer endpointId : endpointIds) {
                        EndpointState endpointState = nodeState.getEndpointState(endpointId);
                        if (endpointState == null) {
                            continue;
                        }
                        ClusterState clusterState = endpointState.getClusterState(descriptorClusterId);
                        if (clusterState == null) {
                            continue;
                        }
                        com.alibaba.fastjson.JSONObject ep = new com.alibaba.fastjson.JSONObject();
                        List<ChipStructs.DescriptorClusterDeviceTypeStruct> deviceTypeStructList =
                                (List<ChipStructs.DescriptorClusterDeviceTypeStruct>) clusterState.getAttributeState(0L).getValue();
                        ep.put("epId", endpointId);
                        ep.put("devType", deviceTypeStructList.get(0).deviceType);
                        eps.add(ep);
                    }
                    // Report order is not relied on. Entries are sorted by ascending epId, so
                    // endpoints 3, 1, 2 come out as 1, 2, 3.
                    Collections.sort(eps, (o1, o2) -> {
                        return Integer.compare(((com.alibaba.fastjson.JSONObject) o1).getInteger("epId"),
                                ((com.alibaba.fastjson.JSONObject) o2).getInteger("epId"));
                    });
                    // The result has the form {"type": type, "eps": [{"epId": 1, "devType": ...},
                    // ...]}, with type passed through unchanged.
                    com.alibaba.fastjson.JSONObject deviceTypeDetail = new com.alibaba.fastjson.JSONObject();
                    deviceTypeDetail.put("type", type);
                    deviceTypeDetail.put("eps", eps);
                    if (callback != null) {
                        callback.onSuccess(deviceTypeDetail);
                    }
                }

                @Override
                public void onError(@Nullable ChipAttributePath attributePath,@Nullable ChipEventPath eventPath,@NotNull Exception e) {
                    L.e(
                            LOG_TAG,
                            String.format(
                                    "Read attribute error, ChipAttributePath: %s, errorMsg: %s",
                                    attributePath,
                                    e));
                    // As in readAttributes, an error reaches the callback only once every
                    // requested endpoint path has failed, and it carries the last exception.
                    if (failedPaths.incrementAndGet() == attributePathList.size() && callback != null) {
                        callback.onError("3037", e.toString());
                    }
                }
            }, endpointPtr, attributePathList, null, true, timeoutMs);
        } catch (Throwable e) {
            L.w(LOG_TAG, "readEPType exception: ", e);
            if (callback != null) {
                callback.onError("3037", e.toString());
            }
        }
    }

    /**
     * Counts one failed endpoint read in the shared static counter and reports the exception when
     * the count equals attrSize. readEndpointTypes zeroes the counter before each read.
     */
    public static void onEndpointReadError(int attrSize, IThingResultCallback<?> callback, Exception e) {
        endpointReadErrorCount++;
        if (endpointReadErrorCount == attrSize && callback != null) {
            callback.onError("3037", e.toString());
        }
    }

    /**
     * Maps the network type to an integer code: WIFI gives 1, THREAD gives 2 and any other value
     * gives 0. deviceType must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static int mapDeviceTypeToCode(MatterDeviceTypeEnum deviceType) {
        int type;
        switch (deviceType) {
            case WIFI:
                type = 1;
                break;
            case THREAD:
                type = 2;
                break;
            default:
                type = 0;
        }
        return type;
    }

    /**
     * NetworkCommissioningCluster.featureMap
     */
    public static void readFeatureMapAttribute(final long devicePtr,final int endpointId,
                                               final IMatterAttributeCallback<MatterDeviceTypeEnum> callback) {
        // Reads the Network Commissioning feature map on the given endpoint of devicePtr through
        // the generated cluster API. It narrows the long result to int and converts it with
        // MatterDeviceTypeEnum.to. callback must be non-null.
        ChipClusters.NetworkCommissioningCluster networkCommissioningCluster = new ChipClusters.NetworkCommissioningCluster(devicePtr, endpointId);
        networkCommissioningCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {

            @Override
            public void onSuccess(long featureMap) {
                callback.onSuccess(MatterDeviceTypeEnum.to((int)featureMap));

            }

            @Override
            public void onError(@org.jetbrains.annotations.Nullable Exception error) {
                L.i(LOG_TAG,"readFeatureMapAttribute Exception message" + error.getMessage());
                callback.onError("3037", error.getMessage());
            }
        });
    }

    /**
     * Removes the controller's fabric from the device in two steps on a single-thread executor. It
     * reads the current fabric index from Operational Credentials on endpoint 0, then calls
     * removeFabric with that index. There is no caller callback and outcomes are only logged. If
     * the first step fails, removeFabric is never sent.
     */
    public static void removeMatterFabric(final long devicePtr) {
        L.i(LOG_TAG, "remove matter fabric");
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster = new ChipClusters.OperationalCredentialsCluster(devicePtr, 0);
                    operationalCredentialsCluster.readCurrentFabricIndexAttribute(new ChipClusters.IntegerAttributeCallback() {
                        @Override
                        public void onSuccess(final int fabricIndex) {
                            operationalCredentialsCluster.removeFabric(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                                @Override
                                public void onError(Exception error) {
                                    L.e(LOG_TAG, "removeMatterFabric onError: ", error);
                                }

                                @Override
                                public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> responseStatus) {
                                    L.i(LOG_TAG, "removeMatterFabric onSuccess");
                                    // The NOC response status code is also written through
                                    // CertifiedUtil under the "thing-matter" label.
                                    CertifiedUtil.writeLog("thing-matter", "NOCResponse: {\n"
                                            + "          statusCode: " + statusCode + "\n"
                                            + "}");
                                    return;
                                }
                            }, fabricIndex);
                        }

                        @Override
                        public void onError(Exception error) {
                            L.w(LOG_TAG, "removeMatterFabric readCurrentFabricIndexAttribute onError: ", error);
                        }
                    });
                } catch (Throwable e) {
                    // Any exception while creating the cluster or starting the read is only
                    // logged.
                    L.w(LOG_TAG, "removeMatterFabric", e);
                }
            }
        });
    }

    /**
     * Rewrites the device's access control list so that the given node ids, the controller's own
     * node id and each CAT from MatterNocChainIssuer get privilege 5 with auth mode 2 on the
     * device's current fabric. aclList is the caller's own list and is appended to in place.
     * callback must be non-null.
     */
    public static void updateAccessControlAcl(long devicePtr, ArrayList<Long> aclList, ChipClusters.DefaultClusterCallback callback) {
        L.d(LOG_TAG, "accessControlACL devicePtr = " + devicePtr);
        ChipControllerHolder singleton = ChipControllerHolder.getInstance();
        if (singleton.getMainDeviceController() == null) {
            L.w(LOG_TAG, "mainDeviceController is null");
            callback.onError(new RuntimeException("mainDeviceController is null"));
            return;
        }
        ChipClusters.AccessControlCluster aclCluster = new ChipClusters.AccessControlCluster(devicePtr, 0);
        ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster = new ChipClusters.OperationalCredentialsCluster(devicePtr, 0);
        ArrayList<ChipStructs.AccessControlClusterAccessControlEntryStruct> aclEntries = new ArrayList<>();
        // Appended after the caller's ids, so the controller node id and the CATs come last and
        // are the first to be dropped when the entry limit is reached.
        aclList.add(Long.valueOf(singleton.getControllerNodeId()));
        long[] cats = MatterNocChainIssuer.INSTANCE.getCats();
        if (cats != null) {
            for (long cat : cats) {
                aclList.add(Long.valueOf(cat));
            }
        }
        L.d(LOG_TAG, "accessControlACL nodeIds = " + aclList);
        // The fabric index is needed because each ACL entry is built with it, so the entries are
        // only created once it is known.
        operationalCredentialsCluster.readCurrentFabricIndexAttribute(new ChipClusters.IntegerAttributeCallback() {
            public void onSuccess(int fabricIndex) {
                L.i(LOG_TAG, "accessControlACL fabricIndex = " + fabricIndex);
                int aclIndex = 0;
                ArrayList<Long> subjects = null;
                // Up to 4 subjects per ACL entry
                for (int i = 0; i < aclList.size(); i++) {
                    if (i % 4 == 0) {
                        aclIndex++;
                        if (aclIndex > maxAclEntries) {
                            L.w(MatterClustersOperate.LOG_TAG, "ACL entry exhausted.");
                            break;
                        }
                        subjects = new ArrayList<>();
                        // privilege 5 (administer), auth mode 2 (CASE)
                        aclEntries.add(new ChipStructs.AccessControlClusterAccessControlEntryStruct(5, 2, subjects, null, fabricIndex));
                    }
                    // subjects always refers to the newest entry's list here, because i = 0
                    // creates the first entry. Adding to it fills the entry that is already in
                    // aclEntries.
                    subjects.add(aclList.get(i));
                }
                // The whole entry list is written in one call, and the write's outcome goes
                // straight to the caller's callback.
                aclCluster.writeAclAttribute(callback, aclEntries);
            }

            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }
}
