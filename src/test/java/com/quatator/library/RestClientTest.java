/*
 * Runs RestClient requests against an HttpServer on a free loopback port and checks which callback
 * each reply reaches and which access-token header the server received. The server's handler
 * records the header for each path in seen and answers by path. setUp points the cloud host at the
 * server and configures Latte once per process, with a TokenInterceptor adding headers to each
 * request. Each test waits on an AtomicReference that its callback fills while the main looper is
 * idled. The last test checks MvpGsonConverterFactory's JSON request bodies without any server.
 */
package com.quatator.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.quatator.library.base.Config;
import com.quatator.library.framwork.factory.MvpGsonConverterFactory;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.app.ConfigKeys;
import com.quatator.library.framwork.net.app.Configurator;
import com.quatator.library.framwork.net.app.Latte;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.framwork.net.interceptors.TokenInterceptor;
import com.quatator.library.framwork.net.storage.ACache;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The request path of every cloud call: RestClient, TokenInterceptor, a server on this machine,
 * and back into the success / error / failure callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class RestClientTest {

    /**
     * Mirrors the reply JSON that the typed success callback parses: status, message and a data
     * object with a name.
     */
    public static class Reply {
        public int status;
        public String message;
        public Data data;

        public static class Data {
            public String name;
        }
    }

    // one server for the class: the holders' base URL stays its address, and the app's failure reports go there
    private static HttpServer server;
    private static String host;
    /**
     * Per test instance: the cloud host before setUp replaced it, put back in tearDown.
     */
    private final String previousHost = Config.URL.primaryHost;
    private static final Map<String, String> seen = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String token = exchange.getRequestHeaders().getFirst("access-token");
            seen.put(path, token == null ? "<none>" : token);
            String body;
            // Home list replies with data; home add returns status 4003 in the body under HTTP
            // 200, so the app's error path is driven by the body and not by the HTTP status.
            if (path.endsWith("/home/list")) {
                body = "{\"status\":200,\"message\":\"ok\",\"data\":{\"name\":\"Home\"}}";
            } else if (path.endsWith("/home/add")) {
                body = "{\"status\":4003,\"message\":\"home exists\"}";
            } else {
                // Any other path, such as the upload URL, gets a bare success status.
                body = "{\"status\":200}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact length goes in the headers before the body, and closing the stream ends
            // the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The real port is read only after binding.
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // Cleared so that each test sees only its own requests.
        seen.clear();
        Application app = RuntimeEnvironment.getApplication();
        UIUtils.init(app);
        // A device has an ANDROID_ID; TokenInterceptor sends it as the uuid header.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        // Aims the app's cloud host at this server for the test.
        Config.setCloudHost(host);
        // The holders in RestCreator read these once per process; later tests reuse them and send
        // to absolute URLs.
        if (Latte.getConfigs().get(ConfigKeys.API_HOST.name()) == null) {
            // Runs only while API_HOST is unset, so the first test's settings, including its
            // TokenInterceptor, serve every later test in the process.
            Latte.withContext(app)
                    .withLoaderDelayed(1000L)
                    .withInterceptor(new TokenInterceptor(31021, "v3.2.1"))
                    .withCache(ACache.getDefault(app))
                    .withApiHost(Config.URL.primaryHost);
            // markReady comes after every setting is in place.
            Configurator.markReady();
        }
    }

    @After
    public void tearDown() {
        Config.setCloudHost(previousHost);
    }

    /**
     * Polls for up to 10 s, idling the main looper each round so callbacks posted there can run;
     * on timeout it simply returns, and the caller's assertions then see null.
     */
    private static void waitFor(AtomicReference<?> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void successReachesTypedCallbackWithCurrentToken() throws Exception {
        SharedPrefs.getInstance().setAccessToken("token-1");
        AtomicReference<Reply> reply = new AtomicReference<>();
        RestClient.builder().url(host + Config.URL.homeListUrlV2)
                .params("page", 1)
                .success(new JsonSuccess<Reply>() {
                    @Override
                    public void onSuccess(Reply response) {
                        reply.set(response);
                    }
                })
                .build().post();
        waitFor(reply);
        assertEquals("Home", reply.get().data.name);
        // Config.URL.homeListUrlV2 is a path, so it is appended to host and is also the key the
        // server recorded under.
        assertEquals("token-1", seen.get(Config.URL.homeListUrlV2));

        // A refreshed token is sent with the next request.
        SharedPrefs.getInstance().setAccessToken("token-2");
        // Cleared so waitFor waits for the second reply and not the first.
        reply.set(null);
        // The second request uses get(); the header must now carry token-2, so the token is read
        // per request and not fixed when the interceptor was made.
        RestClient.builder().url(host + Config.URL.homeListUrlV2)
                .success(new JsonSuccess<Reply>() {
                    @Override
                    public void onSuccess(Reply response) {
                        reply.set(response);
                    }
                })
                .build().get();
        waitFor(reply);
        assertEquals("token-2", seen.get(Config.URL.homeListUrlV2));
    }

    @Test
    public void sscUploadsCarryNoToken() throws Exception {
        SharedPrefs.getInstance().setAccessToken("token-1");
        AtomicReference<Object> reply = new AtomicReference<>();
        RestClient.builder().url(host + Config.URL.sscSteUrl)
                .params("md", "x")
                .success(reply::set)
                .build().post();
        waitFor(reply);
        // A stored token exists, yet the server recorded no header for sscSteUrl.
        assertEquals("<none>", seen.get(Config.URL.sscSteUrl));
    }

    @Test
    public void serverErrorCodeReachesErrorCallback() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        AtomicReference<Object> success = new AtomicReference<>();
        RestClient.builder().url(host + Config.URL.homeAddUrl)
                .params("name", "Home")
                .success(success::set)
                .error((code, msg) -> error.set(code + " " + msg))
                .build().post();
        // Body status 4003 with its message reaches the error callback as "4003 home exists";
        // success must stay unset.
        waitFor(error);
        assertEquals("4003 home exists", error.get());
        assertNull(success.get());
    }

    @Test
    public void networkFailureReachesFailureCallback() throws Exception {
        // a port no server listens on
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // Binding port 0 on loopback and closing the socket leaves a port that no server listens
        // on, so the connection fails.
        closed.close();
        AtomicReference<Boolean> failed = new AtomicReference<>();
        AtomicReference<Object> success = new AtomicReference<>();
        RestClient.builder().url("http://127.0.0.1:" + closed.getLocalPort() + Config.URL.homeListUrlV2)
                .success(success::set)
                .failure(() -> failed.set(true))
                .build().post();
        // Only the failure callback fires; success stays null.
        waitFor(failed);
        assertTrue(failed.get());
        assertNull(success.get());
    }

    @Test
    public void aBodyObjectIsSentAsJson() throws Exception {
        // Asks the factory directly for a request-body converter of Map, with no annotations and
        // no Retrofit instance; the raw result is cast to a converter of Object.
        Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) MvpGsonConverterFactory.createDefault()
                .requestBodyConverter(Map.class, new Annotation[0], new Annotation[0], null);
        RequestBody body = converter.convert(Collections.singletonMap("name", "Home"));
        Buffer sent = new Buffer();
        body.writeTo(sent);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        // Gson writes the map as compact JSON, and the content type carries UTF-8.
        assertEquals("{\"name\":\"Home\"}", sent.readUtf8());
    }
}
