package app.tasks;

import android.graphics.Bitmap;

import com.dorsarel.overlay.MapRenderer;

import java.util.List;

/**
 * Decodes one map into its bitmap off the main thread; the renderer drops it when a newer
 * request has been made.
 */
public class DecodeTask implements Runnable {
    public final MapRenderer renderer;
    public final int requestId;
    public final Bitmap bitmap;
    public final byte[] data;
    public final List points;
    public final int mapId;
    public final int width;
    public final int height;
    public final int x;
    public final int y;
    public final long timestamp;

    public DecodeTask(MapRenderer renderer, int requestId, Bitmap bitmap, byte[] data, List points,
                      int mapId, int width, int height, int x, int y, long timestamp) {
        this.renderer = renderer;
        this.requestId = requestId;
        this.bitmap = bitmap;
        this.data = data;
        this.points = points;
        this.mapId = mapId;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        MapRenderer.postDecode(renderer, requestId, bitmap, data, points, mapId, width, height, x, y, timestamp);
    }
}
