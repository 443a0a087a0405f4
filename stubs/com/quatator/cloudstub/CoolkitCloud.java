// Stand-in for the Coolkit cloud (Config.CoolkitUrl.* REST and the dispatch host): the user's things with their parameters, timers and cleaning history.
package com.quatator.cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudState.User;
import com.quatator.cloudstub.CloudStub.ApiError;
import com.quatator.cloudstub.CloudStub.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Replies are {"error":0,"msg":"","data":..}; a refusal carries a non-zero error (401: token not
 * valid, 404: no such thing, 400: bad request). Requests are signed in with "Authorization: Bearer
 * AT" (the at handed out by the own cloud's coolkit/get-user-info) or, when the app sends no bearer,
 * with the own cloud's access-token header.
 */
final class CoolkitCloud {

    /** One device as the Coolkit cloud knows it. */
    static final class Thing {
        String deviceid;
        String name;
        long ownerId;
        String model;
        String uiid;
        boolean online = true;
        String fwVersion = "1.0.0";
        String latestVersion = "1.0.1";
        final JSONObject params = new JSONObject(true);
        final List<JSONObject> histories = new ArrayList<>();
        long cleaningStartedAt;
    }

    private final CloudState s;
    final Map<String, Thing> things = new LinkedHashMap<>();
    CoolkitSocket socket;

    CoolkitCloud(CloudState state) {
        this.s = state;
    }

    /**
     * The Coolkit path of a request ("/v2/device", "/dispatch/app"), or null when the request is
     * for the own cloud. The host part is either "/coolkit/REGION" or a segment naming a Coolkit
     * host (".coolkit.cc", ".coolkit.cn"), with or without a region segment after it.
     */
    static String coolkitPath(String path) {
        if (path.startsWith("/coolkit/")) {
            String rest = path.substring("/coolkit/".length());
            int slash = rest.indexOf('/');
            return slash < 0 ? "/" : rest.substring(slash);
        }
        int slash = path.indexOf('/', 1);
        String first = slash < 0 ? path.substring(1) : path.substring(1, slash);
        if (first.endsWith("coolkit.cc") || first.endsWith("coolkit.cn")) {
            String rest = slash < 0 ? "/" : path.substring(slash);
            // a region's REST host (Config.Host): "/REGION/v2/..."
            return rest.matches("/(cn|as|us|eu)/.*") ? rest.substring(3) : rest;
        }
        return null;
    }

    String handle(Req r, String path) {
        JSONObject out = new JSONObject(true);
        // The app reads a reply as the Coolkit cloud's only when its URL names a Coolkit host;
        // otherwise it reads status and takes the whole body, so the data fields go at the top too.
        boolean ownEnvelope = r.path.startsWith("/coolkit/");
        try {
            Object data;
            synchronized (s) {
                data = route(r, path);
            }
            out.put("error", 0);
            out.put("msg", "");
            if (data instanceof JSONObject) {
                if (path.startsWith("/dispatch/app") || ownEnvelope) {
                    out.putAll((JSONObject) data);
                }
            }
            out.put("data", data);
            if (ownEnvelope) {
                out.put("status", 200);
            }
        } catch (ApiError e) {
            out.put("error", e.code);
            out.put("msg", e.getMessage());
            if (ownEnvelope) {
                out.put("status", e.code);
                out.put("message", e.getMessage());
            }
        }
        return JSON.toJSONString(out);
    }

    private User user(Req r) {
        String auth = r.header("authorization");
        User u = null;
        if (auth != null && auth.startsWith("Bearer ")) {
            u = s.byCoolkitToken(auth.substring(7).trim());
        }
        if (u == null && (auth == null || !auth.startsWith("Bearer "))) {
            u = s.byToken(r.header("access-token"));
        }
        if (u == null) {
            throw new ApiError(401, "access token is not valid");
        }
        return u;
    }

    private Object route(Req r, String path) {
        // the dispatch host of a region: "/dispatch/app/REGION"
        switch (path.startsWith("/dispatch/app/") ? "/dispatch/app" : path) {
            case "/dispatch/app": {
                JSONObject o = new JSONObject(true);
                int port = socket.port();
                o.put("reason", "ok");
                // The dispatch answer always names the loopback address and this process's own
                // socket port, so the app's long connection stays on the local machine, whereas
                // the public dispatch service hands out one of its own remote hosts.
                o.put("IP", "127.0.0.1");
                o.put("port", port);
                o.put("domain", "127.0.0.1");
                return o;
            }
            case "/v2/device": {
                User u = user(r);
                Thing t = thing(u, r.p("deviceid"));
                if ("DELETE".equals(r.method)) {
                    things.remove(t.deviceid);
                    return new JSONObject();
                }
                return thingJson(t, u);
            }
            case "/v2/device/add": {
                User u = user(r);
                String id = r.p("deviceid");
                if (id == null || id.isEmpty()) {
                    throw new ApiError(400, "deviceid is required");
                }
                Thing t = things.get(id);
                if (t != null && t.ownerId != u.id) {
                    throw new ApiError(403, "the device belongs to another account");
                }
                if (t == null) {
                    t = addThing(u, id, r.p("name"), "L3", "pidl3");
                }
                return thingJson(t, u);
            }
            case "/v2/device/update-info": {
                User u = user(r);
                Thing t = thing(u, r.p("deviceid"));
                if (r.p("name") != null && !r.p("name").isEmpty()) {
                    t.name = r.p("name");
                }
                return new JSONObject();
            }
            case "/v2/device/thing": {
                User u = user(r);
                JSONArray list = new JSONArray();
                JSONArray asked = r.json == null ? null : r.json.getJSONArray("thingList");
                if (asked != null) {
                    for (int i = 0; i < asked.size(); i++) {
                        Thing t = things.get(asked.getJSONObject(i).getString("id"));
                        if (t != null && t.ownerId == u.id) {
                            list.add(thingJson(t, u));
                        }
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("thingList", list);
                o.put("total", list.size());
                return o;
            }
            case "/v2/homepage": {
                User u = user(r);
                JSONArray list = new JSONArray();
                for (Thing t : things.values()) {
                    if (t.ownerId == u.id) {
                        list.add(thingJson(t, u));
                    }
                }
                JSONObject info = new JSONObject(true);
                info.put("thingList", list);
                info.put("total", list.size());
                JSONObject o = new JSONObject(true);
                o.put("thingInfo", info);
                return o;
            }
            case "/v2/device/ota/query": {
                User u = user(r);
                JSONArray out = new JSONArray();
                JSONArray asked = r.json == null ? null : r.json.getJSONArray("deviceInfoList");
                if (asked != null) {
                    for (int i = 0; i < asked.size(); i++) {
                        JSONObject q = asked.getJSONObject(i);
                        Thing t = things.get(q.getString("deviceid"));
                        if (t == null || t.ownerId != u.id) {
                            continue;
                        }
                        String current = q.getString("version") == null ? t.fwVersion : q.getString("version");
                        if (current.compareTo(t.latestVersion) < 0) {
                            JSONObject o = new JSONObject(true);
                            o.put("deviceid", t.deviceid);
                            o.put("model", t.model);
                            o.put("version", t.latestVersion);
                            o.put("type", "upgrade");
                            JSONArray bins = new JSONArray();
                            JSONObject bin = new JSONObject(true);
                            bin.put("name", t.model + "-" + t.latestVersion + ".bin");
                            bin.put("downloadUrl", s.baseUrl + "/static/ota/" + t.model + "-" + t.latestVersion + ".bin");
                            bin.put("digest", CloudState.md5(t.model + t.latestVersion));
                            bins.add(bin);
                            o.put("binList", bins);
                            out.add(o);
                        }
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("otaInfoList", out);
                return o;
            }
            case "/v2/sweep/history": {
                User u = user(r);
                Thing t = thing(u, r.p("deviceid"));
                int num = r.i("num", 30);
                // "from" is read by its size: microseconds, milliseconds or seconds; entries older
                // than it are listed, newest first.
                long from = r.l("from", Long.MAX_VALUE);
                long fromMs = from > 100000000000000L ? from / 1000 : (from > 100000000000L ? from : from * 1000);
                JSONArray list = new JSONArray();
                for (int i = t.histories.size() - 1; i >= 0 && list.size() < num; i--) {
                    JSONObject h = t.histories.get(i);
                    if (h.getLongValue("time") * 1000 < fromMs) {
                        JSONObject o = new JSONObject(true);
                        o.put("cleaningId", h.getString("cleaningId"));
                        o.put("opsTime", h.getString("opsTime"));
                        o.put("cleaningLogs", h.getString("cleaningLogs"));
                        list.add(o);
                    }
                }
                JSONObject o = new JSONObject(true);
                o.put("histories", list);
                return o;
            }
            case "/v2/sweep/map": {
                User u = user(r);
                thing(u, r.p("deviceid"));
                JSONObject o = new JSONObject(true);
                o.put("mapPaths", new JSONArray());
                return o;
            }
            default:
                throw new ApiError(404, "no such path " + path);
        }
    }

    private Thing thing(User u, String id) {
        Thing t = id == null ? null : things.get(id);
        if (t == null || t.ownerId != u.id) {
            throw new ApiError(404, "device does not exist");
        }
        return t;
    }

    Thing addThing(User u, String id, String name, String model, String uiid) {
        Thing t = new Thing();
        t.deviceid = id;
        t.name = name == null || name.isEmpty() ? model : name;
        t.ownerId = u.id;
        t.model = model;
        t.uiid = uiid;
        t.params.put("wstate", 0);
        t.params.put("mode", 0);
        t.params.put("power", 100);
        t.params.put("wind", 1);
        t.params.put("sweep", 1);
        t.params.put("cleaningArea", 0);
        t.params.put("cleaningTimes", 0);
        t.params.put("fault", 0);
        t.params.put("carpetBooster", false);
        t.params.put("fwVersion", t.fwVersion);
        t.params.put("timers", new JSONArray());
        things.put(id, t);
        return t;
    }

    JSONObject thingJson(Thing t, User viewer) {
        User owner = s.users.get(t.ownerId);
        JSONObject item = new JSONObject(true);
        item.put("deviceid", t.deviceid);
        item.put("name", t.name);
        item.put("apikey", owner == null ? "" : owner.coolkitApikey);
        item.put("online", t.online);
        JSONObject extra = new JSONObject(true);
        extra.put("uiid", t.uiid);
        extra.put("model", t.model);
        item.put("extra", extra);
        item.put("params", t.params);
        JSONObject o = new JSONObject(true);
        o.put("itemType", 1);
        o.put("itemData", item);
        o.put("index", 0);
        return o;
    }

    /**
     * Applies an "update" to the simulated device: the robot's commands move its work state (added
     * to params: "sweep" 1 starts or resumes a run, "sweep" 0 pauses it or stops a return, "mode" 2
     * sends it to the dock), the parameters are merged, and a run that ends (idle or docking, not
     * paused) leaves a cleaning history entry.
     */
    void update(Thing t, JSONObject params) {
        int before = t.params.getIntValue("wstate");
        if (params.containsKey("sweep")) {
            params.put("wstate", params.getIntValue("sweep") == 1 ? 1 : before == 1 ? 8 : 0);
        }
        if (params.containsKey("mode") && params.getIntValue("mode") == 2) {
            params.put("wstate", 4);
        }
        t.params.putAll(params);
        int after = t.params.getIntValue("wstate");
        long now = System.currentTimeMillis();
        if (after == 1 && t.cleaningStartedAt == 0) {
            t.cleaningStartedAt = now;
        } else if (after != 1 && after != 8 && t.cleaningStartedAt > 0) {
            long seconds = Math.max(1, (now - t.cleaningStartedAt) / 1000);
            int area = (int) Math.max(1, seconds / 60);
            t.params.put("cleaningTimes", t.params.getIntValue("cleaningTimes") + 1);
            t.params.put("cleaningArea", t.params.getIntValue("cleaningArea") + area);
            JSONObject h = new JSONObject(true);
            h.put("cleaningId", t.deviceid + "-" + now);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            h.put("opsTime", f.format(new Date(now)));
            h.put("time", now / 1000);
            // Fixed-width digits as the app reads them: start yyyyMMddHHmm, then minutes (3) and
            // square metres (3), then the mode.
            long minutes = Math.max(1, seconds / 60);
            String start = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date(t.cleaningStartedAt));
            h.put("cleaningLogs", start + String.format(Locale.US, "%03d%03d%d", Math.min(999, minutes), Math.min(999, area),
                    t.params.getIntValue("mode")));
            t.histories.add(h);
            t.cleaningStartedAt = 0;
        }
    }
}
