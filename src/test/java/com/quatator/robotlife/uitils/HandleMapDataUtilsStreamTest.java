package com.quatator.robotlife.uitils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import net.jpountz.lz4.LZ4Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Job 35: a map the robot uploaded comes through the sweeper kit and HandleMapDataUtils into the maps the map screens draw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandleMapDataUtilsStreamTest {

    private static final int W = 30, H = 20;

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 8);
        b[at + 1] = (byte) v;
    }

    /** Room 1 at x 7..13, room 2 at x 16..22 (rows 7..12), a wall row at y 13; origin (15, 10), charger (12, 8); one no-go zone. */
    private static byte[] robotMap() {
        byte[] cells = new byte[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int room = y < 7 || y > 12 ? 0 : x >= 7 && x <= 13 ? 1 : x >= 16 && x <= 22 ? 2 : 0;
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
        long id = SweeperKitImpl.storeMap("dev-map", robotMap());
        List<MapInfoBean> maps = List.of(new MapInfoBean(id, 1, "map1", "", ""));

        HandleMapDataUtils.getInstance().fetchMapHistory("dev-map", maps, true);
        shadowOf(Looper.getMainLooper()).idle();

        List<MapEditInfoBean> list = TuyaDeviceHandleUtils.getInstance().getMapEditInfoList();
        assertEquals(1, list.size());
        MapEditInfoBean map = list.get(0);
        assertEquals(String.valueOf(id), map.getMapID());
        assertEquals("map1", map.getMapName());
        assertTrue(map.isUseMap());
        assertArrayEquals(new int[]{7, 22, 7, 13}, map.getMapMaxMinXY());
        assertEquals(12, map.getMapDataBean().getmChargeX());
        assertEquals(8, map.getMapDataBean().getmChargeY());
        assertEquals(16, map.getForbidData().length);

        Bitmap bitmap = map.getMapBitmap();
        HandleMapDataUtils utils = HandleMapDataUtils.getInstance();
        // cropped 5 cells before the first used cell: cell (x, y) is pixel (x - 2, y - 2)
        assertEquals(25, bitmap.getWidth());
        assertEquals(utils.mapColors[2], bitmap.getPixel(20 - 2, 11 - 2));
        assertEquals(utils.mapColors[1], bitmap.getPixel(12 - 2, 11 - 2));
        assertEquals(utils.passableColor, bitmap.getPixel(15 - 2, 13 - 2));
        assertEquals(UIUtils.getColor2(R.color.x), bitmap.getPixel(9 - 2, 9 - 2));
    }
}
