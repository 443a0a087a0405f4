// Stand-in for the Coolkit websocket (wss://DOMAIN:PORT/api/ws that WebSocketUtils opens): an RFC 6455 text-frame server over TLS on localhost.
package com.quatator.cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudState.User;
import com.quatator.cloudstub.CoolkitCloud.Thing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Started on the first dispatch request. The app's socket client is a plain OkHttpClient on a wss
 * URL, so the server speaks TLS with a self-signed certificate for 127.0.0.1 made by the JDK's
 * keytool, and this JVM's default trust store (javax.net.ssl.trustStore) is pointed at a store
 * holding that certificate. JSON frames are logged with the requests received (method "WS").
 * Frames: "ping" gets "pong"; {"action":"userOnline"} with a valid at
 * gets the heartbeat config (error 406 otherwise); {"action":"update"} changes the simulated device,
 * is acknowledged with error 0 and the change is pushed to every socket of the owner (error 406 once
 * the at the session logged in with is no longer valid);
 * {"action":"upgrade"} moves the device to the offered firmware.
 */
final class CoolkitSocket {

    static final String STORE_PASSWORD = "cloudstub";

    private final CloudState s;
    private final CoolkitCloud cloud;
    private ServerSocket server;
    private final List<Session> sessions = new ArrayList<>();

    CoolkitSocket(CloudState state, CoolkitCloud cloud) {
        this.s = state;
        this.cloud = cloud;
    }

    final class Session {
        final Socket socket;
        final OutputStream out;
        long userId = -1;
        String at;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String text) {
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(0x81);
                if (data.length < 126) {
                    frame.write(data.length);
                } else if (data.length < 65536) {
                    frame.write(126);
                    frame.write(data.length >>> 8);
                    frame.write(data.length & 0xff);
                } else {
                    frame.write(127);
                    for (int i = 7; i >= 0; i--) {
                        frame.write((int) ((long) data.length >>> (8 * i)) & 0xff);
                    }
                }
                frame.write(data);
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (sessions) {
                sessions.remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    synchronized int port() {
        if (server == null) {
            try {
                server = open();
            } catch (Exception e) {
                throw new IllegalStateException("websocket stand-in could not start", e);
            }
            Thread t = new Thread(this::acceptLoop, "cloud-stub-ws");
            t.setDaemon(true);
            t.start();
        }
        return server.getLocalPort();
    }

    synchronized void close() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        synchronized (sessions) {
            for (Session session : new ArrayList<>(sessions)) {
                session.close();
            }
        }
    }

    private ServerSocket open() throws Exception {
        return tls().getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** The stand-in's TLS: its certificate's key, and this JVM trusting the certificate. */
    static SSLContext tls() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "cloudstub-tls");
        File keys = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        if (!keys.exists() || !trust.exists()) {
            dir.mkdirs();
            keys.delete();
            trust.delete();
            File cert = new File(dir, "server.cer");
            keytool("-genkeypair", "-alias", "cloudstub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
            keytool("-exportcert", "-alias", "cloudstub", "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "cloudstub", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", STORE_PASSWORD);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return ctx;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        for (String a : args) {
            cmd.add(a);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] log = CloudStub.Req.readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(log, StandardCharsets.UTF_8));
        }
    }

    private void acceptLoop() {
        ServerSocket ss = server;
        while (ss != null && !ss.isClosed()) {
            try {
                Socket socket = ss.accept();
                Thread t = new Thread(() -> serve(socket), "cloud-stub-ws-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            InputStream in = socket.getInputStream();
            String key = handshake(in);
            if (key == null) {
                socket.close();
                return;
            }
            session = new Session(socket);
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            session.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            session.out.flush();
            synchronized (sessions) {
                sessions.add(session);
            }
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                // The RSV bits of b0 are not looked at. RFC 6455 requires the connection to fail
                // when any of them is set without a negotiated extension.
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = new byte[4];
                // An unmasked client frame is accepted here and read with an all-zero mask. RFC
                // 6455 requires a server to close the connection when a client frame is not
                // masked.
                if ((b1 & 0x80) != 0) {
                    readFully(in, mask);
                }
                byte[] data = new byte[(int) len];
                readFully(in, data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                if (opcode == 8) {
                    synchronized (session) {
                        session.out.write(new byte[]{(byte) 0x88, 0});
                        session.out.flush();
                    }
                    break;
                } else if (opcode == 9) {
                    synchronized (session) {
                        session.out.write(0x8a);
                        session.out.write(data.length);
                        session.out.write(data);
                        session.out.flush();
                    }
                } else if (opcode == 1 || opcode == 0) {
                    message.write(data);
                    if ((b0 & 0x80) != 0) {
                        onText(session, new String(message.toByteArray(), StandardCharsets.UTF_8));
                        message.reset();
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (session != null) {
                session.close();
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Only the Sec-WebSocket-Key header is read here. The request line and the Upgrade, Connection
     * and Sec-WebSocket-Version headers are never checked, and a request without a key is answered
     * by closing the socket. An RFC 6455 server must reject a handshake whose version it does not
     * support (13 here) and answers a refused handshake with an HTTP error status.
     */
    private static String handshake(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        while (last != 0x0d0a0d0a) {
            int c = in.read();
            if (c < 0) {
                return null;
            }
            head.write(c);
            last = (last << 8) | c;
        }
        String key = null;
        for (String line : head.toString("ISO-8859-1").split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-key")) {
                key = line.substring(colon + 1).trim();
            }
        }
        return key;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int off = 0;
        while (off < into.length) {
            int n = in.read(into, off, into.length - off);
            if (n < 0) {
                throw new IOException("closed");
            }
            off += n;
        }
    }

    private void onText(Session session, String text) {
        if ("ping".equals(text)) {
            session.send("pong");
            return;
        }
        JSONObject msg;
        try {
            msg = JSON.parseObject(text);
        } catch (Exception e) {
            return;
        }
        // frames count as requests received (method "WS"), for the tests
        JSONObject log = new JSONObject(true);
        log.put("method", "WS");
        log.put("path", "/api/ws");
        log.put("params", new JSONObject());
        log.put("json", msg);
        CloudStub.get().received.add(log);
        String action = msg.getString("action");
        String sequence = msg.getString("sequence");
        JSONObject reply = new JSONObject(true);
        List<String> pushes = new ArrayList<>();
        long pushTo = -1;
        synchronized (s) {
            if ("userOnline".equals(action)) {
                User u = s.byCoolkitToken(msg.getString("at"));
                if (u == null) {
                    reply.put("error", 406);
                    reply.put("reason", "Authentication Failed");
                } else {
                    session.userId = u.id;
                    session.at = msg.getString("at");
                    reply.put("error", 0);
                    reply.put("apikey", u.coolkitApikey);
                    JSONObject config = new JSONObject(true);
                    config.put("hb", 1);
                    config.put("hbInterval", 145);
                    reply.put("config", config);
                }
            } else if ("update".equals(action) || "upgrade".equals(action)) {
                User u = s.users.get(session.userId);
                Thing t = cloud.things.get(msg.getString("deviceid"));
                reply.put("deviceid", msg.getString("deviceid"));
                if (u == null || s.byCoolkitToken(session.at) == null) {
                    reply.put("error", 406);
                    reply.put("reason", "Authentication Failed");
                } else if (t == null || t.ownerId != u.id) {
                    reply.put("error", 404);
                    reply.put("reason", "device does not exist");
                } else if (!t.online) {
                    reply.put("error", 504);
                    reply.put("reason", "device is offline");
                } else {
                    JSONObject params = msg.getJSONObject("params");
                    JSONObject changed = new JSONObject(true);
                    if ("upgrade".equals(action)) {
                        String version = params == null ? null : params.getString("version");
                        t.fwVersion = version == null ? t.latestVersion : version;
                        changed.put("fwVersion", t.fwVersion);
                        JSONObject ota = new JSONObject(true);
                        ota.put("ota", "success");
                        changed.put("only_device", ota.toJSONString());
                    } else if (params != null) {
                        changed.putAll(params);
                    }
                    cloud.update(t, changed);
                    JSONObject after = new JSONObject(true);
                    for (String k : changed.keySet()) {
                        after.put(k, t.params.get(k));
                    }
                    if (after.containsKey("wstate")) {
                        after.put("cleaningTimes", t.params.get("cleaningTimes"));
                        after.put("cleaningArea", t.params.get("cleaningArea"));
                    }
                    reply.put("error", 0);
                    reply.put("apikey", u.coolkitApikey);
                    JSONObject push = new JSONObject(true);
                    push.put("action", "update");
                    push.put("deviceid", t.deviceid);
                    push.put("apikey", u.coolkitApikey);
                    push.put("userAgent", "device");
                    push.put("params", after);
                    pushes.add(push.toJSONString());
                    pushTo = u.id;
                }
            } else {
                reply.put("error", 400);
                reply.put("reason", "unknown action");
            }
        }
        if (sequence != null) {
            reply.put("sequence", sequence);
        }
        session.send(reply.toJSONString());
        if (pushTo >= 0) {
            List<Session> targets = new ArrayList<>();
            synchronized (sessions) {
                for (Session other : sessions) {
                    if (other.userId == pushTo) {
                        targets.add(other);
                    }
                }
            }
            for (String p : pushes) {
                for (Session target : targets) {
                    target.send(p);
                }
            }
        }
    }

    /** Pushes a device's online state to its owner's sockets (admin status changes). */
    void pushOnline(Thing t) {
        JSONObject params = new JSONObject(true);
        params.put("online", t.online);
        JSONObject push = new JSONObject(true);
        push.put("action", "sysmsg");
        push.put("deviceid", t.deviceid);
        push.put("params", params);
        List<Session> targets = new ArrayList<>();
        synchronized (sessions) {
            for (Session other : sessions) {
                if (other.userId == t.ownerId) {
                    targets.add(other);
                }
            }
        }
        for (Session target : targets) {
            target.send(push.toJSONString());
        }
    }
}
