// Stand-in for the app's cloud servers (own REST cloud, the Coolkit REST and dispatch, the Coolkit websocket): one in-memory server on localhost.
package com.quatator.cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.optimus.sweeper.api.SweeperKitImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: {@link #start()} binds 127.0.0.1 on a free port and returns the base URL
 * ("http://127.0.0.1:PORT") that Config.setCloudHost takes. Own-cloud endpoints answer in the
 * status/message/data envelope that RequestCallbacks reads; paths under a ".coolkit.cc"/".coolkit.cn"
 * segment or under "/coolkit/REGION" answer as the Coolkit cloud (error/data). The same paths answer
 * over TLS on a second port ({@link #tlsBaseUrl()}), for files the app fetches over https (voice
 * samples under "/static/voice/"). "/_admin/..." is the
 * stand-in's own path for tests (SMS codes sent, requests received, seeding accounts and devices).
 */
public final class CloudStub {

    public static final String ADMIN = "/_admin";

    private static CloudStub instance;

    final HttpServer server;
    /** The same files and endpoints over TLS, for the files the app fetches over https (voice samples). */
    HttpsServer tlsServer;
    final String baseUrl;
    final CloudState state;
    final OwnCloud ownCloud;
    final CoolkitCloud coolkit;
    final CoolkitSocket socket;
    final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());

    private CloudStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        state = new CloudState(baseUrl);
        ownCloud = new OwnCloud(state);
        coolkit = new CoolkitCloud(state);
        socket = new CoolkitSocket(state, coolkit);
        coolkit.socket = socket;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * Starts the stand-in once per process (later calls return the same server) and returns its
     * base URL, e.g. "http://127.0.0.1:41234".
     */
    public static synchronized String start() {
        if (instance == null) {
            try {
                instance = new CloudStub();
            } catch (IOException e) {
                throw new IllegalStateException("cloud stand-in could not start", e);
            }
        }
        return instance.baseUrl;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            if (instance.tlsServer != null) {
                instance.tlsServer.stop(0);
            }
            instance.socket.close();
            instance = null;
        }
    }

    public static synchronized String baseUrl() {
        return start();
    }

    /** The base URL of the same server over TLS, e.g. "https://127.0.0.1:41235"; started on the first call. */
    public static synchronized String tlsBaseUrl() {
        CloudStub stub = get();
        if (stub.tlsServer == null) {
            try {
                stub.tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                stub.tlsServer.setHttpsConfigurator(new HttpsConfigurator(CoolkitSocket.tls()));
            } catch (Exception e) {
                throw new IllegalStateException("TLS server could not start", e);
            }
            stub.tlsServer.createContext("/", stub::handle);
            stub.tlsServer.setExecutor(stub.server.getExecutor());
            stub.tlsServer.start();
        }
        return "https://127.0.0.1:" + stub.tlsServer.getAddress().getPort();
    }

    static synchronized CloudStub get() {
        start();
        return instance;
    }

    /** The last SMS code the stand-in "sent" to this account, or null. */
    public static String lastSmsCode(String account) {
        return get().state.lastCode(account);
    }

    /** Creates an account (as a registration would) and returns its user id. */
    public static long createAccount(String account, String password, String nickname) {
        CloudState s = get().state;
        synchronized (s) {
            return s.register(account, password, nickname, 0).id;
        }
    }

    /**
     * Runs an admin action (a path under /_admin, e.g. "/device", with its parameters) and returns
     * its JSON answer; the same as a request to the admin path.
     */
    public static JSONObject admin(String path, Map<String, String> params) {
        Req r = new Req();
        r.method = "POST";
        r.path = ADMIN + path;
        r.params.putAll(params);
        String out = get().admin(r);
        return out == null ? null : JSON.parseObject(out);
    }

    /** Every request received so far: method, path, params (copies). */
    public static List<JSONObject> received() {
        synchronized (get().received) {
            return new ArrayList<>(get().received);
        }
    }

    /** Requests received on one path. */
    public static List<JSONObject> received(String path) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : received()) {
            if (path.equals(o.getString("path"))) {
                out.add(o);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = Req.read(ex);
            JSONObject log = new JSONObject(true);
            log.put("method", req.method);
            log.put("path", req.path);
            log.put("params", new JSONObject(new LinkedHashMap<>(req.params)));
            if (req.json != null) {
                log.put("json", req.json);
            }
            if (!req.files.isEmpty()) {
                log.put("files", new JSONArray(new ArrayList<>(req.files.keySet())));
            }
            if (!req.path.startsWith(ADMIN)) {
                received.add(log);
            }
            if (req.path.startsWith("/sweeper/" + SweeperKitImpl.BUCKET + "/")) {
                byte[] file = SweeperKitImpl.file(req.path.substring(("/sweeper/" + SweeperKitImpl.BUCKET + "/").length()));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (req.path.startsWith("/static/") || req.path.startsWith("/uploads/")) {
                serveFile(ex, req.path);
                return;
            }
            String coolkitPath = CoolkitCloud.coolkitPath(req.path);
            String body;
            if (req.path.startsWith(ADMIN)) {
                body = admin(req);
            } else if (coolkitPath != null) {
                body = coolkit.handle(req, coolkitPath);
            } else {
                body = ownCloud.handle(req);
            }
            if (body == null) {
                send(ex, 404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (state) {
            bytes = state.files.get(path);
        }
        if (bytes == null && path.startsWith("/static/") && path.endsWith(".png")) {
            bytes = CloudState.placeholderPng(path);
        }
        if (bytes == null && path.startsWith("/static/voice/")) {
            bytes = CloudState.voiceSample();
        }
        if (bytes == null && path.startsWith("/static/h5/")) {
            String page = path.substring("/static/h5/".length()).replace(".html", "");
            bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>"
                    + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (bytes == null && path.startsWith("/static/manual/") && path.endsWith(".pdf")) {
            bytes = CloudState.manualPdf(path.substring("/static/manual/".length(), path.length() - 4));
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : path.startsWith("/static/h5/") ? "text/html;charset=UTF-8"
                    : "application/octet-stream", bytes);
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /**
     * Admin paths (test support, not part of the app's cloud):
     * GET  /_admin/sms?account=A            last code sent to A ({"account","code","scene","expired"})
     * POST /_admin/sms/expire?account=A     makes A's codes expired
     * POST /_admin/account                  account, password, nickname[, country_id] -> {"user_id"}
     * POST /_admin/home                     account[, name, add] -> the account's home (created if none, or with add=true)
     * POST /_admin/device                   account, model[, name, third_dev_id, online, home_id] -> device
     * POST /_admin/device/status            home_device_id[, online, status] -> device
     * POST /_admin/message                  account, title, content -> message
     * POST /_admin/share-device             home_device_id, account -> share invitation to account
     * POST /_admin/feedback                 account, unread -> sets the unread feedback count
     * POST /_admin/rating                   account, due(true/false)[, shown] -> the rating popup becomes due (shown: it was shown before)
     * POST /_admin/coolkit/expire           account -> its Coolkit at stops being valid (socket answers 406)
     * POST /_admin/version                  latest_version_code, latest_version_desc, is_force_update, description[, apk: the file served at upgrade_url]
     * POST /_admin/advert                   pic, display_upper_limit, redirect_type, redirect_url (pic empty: none)
     * POST /_admin/log-request              account[, remark, tuya] -> err-chk asks that account's app for its log
     * GET  /_admin/received[?path=P]        requests received (method, path, params, json, files)
     * GET  /_admin/uploads                  avatars, home pictures and logs uploaded
     * GET  /_admin/state                    the whole state
     * POST /_admin/reset                    empties accounts, homes, devices, messages and logs
     */
    private String admin(Req r) {
        String p = r.path.substring(ADMIN.length());
        JSONObject out;
        synchronized (state) {
            try {
                out = state.admin(p, r);
            } catch (ApiError e) {
                out = new JSONObject(true);
                out.put("error", e.code);
                out.put("msg", e.getMessage());
                return JSON.toJSONString(out);
            }
            if (out != null && "/device".equals(p) && out.getIntValue("hardware_sdk_source") == 4) {
                CloudState.User owner = state.byAccount(r.p("account"));
                CoolkitCloud.Thing t = coolkit.things.get(out.getString("third_dev_id"));
                if (t == null) {
                    t = coolkit.addThing(owner, out.getString("third_dev_id"), out.getString("name"),
                            out.getString("device_model_name"), out.getString("third_product_id_tuya"));
                }
                t.online = out.getIntValue("is_online") == 1;
            }
            if (out != null && "/device/status".equals(p)) {
                CoolkitCloud.Thing t = coolkit.things.get(out.getString("third_dev_id"));
                if (t != null) {
                    t.online = out.getIntValue("is_online") == 1;
                    socket.pushOnline(t);
                }
            }
        }
        if (out == null && "/received".equals(p)) {
            JSONArray arr = new JSONArray();
            String only = r.p("path");
            for (JSONObject o : received()) {
                if (only == null || only.equals(o.getString("path"))) {
                    arr.add(o);
                }
            }
            out = new JSONObject(true);
            out.put("received", arr);
        }
        return out == null ? null : JSON.toJSONString(out);
    }

    // ---------------------------------------------------------------- requests

    /** One parsed request: query, form or multipart fields, raw JSON body and uploaded files. */
    static final class Req {
        String method;
        String path;
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        JSONObject json;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.header("content-type");
            type = type == null ? "" : type;
            if (body.length > 0) {
                if (type.startsWith("multipart/")) {
                    r.parseMultipart(body, type);
                } else if (type.startsWith("application/x-www-form-urlencoded")) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        r.json = JSON.parseObject(text);
                        for (Map.Entry<String, Object> e : r.json.entrySet()) {
                            if (e.getValue() != null && !(e.getValue() instanceof Map) && !(e.getValue() instanceof List)) {
                                r.params.putIfAbsent(e.getKey(), String.valueOf(e.getValue()));
                            }
                        }
                    } else if (text.contains("=")) {
                        parseQuery(text, r.params);
                    }
                }
            }
            return r;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        long l(String name, long def) {
            try {
                return Long.parseLong(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        int i(String name, int def) {
            return (int) l(name, def);
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        static void parseQuery(String q, Map<String, String> into) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int bi = type.indexOf("boundary=");
            if (bi < 0) {
                return;
            }
            String boundary = type.substring(bi + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0) {
                    break;
                }
                int next = indexOf(body, delim, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, data);
                        fileNames.put(name, fileName);
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            String marker = " " + key + "=\"";
            int i = head.indexOf(marker);
            if (i < 0) {
                marker = ";" + key + "=\"";
                i = head.indexOf(marker);
            }
            if (i < 0) {
                return null;
            }
            int s = i + marker.length();
            int e = head.indexOf('"', s);
            return e < 0 ? null : head.substring(s, e);
        }

        static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** A refusal the app's callers handle: status (own cloud) or error (Coolkit) with a message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
