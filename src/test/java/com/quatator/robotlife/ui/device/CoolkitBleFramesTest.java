/*
 * Feeds hand-built notification frames straight into BleScanUtils.gattCallback on a shadow GATT
 * connection and reads what the code writes back. This checks each step of the binding exchange.
 * connect builds a service with a random-UUID write characteristic and the given notifying one,
 * connects, then sets KEY and the write characteristic directly. In the frames these tests build,
 * byte 0 is the frame type and byte 2 the payload length, followed by a payload after the fourth
 * byte. The tests cover the challenge answer and result frames, two notifications before the
 * looper runs, retries after dropped links, and a keys frame that arrives while the secret key is
 * empty.
 */
package com.quatator.robotlife.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.quatator.cloudstub.CloudStub;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.ui.home.SignedIn;
import com.quatator.robotlife.uitils.BleScanUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth binding on Coolkit BLE (a Coolkit-brand path, off in this build): the frames BleScanUtils answers
 * a device's notifications with. The service and characteristic ids it matches are hidden strings
 * of the first commit, so the test hands over the write characteristic the match would pick.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolkitBleFramesTest {

    /**
     * Passed to setSecretKey in connect; the aesEncrypt and aesDecrypt calls in the tests run
     * after that and use the same key.
     */
    private static final String KEY = "00112233445566778899aabbccddeeff";

    @BeforeClass
    public static void startCloud() {
        DeviceHost.startCloud();
    }

    @AfterClass
    public static void restoreVm() {
        DeviceHost.restoreVm();
    }

    /**
     * Sets the value and then calls the callback, the order the stack uses, so the handler reads
     * this frame; the two idle steps (100 ms) run work the callback posts to the main looper.
     */
    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic from, byte[] frame) {
        from.setValue(frame);
        BleScanUtils.gattCallback.onCharacteristicChanged(gatt, from);
        DeviceHost.idle(2);
    }

    /** Connects the robot, whose notifications come from out, and hands over its write characteristic. */
    private static BluetoothGatt connect(BluetoothGattCharacteristic out) {
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothDevice robot = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:11:77");
        // Random UUIDs are enough because the test hands over the write characteristic itself
        // rather than letting the code match ids.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), 0);
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(in);
        service.addCharacteristic(out);
        BluetoothGatt gatt = robot.connectGatt(DeviceHost.app(), false, BleScanUtils.gattCallback);
        shadowOf(gatt).addDiscoverableService(service);
        // The connection is reported and the looper idled before the key and write characteristic
        // are set, so connection handling runs first.
        shadowOf(gatt).notifyConnection(robot.getAddress());
        DeviceHost.idle(2);
        BleScanUtils.setSecretKey(KEY);
        BleScanUtils.setWriteCharacteristic(in);
        return gatt;
    }

    private static BluetoothGattCharacteristic notifying() {
        return new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    }

    @Test
    public void challengeIsAnsweredWithTheSessionAndResultEndsTheBinding() {
        BluetoothGattCharacteristic out = notifying();
        BluetoothGatt gatt = connect(out);

        // The challenge is encrypted with the same key BleScanUtils holds, so the code can decrypt
        // it.
        byte[] challenge = BleScanUtils.aesEncrypt("challenge-42");
        notify(gatt, out, UIUtils.concatBytes(new byte[]{1, 0, (byte) challenge.length, 0}, challenge));
        byte[] answer = shadowOf(gatt).getLatestWrittenBytes();
        assertNotNull("no answer to the challenge", answer);
        // The answer is frame type 2. Its byte 2 equals the payload length (total minus the 4-byte
        // header), and the payload decrypts to the session id, an underscore and the challenge,
        // e.g. "<session>_challenge-42".
        assertEquals(2, answer[0]);
        assertEquals(answer.length - 4, answer[2]);
        assertEquals(BleScanUtils.getSessionId() + "_challenge-42", BleScanUtils.aesDecrypt(Arrays.copyOfRange(answer, 4, answer.length)));

        // Type 8 with payload 1 leaves loadingState FALSE; type 12 with payload 0 below must set
        // it true.
        notify(gatt, out, new byte[]{8, 0, 1, 0, 1});
        assertEquals(Boolean.FALSE, BleScanUtils.loadingState.getValue());
        notify(gatt, out, new byte[]{12, 0, 1, 0, 0});
        assertTrue("the result frame did not end the binding", BleScanUtils.loadingState.getValue());
    }

    @Test
    public void notificationsArrivingTogetherAreEachHandled() {
        BluetoothGattCharacteristic out = notifying();
        BluetoothGatt gatt = connect(out);

        // a challenge and a failure code arrive before the main thread gets to either
        byte[] challenge = BleScanUtils.aesEncrypt("challenge-7");
        // The characteristic's value is overwritten before the looper runs, so the test passes
        // only if the handler keeps each frame's bytes when it is delivered.
        out.setValue(UIUtils.concatBytes(new byte[]{1, 0, (byte) challenge.length, 0}, challenge));
        BleScanUtils.gattCallback.onCharacteristicChanged(gatt, out);
        out.setValue(new byte[]{8, 0, 1, 0, 2});
        BleScanUtils.gattCallback.onCharacteristicChanged(gatt, out);
        DeviceHost.idle(2);

        byte[] answer = shadowOf(gatt).getLatestWrittenBytes();
        assertNotNull("no answer to the challenge", answer);
        assertEquals(BleScanUtils.getSessionId() + "_challenge-7", BleScanUtils.aesDecrypt(Arrays.copyOfRange(answer, 4, answer.length)));
        // The failure frame must still raise the toast of string resource Va, after the challenge
        // was answered.
        assertEquals(DeviceHost.app().getString(R.string.Va), ShadowToast.getTextOfLatestToast());
    }

    /** The robot drops the link before its services are found: each retry opens a new client and closes the dropped one. */
    @Test
    public void linksDroppedBeforeDiscoveryAreClosed() {
        BluetoothAdapter.getDefaultAdapter().enable();
        // BleScanUtils is used through static members, and reset runs before this test sets its
        // own device.
        BleScanUtils.reset();
        BluetoothDevice robot = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:11:78");
        BleScanUtils.setDevice(robot);
        // Each connection attempt adds one GATT client to the shadow device's list, which the loop
        // below watches grow.
        BleScanUtils.connectDevice("home-wifi", "wifi-pass", "1000aa0178");
        List<BluetoothGatt> links = shadowOf(robot).getBluetoothGatts();
        // Each pass drops the newest client with status 133 and STATE_DISCONNECTED. Before each
        // drop the list must hold drop + 1 clients, so the first attempt plus three retries leaves
        // 4 after the fourth drop.
        for (int drop = 0; drop < 4; drop++) {
            assertEquals(drop + 1, links.size());
            BleScanUtils.gattCallback.onConnectionStateChange(links.get(drop), 133, BluetoothProfile.STATE_DISCONNECTED);
        }
        assertEquals("three retries", 4, links.size());
        // Every client, the last dropped one included, must be closed.
        for (BluetoothGatt link : links) {
            assertTrue("a dropped client left open", shadowOf(link).isClosed());
        }
    }

    /** The robot's keys arrive before the secret key that opens them: the add still goes to the cloud. */
    @Test
    public void keysThatDoNotDecryptStillReachTheAdd() {
        BluetoothGattCharacteristic out = notifying();
        BluetoothGatt gatt = connect(out);
        // The key is replaced with "" after connect, before the keys frame arrives.
        BleScanUtils.setSecretKey("");

        byte[] name = "1000aa0179".getBytes();
        byte[] key = "bm90LWEta2V5".getBytes();
        // The payload is the name and then the key twice, each preceded by a one-byte length:
        // 1+10, then 1+12 twice, giving 37 bytes.
        byte[] fields = UIUtils.concatBytes(UIUtils.concatBytes(new byte[]{(byte) name.length}, name),
                UIUtils.concatBytes(UIUtils.concatBytes(new byte[]{(byte) key.length}, key), UIUtils.concatBytes(new byte[]{(byte) key.length}, key)));
        // Frame type 10 with length byte 37 carries the fields built above.
        notify(gatt, out, UIUtils.concatBytes(new byte[]{10, 0, (byte) fields.length, 0}, fields));
        // Polls everything the stub received for a "/v2/device/add" request whose deviceid equals
        // the name in the frame.
        SignedIn.until("the robot's add at the cloud", () -> CloudStub.received().stream().anyMatch(r -> r.getString("path").endsWith("/v2/device/add")
                && "1000aa0179".equals(r.getJSONObject("params").getString("deviceid"))));
    }
}
