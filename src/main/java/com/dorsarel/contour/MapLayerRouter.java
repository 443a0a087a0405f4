/*
 * Acts as a singleton router that forwards tile, bitmap and preview requests to a helper chosen
 * per section. pickHelper sends section 101 to a helper loaded from LIB_A5 and every other section
 * to one loaded from LIB_A8. Each helper is fetched lazily through MiscUtil.getSingletonInstance
 * and kept in a field, and setA8Helper can preset the second one. Each forwarding method returns
 * null when no helper is available. The class also offers plane-geometry helpers and a shared
 * single-thread executor.
 */
package com.dorsarel.contour;

import android.graphics.Bitmap;

import com.dorsarel.map.MapState;
import com.dorsarel.map.Sizes;
import com.dorsarel.overlay.OverlayHost;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.util2.MiscUtil;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapLayerRouter implements Sizes {

    public static volatile MapLayerRouter instance;

    public MapLayerRouter a5Helper;
    public MapLayerRouter a8Helper;


    public ThreadPoolExecutor executor;

    /**
     * Uses double-checked locking on the volatile field, so at most one router is ever created.
     */
    public static MapLayerRouter getInstance() {

        if (instance == null) {
            synchronized (MapLayerRouter.class) {
                if (instance == null) {
                    instance = new MapLayerRouter();
                }
            }
        }
        return instance;
    }


    /**
     * Direction of the line from (x1,y1) to (x2,y2) in radians, 0 along +x.
     */
    public double computeAngle(float x1, float y1, float x2, float y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /**
     * Returns the Euclidean distance. For example, (0,0) to (3,4) gives 5.0.
     */
    public double distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * Delegates to the chosen helper's loadTile. Returns null when pickHelper yields no helper.
     */
    public OverlayHost loadTile(int section, MapState arg) {
        MapLayerRouter a8MapHelper;
        a8MapHelper = pickHelper(section);
        if (a8MapHelper == null) {
            return null;
        }
        return a8MapHelper.loadTile(section, arg);

    }


    /**
     * The method is synchronized so that only one executor is ever built. With 0 core threads, a
     * maximum of 1 and an unbounded deque, tasks run one at a time in submission order. The worker
     * thread ends after 60 idle seconds.
     */
    public synchronized ThreadPoolExecutor getExecutor() {
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque());
        }
        return this.executor;
    }

    public void setA8Helper(MapLayerRouter a8MapHelper) {
        this.a8Helper = a8MapHelper;
    }

    public Bitmap getBitmap(int section) {
        MapLayerRouter a8MapHelper;
        a8MapHelper = pickHelper(section);
        if (a8MapHelper == null) {
            return null;
        }
        return a8MapHelper.getBitmap(section);

    }

    /**
     * A helper is cached only once it is non-null. If getSingletonInstance returns null, the next
     * call tries the lookup again.
     */
    public final MapLayerRouter pickHelper(int section) {
        MapLayerRouter a8MapHelper;
        // 101 由A5的地图辅助类处理，其余交给A8
        if (section == 101) {
            if (this.a5Helper == null) {
                this.a5Helper = (MapLayerRouter) MiscUtil.getSingletonInstance(
                        LibNames.LIB_A5, "A5MapHelper");
            }
            a8MapHelper = this.a5Helper;
        } else {
            if (this.a8Helper == null) {
                this.a8Helper = (MapLayerRouter) MiscUtil.getSingletonInstance(
                        LibNames.LIB_A8, "A8MapHelper");
            }
            a8MapHelper = this.a8Helper;
        }

        return a8MapHelper;
    }


    public Bitmap getPreview(int section) {
        MapLayerRouter a8MapHelper;
        a8MapHelper = pickHelper(section);
        if (a8MapHelper == null) {
            return null;
        }
        return a8MapHelper.getPreview(section);
    }
}
