/*
 * Checks how the shared NotificationController instance encodes and reads device data-point maps.
 * A value serialized under a key reads back through the JSON field and sub-map readers, and a map
 * turned into lowercase hex JSON reads back as a map. Plain int and string dps fall back to the
 * given default when they are missing or of another type.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorsarel.locale.AppContext;
import com.dorsarel.map2.NotificationController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataPointCodecTest {

    @Before
    public void setUp() {
        // Runs before each test, so any code that reads AppContext.application sees the
        // Robolectric application.
        AppContext.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void valueSentAsDpIsReadBackFromTheDps() {
        NotificationController codec = NotificationController.getInstance();
        String encoded = codec.serializeValue("124", "select");

        Map<String, Object> dps = new HashMap<>();
        dps.put("124", encoded);
        assertEquals("select", codec.readJsonField(dps, "124", "124", "none"));
        // The outer key "124" exists, but the inner field "125" does not, so the default "none"
        // comes back.
        assertEquals("none", codec.readJsonField(dps, "124", "125", "none"));
        assertEquals("select", codec.readSubMap(dps, "124").get("124"));
        // With an empty map the outer key is missing too, and the same default is returned.
        assertEquals("none", codec.readJsonField(new HashMap<>(), "124", "124", "none"));
    }

    @Test
    public void byteArrayDpIsHexJson() {
        NotificationController codec = NotificationController.getInstance();
        Map<String, Object> state = new HashMap<>();
        state.put("battery", 87);
        String hex = codec.toHexJson(state);
        // The hex string must already be all lowercase.
        assertEquals(hex.toLowerCase(), hex);

        Map<String, Object> dps = new HashMap<>();
        dps.put("153", hex);
        // Only a Number is required, so 87 passes whether it is parsed back as an int or a double.
        assertEquals(87.0, ((Number) codec.readMapEntry(dps, "153").get("battery")).doubleValue(), 0);
        assertNull(codec.readMapEntry(new HashMap<>(), "153"));
    }

    @Test
    public void plainDpsAreReadWithDefaults() {
        NotificationController codec = NotificationController.getInstance();
        Map<String, Object> dps = new HashMap<>();
        dps.put("101", 42);
        dps.put("102", "on");

        assertEquals(42, codec.readInt(dps, "101", -1));
        // "102" holds the string "on", so readInt returns the default -1 rather than failing.
        assertEquals(-1, codec.readInt(dps, "102", -1));
        // An absent key gives -1 from readIndex.
        assertEquals(-1, codec.readIndex(dps, "103"));
        assertEquals("on", codec.readStringOr(dps, "102", ""));
        assertEquals("none", codec.readStringOr(dps, "104", "none"));
    }
}
