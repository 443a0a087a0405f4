// Stand-in for the vendor cloud's named APIs (requestWithApiName): answers from the simulated devices' logs and records.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CloudApis {
    /** Every data point a device reported, newest first, per device. */
    static final Map<String, List<JSONObject>> dpLog = new HashMap<>();

    private CloudApis() {
    }

    static void logDp(String devId, String dpId, Object value) {
        JSONObject entry = new JSONObject();
        entry.put("dpId", Integer.parseInt(dpId));
        entry.put("value", String.valueOf(value));
        long now = System.currentTimeMillis();
        entry.put("timeStamp", now / 1000);
        entry.put("timeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(now)));
        dpLog.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, entry);
    }

    static int num(Map<String, ?> params, String key, int def) {
        Object v = params.get(key);
        return v == null ? def : Integer.parseInt(String.valueOf(v));
    }

    static Object call(String apiName, Map<String, ?> params) {
        String devId = String.valueOf(params.get("devId"));
        switch (apiName) {
            case "tuya.m.smart.operate.all.log": {
                List<String> ids = List.of(String.valueOf(params.get("dpIds")).split(","));
                JSONArray dps = new JSONArray();
                for (JSONObject e : dpLog.getOrDefault(devId, new ArrayList<>())) {
                    if (ids.contains(String.valueOf(e.get("dpId")))) {
                        dps.add(e);
                    }
                }
                int offset = num(params, "offset", 0);
                int limit = num(params, "limit", 100);
                JSONObject result = new JSONObject();
                result.put("dps", new JSONArray(dps.subList(Math.min(offset, dps.size()), Math.min(offset + limit, dps.size()))));
                result.put("hasNext", offset + limit < dps.size());
                return result;
            }
            case "tuya.m.sweeper.cleaning.history.get": {
                JSONArray datas = new JSONArray();
                List<SweeperHistoryBean> records = SweeperKitImpl.records(devId);
                int offset = num(params, "offset", 0);
                int limit = num(params, "limit", 20);
                for (int i = offset; i < records.size() && i < offset + limit; i++) {
                    SweeperHistoryBean b = records.get(i);
                    JSONObject o = new JSONObject();
                    o.put("id", b.id);
                    o.put("uuid", String.valueOf(b.id));
                    o.put("recordId", String.valueOf(b.id));
                    o.put("time", b.time);
                    o.put("gmtCreate", b.time * 1000);
                    o.put("value", b.extend);
                    o.put("extend", b.extend);
                    o.put("bucket", b.bucket);
                    o.put("file", b.file);
                    datas.add(o);
                }
                JSONObject result = new JSONObject();
                result.put("datas", datas);
                result.put("totalCount", records.size());
                return result;
            }
            case "tuya.m.sweeper.cleaning.history.delete":
                return String.valueOf(SweeperKitImpl.deleteRecord(devId, String.valueOf(params.get("uuid"))));
            case "tuya.m.device.media.latest":
            case "tuya.m.device.media.detail": {
                JSONObject result = new JSONObject();
                result.put("dataList", new JSONArray());
                result.put("startRow", "");
                result.put("hasNext", false);
                result.put("subRecordId", params.get("subRecordId"));
                return result;
            }
            default:
                return null;
        }
    }
}
