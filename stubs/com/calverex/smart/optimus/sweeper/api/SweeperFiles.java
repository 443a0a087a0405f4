// Stand-in for the map and route files a laser robot uploads, in the layout the app's map parsers read (24-byte header, LZ4 grid; 13-byte header, x/y points).
package com.calverex.smart.optimus.sweeper.api;

import net.jpountz.lz4.LZ4Factory;

import java.io.ByteArrayOutputStream;

public final class SweeperFiles {
    public static final int WIDTH = 60;
    public static final int HEIGHT = 40;
    /** The products whose robots navigate by laser, as the vendor's cloud declares them. */
    public static final java.util.Set<String> LASER_PRODUCTS = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The products whose robots navigate by gyroscope, as the vendor's cloud declares them. */
    public static final java.util.Set<String> GYROSCOPE_PRODUCTS = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The products whose robots wash floors (mop-floor washers), as the vendor's cloud declares them. */
    public static final java.util.Set<String> MOP_FLOOR_PRODUCTS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private SweeperFiles() {
    }

    static void putShort(byte[] b, int at, int value) {
        b[at] = (byte) (value >> 8);
        b[at + 1] = (byte) value;
    }

    /** One room of 50 x 30 cells with a wall around it; cell = type in the low 2 bits (0 floor, 1 wall, 3 unknown), room number above. */
    static byte[] map(String devId, boolean roomTable) {
        byte[] cells = new byte[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean inside = x > 5 && x < 55 && y > 5 && y < 35;
                boolean wall = x >= 5 && x <= 55 && y >= 5 && y <= 35 && !inside;
                cells[y * WIDTH + x] = (byte) (inside ? (1 << 2) : wall ? 1 : 3);
            }
        }
        if (roomTable) {
            cells = withRoomTable(cells);
        }
        byte[] packed = LZ4Factory.fastestJavaInstance().fastCompressor().compress(cells);
        byte[] header = new byte[24];
        header[0] = 0x01;
        header[3] = 0x01; // the robot's map may be edited (rooms, walls, doors)
        putShort(header, 4, WIDTH);
        putShort(header, 6, HEIGHT);
        putShort(header, 8, WIDTH / 2 * 10);
        putShort(header, 10, HEIGHT / 2 * 10);
        putShort(header, 14, 10 * 10);
        putShort(header, 16, 10 * 10);
        header[22] = (byte) packed.length;
        header[23] = (byte) (packed.length >> 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }

    /**
     * A mop-floor robot's grid followed by its room table: a byte, the room count, then 47 bytes for each room of the grid
     * (id in bytes 0-1, clean times in byte 11, water level in byte 12, byte 26 set when bytes 27-45 hold a name).
     */
    static byte[] withRoomTable(byte[] cells) {
        java.util.SortedSet<Integer> rooms = new java.util.TreeSet<>();
        for (byte cell : cells) {
            if ((cell & 0x03) == 0) {
                rooms.add((cell & 0xfc) >> 2);
            }
        }
        byte[] out = java.util.Arrays.copyOf(cells, cells.length + 2 + rooms.size() * 47);
        out[cells.length + 1] = (byte) rooms.size();
        int at = cells.length + 2;
        for (int room : rooms) {
            putShort(out, at, room);
            out[at + 11] = 1;
            out[at + 12] = 1;
            at += 47;
        }
        return out;
    }

    /** A mop-floor robot's saved map as it uploads it: the same map block and zone records, the grid length written high byte first. */
    static byte[] savedMopMap(byte[] map) {
        byte[] saved = map.clone();
        putShort(saved, 22, (map[22] & 0xff) | (map[23] & 0xff) << 8);
        return saved;
    }

    /** The route the robot drove: from the charger around the room, in tenths of a cell relative to the map origin. */
    static byte[] route(String devId) {
        int[][] points = {{-200, -100}, {-200, 100}, {200, 100}, {200, -100}, {-150, -100}};
        byte[] route = new byte[13 + points.length * 4];
        route[0] = 0x01;
        putShort(route, 11, points.length);
        for (int i = 0; i < points.length; i++) {
            putShort(route, 13 + i * 4, points[i][0]);
            putShort(route, 15 + i * 4, points[i][1]);
        }
        return route;
    }
}
