/*
 * Drives Matter commissioning and cluster control end to end on Robolectric's paused main looper.
 * bindWithToken signs in, gets an activation token and activates a device in pairing mode. The
 * tests then poll activation with CheckDevActiveStatusPresenter, send JSON commands through
 * MatterPipeline, and read and write clusters through MatterClustersOperate. Every result, and
 * every error as a "code message" string, lands in the shared got list, so assertions read it by
 * position. Time moves only through idle.
 */
package com.calverex.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.NodeState;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Matter commissioning and cluster control over the simulated Matter node. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatterPipelineTest {

    /**
     * Results in arrival order; the indexes that tests assert depend on the order in which they
     * issue calls.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * Devices reported as activated by the multi-mode activator inside bindWithToken.
     */
    private final List<DeviceBean> activated = new ArrayList<>();

    @Test
    public void tokenSearchReportsTheActivatedDeviceOrTimesOut() {
        String token = bindWithToken("matter-1");
        IThingDevActivatorListener listener = new IThingDevActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                // The uuid is recorded first, so the answer to the vendor-id read sent next lands
                // at index 1.
                got.add(deviceBean.uuid);
                // the README's example: the new node answers its vendor id
                new MatterPipeline(deviceBean.devId).sendCommand("matter_command", JSON.parseObject(
                        "{\"data\":{\"command\":\"read_attributes\",\"attributes\":[{\"endpointId\":0,\"clusterId\":40,\"attributeId\":2}]}}"),
                        new Sink<>());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                got.add(errorCode + " " + errorMsg);
            }
        };
        new CheckDevActiveStatusPresenter(token, 10000, listener).start();
        // No device was bound with this token, so after its 2000 limit runs out this presenter
        // reports a timeout.
        new CheckDevActiveStatusPresenter("tk-nobody", 2000, listener).start();
        // Four idled seconds go past the 2000 limit, so the tests expect three entries: the uuid,
        // the read answer and "3006 time out".
        idle(4);
        assertEquals(3, got.size());
        assertEquals("matter-1", got.get(0));
        JSONObject vendor = JSON.parseObject((String) got.get(1)).getJSONObject("data").getJSONArray("attributes").getJSONObject(0);
        // The vendor id attribute (endpoint 0, cluster 40, attribute 2) answers 65521.
        assertEquals(65521, vendor.getIntValue("payload"));
        assertEquals("3006 time out", got.get(2));
    }

    @Test
    public void activatedDeviceHearsNoTimeoutLater() {
        String token = bindWithToken("matter-4");
        new CheckDevActiveStatusPresenter(token, 10000, new IThingDevActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                got.add(deviceBean.uuid);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                got.add(errorCode + " " + errorMsg);
            }
        }).start();
        // Idling 12 seconds goes past the 10000 limit, so this checks that a presenter that
        // already succeeded does not also report a timeout.
        idle(12);
        assertEquals(List.of("matter-4"), got);
    }

    @Test
    public void pipelineCommandsReachTheNodeAndReadBack() throws Exception {
        bindWithToken("matter-2");
        // Runs the pending activation callback so that activated holds the device.
        idle(1);
        MatterPipeline pipeline = new MatterPipeline(activated.get(0).devId);
        pipeline.callback = new Sink<>();
        send(pipeline, "{\"command\":\"remove_fabric\",\"fabricIndex\":1}");
        send(pipeline, "{\"command\":\"read_attributes\",\"attributes\":[{\"endpointId\":0,\"clusterId\":62,\"attributeId\":5}]}");
        // The same fabric index is removed a second time, so this call is expected to fail with
        // 3056.
        send(pipeline, "{\"command\":\"remove_fabric\",\"fabricIndex\":1}");
        send(pipeline, "{\"command\":\"open_commissioning_window\",\"duration\":180,\"iterations\":1000,\"discriminator\":3840,\"setupPINCode\":20202021}");
        // Answers may need real time to arrive. The loop polls up to 100 times, 20 ms apart,
        // draining the main looper each time, until four results are in.
        for (int i = 0; i < 100 && got.size() < 4; i++) {
            Thread.sleep(20);
            idle(0);
        }

        JSONObject removed = JSON.parseObject((String) got.get(0)).getJSONObject("data");
        assertEquals("remove_fabric", removed.getString("command"));
        // A successful remove_fabric reports 0 under "attributes".
        assertEquals(0, removed.getIntValue("attributes"));
        JSONObject read = JSON.parseObject((String) got.get(1)).getJSONObject("data").getJSONArray("attributes").getJSONObject(0);
        assertEquals(62, read.getIntValue("clusterId"));
        // The read was sent after the first removal, and attribute 5 of cluster 62 reads 0.
        assertEquals(0, read.getIntValue("payload"));
        assertEquals("3056 FabricIndex not exit", got.get(2));
        JSONObject window = JSON.parseObject((String) got.get(3)).getJSONObject("data").getJSONObject("attributes");
        assertEquals(180, window.getIntValue("duration"));
        assertEquals("38400202021", window.getString("manualCode"));
    }

    @Test
    public void clusterWritesAndAclReachTheNode() {
        bindWithToken("matter-3");
        idle(1);
        // nodeId is stored as a hex string, so it is parsed in base 16.
        long node = Long.parseLong(activated.get(0).nodeId, 16);
        ArrayList<AttributeWriteRequest> label = new ArrayList<>(List.of(new AttributeWriteRequest(0, 40, 5, "Hall plug")));
        MatterClustersOperate.writeAttributes(node, label, new Sink<>());
        MatterClustersOperate.readVid(1, node, new Sink<>());
        // Index 0 holds the write result and index 1 the vendor id read back from the node.
        assertEquals(65521, got.get(1));

        // Five subjects: the assertions below expect them split into an entry with the first four,
        // and a second entry with the fifth plus the controller's own node id.
        ArrayList<Long> subjects = new ArrayList<>(List.of(101L, 102L, 103L, 104L, 105L));
        MatterClustersOperate.updateAccessControlAcl(node, subjects, new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onSuccess() {
                got.add("acl");
            }

            @Override
            public void onError(Exception error) {
                got.add(error);
            }
        });
        ArrayList<ChipAttributePath> acl = new ArrayList<>(List.of(ChipAttributePath.newInstance(0, 31, 0), ChipAttributePath.newInstance(0, 40, 5)));
        // One request reads both the ACL (cluster 31, attribute 0) and the label written above
        // (cluster 40, attribute 5), and returns a NodeState that lands at index 3.
        MatterClustersOperate.readAttributes(node, acl, false, new Sink<>());
        assertEquals("acl", got.get(2));
        assertEquals("Hall plug", ((NodeState) got.get(3)).getEndpointState(0).getClusterState(40).getAttributeState(5).getValue());
        List<ChipStructs.AccessControlClusterAccessControlEntryStruct> entries = (List) ((NodeState) got.get(3))
                .getEndpointState(0).getClusterState(31).getAttributeState(0).getValue();
        assertEquals(2, entries.size());
        assertEquals(List.of(101L, 102L, 103L, 104L), entries.get(0).subjects);
        assertEquals(List.of(105L, ChipControllerHolder.getInstance().getControllerNodeId()), entries.get(1).subjects);
        // The second entry carries privilege 5 and fabric index 1.
        assertEquals(Integer.valueOf(5), entries.get(1).privilege);
        assertEquals(Integer.valueOf(1), entries.get(1).fabricIndex);
    }

    /** Signs in and has the activator bind a device in pairing mode with a fresh activation token. */
    private String bindWithToken(String uuid) {
        // A one-element array lets the anonymous callbacks hand the token back out.
        String[] token = new String[1];
        ThingHomeSdk.getUserInstance().loginOrRegisterWithUid("1", "matter@example.com", "pw", true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
                ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
                    @Override
                    public void onSuccess(String t) {
                        token[0] = t;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Drains the looper so the login and token callbacks have run before token[0] is read.
        idle(0);
        // The simulated device must be in pairing mode under this uuid before the activator can
        // bind it.
        ThingHomeSdk.startDevicePairingMode("matter-plug", uuid, "aa:bb:cc:00:00:01");
        MultiModeActivatorBean bean = new MultiModeActivatorBean();
        bean.token = token[0];
        bean.uuid = uuid;
        // Callers idle the looper before reading activated.
        ThingHomeSdk.getActivatorInstance().newMultiModeActivator().startActivator(bean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                activated.add(deviceBean);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
            }
        });
        // Fails here if the login or token callbacks did not deliver a token during the idle.
        assertTrue(token[0] != null);
        return token[0];
    }

    private void send(MatterPipeline pipeline, String data) {
        // Wraps the command object under "data" before sending it as "matter_command".
        pipeline.sendCommand("matter_command", JSON.parseObject("{\"data\":" + data + "}"), new Sink<>());
    }

    /** Collects what a callback receives into got. */
    private class Sink<T> implements IThingDataCallback<T>, IThingResultCallback<T> {
        @Override
        public void onSuccess(T result) {
            got.add(result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Errors become one "code message" string, so a test can compare them with a single
            // literal.
            got.add(errorCode + " " + errorMessage);
        }
    }

    private static void idle(int seconds) {
        // Advances the paused main looper clock by the given seconds, running tasks that fall due
        // in that time; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
