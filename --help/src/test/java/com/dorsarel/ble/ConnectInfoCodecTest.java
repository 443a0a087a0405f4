package com.dorsarel.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorsarel.lib.livi.base.entity.keep.RespConnectInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectInfoCodecTest {

    @Test
    public void connectInfoIsEncryptedJsonOfTheWifiAndToken() {
        BleActivator activator = BleActivator.getInstance();
        byte[] frame = activator.encodeParams("home-wifi", "secret", "tok123");

        assertEquals(0, frame.length % 16);
        String json = activator.decryptToString(frame, 0, frame.length);
        JsonObject info = JsonParser.parseString(json).getAsJsonObject();
        assertEquals(1, info.get("cmd").getAsInt());
        assertEquals("home-wifi", info.get("ssid").getAsString());
        assertEquals("secret", info.get("pwd").getAsString());
        assertEquals("tok123", info.get("token").getAsString());
    }

    @Test
    public void robotReplyGivesItsUuid() {
        BleActivator activator = BleActivator.getInstance();
        byte[] reply = activator.decodeToBytes("{\"cmd\":2,\"uuid\":\"a8-0042\"}");

        RespConnectInfo info = (RespConnectInfo) activator.decryptToObject(reply, 0, reply.length,
                new ConnectInfoType(null).getType());
        assertNotNull(info);
        assertEquals(2, info.getCmd());
        assertEquals("a8-0042", info.getUuid());
    }

    @Test
    public void replyNotUnderTheKeyIsRefused() {
        BleActivator activator = BleActivator.getInstance();
        byte[] garbage = "not a frame at all".getBytes(StandardCharsets.UTF_8);

        assertNull(activator.decryptToString(garbage, 0, garbage.length));
        assertNull(activator.decryptToObject(garbage, 0, garbage.length, new ConnectInfoType(null).getType()));
    }
}
