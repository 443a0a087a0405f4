/*
 * Keeps one app-wide WebSocket to the device server and uses it to log in, send device commands
 * and turn incoming status messages into listener calls and per-device maps. refreshUserInfo
 * stores the tokens and region hosts, then fetchWssUrl stores the wss address and calls connect();
 * onOpen sends userOnline, and the server's config reply sets the heartbeat period and starts the
 * ping loop. Failures and closes clear the shared static socket and start a 30-second reconnect
 * loop, which onOpen stops. Incoming text is checked for errors and config on the socket's thread,
 * while device parameters are handled on the main thread through mainHandler.
 */
package com.quatator.robotlife.uitils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.bean.DeviceInfoCoolkitBean;
import com.quatator.robotlife.bean.UserInfoCoolkitBean;
import com.quatator.robotlife.observable.BaseObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketUtils extends WebSocketListener {
    /**
     * Static, so it is shared by every instance and read by the static ping loop. Null means no
     * socket is open or opening, and that is the signal connect() and the reconnect ticks use to
     * open a new one.
     */
    public static WebSocket webSocket;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile WebSocketUtils instance;
    /**
     * The address the current socket was opened with, read from prefs at each connect().
     * fetchWssUrl compares a newly fetched address against it to decide whether to close the
     * socket.
     */
    public String url = "";
    /**
     * Only messages whose deviceid equals this value reach the listeners and resultCallback. When
     * it is empty or null, that dispatch is off. sendTimers also sends to this id rather than
     * taking one as a parameter.
     */
    public String deviceId;
    /**
     * Set when the server answers with error 406 and cleared in onOpen. fetchWssUrl uses it to
     * resend userOnline on the open socket instead of connecting again.
     */
    public boolean authFailed;

    /**
     * Device id to a four-character status string: the first four characters of points or
     * pointsV2, or "0000" when wstate is not 1. putStatus also writes here.
     */
    public Map statusMap = new HashMap<>();
    /**
     * Device id to a Boolean online flag. It is filled from socket params.online for every device
     * that sends one, and from the HTTP list in parseDeviceStatus.
     */
    public Map onlineMap = new HashMap<>();
    /**
     * Read from prefs once, when the class loads, and sent as apikey in every command.
     * refreshUserInfo and assignApiKey replace it, while selfApikey is read from prefs at each
     * send, so the two values can differ.
     */
    public static String apiKey = SharedPrefs.getInstance().getAppKeyCoolkit();

    /**
     * Counts user-info retries; the retry methods stop at 3, and a successful user-info reply
     * resets it to 0.
     */
    public int retryCount;

    public RouteCallback routeCallback;
    public Callback callback;
    /**
     * Only one result callback can be pending. Each sendIntUpdateWithCallback or sendTimers call
     * replaces it, and the next reply for deviceId that carries an error field consumes it.
     */
    public ResultCallback resultCallback;
    /**
     * Time of the last command that registered a resultCallback; replies are measured against it
     * for the three-second window.
     */
    public long sendTime;
    /**
     * Set to true once user info has been stored.
     */
    public MutableLiveData<Boolean> connectState = new MutableLiveData<>(false);
    /**
     * Holds the trimmed ota value from an only_device parameter.
     */
    public MutableLiveData<String> otaState = new MutableLiveData<>();
    /**
     * Set from the socket thread when a config reply arrives, hence postValue rather than
     * setValue.
     */
    public MutableLiveData<Boolean> configState = new MutableLiveData<>(false);
    /**
     * Receives parsed parameters for the current deviceId. Calls arrive on the main thread because
     * handleDeviceMessage is posted there.
     */
    public interface Callback {
        void onWState(int wstate);

        void onMode(int mode);

        void onPower(int power);

        void onWind(int wind);

        void onCleaningArea(int cleaningArea);

        void onCleaningTimes(int cleaningTimes);

        void onFault(int fault);

        void onCarpetBooster(boolean on);

        void onOnlineChanged(boolean online, String deviceId);

        void onDp31(boolean on);
    }

    /**
     * Outcome of one command: onSuccess for error "0" and onError with the error text otherwise.
     * Neither is called when the reply comes three seconds or more after sending.
     */
    public interface ResultCallback {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Receives the points string, or for pointsV2 the 12-character prefix followed by the unzipped
     * remainder.
     */
    public interface RouteCallback {
        void onPoints(String msg);
    }

    /**
     * A second listener next to Callback; it receives only wstate, mode and power.
     */
    public interface CommonCallback {
        void onWState(int wstate);
        void onMode(int mode);
        void onPower(int power);
    }
    
    
    public static WebSocket getSocket() {
        return webSocket;
    }

    public WebSocketUtils() {
    }

    /**
     * Double-checked locking: the lock is only taken while the instance is still null, and the
     * inner check stops two threads from each creating one.
     */
    public static WebSocketUtils getInstance() {
        if (instance == null) {
            synchronized (WebSocketUtils.class) {
                if (instance == null) {
                    instance = new WebSocketUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Called by commands when no socket exists, by fetchWssUrl and by each reconnect tick. It only
     * starts the handshake; the outcome arrives in onOpen or onFailure.
     */
    public WebSocket connect() {
        url = SharedPrefs.getInstance().getWebSocketWss();

        // An existing socket is reused even if the stored URL has changed. The failure and close
        // handlers clear the reference, so the next call builds a new socket from the current URL.
        // Without a stored URL (before the first dispatch answer) nothing is opened.
        if (webSocket == null && !TextUtils.isEmpty(url)) {
            // This instance is passed as the listener, so every event of the new socket comes back
            // to the overrides in this class.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // The reference is stored before the handshake finishes, so later calls and reconnect
            // ticks see a socket and do not open a second one.
            webSocket = client.newWebSocket(request, this);
        }
        return webSocket;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        LogUploadUtils.logInfo("webSocketMsg msg = onOpen");
        authFailed = false;
        sendUserOnline();
        // reconnectDisposable is only non-null once a reconnect loop has been started. Disposing
        // it stops further ticks. The field is not cleared afterwards, so every later open also
        // runs the device query.
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();

            TuyaDeviceHandleUtils.getInstance().queryCoolkitInfo(deviceId, false);
        }
    }



    
    /**
     * Builds the userOnline login message from the stored token and key. ts is in seconds, for
     * example 12,345 ms becomes 12. sequence is the send time in milliseconds as a string. Without
     * a socket nothing is sent, but the message is still logged.
     */
    public final void sendUserOnline() {
        JSONObject jsonSend = new JSONObject();
        jsonSend.put("action", "userOnline");
        jsonSend.put("at", SharedPrefs.getInstance().getAccessTokenCoolkit());
        jsonSend.put("apikey", SharedPrefs.getInstance().getAppKeyCoolkit());
        // The appid value depends on Config.AppType.appType.
        jsonSend.put("appid", 2 == Config.AppType.appType ? Config.AppId.appSecret : Config.AppId.appId);
        jsonSend.put("nonce", "");
        jsonSend.put("ts", System.currentTimeMillis() / 1000);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);

        jsonSend.put("version", 8);
        if(webSocket != null){
            webSocket.send(jsonSend.toJSONString());
        }
        // the access token is left out of the log
        JSONObject jsonLog = jsonSend.clone();
        // Working on the clone keeps the removal out of jsonSend.
        jsonLog.remove("at");
        LogUploadUtils.logInfo("webSocketMsg userId = " +
                SharedPrefs.getInstance().getUserId() + "; sendConnMsg = " +  jsonLog.toJSONString());

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        LogUploadUtils.logInfo("webSocketMsg msg = " + text);
        // "pong" answers the "ping" sent by startPing and is not JSON, so it has to be skipped
        // before parsing.
        if (TextUtils.isEmpty(text) || "pong".equals(text)) {
            return;
        }
        try {
            Object objError = JSON.parseObject(text).get("error");
            if (objError != null) {
                String strError = objError.toString();
                // A 406 is handled by dropping the stored access token and fetching new user info;
                // because authFailed is now set, fetchWssUrl later resends userOnline on the open
                // socket. Returning here keeps this reply away from the device handler.
                if ("406".equals(strError)) {
                    authFailed = true;
                    SharedPrefs.getInstance().setAccessTokenCoolkit("");
                    refreshUserInfo();
                    return;
                }
            }


            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Posted because handleDeviceMessage calls listeners and otaState.setValue, and
            // LiveData allows setValue only on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleDeviceMessage(text);
                }
            });

            // The heartbeat runs 10 seconds ahead of the server's interval. For example, an
            // hbInterval of 60 gives a ping every 50 seconds; a value of 10 or less starts no
            // ping.
            Object objConfig = JSON.parseObject(text).get("config");
            if(objConfig != null){
                Map configMap = JSON.parseObject(objConfig.toString(), Map.class);
                String hbInterval = configMap.get("hbInterval").toString();
                heartbeatInterval = Integer.parseInt(hbInterval);
                heartbeatInterval -= 10;
                if(heartbeatInterval > 0){
                    // startPing does nothing while a loop is running, so a later config with
                    // another interval keeps the first period.
                    startPing();
                }
                configState.postValue(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and parses the same text separately for each field it reads. Online
     * flags are recorded for any device, but callbacks and result handling only happen for the
     * selected deviceId.
     */
    public final void handleDeviceMessage(String msg){
        if (!TextUtils.isEmpty(msg)) {
            Object objDeviceid = JSON.parseObject(msg).get("deviceid");
            String msgDeviceId = "";
            if (objDeviceid != null) {
                msgDeviceId = objDeviceid.toString();
            }

            Object onlineParams = JSON.parseObject(msg).get("params");
            if (onlineParams != null) {
                // This runs before the deviceId filter, so onlineMap tracks every device that
                // sends an online flag. A message without deviceid is stored under "".
                Object objOnline = JSON.parseObject(onlineParams.toString()).get("online");
                if (objOnline != null) {
                    boolean msgOnLine = Boolean.parseBoolean(objOnline.toString());
                    onlineMap.put(msgDeviceId, msgOnLine);
                }
            }

            if (!TextUtils.isEmpty(deviceId) && deviceId.equals(msgDeviceId)) {
                try {
                    Object objParams = JSON.parseObject(msg).get("params");
                    Object objError = JSON.parseObject(msg).get("error");
                    // An error field marks a reply to a command. For example, sent at t and
                    // answered at t+2,500 ms, the callback runs; answered at t+3,200 ms, it is
                    // dropped without a call.
                    if(objError != null){
                        long resultTime = System.currentTimeMillis();
                        String msgError = objError.toString();
                        if("0".equals(msgError)){
                            if(resultCallback != null){
                                if((resultTime - sendTime) < 3 * 1000){
                                    resultCallback.onSuccess();
                                }
                                // Cleared in both cases, so one registered callback answers only
                                // one reply.
                                resultCallback = null;
                            }
                        }else {
                            if(resultCallback != null){
                                if((resultTime - sendTime) < 3 * 1000){
                                    resultCallback.onError(msgError);
                                }
                                resultCallback = null;
                            }
                        }
                    }
                    if (objParams != null) {
                        // Each key is dispatched on its own, and unknown keys are ignored. A value
                        // that is not an integer makes parseInt throw, and the catch below then
                        // skips all remaining keys.
                        Map<String, Object> map = JSON.parseObject(objParams.toString(), Map.class);
                        Iterator<String> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            switch (key) {
                                case "wstate":
                                    if (callback != null && map.get(key) != null) {
                                        int wstate = Integer.parseInt(map.get(key).toString());
                                        callback.onWState(wstate);
                                        // Any wstate other than 1 resets this device's status
                                        // entry to "0000".
                                        if (1 != wstate) {
                                            statusMap.put(msgDeviceId, "0000");
                                        }
                                    }

                                    // commonCallback is served whether or not callback is set.
                                    if (commonCallback != null && map.get(key) != null) {
                                        int wstate = Integer.parseInt(map.get(key).toString());
                                        commonCallback.onWState(wstate);
                                    }
                                    
                                    break;
                                case "mode":
                                    if (callback != null && map.get(key) != null) {
                                        int mode = Integer.parseInt(map.get(key).toString());
                                        callback.onMode(mode);
                                    }
                                    
                                    if (commonCallback != null && map.get(key) != null) {
                                        int mode = Integer.parseInt(map.get(key).toString());
                                        commonCallback.onMode(mode);
                                    }
                                    break;
                                case "power":
                                    if (callback != null && map.get(key) != null) {
                                        int power = Integer.parseInt(map.get(key).toString());
                                        callback.onPower(power);
                                    }

                                    if (commonCallback != null && map.get(key) != null) {
                                        int power = Integer.parseInt(map.get(key).toString());
                                        commonCallback.onPower(power);
                                    }
                                    break;
                                case "wind":
                                    if (callback != null && map.get(key) != null) {
                                        int wind = Integer.parseInt(map.get(key).toString());
                                        callback.onWind(wind);
                                    }
                                    break;
                                case "cleaningArea":
                                    if (callback != null && map.get(key) != null) {
                                        int cleaningArea = Integer.parseInt(map.get(key).toString());
                                        callback.onCleaningArea(cleaningArea);
                                    }
                                    break;
                                case "cleaningTimes":
                                    if (callback != null && map.get(key) != null) {
                                        int cleaningTimes = Integer.parseInt(map.get(key).toString());
                                        callback.onCleaningTimes(cleaningTimes);
                                    }
                                    break;
                                case "fault":
                                    if (callback != null && map.get(key) != null) {
                                        int fault = Integer.parseInt(map.get(key).toString());
                                        callback.onFault(fault);
                                    }
                                    break;
                                case "carpetBooster":
                                    if (callback != null && map.get(key) != null) {
                                        boolean carpetBooster = Boolean.parseBoolean(map.get(key).toString());
                                        callback.onCarpetBooster(carpetBooster);
                                    }
                                    break;
                                case "online":
                                    if (callback != null && map.get(key) != null) {
                                        boolean online = Boolean.parseBoolean(map.get(key).toString());
                                        callback.onOnlineChanged(online, msgDeviceId);
                                    }
                                    break;
                                case "dp31":
                                    if (callback != null && map.get(key) != null) {
                                        boolean dp31 = Boolean.parseBoolean(map.get(key).toString());
                                        callback.onDp31(dp31);
                                    }
                                    break;
                                case "points":
                                    // The raw string goes to routeCallback, and its first four
                                    // characters become the device status. A string shorter than
                                    // four characters leaves the status unchanged.
                                    if (map.get(key) != null) {
                                        String points = map.get(key).toString();
                                        if(routeCallback != null){
                                            routeCallback.onPoints(points);
                                        }
                                        if (!TextUtils.isEmpty(points) && points.length() >= 4) {
                                            statusMap.put(msgDeviceId, points.substring(0, 4));
                                        }
                                    }
                                    break;
                                // The first 12 characters are kept as they are, and the rest is
                                // hex-encoded gzip data. For example, a 40-character value gives a
                                // 12-character prefix and 28 hex characters to unzip. A value of
                                // 12 characters or fewer reaches no listener, but still sets the
                                // status below.
                                case "pointsV2":
                                    if (map.get(key) != null) {
                                        String points = map.get(key).toString();
                                        if (!TextUtils.isEmpty(points) && points.length() > 12) {
                                            String zippedHex = points.substring(12);
                                            String unzipped = UIUtils.gunzipHexString(zippedHex);

                                            // An empty unzip result skips the route call, so
                                            // routeCallback never gets just the prefix.
                                            if (!TextUtils.isEmpty(unzipped) && routeCallback != null) {
                                                String newStr = points.substring(0, 12) + unzipped;
                                                routeCallback.onPoints(newStr);
                                            }
                                        }
                                        if (!TextUtils.isEmpty(points) && points.length() >= 4) {
                                            statusMap.put(msgDeviceId, points.substring(0, 4));
                                        }
                                    }
                                    break;
                                case "switch":
                                    
                                    break;
                                case "sweep":
                                    
                                    break;
                                case "call":
                                    
                                    break;
                                case "move":
                                    
                                    break;
                                case "only_device":
                                    // The value is itself a JSON string; only its ota field is
                                    // used, trimmed and stored in otaState.
                                    if(map.get(key) != null){
                                        String onlyDevice = map.get(key).toString();
                                        Object objOTAState =  JSON.parseObject(onlyDevice).get("ota");
                                        if(objOTAState != null){
                                            otaState.setValue(objOTAState.toString().trim());
                                        }

                                    }
                                    
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure in any key ends the loop, so keys after it in the same message are
                    // not delivered.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);

    }

    /**
     * Only one Callback is kept; a new one replaces the old one, and clearCallback removes it.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean hasCallback() {
        return callback != null;
    }

    public void setRouteCallback(RouteCallback routeCallback) {
        this.routeCallback = routeCallback;
    }

    /**
     * Changing it redirects listener dispatch, result handling and sendTimers at once.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * apiKey is static, so this changes the key used by every command from now on.
     */
    public void assignApiKey(String key) {
        apiKey = key;
    }

    public void putStatus(String deviceId, String status) {
        statusMap.put(deviceId, status);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        LogUploadUtils.logInfo("webSocketMsg onFailure onFailure = " + t.toString());
        
        if (WebSocketUtils.webSocket == webSocket) {
            WebSocketUtils.webSocket = null;
        }
        if (WebSocketUtils.webSocket == null) {
            startReconnect();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        LogUploadUtils.logInfo("webSocketMsg onClosing code = " + code + "; reason = " + reason);

        if (WebSocketUtils.webSocket != null) {
            WebSocketUtils.webSocket = null;
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        LogUploadUtils.logInfo("webSocketMsg onClosed code = " + code + "; reason = " + reason);

        if (WebSocketUtils.webSocket == webSocket) {
            WebSocketUtils.webSocket = null;
        }
        if (WebSocketUtils.webSocket == null) {
            startReconnect();
        }
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in the observer's onSubscribe; it stays set after disposal, which onOpen relies on to
     * tell that a reconnect has happened.
     */
    public static Disposable reconnectDisposable;

    /**
     * The first tick fires at once, then one every 30 seconds, each calling connect() on the main
     * thread. While a socket exists, connect() does nothing, so the ticks wait until onOpen
     * disposes the loop or another failure clears the socket. The disposed check keeps this to one
     * loop.
     */
    public final void startReconnect() {
        if (reconnectDisposable == null || reconnectDisposable.isDisposed()) {
            Observable.interval(0, 30 * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {

                        @Override
                        public void onNext(Long aLong) {
                            connect();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            setReconnectDisposable(d);
                        }
                    });
        }
    }

    public static Disposable pingDisposable;
    /**
     * In seconds; onMessage overwrites it with hbInterval minus 10 before it calls startPing.
     */
    public static int heartbeatInterval = 60; // 默认60秒心跳
    /**
     * The first ping goes out at once, then one every heartbeatInterval seconds; for example, 50
     * gives a period of 50,000 ms. Each tick pings whatever socket is current and skips when there
     * is none. Nothing here disposes the loop, so it carries on across reconnects.
     */
    public static void startPing() {
        if (pingDisposable == null || pingDisposable.isDisposed()) {
            Observable.interval(0, WebSocketUtils.heartbeatInterval * 1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Long>() {

                        @Override
                        public void onNext(Long aLong) {
                            if (getSocket() != null) {
                                getSocket().send("ping");
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            setPingDisposable(d);
                        }
                    });
        }
    }

    private static void setReconnectDisposable(Disposable d) {
        reconnectDisposable = d;
    }

    private static void setPingDisposable(Disposable d) {
        pingDisposable = d;
    }

    /**
     * Sends one integer parameter as an update command. apikey comes from the static field and
     * selfApikey from prefs. Without a socket the command is not sent or kept; connect() only
     * starts opening one.
     */
    public void sendIntUpdate(String deviceId, String key, int value) {

        JSONObject jsonSend = new JSONObject();

        JSONObject itemMap = new JSONObject();
        itemMap.put(key, value);

        jsonSend.put("action", "update");
        jsonSend.put("apikey", apiKey);
        jsonSend.put("selfApikey", SharedPrefs.getInstance().getAppKeyCoolkit());
        jsonSend.put("deviceid", deviceId);
        jsonSend.put("params", itemMap);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);
        LogUploadUtils.logInfo("webSocketMsg updateFunc msg = " + jsonSend.toJSONString());
        if(webSocket != null){
            webSocket.send(jsonSend.toJSONString());
        }else {
            connect();
        }
    }

    /**
     * resultCallback and sendTime are set before sending, so even a fast reply finds them. If no
     * socket exists, the callback stays pending, and a matching reply later than three seconds
     * clears it without a call.
     */
    public void sendIntUpdateWithCallback(String deviceId, String key, int value , ResultCallback callback) {
        this.resultCallback = callback;
        sendTime = System.currentTimeMillis();

        JSONObject jsonSend = new JSONObject();

        JSONObject itemMap = new JSONObject();
        itemMap.put(key, value);

        jsonSend.put("action", "update");
        jsonSend.put("apikey", apiKey);
        jsonSend.put("selfApikey", SharedPrefs.getInstance().getAppKeyCoolkit());
        jsonSend.put("deviceid", deviceId);
        jsonSend.put("params", itemMap);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);
        LogUploadUtils.logInfo("webSocketMsg updateFunc msg = " + jsonSend.toJSONString());
        if(webSocket != null){
            webSocket.send(jsonSend.toJSONString());
        }else {
            connect();
        }
    }

    /**
     * The value is serialized by fastjson whatever its type. Unlike the int variants, this send is
     * not logged.
     */
    public void sendUpdate(String deviceId, String key, Object value) {

        JSONObject jsonSend = new JSONObject();

        JSONObject itemMap = new JSONObject();
        itemMap.put(key, value);

        jsonSend.put("action", "update");
        jsonSend.put("apikey", apiKey);
        jsonSend.put("selfApikey", SharedPrefs.getInstance().getAppKeyCoolkit());
        jsonSend.put("deviceid", deviceId);
        jsonSend.put("params", itemMap);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);

        jsonSend.toJSONString();

        if(webSocket != null){
            webSocket.send(jsonSend.toJSONString());
        }else {
            connect();
        }

    }
    


    /**
     * Same command with a boolean value; without a socket it is not sent, and connect() is started
     * instead.
     */
    public void sendBoolUpdate(String deviceId, String key, boolean value) {

        JSONObject jsonSend = new JSONObject();

        JSONObject itemMap = new JSONObject();
        itemMap.put(key, value);

        jsonSend.put("action", "update");
        jsonSend.put("apikey", apiKey);
        jsonSend.put("selfApikey", SharedPrefs.getInstance().getAppKeyCoolkit());
        jsonSend.put("deviceid", deviceId);
        jsonSend.put("params", itemMap);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);

        jsonSend.toJSONString();
        
        if(webSocket != null){
            webSocket.send(jsonSend.toJSONString());
        }else {
            connect();
        }
    }

    /**
     * Sends the list under params.timers to the field deviceId and registers the callback and send
     * time first.
     */
    public void sendTimers(List list,ResultCallback callback) {
        this.resultCallback = callback;

        String appKey = SharedPrefs.getInstance().getAppKeyCoolkit();
        sendTime = System.currentTimeMillis();
        JSONObject jsonSend = new JSONObject();

        JSONObject itemMap = new JSONObject();
        itemMap.put("timers", list);

        jsonSend.put("action", "update");
        jsonSend.put("apikey", apiKey);
        jsonSend.put("selfApikey", appKey);
        jsonSend.put("deviceid", deviceId);
        jsonSend.put("params", itemMap);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);
        LogUploadUtils.logInfo("webSocketMsg setTimes msg = " + jsonSend.toJSONString());

        if (WebSocketUtils.webSocket != null) {
            WebSocketUtils.webSocket.send(jsonSend.toJSONString());
        } else {
            connect();
        }
    }

    /**
     * Start time of the last user-info request, used by the one-second throttle.
     */
    public long lastUserInfoTime;
    /**
     * Calls within one second of the previous request return at once. On success it stores the
     * key, tokens, region and hosts, then fetches the socket address; errors and failures go to
     * the retry methods.
     */
    public void refreshUserInfo() {
        long currTime = System.currentTimeMillis();
        if ((currTime - lastUserInfoTime) < 1000) {
            return;
        }
        lastUserInfoTime = currTime;
        RestClient.builder()
                .url(Config.URL.coolkitGetUserInfoUrl)
                .success(new JsonSuccess<UserInfoCoolkitBean>() {
                    @Override
                    public void onSuccess(UserInfoCoolkitBean userInfoCoolkitBean) {
                        if (userInfoCoolkitBean == null) {
                            return;
                        }
                        // Reset on success so that a later error again gets three retries.
                        retryCount = 0;
                        String appKey = userInfoCoolkitBean.getData().getApikey();
                        apiKey = appKey;
                        SharedPrefs.getInstance().setAppKeyCoolkit(appKey);
                        SharedPrefs.getInstance().setAccessTokenCoolkit(userInfoCoolkitBean.getData().getAt());
                        SharedPrefs.getInstance().setAccessTokenRefresh(userInfoCoolkitBean.getData().getRt());
                        String region = userInfoCoolkitBean.getData().getRegion();
                        SharedPrefs.getInstance().setRegionCoolkit(region);
                        SharedPrefs.getInstance().setAccessExpireTime(userInfoCoolkitBean.getData().getAt_expire_at());
                        // Each known region sets both the REST host and the dispatch host. An
                        // unknown region leaves the previously stored hosts in place.
                        if ("cn".equals(region)) {
                            SharedPrefs.getInstance().setCoolkitHost(Config.Host.cnApiHost);
                            SharedPrefs.getInstance().setSocketHostCoolkit(Config.Host.cnDispatchUrl);
                        } else if ("as".equals(region)) {
                            SharedPrefs.getInstance().setCoolkitHost(Config.Host.asApiHost);
                            SharedPrefs.getInstance().setSocketHostCoolkit(Config.Host.asDispatchUrl);
                        } else if ("us".equals(region)) {
                            SharedPrefs.getInstance().setCoolkitHost(Config.Host.usApiHost);
                            SharedPrefs.getInstance().setSocketHostCoolkit(Config.Host.usDispatchUrl);
                        } else if ("eu".equals(region)) {
                            SharedPrefs.getInstance().setCoolkitHost(Config.Host.euApiHost);
                            SharedPrefs.getInstance().setSocketHostCoolkit(Config.Host.euDispatchUrl);
                        }

                        connectState.setValue(true);

                        Config.CoolkitUrl.setHost(SharedPrefs.getInstance().getCoolkitHost());

                        // Called after the prefs are written, because fetchWssUrl reads the
                        // dispatch host from them.
                        fetchWssUrl();
                        // tokens are left out of the log
                        LogUploadUtils.logInfo("webSocketMsg UserInfoCoolkit region = " + region);
                    }
                }).error((code, msg) -> retryUserInfoOnError(code, msg))
                .failure(() -> retryUserInfoOnFailure())
                .build()
                .get();
    }

    public void fetchWssUrl() {
        // Requests the dispatch host stored by refreshUserInfo.
        String url = RetrofitUrlManager.getInstance().setUrlNotChange(SharedPrefs.getInstance().getSocketHostCoolkit());
        RestClient.builder()
                .url(url)
                .success(new JsonSuccess() {
                    @Override
                    public void onSuccess(Object o) {
                        String ip = JSON.parseObject(o.toString()).get("IP").toString();
                        String port = JSON.parseObject(o.toString()).get("port").toString();
                        String domain = JSON.parseObject(o.toString()).get("domain").toString();
                        String wss = "wss://" + domain + ":" + port + "/api/ws";
                        SharedPrefs.getInstance().setWebSocketWss(wss);

                        if (!wss.equals(getUrl())) {
                            // 询问服务器的wss有变化，关闭现有链接，新连接会在服务的onclose或onfailure方法后创建。
                            if (WebSocketUtils.getSocket() != null) {
                                WebSocketUtils.getSocket().close(1000, "bye");
                            }
                        }
                        // Runs after a 406, or when no socket is open yet (the first endpoint).
                        // With a socket still open, userOnline is sent again with the new token;
                        // otherwise connect() opens a socket and onOpen sends userOnline.
                        if (isAuthFailed() && getSocket() != null) {
                            sendUserOnline();
                        } else if (getSocket() == null) {
                            connect();
                        }
                        LogUploadUtils.logInfo("webSocketMsg = " + wss);
                    }
                }).error((code, msg) -> logWssSetError(code, msg))
                .failure(() -> logWssSetFailure())
                .build()
                .get();
    }

    private boolean isAuthFailed() {
        return authFailed;
    }

    private String getUrl() {
        return url;
    }

    /**
     * Calls within two seconds of the last query return at once. Without a stored host it also
     * returns, and then it does not update lastQueryTime, so the next call is not throttled.
     */
    public void queryDeviceStatus() {
        long currTime = System.currentTimeMillis();
        if ((currTime - lastQueryTime) < 2000) {
            return;
        }

        if (TextUtils.isEmpty(SharedPrefs.getInstance().getCoolkitHost())) {
            return;
        }

        lastQueryTime = currTime;
        JSONObject object = new JSONObject();
        object.put("getThing", new Object());
        RestClient.builder()
                .url(Config.CoolkitUrl.homepageUrl)
                .requestBody(object.toJSONString())
                .success(o -> {
                    parseDeviceStatus(o);
                })
                .error((code, msg) -> {
                    logDeviceStatusError(code, msg);
                })
                .failure(() -> {
                    logDeviceStatusFailure();
                })
                .build()
                .post();
    }

    public static void logWssSetError(int code, String msg) {
        LogUploadUtils.logInfo("webSocketMsg setWebSocketWss code = " + code + "; message = " + msg);
    }

    public static void logWssSetFailure() {
        LogUploadUtils.logInfo("webSocketMsg setWebSocketWss = failure");
    }

    /**
     * Reads thingInfo.thingList and records each device id with its online flag in onlineMap. Any
     * parse error is logged, and the items after it are skipped.
     */
    public final void parseDeviceStatus(Object o) {
        if (o != null) {
            try {
                Object objThingInfo = JSON.parseObject(o.toString()).get("thingInfo");
                String strThingInfo = objThingInfo != null ? objThingInfo.toString() : "";
                Object objThingList = JSON.parseObject(strThingInfo).get("thingList");
                if (objThingList != null) {
                    List<DeviceInfoCoolkitBean> list = JSON.parseArray(objThingList.toString(), DeviceInfoCoolkitBean.class);
                    if (list != null) {
                        if (!list.isEmpty()) {
                            for (DeviceInfoCoolkitBean deviceInfoCoolkitBean : list) {
                                onlineMap.put(deviceInfoCoolkitBean.getItemData().getDeviceid(), deviceInfoCoolkitBean.getItemData().isOnline());
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                LogUploadUtils.logDebug("getDeviceStatus Exception = " + exception.toString());
            }

        }
    }

    /**
     * Besides logging, the error is also reported as an api_fail event.
     */
    public static void logDeviceStatusError(int code, String msg) {
        LogUploadUtils.logDebug("getDeviceStatus code = " + code + "; message = " + msg);
        LogUploadUtils.reportEventWithCustomData("api_fail", "coolkit", "coolkit homepage", "code = " + code + "; msg = " + msg);
    }

    public static void logDeviceStatusFailure() {
        LogUploadUtils.logDebug("getDeviceStatus failure = failure");

    }

    /**
     * Start time of the last device-status query, used by the two-second throttle.
     */
    public long lastQueryTime;

    /**
     * Returns the live map itself, so callers see later updates and writes through it reach this
     * instance.
     */
    public Map getStatusMap() {
        return statusMap;
    }

    public Map getOnlineMap() {
        return onlineMap;
    }

    /**
     * Sends an upgrade command with model, version and binList; unlike update commands, it carries
     * no selfApikey. Without a socket it is not sent, and connect() is started.
     */
    public void sendOtaUpgrade(String deviceId, String model, String version, List binList) {
        JSONObject jsonSend = new JSONObject();

        JSONObject itemMap = new JSONObject();
        itemMap.put("model", model);
        itemMap.put("version", version);
        itemMap.put("binList", binList);

        jsonSend.put("action", "upgrade");
        jsonSend.put("deviceid", deviceId);
        jsonSend.put("apikey", apiKey);
        jsonSend.put("params", itemMap);
        jsonSend.put("userAgent", "app");

        String uuId = System.currentTimeMillis() + "";
        jsonSend.put("sequence", uuId);

        LogUploadUtils.logInfo("webSocketMsg otaUpdate msg = " + jsonSend.toJSONString());
        if(webSocket != null){
            webSocket.send(jsonSend.toJSONString());
        }else {
            connect();
        }
    }

    public CommonCallback commonCallback;
    public void setCommonCallback(CommonCallback commonCallback) {
        this.commonCallback = commonCallback;
    }
    
    /**
     * Schedules up to three retries, each one second later. lastUserInfoTime was set before the
     * request, so the retry is past the one-second throttle. The counter resets only on success,
     * so after three failures further errors are only logged.
     */
    public final void retryUserInfoOnError(int code, String msg) {
        if (retryCount < 3) {
            retryCount++;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                }
            }, 1000);
        }
        LogUploadUtils.logInfo("webSocketMsg setUserInfoCoolkit code = " + code + "; message = " + msg);
    }
    
    /**
     * Same retry rule as retryUserInfoOnError, but the failure is logged only when a retry runs,
     * right after the retry request is made.
     */
    public final void retryUserInfoOnFailure() {
        if (retryCount < 3) {
            retryCount++;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUserInfo();
                    LogUploadUtils.logInfo("webSocketMsg setUserInfoCoolkit = failure");
                }
            }, 1000);
        }
    }
    
    /**
     * The singleton keeps listener references until one of these clear methods runs or a setter
     * replaces them.
     */
    public void clearCommonCallback() {
        if (commonCallback != null) {
            commonCallback = null;
        }
    }

    public void clearRouteCallback() {
        if (routeCallback != null) {
            routeCallback = null;
        }
    }
    
    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }
}
