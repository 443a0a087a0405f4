/*
 * Feeds a synthetic robot map through the sweeper kit and HandleMapDataUtils, then checks the map
 * bean and bitmap the map list ends up holding. robotMap builds the bytes: a 24-byte header, the
 * LZ4-compressed 30x20 grid of cell values and one 16-byte no-go zone. listed stores those bytes
 * under a device id and keeps fetching until the map list holds one entry with the stored id. The
 * tests assert the bean's bounds, charger and zone data, and pixel colours in the cropped bitmap.
 * UIUtils is initialised first in each test, since the drawing reads colours through it.
 */
package com.quatator.robotlife.uitils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.ui.home.SignedIn;

import net.jpountz.lz4.LZ4Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** A map the robot uploaded comes through the sweeper kit and HandleMapDataUtils into the maps the map screens draw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandleMapDataUtilsStreamTest {

    private static final int W = 30, H = 20;

    /**
     * Writes v big-endian in two bytes: -70 is 0xFFBA, giving 0xFF then 0xBA.
     */
    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 8);
        b[at + 1] = (byte) v;
    }

    /** Room 1 at x 7..13, room 2 at x 16..room2Right (rows 7..12), a wall row at y 13; origin (15, 10), charger (12, 8); one no-go zone. */
    private static byte[] robotMap(int room2Right) {
        byte[] cells = new byte[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Rows 7..12 hold the rooms: room 1 at x 7..13, room 2 from x 16 to room2Right;
                // everything else is room 0.
                int room = y < 7 || y > 12 ? 0 : x >= 7 && x <= 13 ? 1 : x >= 16 && x <= room2Right ? 2 : 0;
                // A room cell stores its number shifted left by two (room 1 is 4, room 2 is 8);
                // the wall row at y 13, x 7..22, stores 1 and every other cell stores 3.
                cells[y * W + x] = (byte) (room > 0 ? room << 2 : y == 13 && x >= 7 && x <= 22 ? 1 : 3);
            }
        }
        byte[] packed = LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells);
        byte[] header = new byte[24];
        header[0] = 0x01;
        putShort(header, 4, W);
        putShort(header, 6, H);
        putShort(header, 8, 150);
        putShort(header, 10, 100);
        putShort(header, 14, 120);
        putShort(header, 16, 80);
        // Unlike putShort, the compressed length is written low byte first: 300 bytes would give
        // 0x2C then 0x01.
        header[22] = (byte) packed.length;
        header[23] = (byte) (packed.length >> 8);
        // no-go zone from (-70, 20) to (-40, 0) in tenths of a cell around the origin, y up: cells x 8..11, y 8..10
        byte[] zone = new byte[16];
        putShort(zone, 0, -70);
        putShort(zone, 2, 20);
        putShort(zone, 8, -40);
        putShort(zone, 10, 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, 24);
        out.write(packed, 0, packed.length);
        out.write(zone, 0, 16);
        return out.toByteArray();
    }

    @Test
    public void uploadedMapBecomesTheMapList() {
        UIUtils.init(RuntimeEnvironment.getApplication());
        MapEditInfoBean map = listed("dev-map", robotMap(22));
        assertEquals("map1", map.getMapName());
        assertTrue(map.isUseMap());
        // The used area runs over x 7..22 and y 7..13, the wall row included.
        assertArrayEquals(new int[]{7, 22, 7, 13}, map.getMapMaxMinXY());
        assertEquals(12, map.getMapDataBean().getmChargeX());
        assertEquals(8, map.getMapDataBean().getmChargeY());
        // The bean keeps the zone's 16 bytes as they were uploaded.
        assertEquals(16, map.getForbidData().length);

        Bitmap bitmap = map.getMapBitmap();
        HandleMapDataUtils utils = HandleMapDataUtils.getInstance();
        // cropped 5 cells before the first used cell: cell (x, y) is pixel (x - 2, y - 2)
        assertEquals(25, bitmap.getWidth());
        // Cell (20, 11) is in room 2 and takes that room's colour.
        assertEquals(utils.mapColors[2], bitmap.getPixel(20 - 2, 11 - 2));
        assertEquals(utils.mapColors[1], bitmap.getPixel(12 - 2, 11 - 2));
        // Cell (15, 13) lies on the wall row between the rooms and is drawn in the passable
        // colour.
        assertEquals(utils.passableColor, bitmap.getPixel(15 - 2, 13 - 2));
        // Cell (9, 9) is in room 1 and inside the no-go zone, and the zone's colour covers the
        // room's.
        assertEquals(UIUtils.getColor(R.color.x), bitmap.getPixel(9 - 2, 9 - 2));
    }

    @Test
    public void mapNarrowerThan600WithARoomAtItsRightEdgeKeepsItsPicture() {
        UIUtils.init(RuntimeEnvironment.getApplication());
        // With room2Right at W - 2 the right room reaches x 28, two cells from the grid's edge.
        MapEditInfoBean map = listed("dev-map-edge", robotMap(W - 2));
        assertArrayEquals(new int[]{7, W - 2, 7, 13}, map.getMapMaxMinXY());
        Bitmap bitmap = map.getMapBitmap();
        assertNotNull(bitmap);
        assertEquals(HandleMapDataUtils.getInstance().mapColors[1], bitmap.getPixel(12 - 2, 11 - 2));
    }

    /** The robot's uploaded map as the map list holds it; a fetch within a second of the last is ignored, so it is asked again until listed. */
    private static MapEditInfoBean listed(String devId, byte[] map) {
        // storeMap returns the id under which the kit serves the map, and the list entry must
        // carry that id.
        long id = SweeperKitImpl.storeMap(devId, map);
        List<MapInfoBean> maps = List.of(new MapInfoBean(id, 1, "map1", "", ""));
        SignedIn.until("the map listed", () -> {
            HandleMapDataUtils.getInstance().fetchMapHistory(devId, maps, true);
            // The fetch posts its result to the main looper, so the looper is idled before the
            // list is read.
            shadowOf(Looper.getMainLooper()).idle();
            List<MapEditInfoBean> list = TuyaDeviceHandleUtils.getInstance().getMapEditInfoList();
            // Exactly one entry with the stored id means this fetch, not an earlier one, filled
            // the list.
            return list.size() == 1 && String.valueOf(id).equals(list.get(0).getMapID());
        });
        return TuyaDeviceHandleUtils.getInstance().getMapEditInfoList().get(0);
    }
}
