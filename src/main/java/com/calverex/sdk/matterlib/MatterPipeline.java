/*
 * Sends JSON "matter_command" requests to one Matter device over the CHIP device controller and
 * returns the results as JSON strings. sendCommand looks up the device bean for this pipeline's
 * deviceId, asks the default controller for a connected device pointer, then dispatches on the
 * command name to open a commissioning window, revoke commissioning, remove a fabric or read
 * attributes. Each of those reports to a shared callback that moves errors and results onto the
 * main thread; successes are wrapped in a {reqType, data} envelope. Administrator commissioning
 * clusters are cached in a static map shared by every pipeline instance.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;
import chip.devicecontroller.NetworkLocation;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.util.Base64Utils;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.presenter.MatterClusterConnector;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.presenter.pipeline.MatterCommandUtils;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class MatterPipeline extends BaseMatterPipeline {

    /**
     * Keyed by fabric id, "#", and the pipeline's device id string, e.g. fabric 5 and device "abc"
     * give "5#abc"; in this class only revokeCommissioning reads or fills it, and entries are not
     * removed.
     */
    public static Map<String, ChipClusters.AdministratorCommissioningCluster> administratorClusters = new ConcurrentHashMap<>();

    public MatterPipeline(String deviceId) {
        super(deviceId);
    }

    @Override
    public int getCommunicationType() {
        return CommunicationEnum.THING_MATTER.getType();
    }

    @Override
    public boolean isAvailable() {
        // Devices without multiple-fabric pipeline support are always treated as available;
        // otherwise the pipeline is usable only once the connect manager has discovered the
        // device.
        if (!ModuleBusiness.INSTANCE.isSupportMultipleFabricPipelines(deviceId)) {
            return true;
        }
        return ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(deviceId);
    }


    @Override
    public String getTypeName() {
        return CommunicationEnum.THING_MATTER.name();
    }

    @Override
    public void sendCommand(final String reqType, JSONObject parameters, final IThingDataCallback<String> resultCallback) {
        // Errors before the device connects are reported through the inherited callback field, not
        // resultCallback, and only when that field is set.
        final ChipDeviceController chipDeviceController = ChipControllerHolder.getInstance().getDefaultController();
        ThingMatterDeviceBean deviceBean = MatterDeviceManager.getInstance().getMatterDeviceBean(deviceId);
        // The bean is checked before the controller, so a missing device reports "3999" even when
        // the controller is also absent.
        if (deviceBean == null) {
            if (callback != null) {
                L.w("matter ThingPipeline", "Device not exit.. "+deviceId);
                callback.onError("3999", "Device not exit.");
            }
            return;
        }
        // This local shadows the deviceId field: inside this method it holds the numeric node id,
        // while helpers such as revokeCommissioning still read the string field.
        final long deviceId = deviceBean.getNodeId();
        if (chipDeviceController == null) {
            if (callback != null) {
                L.w("matter ThingPipeline", "Device controller uninitialized.");
                callback.onError("3028", "Device controller uninitialized.");
            }
            return;
        }
        chipDeviceController.getConnectedDevicePointer(deviceId, new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
            @Override
            public void onConnectionFailure(long nodeId, Exception error) {
                // Connection failures end the request with "3999" and the exception text;
                // resultCallback is not called.
                L.w("matter ThingPipeline", "onConnectionFailure "+ error.toString());
                if (callback != null) {
                    callback.onError("3999", error.toString());
                }
            }

            @Override
            public void onDeviceConnected(long devicePointer) {
                // Only the "matter_command" request type is handled; any other reqType connects
                // and then does nothing, so no callback fires.
                if (TextUtils.equals("matter_command", reqType)) {
                    JSONObject dataObj = parameters.getJSONObject("data");
                    final String command = dataObj.getString("command");
                    // Shared by all four commands: errors are posted to the main thread and sent
                    // to the inherited callback, while successes are rewritten into a JSON
                    // envelope and posted to resultCallback.
                    IThingDataCallback mainThreadCallback = new IThingDataCallback() {
                        @Override
                        public void onError(final String errorCode, final String errorMessage) {
                            MainThreadPoster.INSTANCE.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError(errorCode, errorMessage);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object response) {
                            L.i("matter ThingPipeline", "matter pipeline sendCommand result: "+ response.toString());
                            Object result = response;
                            // read_attributes responses are a NodeState that is flattened into one
                            // map per endpoint, cluster and attribute; e.g. endpoint 1 holding two
                            // clusters with one attribute each yields two entries, each with
                            // endpointId, clusterId, attributeId and the converted payload.
                            if (TextUtils.equals("read_attributes", command)) {
                                NodeState nodeState = (NodeState) response;
                                Map<Integer, EndpointState> endpointStates = nodeState.getEndpointStates();
                                // With no endpoints the method logs and returns, so neither
                                // resultCallback nor the error callback is called for that
                                // request.
                                if (endpointStates.isEmpty() || endpointStates.size() == 0) {
                                    L.w("matter ThingPipeline", "endpointStates.isEmpty() || endpointStates.size() == 0");
                                    return;
                                }
                                List<Map<String, Object>> attributesList = new ArrayList<>();
                                for (Integer endpointId : endpointStates.keySet()) {
                                    EndpointState endpointState = endpointStates.get(endpointId);
                                    Map<Long, ClusterState> clusterStates = endpointState.getClusterStates();
                                    for (Long clusterId : clusterStates.keySet()) {
                                        ClusterState clusterState = clusterStates.get(clusterId);
                                        Map<Long, AttributeState> attributeStates = clusterState.getAttributeStates();
                                        for (Long attributeId : attributeStates.keySet()) {
                                            Map<String, Object> attributes = new HashMap<>();
                                            attributes.put("endpointId", endpointId);
                                            attributes.put("clusterId", clusterId);
                                            attributes.put("attributeId", attributeId);
                                            AttributeState attributeState = attributeStates.get(attributeId);
                                            Object payload = attributeState.getValue();
                                            attributes.put("payload", convertPayload(payload));
                                            attributesList.add(attributes);
                                        }
                                    }
                                    // The same list is assigned on every endpoint pass, so after
                                    // the loop result holds the entries from all endpoints.
                                    result = attributesList;
                                }
                            }
                            // For the other commands "attributes" carries the raw response
                            // unchanged: the setup-code payload, an empty string after revoking,
                            // or the status code after removing a fabric.
                            JSONObject dataObj = new JSONObject();
                            dataObj.put("command", command);
                            dataObj.put("attributes", result);
                            dataObj.put("success", true);
                            dataObj.put("code", 0);
                            // The sequence string is read from the static field in
                            // MatterCommandUtils when the response arrives, not captured when the
                            // command was sent.
                            dataObj.put("seq", MatterCommandUtils.currentSeqStr);

                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("reqType", reqType);
                            jsonObject.put("data", dataObj);

                            MainThreadPoster.INSTANCE.post(new Runnable() {
                                @Override
                                public void run() {
                                    resultCallback.onSuccess(jsonObject.toJSONString());
                                }
                            });
                        }
                    };
                    // An unrecognised command matches no case, so nothing is sent and no callback
                    // fires.
                    switch (command) {
                        case "open_commissioning_window": {
                            // The data object is bound onto MultipleFabricPasscode as a whole,
                            // then iteration is set explicitly from the "iterations" key.
                            IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode = parameters.getObject("data", IThingMatterMultipleFabricDevice.MultipleFabricPasscode.class);
                            passcode.iteration = dataObj.getInteger("iterations");
                            openCommissioningWindow(devicePointer, passcode, mainThreadCallback);
                            break;
                        }
                        case "revoke_commissioning":
                            revokeCommissioning(mainThreadCallback);
                            break;
                        case "remove_fabric":
                            // fabricIndex is read as an Integer from data and passed on without
                            // checks; the device's reply decides whether it existed.
                            Integer fabricIndex = dataObj.getInteger("fabricIndex");
                            removeFabric(fabricIndex, mainThreadCallback);
                            break;
                        case "read_attributes": {
                            // Each requested path is an object with endpointId, clusterId and
                            // attributeId, parsed through maps and cast to Integer before building
                            // the ChipAttributePath.
                            JSON jsonArray = dataObj.getJSONArray("attributes");
                            ArrayList<ChipAttributePath> attributePaths = new ArrayList<>();
                            List<Map> attributeList = JSON.parseArray(jsonArray.toJSONString(), Map.class);
                            for (Map item : attributeList) {
                                Integer endpointId = (Integer) item.get("endpointId");
                                Integer clusterId = (Integer) item.get("clusterId");
                                Integer attributeId = (Integer) item.get("attributeId");
                                ChipAttributePath chipAttributePath = ChipAttributePath.newInstance(endpointId, clusterId, attributeId);
                                attributePaths.add(chipAttributePath);
                            }
                            // The read result comes back through mainThreadCallback, whose
                            // onSuccess casts it to NodeState for flattening.
                            MatterClustersOperate.readAttributes(devicePointer, attributePaths, false, mainThreadCallback);
                        }
                    }
                }
            }
        });
    }

    public void revokeCommissioning(final IThingDataCallback callback) {
        final ThingMatterDeviceBean deviceBean = MatterDeviceManager.getInstance().getMatterDeviceBean(deviceId);
        if (deviceBean != null) {
            // A cached cluster for this fabric and device is reused; on a miss one is fetched from
            // MatterClusterConnector, cached under the same key and then used, and a null result
            // reports "3036".
            ChipClusters.AdministratorCommissioningCluster administratorCommissioningCluster = administratorClusters.get(deviceBean.getFabricId()+ "#" + deviceId);
            if (administratorCommissioningCluster != null) {
                sendRevokeCommissioning(administratorCommissioningCluster, callback);
            } else {
                MatterClusterConnector.INSTANCE.getAdministratorCommissioningCluster(deviceBean.getFabricId(), deviceBean.getNodeId(), new MatterClusterConnector.ClusterCallback<ChipClusters.AdministratorCommissioningCluster>() {
                    @Override
                    public void onResult(@Nullable ChipClusters.AdministratorCommissioningCluster administratorCommissioningCluster) {
                        if (administratorCommissioningCluster != null) {
                            administratorClusters.put(deviceBean.getFabricId() + "#" + deviceId, administratorCommissioningCluster);
                            sendRevokeCommissioning(administratorCommissioningCluster, callback);
                        } else {
                            L.e("matter ThingPipeline", "revokeCommissioningCommand onConnectionFailure");
                            if (callback != null) {
                                callback.onError("3036", "Connect failed.");
                            }
                        }
                    }
                });
            }

        } else {
            // A missing device bean reports "3028" and no cluster lookup is made.
            if (callback != null) {
                callback.onError("3028", "Matter device uninitialized or be removed");
            }
        }
    }

    public final void sendRevokeCommissioning(ChipClusters.AdministratorCommissioningCluster administratorCommissioningCluster, final IThingDataCallback callback) {

        // Results go to the given callback directly; from sendCommand that is mainThreadCallback,
        // which moves them to the main thread. Errors become "3038" with the exception text and
        // success returns an empty string.
        ChipClusters.DefaultClusterCallback clusterCallback = new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onError(Exception ex) {
                L.e("matter ThingPipeline", "revokeCommissioningCommand onError: ", ex);
                if (callback != null) {
                    callback.onError("3038", "revokeCommissioning: " + ex);
                }
            }

            @Override
            public void onSuccess() {
                L.i("matter ThingPipeline", "revokeCommissioningCommand onSuccess");
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        };
        // 10000 is passed as the timed-invoke timeout, in milliseconds, of the revoke command.
        administratorCommissioningCluster.revokeCommissioning(clusterCallback, 10000);
    }

    public void removeFabric(final Integer fabricIndex, final IThingDataCallback callback) {
        final ThingMatterDeviceBean deviceBean = MatterDeviceManager.getInstance().getMatterDeviceBean(deviceId);
        if (deviceBean != null) {
            // The operational credentials cluster is fetched on every call rather than cached,
            // unlike the administrator cluster in revokeCommissioning.
            MatterClusterConnector.INSTANCE.getOperationalCredentialsCluster(deviceBean.getFabricId(), deviceBean.getNodeId(), new MatterClusterConnector.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                @Override
                public void onResult(@Nullable ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                    if (operationalCredentialsCluster != null) {
                        operationalCredentialsCluster.removeFabric(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                            @Override
                            public void onError(Exception error) {
                                L.e("matter ThingPipeline", "removeFabric onError: ", error);
                                if (callback != null) {
                                    callback.onError("3056", error.toString());
                                }
                            }

                            @Override
                            public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                                L.i("matter ThingPipeline", "removeFabric statusCode: "+ statusCode + " fabricIndex = " + fabricIndex + " debugText=" + debugText);
                                if (callback != null) {
                                    if (statusCode != 0) {
                                        callback.onError("3056", "FabricIndex not exit");
                                    } else {
                                        callback.onSuccess(statusCode);
                                    }
                                }
                            }
                        }, fabricIndex);
                    } else {
                        // A null cluster means the connection failed, reported as "3036".
                        L.e("matter ThingPipeline", "removeFabric onConnectionFailure");
                        if (callback != null) {
                            callback.onError("3036", "Connect failed.");
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onError("3028", "Matter device uninitialized or be removed");
            }
        }
    }

    public void openCommissioningWindow(final long devicePointer, final IThingMatterMultipleFabricDevice.MultipleFabricPasscode passcode,final IThingDataCallback callback) {
        final ThingMatterDeviceBean deviceBean = MatterDeviceManager.getInstance().getMatterDeviceBean(deviceId);
        // The controller is picked by the device's fabric id, not the default controller that
        // sendCommand used to connect.
        final long fabricId = deviceBean.getFabricId();
        final ChipDeviceController chipDeviceController = ChipControllerHolder.getInstance().getController(fabricId);
        if (chipDeviceController != null) {
            // The window is opened in OpenWindowTask on ThingExecutor, so this method returns
            // before any result; the task holds the callback, and PairingWindowCallback reads it
            // back from the task to report the outcome.
            ThingExecutor.getInstance().excutorCallerRunsPolicy(new OpenWindowTask(this, deviceBean, chipDeviceController, devicePointer, passcode, callback));
        } else {
            if (callback != null) {
                callback.onError("3028", "Matter device controller uninitialized.");
            }
        }
    }

    /**
     * Hands the node's network location to the NSD resolver.
     */
    public static void resolveNetwork(ThingMatterDeviceBean deviceBean, ChipDeviceController chipDeviceController) {
        // The lookup key comes from the fabric's controller and the node id, while the network
        // location is read from the controller passed in; both go to NsdResolver together.
        ChipControllerHolder chipControllerHolder = ChipControllerHolder.getInstance();
        ChipDeviceController fabricChipDeviceController = chipControllerHolder.getFabricController(deviceBean.getFabricId());
        String ipPkCode = MatterNodeKeys.buildKey(fabricChipDeviceController, deviceBean.getNodeId());
        NetworkLocation networkLocation = chipDeviceController.getNetworkLocation(deviceBean.getNodeId());
        NsdResolver.getInstance().resolve(ipPkCode, networkLocation);
    }

    /**
     * Only ArrayList payloads are converted. Each element becomes a JSON object with numeric
     * string keys: network info entries give "0" for the Base64 network id and "1" for the
     * connected flag, fabric descriptors give "1" to "5" and "254", and any other element type
     * gives an empty object. Any other payload, including lists that are not ArrayList, is
     * returned as is.
     */
    public final Object convertPayload(Object payload) {
        JSONArray attributeListJson = new JSONArray();
        if (payload instanceof ArrayList) {
            List<Object> attrStructs = (List<Object>) payload;
            for (Object attrStruct : attrStructs) {
                JSONObject attrValueJson = new JSONObject();
                if (attrStruct instanceof ChipStructs.NetworkCommissioningClusterNetworkInfo) {
                    ChipStructs.NetworkCommissioningClusterNetworkInfo networkStructInfo = (ChipStructs.NetworkCommissioningClusterNetworkInfo) attrStruct;
                    // Byte fields are Base64 encoded so the result can travel inside the JSON
                    // string.
                    attrValueJson.put("0", Base64Utils.encode(networkStructInfo.networkID));
                    attrValueJson.put("1", networkStructInfo.connected);
                }
                if (attrStruct instanceof ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct) {
                    ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct descriptorStruct = (ChipStructs.OperationalCredentialsClusterFabricDescriptorStruct) attrStruct;
                    attrValueJson.put("1", Base64Utils.encode(descriptorStruct.rootPublicKey));
                    attrValueJson.put("2", descriptorStruct.vendorID);
                    attrValueJson.put("3", descriptorStruct.fabricID);
                    attrValueJson.put("4", descriptorStruct.nodeID);
                    attrValueJson.put("5", descriptorStruct.label);
                    attrValueJson.put("254", descriptorStruct.fabricIndex);
                }
                // Order is kept, e.g. a list of two network info entries yields a JSON array of
                // two objects in the same order.
                attributeListJson.add(attrValueJson);
            }
            return attributeListJson;
        }
        return payload;
    }

}
