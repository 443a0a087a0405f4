package com.dorsarel.map2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.dorsarel.model.PathPoint;

import net.jpountz.lz4.LZ4Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapParserPathTest {

    /**
     * Path points as the robot sends them: x,y int16 little endian, LZ4 block compressed, Base64.
     */
    private static String pathData(short... coords) {
        ByteBuffer buffer = ByteBuffer.allocate(coords.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short c : coords) {
            buffer.putShort(c);
        }
        byte[] compressed = LZ4Factory.safeInstance().fastCompressor().compress(buffer.array());
        return Base64.encodeToString(compressed, Base64.NO_WRAP);
    }

    @Test
    public void pathIsSplitAtStartIndices() {
        String data = pathData((short) 10, (short) 20, (short) 11, (short) 21, (short) -5, (short) 7, (short) 300, (short) 400);
        List<List<PathPoint>> paths = new MapParser().parseSimplePath(data, new int[]{0, 2}, 3);

        assertEquals(2, paths.size());
        PathPoint first = paths.get(0).get(0);
        assertEquals(3, first.mapId);
        assertArrayEquals(new float[]{10, 20, 11, 21}, first.points, 0f);
        assertArrayEquals(new float[]{-5, 7, 300, 400}, paths.get(1).get(0).points, 0f);
    }

    @Test
    public void pathWithoutIndicesIsOneRun() {
        String data = pathData((short) 1, (short) 2, (short) 3, (short) 4);
        List<List<PathPoint>> paths = new MapParser().parseSimplePath(data, null, 7);

        assertEquals(1, paths.size());
        assertArrayEquals(new float[]{1, 2, 3, 4}, paths.get(0).get(0).coords, 0f);
    }

    @Test
    public void emptyPathGivesNothing() {
        assertNull(new MapParser().parseSimplePath("", new int[]{0}, 1));
    }
}
