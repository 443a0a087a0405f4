package com.dorsarel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HexCodecTest {

    @Test
    public void bytesGoToLowerCaseHexAndBack() {
        HexCodec codec = HexCodec.getInstance();
        byte[] frame = {0x3C, (byte) 0xA5, 0x00, (byte) 0xFF};
        String hex = codec.bytesToHex(frame);
        assertEquals("3ca500ff", hex);

        byte[] back = new byte[4];
        codec.hexToBytes("3CA500FF".getBytes(), back, 4);
        assertArrayEquals(frame, back);
    }
}
