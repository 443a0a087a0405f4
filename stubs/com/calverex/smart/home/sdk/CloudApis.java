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

    /** Adds each logged value of the asked dp to the period (keyed in the given pattern) it was reported in. */
    static JSONObject sums(String devId, Map<String, ?> params, JSONObject periods, String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        for (JSONObject e : dpLog.getOrDefault(devId, new ArrayList<>())) {
            String key = format.format(new java.util.Date(e.getLongValue("timeStamp") * 1000));
            if (String.valueOf(params.get("dpId")).equals(String.valueOf(e.get("dpId"))) && periods.containsKey(key)) {
                periods.put(key, String.valueOf(Float.parseFloat(periods.getString(key)) + Float.parseFloat(e.getString("value"))));
            }
        }
        return periods;
    }

    static Object call(String apiName, Map<String, ?> params) {
        String devId = String.valueOf(params.get("devId"));
        switch (apiName) {
            // Answers only from the data points this stub logged while it ran, not from the
            // device's full history in the cloud.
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
            case "tuya.m.dp.rang.stat.hour.list": {
                // the hours of one day with the sum of what the device reported on the dp in each
                JSONObject hours = new JSONObject(true);
                for (int h = 0; h < 24; h++) {
                    hours.put(params.get("date") + String.format(java.util.Locale.US, "%02d", h), "0");
                }
                return sums(devId, params, hours, "yyyyMMddHH");
            }
            case "tuya.m.dp.rang.stat.day.list": {
                JSONObject days = new JSONObject(true);
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
                java.util.Calendar c = java.util.Calendar.getInstance();
                try {
                    c.setTime(day.parse(String.valueOf(params.get("startDay"))));
                    for (int i = 0; i < 366 && day.format(c.getTime()).compareTo(String.valueOf(params.get("endDay"))) <= 0; i++) {
                        days.put(day.format(c.getTime()), "0");
                        c.add(java.util.Calendar.DATE, 1);
                    }
                } catch (java.text.ParseException e) {
                    return null;
                }
                JSONObject result = new JSONObject();
                result.put("result", sums(devId, params, days, "yyyyMMdd"));
                result.put("min", "0");
                return result;
            }
            case "tuya.m.device.media.latest":
            case "tuya.m.device.media.detail": {
                // detail: the path the gyroscope robot moved along in that run, one point (x, y, flag, in hex) a row, from the row "start"
                byte[] path = apiName.endsWith("detail") ? SweeperKitImpl.recordPath(devId, String.valueOf(params.get("subRecordId"))) : new byte[0];
                int start = "".equals(params.get("start")) ? 0 : num(params, "start", 0);
                int end = Math.min(path.length / 3, start + num(params, "size", 500));
                JSONArray rows = new JSONArray();
                for (int i = start; i < end; i++) {
                    rows.add(String.format("%02x%02x%02x", path[i * 3] & 0xff, path[i * 3 + 1] & 0xff, path[i * 3 + 2] & 0xff));
                }
                JSONObject result = new JSONObject();
                result.put("dataList", rows);
                result.put("startRow", String.valueOf(end));
                result.put("hasNext", end < path.length / 3);
                result.put("subRecordId", params.get("subRecordId"));
                return result;
            }
            // Any other API name gives null, which the request turns into an API_NOT_FOUND error,
            // unlike the cloud, which serves many more named APIs.
            default:
                return null;
        }
    }
}
