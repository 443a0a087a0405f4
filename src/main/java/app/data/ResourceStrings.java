/*
 * Turns fixed mode, action and stop-reason keywords into localized strings from the application's
 * resources, and passes a few map queries straight to a MapService. The three label methods share
 * one pattern. A null keyword gives an empty string, a listed keyword gives its resource string,
 * and any other keyword comes back unchanged. getCurrentDevice gets the MapService from
 * DeviceTransferUtil's transfer as module 2, and the other methods take one as an argument.
 */
package app.data;

import android.content.res.Resources;

import app.api.DeviceTransferUtil;

import com.dorsarel.locale.AppContext;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.map2.MapService;

import java.util.List;
import java.util.Map;

/** 资源/字符串获取工具 — 封装 MapService 的 String 返回类型调用 */
public abstract class ResourceStrings {

    /**
     * Matching is exact and case-sensitive. For example, "timer" gives the R.string.J2 text, while
     * "Timer" or "manual" comes back as it was passed.
     */
    public static String getModeName(MapService mapService, String mode) {
        if (mode != null) {
            // Resources come from AppContext.application, so that field must be non-null whenever
            // a non-null keyword is passed.
            Resources res = AppContext.application.getResources();
            int strId;
            switch (mode) {
                case "speaker":
                    strId = R.string.z2;
                    break;
                case "app":
                    strId = R.string.c;
                    break;
                case "key":
                    strId = R.string.I0;
                    break;
                case "robot":
                    strId = R.string.c2;
                    break;
                case "timer":
                    strId = R.string.J2;
                    break;
                case "remoter":
                    strId = R.string.W1;
                    break;
                case "breakpoint":
                    strId = R.string.j;
                    break;
                default:
                    return mode;
            }
            return res.getString(strId);
        }
        return "";
    }

    /**
     * Follows the same pattern as getModeName for the action keywords "select", "auto", "part" and
     * "paint".
     */
    public static String getActionName(MapService mapService, String action) {
        if (action != null) {
            Resources res = AppContext.application.getResources();
            int strId;
            switch (action) {
                case "select":
                    strId = R.string.o2;
                    break;
                case "auto":
                    strId = R.string.I3;
                    break;
                case "part":
                    strId = R.string.A2;
                    break;
                case "paint":
                    strId = R.string.d0;
                    break;
                default:
                    return action;
            }
            return res.getString(strId);
        }
        return "";
    }

    /**
     * Forwards to queryMapIndex and passes null as its last argument.
     */
    public static Map queryList(MapService mapService, String mode, int mapId,
            int times, List points) {
        return mapService.queryMapIndex(mode, mapId, times, points, null);
    }

    public static boolean isAvailable(MapService mapService, DeviceBean2 device,
            boolean isCached, boolean checkWritable) {
        // Short-circuit: isDeviceWritable runs only when checkMapFile is false and checkWritable
        // is true.
        return mapService.checkMapFile(device, isCached) || (checkWritable && mapService.isDeviceWritable(device));
    }

    /**
     * Always pairs the query with the fixed value "app" through setMapPair.
     */
    public static ApiRequest getAppInfo(MapService mapService, String query) {
        return mapService.setMapPair(query, "app");
    }

    /**
     * These keys are camelCase, so "breakPoint" matches here while getModeName matches
     * "breakpoint". Each spelling is recognised only by its own method.
     */
    public static String getStopReasonName(MapService mapService, String reason) {
        if (reason != null) {
            Resources res = AppContext.application.getResources();
            int strId;
            switch (reason) {
                case "lowPower":
                    strId = R.string.E;
                    break;
                case "abnormalStop":
                    strId = R.string.z;
                    break;
                case "complete":
                    strId = R.string.B;
                    break;
                case "breakPoint":
                    strId = R.string.A;
                    break;
                case "handleStop":
                    strId = R.string.D;
                    break;
                default:
                    return reason;
            }
            return res.getString(strId);
        }
        return "";
    }

    public static MapService getCurrentDevice() {
        // Casts whatever the transfer holds as module 2. A module of another type there would
        // throw ClassCastException.
        return (MapService) DeviceTransferUtil.getDpTransfer().getModule(2);
    }
}
