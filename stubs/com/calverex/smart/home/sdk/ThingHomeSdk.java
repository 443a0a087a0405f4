// Stand-in for the vendor IoT SDK's ThingHomeSdk: an in-memory cloud with accounts, homes, members and simulated devices.
package com.calverex.smart.home.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.api.IWarningMsgListener;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.INeedLoginListener;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCommonTimer;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.IThingSmartRequest;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ThingHomeSdk {
    static Application application;
    static INeedLoginListener needLoginListener;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    // account store: uid -> password, uid -> user
    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, User> users = new HashMap<>();
    static User session;
    /** Set once a user has logged in: only a session that was had can be lost. */
    static boolean hadSession;

    static long nextId = 1000;
    static final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    static final Map<Long, List<MemberBean>> members = new LinkedHashMap<>();
    static final Map<Long, List<IThingHomeStatusListener>> homeStatusListeners = new HashMap<>();
    static final List<IThingHomeDeviceStatusListener> deviceStatusListeners = new CopyOnWriteArrayList<>();
    static final List<IThingHomeChangeListener> homeChangeListeners = new CopyOnWriteArrayList<>();
    static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    static final Map<String, Long> deviceHome = new HashMap<>();
    static final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    static final Map<String, List<Timer>> timers = new HashMap<>();
    /** The data points the app published to each device, oldest first. */
    static final Map<String, List<String>> published = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final List<MessageBean> messages = new ArrayList<>();
    static String pushToken;
    /** Devices switched into pairing mode near the phone: found by the BLE scan, taken by the next activator. */
    static final List<ScanDeviceBean> pairing = new ArrayList<>();
    /** Codes the platform sent by SMS, per user name, and the user names whose code was checked since. */
    static final Map<String, String> codes = new HashMap<>();
    static final java.util.Set<String> checked = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Firmware the vendor has released, per product id. */
    static final Map<String, String> firmware = new HashMap<>();
    /** The users each device is shared with by its owner. */
    static final Map<String, java.util.Set<String>> shares = new java.util.concurrent.ConcurrentHashMap<>();

    private ThingHomeSdk() {
    }

    public static void init(Application app) {
        // Only keeps the application, while the SDK's init also sets itself up with its app key
        // and secret.
        application = app;
    }

    /**
     * Ignores the flag, unlike the SDK, which turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void onDestroy() {
        devListeners.clear();
        TRANSFER.subscribed.clear();
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static Application getApplication() {
        return application;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static long newId() {
        return ++nextId;
    }

    /** True when a user is logged in; otherwise the error goes to onError, and the need-login listener fires when a session was lost. */
    static boolean checkSession(ErrorSink sink) {
        if (session != null) {
            return true;
        }
        post(() -> {
            if (needLoginListener != null && hadSession) {
                needLoginListener.onNeedLogin(application);
            }
            sink.onError("USER_SESSION_LOSS", "session invalid, please login");
        });
        return false;
    }

    interface ErrorSink {
        void onError(String code, String msg);
    }

    /** The SMS code the platform last sent to this user name, as the phone would receive it; null when none. */
    public static String sentCode(String userName) {
        return codes.get(userName);
    }

    /** True once after the platform checked a code for this user name, as the app's cloud asks it server to server. */
    public static boolean takeCheckedCode(String userName) {
        return checked.remove(userName);
    }

    /** Puts a simulated device into pairing mode near the phone, as a user holding its button would. */
    public static ScanDeviceBean startDevicePairingMode(String productId, String uuid, String mac) {
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.productId = productId;
        bean.uuid = uuid;
        bean.mac = mac;
        bean.address = mac;
        bean.deviceType = 1;
        synchronized (pairing) {
            pairing.add(bean);
        }
        return bean;
    }

    /** Releases a firmware version for a product, as the vendor does; devices of that product then offer the upgrade. */
    public static void releaseFirmware(String productId, String version) {
        firmware.put(productId, version);
    }

    /** The owner shares a device with that user, as the app's cloud asks the vendor's when the user accepts a share. */
    public static void shareDevice(String devId, String uid) {
        shares.computeIfAbsent(devId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(uid);
    }

    /** Cuts a simulated device off its power, as a user unplugging it: it goes offline and its listeners hear of it. */
    public static void unplugDevice(String devId) {
        DeviceBean device = devices.get(devId);
        if (device == null) {
            return;
        }
        device.isOnline = false;
        post(() -> {
            for (IDevListener l : list(devListeners, devId)) {
                l.onStatusChanged(devId, false);
            }
            for (IThingHomeDeviceStatusListener l : deviceStatusListeners) {
                l.onDeviceStatusChanged(devId, false);
            }
        });
    }

    /** The first home the signed-in user belongs to, 0 when none. */
    static long currentHomeId() {
        for (Map.Entry<Long, List<MemberBean>> e : members.entrySet()) {
            for (MemberBean m : e.getValue()) {
                if (session != null && session.uid.equals(m.uid)) {
                    return e.getKey();
                }
            }
        }
        return 0;
    }

    /** Binds the device in pairing mode with that uuid (or the first one) to the home, as the cloud does after activation. */
    static DeviceBean bind(String uuid, long homeId, String token) {
        ScanDeviceBean found = null;
        synchronized (pairing) {
            for (ScanDeviceBean b : pairing) {
                if (uuid == null || uuid.equals(b.uuid)) {
                    found = b;
                    break;
                }
            }
            if (found == null) {
                return null;
            }
            pairing.remove(found);
        }
        if (homeId == 0 && token != null && tokens.containsKey(token)) {
            homeId = Long.parseLong(tokens.get(token));
        }
        if (!homes.containsKey(homeId)) {
            homeId = currentHomeId();
        }
        DeviceBean device = new DeviceBean();
        device.devId = "sim" + newId();
        device.productId = found.productId;
        device.uuid = found.uuid;
        device.mac = found.mac;
        device.name = "Robot " + found.productId;
        device.time = System.currentTimeMillis() / 1000;
        // the node id the device is commissioned under (hex), as a Matter device reports it
        device.nodeId = Long.toHexString(newId());
        device.productBean = new com.calverex.smart.sdk.bean.ProductBean();
        device.productBean.id = found.productId;
        SimRobot.join(device);
        devices.put(device.devId, device);
        deviceHome.put(device.devId, homeId);
        if (token != null) {
            tokens.put(token + "#dev", device.devId);
        }
        HomeBean home = homes.get(homeId);
        if (home != null) {
            home.deviceList.add(device);
            final long hid = homeId;
            final String devId = device.devId;
            post(() -> {
                for (IThingHomeStatusListener l : list(homeStatusListeners, hid)) {
                    l.onDeviceAdded(devId);
                }
            });
        }
        addMessage("device", device.name + " was added");
        com.calverex.smart.optimus.sdk.ThingOptimusSdk.onDeviceBound(device);
        return device;
    }

    /** A device in pairing mode that got the Wi-Fi and an activation token (e.g. over Bluetooth) joins the token's home. */
    public static DeviceBean activateWithToken(String uuid, String token) {
        return bind(uuid, 0, token);
    }

    /** Reports the id of the device bound with that activation token, once it is bound. */
    public static void findBoundByToken(String token, java.util.function.Consumer<String> found) {
        Runnable check = new Runnable() {
            int tries;

            @Override
            public void run() {
                String devId = tokens.get(token + "#dev");
                if (devId != null) {
                    found.accept(devId);
                } else if (++tries < 60) {
                    MAIN.postDelayed(this, 1000);
                }
            }
        };
        post(check);
    }

    /** The device commissioned under that Matter node id (hex), null when none is. */
    public static DeviceBean deviceOfNode(String nodeId) {
        for (DeviceBean device : devices.values()) {
            if (nodeId.equals(device.nodeId)) {
                return device;
            }
        }
        return null;
    }

    static <K, V> List<V> list(Map<K, List<V>> map, K key) {
        List<V> l = map.get(key);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    static void removeDeviceState(String devId) {
        DeviceBean device = devices.remove(devId);
        Long homeId = deviceHome.remove(devId);
        timers.remove(devId);
        if (device == null) {
            return;
        }
        HomeBean home = homeId == null ? null : homes.get(homeId);
        if (home != null) {
            home.deviceList.remove(device);
        }
        List<IDevListener> ls = list(devListeners, devId);
        post(() -> {
            for (IDevListener l : ls) {
                l.onRemoved(devId);
            }
            if (homeId != null) {
                for (IThingHomeStatusListener l : list(homeStatusListeners, homeId)) {
                    l.onDeviceRemoved(devId);
                }
            }
        });
    }

    /** The data points the app published to the device, oldest first, as the device received them. */
    public static List<String> published(String devId) {
        return list(published, devId);
    }

    /** Applies data points to the simulated device and reports them back as the device would. */
    static void applyDps(String devId, String dps) {
        DeviceBean device = devices.get(devId);
        if (device == null) {
            return;
        }
        JSONObject points = JSON.parseObject(dps);
        // a command on dp 15 goes to the robot, which reports its answer, if any, instead of the command
        SimRobot.answer(device, points);
        if (points.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        SimRobot.take(device, points);
        device.dps.putAll(points);
        for (String key : points.keySet()) {
            device.dpsTime.put(key, now);
            CloudApis.logDp(devId, key, points.get(key));
        }
        String report = points.toJSONString();
        post(() -> {
            for (IDevListener l : list(devListeners, devId)) {
                l.onDpUpdate(devId, report);
            }
            for (IThingHomeDeviceStatusListener l : deviceStatusListeners) {
                l.onDeviceDpUpdate(devId, report);
            }
        });
        TRANSFER.report(devId, pathFrame(devId));
        byte[] answer = com.calverex.smart.optimus.sweeper.api.A8Maps.answer(device.productId, devId, points);
        if (answer != null) {
            TRANSFER.report(devId, answer);
        }
        com.calverex.smart.optimus.sweeper.api.A8Robot.command(device, points, answered -> applyDps(devId, answered));
    }

    static final Map<String, Integer> steps = new HashMap<>();

    /** The robot's path frame after a command: type 1, a 13-byte header, then two 3-byte points (x, y, 1 = cleaned). */
    static byte[] pathFrame(String devId) {
        int step = steps.merge(devId, 1, Integer::sum);
        byte[] frame = new byte[13 + 6];
        frame[0] = 1;
        frame[9] = (byte) step;
        for (int i = 0; i < 2; i++) {
            int p = 13 + i * 3;
            frame[p] = (byte) (100 + step * 2 + i);
            frame[p + 1] = (byte) (100 + step);
            frame[p + 2] = 1;
        }
        return frame;
    }

    // ---- entry points ----

    private static final UserApi USER = new UserApi();
    private static final DataApi DATA = new DataApi();
    private static final MemberApi MEMBER = new MemberApi();
    private static final TransferApi TRANSFER = new TransferApi();
    private static final PushApi PUSH = new PushApi();
    private static final BleApi BLE = new BleApi();
    private static final ActivatorApi ACTIVATOR = new ActivatorApi();
    private static final ShareApi SHARE = new ShareApi();
    private static final MessageApi MESSAGE = new MessageApi();
    private static final HomeManagerImpl HOME_MANAGER = new HomeManagerImpl();
    private static final TimerImpl TIMER = new TimerImpl();
    private static final RequestImpl REQUEST = new RequestImpl();

    public static UserApi getUserInstance() { return USER; }
    public static DataApi getDataInstance() { return DATA; }
    public static MemberApi getMemberInstance() { return MEMBER; }
    public static TransferApi getTransferInstance() { return TRANSFER; }
    public static PushApi getPushInstance() { return PUSH; }
    public static BleApi getBleOperator() { return BLE; }
    public static ActivatorApi getActivatorInstance() { return ACTIVATOR; }
    public static ActivatorApi getActivator() { return ACTIVATOR; }
    public static ShareApi getDeviceShareInstance() { return SHARE; }
    public static MessageApi getMessageInstance() { return MESSAGE; }
    public static IThingHomeManager getHomeManagerInstance() { return HOME_MANAGER; }
    public static IThingCommonTimer getTimerInstance() { return TIMER; }
    public static IThingSmartRequest getRequestInstance() { return REQUEST; }

    public static IThingHome newHomeInstance(long homeId) {
        return new HomeImpl(homeId);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new DeviceImpl(devId);
    }

    public static IThingOta newOTAInstance(String devId) {
        return new OtaImpl(devId);
    }

    /** Adds a message to the signed-in user's message centre, as the cloud does for a device event. */
    static void addMessage(String type, String content) {
        MessageBean m = new MessageBean();
        m.id = String.valueOf(newId());
        m.time = System.currentTimeMillis() / 1000;
        m.dateTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        m.msgTypeContent = type;
        m.msgContent = content;
        messages.add(0, m);
    }

    public static class UserApi {
        public boolean isLogin() {
            return session != null;
        }

        public void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
            String error = signIn(countryCode, uid, password);
            post(() -> {
                if (error == null) {
                    callback.onSuccess(session);
                } else {
                    callback.onError("USER_PASSWD_WRONG", error);
                }
            });
        }

        public void loginOrRegisterWithUid(String countryCode, String uid, String password, boolean createHome, IUidLoginCallback callback) {
            String error = signIn(countryCode, uid, password);
            long homeId = 0;
            if (error == null && createHome) {
                homeId = currentHomeId();
                if (homeId == 0) {
                    homeId = HOME_MANAGER.create(uid + "'s home", 0, 0, "", new ArrayList<>()).homeId;
                }
            }
            final long hid = homeId;
            post(() -> {
                if (error == null) {
                    callback.onSuccess(session, hid);
                } else {
                    callback.onError("USER_PASSWD_WRONG", error);
                }
            });
        }

        static String signIn(String countryCode, String uid, String password) {
            if (uid == null || uid.isEmpty()) {
                return "uid is empty";
            }
            String known = passwords.get(uid);
            if (known != null && !known.equals(password)) {
                return "password is wrong";
            }
            if (known == null) {
                passwords.put(uid, password);
                User user = new User();
                user.uid = uid;
                user.username = uid;
                user.nickName = uid;
                user.phoneCode = countryCode;
                users.put(uid, user);
            }
            session = users.get(uid);
            session.sid = newId();
            hadSession = true;
            return null;
        }

        public void logout(ILogoutCallback callback) {
            boolean had = session != null;
            session = null;
            post(() -> {
                if (had) {
                    callback.onSuccess();
                } else {
                    callback.onError("USER_SESSION_LOSS", "not logged in");
                }
            });
        }

        public void updateNickName(String nickName, IReNickNameCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            session.nickName = nickName;
            post(callback::onSuccess);
        }

        public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
            post(() -> {
                if (userName == null || userName.isEmpty()) {
                    callback.onError("ILLEGAL_PARAM", "user name is empty");
                } else if (type != 1 && !users.containsKey(userName)) {
                    callback.onError("NOT_EXISTS", "account does not exist");
                } else {
                    // No SMS is sent: the six-digit code is only stored for sentCode to hand out,
                    // and region and countryCode are ignored, unlike the SDK, whose cloud texts
                    // the code to the phone.
                    codes.put(userName, String.format("%06d", new java.util.Random().nextInt(1000000)));
                    callback.onSuccess();
                }
            });
        }

        public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback) {
            String error = useCode(userName, code);
            post(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError("CODE_WRONG", error);
                }
            });
        }

        public void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback) {
            String error = users.containsKey(phone) ? "account already exists" : useCode(phone, code);
            String signedIn = error == null ? signIn(countryCode, phone, password) : error;
            post(() -> {
                if (signedIn == null) {
                    callback.onSuccess(session);
                } else {
                    callback.onError("REGISTER_FAILED", signedIn);
                }
            });
        }

        public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
            String error = users.containsKey(phone) ? useCode(phone, code) : "account does not exist";
            if (error == null) {
                session = users.get(phone);
                session.sid = newId();
                hadSession = true;
            }
            post(() -> {
                if (error == null) {
                    callback.onSuccess(session);
                } else {
                    callback.onError("LOGIN_FAILED", error);
                }
            });
        }

        /** Uses up the code last sent to the user name; the number then counts as checked by the platform. */
        static String useCode(String userName, String code) {
            if (code == null || !code.equals(codes.get(userName))) {
                return "verification code is wrong";
            }
            codes.remove(userName);
            checked.add(userName);
            return null;
        }
    }

    public static class DataApi {
        /** The device as the signed-in user sees it: shared when its owner shared it with that user. */
        public DeviceBean getDeviceBean(String devId) {
            DeviceBean device = devId == null ? null : devices.get(devId);
            if (device != null) {
                device.isShare = session != null && shares.getOrDefault(devId, java.util.Collections.emptySet()).contains(session.uid);
            }
            return device;
        }

        public HomeBean getHomeBean(long homeId) {
            return homes.get(homeId);
        }

        public void queryDev(String devId, IThingDataCallback<DeviceBean> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            DeviceBean device = devices.get(devId);
            post(() -> {
                if (device != null) {
                    callback.onSuccess(device);
                } else {
                    callback.onError("DEVICE_NOT_EXIST", "device " + devId + " does not exist");
                }
            });
        }
    }

    public static class MemberApi {
        public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            List<MemberBean> l = list(members, homeId);
            post(() -> {
                if (homes.containsKey(homeId)) {
                    callback.onSuccess(l);
                } else {
                    callback.onError("HOME_NOT_EXIST", "home " + homeId + " does not exist");
                }
            });
        }

        public void addMember(MemberWrapperBean wrapper, IThingDataCallback<MemberBean> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            if (!homes.containsKey(wrapper.homeId)) {
                post(() -> callback.onError("HOME_NOT_EXIST", "home " + wrapper.homeId + " does not exist"));
                return;
            }
            MemberBean m = new MemberBean();
            m.memberId = newId();
            m.homeId = wrapper.homeId;
            m.account = wrapper.account;
            m.uid = wrapper.account;
            m.nickName = wrapper.nickName;
            m.headPic = wrapper.headPic;
            m.role = wrapper.role;
            members.computeIfAbsent(wrapper.homeId, k -> new ArrayList<>()).add(m);
            if (!wrapper.autoAccept) {
                addMessage("invitation", "home:" + wrapper.homeId + ":" + wrapper.account);
            }
            post(() -> callback.onSuccess(m));
        }

        public void removeMember(long memberId, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            boolean removed = false;
            for (List<MemberBean> l : members.values()) {
                removed |= l.removeIf(m -> m.memberId == memberId);
            }
            final boolean ok = removed;
            post(() -> {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError("MEMBER_NOT_EXIST", "member " + memberId + " does not exist");
                }
            });
        }

        public void transferOwner(long homeId, long memberId, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            MemberBean target = null;
            for (MemberBean m : list(members, homeId)) {
                m.admin = m.memberId == memberId;
                if (m.admin) {
                    target = m;
                    m.role = 2;
                } else if (m.role == 2) {
                    m.role = 1;
                }
            }
            final boolean ok = target != null;
            post(() -> {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError("MEMBER_NOT_EXIST", "member " + memberId + " does not exist");
                }
            });
        }

        public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            HomeBean home = homes.get(homeId);
            if (home != null) {
                home.homeStatus = accept ? 2 : 3;
            }
            post(() -> {
                if (home == null) {
                    callback.onError("HOME_NOT_EXIST", "home " + homeId + " does not exist");
                    return;
                }
                callback.onSuccess();
                for (IThingHomeChangeListener l : homeChangeListeners) {
                    l.onHomeInfoChanged(homeId);
                }
            });
        }
    }

    /** The MQTT "transfer" channel: subscribed devices report their raw data to the registered listeners. */
    public static class TransferApi {
        final List<String> subscribed = new CopyOnWriteArrayList<>();
        final List<IThingDataCallback<TransferDataBean>> dataListeners = new CopyOnWriteArrayList<>();
        final List<IThingTransferCallback> callbacks = new CopyOnWriteArrayList<>();
        boolean connected;

        public void subscribeDevice(String devId) {
            if (!subscribed.contains(devId)) {
                subscribed.add(devId);
            }
            SimRobot.subscribed(devId);
        }

        public void unSubscribeDevice(String devId) {
            subscribed.remove(devId);
        }

        public void registerTransferDataListener(IThingDataCallback<TransferDataBean> listener) {
            if (listener != null && !dataListeners.contains(listener)) {
                dataListeners.add(listener);
            }
        }

        public void unRegisterTransferDataListener(IThingDataCallback<TransferDataBean> listener) {
            dataListeners.remove(listener);
        }

        public void registerTransferCallback(IThingTransferCallback callback) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
                if (connected) {
                    post(callback::onConnectSuccess);
                }
            }
        }

        public void unRegisterTransferCallback(IThingTransferCallback callback) {
            callbacks.remove(callback);
        }

        public void startConnect() {
            // Nothing connects: the flag is set at once and each callback hears success, or a
            // session error when no one is logged in, unlike the SDK, which opens its MQTT
            // connection.
            connected = true;
            post(() -> {
                for (IThingTransferCallback c : callbacks) {
                    if (session != null) {
                        c.onConnectSuccess();
                    } else {
                        c.onConnectError("USER_SESSION_LOSS", "not logged in");
                    }
                }
            });
        }

        public void stopConnect() {
            connected = false;
        }

        void report(String devId, byte[] data) {
            if (!connected || !subscribed.contains(devId)) {
                return;
            }
            TransferDataBean bean = new TransferDataBean(devId, data);
            post(() -> {
                for (IThingDataCallback<TransferDataBean> l : dataListeners) {
                    l.onSuccess(bean);
                }
            });
        }
    }

    public static class PushApi {
        public void registerDevice(String token, String pushProvider, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            // Only keeps the token and ignores the provider; no push channel is set up, which the
            // SDK's registration does.
            pushToken = token;
            post(callback::onSuccess);
        }

        public void getPushStatus(IThingResultCallback<PushStatusBean> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            PushStatusBean bean = new PushStatusBean();
            bean.deviceId = pushToken;
            bean.isPushEnable = String.valueOf(pushToken != null);
            post(() -> callback.onSuccess(bean));
        }

        public void getPushStatusByType(PushType type, IThingDataCallback<Boolean> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            Boolean on = pushToken != null;
            post(() -> callback.onSuccess(on));
        }
    }

    public interface LeScanResponse {
        void onResult(ScanDeviceBean bean);
    }

    public static class BleApi {
        boolean scanning;

        public void startLeScan(LeScanSetting setting, LeScanResponse response) {
            // The setting is ignored, and the devices in pairing mode at call time are reported in
            // one posted batch, with no radio scan and no timeout, unlike the SDK, which scans
            // over Bluetooth for as long as the setting asks.
            scanning = true;
            List<ScanDeviceBean> found;
            synchronized (pairing) {
                found = new ArrayList<>(pairing);
            }
            post(() -> {
                for (ScanDeviceBean b : found) {
                    if (scanning) {
                        response.onResult(b);
                    }
                }
            });
        }

        public void stopLeScan() {
            scanning = false;
        }
    }

    public static class ActivatorApi {
        public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
            if (!checkSession(callback::onFailure)) {
                return;
            }
            String token = "tk" + newId();
            tokens.put(token, String.valueOf(homeId));
            post(() -> {
                if (homes.containsKey(homeId)) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure("HOME_NOT_EXIST", "home " + homeId + " does not exist");
                }
            });
        }

        public void getActivatorDeviceInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback) {
            // The name is built from the product id alone, uuid and mac are ignored and the call
            // never fails, unlike the SDK, which asks the cloud for the product's details.
            ConfigProductInfoBean bean = new ConfigProductInfoBean();
            bean.name = "Robot " + productId;
            post(() -> callback.onSuccess(bean));
        }

        public IThingActivator newActivator(ActivatorBuilder builder) {
            return new ActivatorImpl(builder);
        }

        public IThingActivator newMultiActivator(ActivatorBuilder builder) {
            return new ActivatorImpl(builder);
        }

        public ActivatorApi newMultiModeActivator() {
            return this;
        }

        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            // No device is paired over the air: after 500 ms the matching device in pairing mode
            // is bound, or failure 1007 is sent, where the SDK's activator configures the device
            // over Bluetooth and Wi-Fi.
            MAIN.postDelayed(() -> {
                long homeId = bean.homeId != 0 ? bean.homeId : (bean.token != null && tokens.containsKey(bean.token) ? Long.parseLong(tokens.get(bean.token)) : 0);
                DeviceBean device = session == null ? null : bind(bean.uuid, homeId, bean.token);
                if (device != null) {
                    listener.onSuccess(device);
                } else {
                    listener.onFailure(1007, "device " + bean.uuid + " not found", bean.uuid);
                }
            }, 500);
        }

        /**
         * Does nothing, so an activation already started still binds its device once its 500 ms
         * pass, unlike the SDK, which stops pairing that device.
         */
        public void stopActivator(String uuid) {
        }
    }

    /** AP / EZ activator: reports its steps, then binds the device in pairing mode to the token's home. */
    static class ActivatorImpl implements IThingActivator {
        final ActivatorBuilder builder;
        boolean running;

        ActivatorImpl(ActivatorBuilder builder) {
            this.builder = builder;
        }

        @Override
        public void start() {
            // Nothing is sent to a device: the two steps are reported at 200 and 400 ms and the
            // first device in pairing mode is bound at 600 ms, with the builder's Wi-Fi password
            // unused, unlike the SDK, which passes the network to the device.
            running = true;
            String[] steps = {"device_find", "device_bind_success"};
            for (int i = 0; i < steps.length; i++) {
                final String step = steps[i];
                MAIN.postDelayed(() -> {
                    if (running && builder.listener != null) {
                        builder.listener.onStep(step, builder.ssid);
                    }
                }, 200L * (i + 1));
            }
            MAIN.postDelayed(() -> {
                if (!running || builder.listener == null) {
                    return;
                }
                running = false;
                DeviceBean device = session == null ? null : bind(null, 0, builder.token);
                if (device != null) {
                    builder.listener.onActiveSuccess(device);
                } else {
                    builder.listener.onError("1004", "no device in pairing mode");
                }
            }, 200L * (steps.length + 1));
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public void onDestroy() {
            running = false;
        }

        /**
         * Never calls back in this stub, unlike the SDK, which asks the device in AP mode for the
         * Wi-Fi networks it can see.
         */
        @Override
        public void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback callback) {
        }

        @Override
        public void reconnectTcp(IResultCallback callback) {
        }

        @Override
        public int resumeAPConfigWifi(ApHandlerBean apHandlerBean) {
            return 0;
        }

        @Override
        public void fetchDeviceLog(ApHandlerBean apHandlerBean, IThingResultCallback callback) {
        }
    }

    public static class ShareApi {
        /** The signed-in user gives back a device shared with it. */
        public void removeReceivedDevShare(String devId, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            if (!shares.getOrDefault(devId, java.util.Collections.emptySet()).remove(session.uid)) {
                post(() -> callback.onError("SHARE_NOT_EXIST", "device " + devId + " is not shared with you"));
                return;
            }
            post(callback::onSuccess);
        }

        public void removeReceivedUserShare(long memberId, IResultCallback callback) {
            // Ignores the member id and clears the shared device list of every home, unlike the
            // SDK, which gives back only what that member shared.
            if (!checkSession(callback::onError)) {
                return;
            }
            for (HomeBean home : homes.values()) {
                home.sharedDeviceList.clear();
            }
            post(callback::onSuccess);
        }
    }

    public static class MessageApi {
        public void getMessageList(int offset, int limit, IThingDataCallback<MessageListBean> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            MessageListBean page = new MessageListBean();
            for (int i = offset; i < messages.size() && i < offset + limit; i++) {
                page.datas.add(messages.get(i));
            }
            post(() -> callback.onSuccess(page));
        }
    }

    static class HomeManagerImpl implements IThingHomeManager {
        HomeBean create(String name, double lon, double lat, String geoName, List<String> rooms) {
            HomeBean home = new HomeBean();
            home.homeId = newId();
            home.name = name;
            home.lon = lon;
            home.lat = lat;
            home.geoName = geoName;
            if (rooms != null) {
                for (String room : rooms) {
                    RoomBean r = new RoomBean();
                    r.roomId = newId();
                    r.name = room;
                    home.rooms.add(r);
                }
            }
            homes.put(home.homeId, home);
            MemberBean owner = new MemberBean();
            owner.memberId = newId();
            owner.homeId = home.homeId;
            owner.uid = session.uid;
            owner.account = session.username;
            owner.nickName = session.nickName;
            owner.role = 2;
            owner.admin = true;
            members.computeIfAbsent(home.homeId, k -> new ArrayList<>()).add(owner);
            return home;
        }

        @Override
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            HomeBean home = create(name, lon, lat, geoName, rooms);
            post(() -> {
                callback.onSuccess(home);
                for (IThingHomeChangeListener l : homeChangeListeners) {
                    l.onHomeAdded(home.homeId);
                }
            });
        }

        @Override
        public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
            if (!homeChangeListeners.contains(listener)) {
                homeChangeListeners.add(listener);
            }
        }
    }

    static class HomeImpl implements IThingHome {
        final long homeId;

        HomeImpl(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public void getHomeDetail(IThingHomeResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            getHomeLocalCache(callback);
        }

        @Override
        public void getHomeLocalCache(IThingHomeResultCallback callback) {
            HomeBean home = homes.get(homeId);
            post(() -> {
                if (home != null) {
                    callback.onSuccess(home);
                } else {
                    callback.onError("HOME_NOT_EXIST", "home " + homeId + " does not exist");
                }
            });
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            HomeBean home = homes.get(homeId);
            if (home != null) {
                home.name = name;
                home.lon = lon;
                home.lat = lat;
                home.geoName = geoName;
            }
            post(() -> {
                if (home == null) {
                    callback.onError("HOME_NOT_EXIST", "home " + homeId + " does not exist");
                    return;
                }
                callback.onSuccess();
                for (IThingHomeChangeListener l : homeChangeListeners) {
                    l.onHomeInfoChanged(homeId);
                }
            });
        }

        @Override
        public void dismissHome(IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            HomeBean home = homes.remove(homeId);
            members.remove(homeId);
            if (home != null) {
                for (DeviceBean d : new ArrayList<>(home.deviceList)) {
                    removeDeviceState(d.devId);
                }
            }
            post(() -> {
                if (home == null) {
                    callback.onError("HOME_NOT_EXIST", "home " + homeId + " does not exist");
                    return;
                }
                callback.onSuccess();
                for (IThingHomeChangeListener l : homeChangeListeners) {
                    l.onHomeRemoved(homeId);
                }
            });
        }

        @Override
        public void registerHomeStatusListener(IThingHomeStatusListener listener) {
            homeStatusListeners.computeIfAbsent(homeId, k -> new CopyOnWriteArrayList<>()).add(listener);
        }

        @Override
        public void unRegisterHomeStatusListener(IThingHomeStatusListener listener) {
            List<IThingHomeStatusListener> l = homeStatusListeners.get(homeId);
            if (l != null) {
                l.remove(listener);
            }
        }

        @Override
        public void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener) {
            deviceStatusListeners.add(listener);
        }

        /**
         * Ignores the listener, so no product warning ever reaches it, unlike the SDK, which
         * passes warnings on to it.
         */
        @Override
        public void registerProductWarnListener(IWarningMsgListener listener) {
        }

        @Override
        public void onDestroy() {
        }
    }

    static class DeviceImpl implements IThingDevice {
        final String devId;
        IDevListener listener;

        DeviceImpl(String devId) {
            this.devId = devId;
        }

        boolean missing(ErrorSink sink) {
            if (!checkSession(sink)) {
                return true;
            }
            if (!devices.containsKey(devId)) {
                post(() -> sink.onError("DEVICE_NOT_EXIST", "device " + devId + " does not exist"));
                return true;
            }
            return false;
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            if (missing(callback::onError)) {
                return;
            }
            try {
                for (String key : JSON.parseObject(dps).keySet()) {
                    Integer.parseInt(key);
                }
            } catch (RuntimeException e) {
                post(() -> callback.onError("ILLEGAL_PARAM", "dps is not a JSON object of dp ids: " + dps));
                return;
            }
            post(callback::onSuccess);
            published.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(dps);
            applyDps(devId, dps);
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            unRegisterDevListener();
            this.listener = listener;
            devListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(listener);
        }

        @Override
        public void unRegisterDevListener() {
            List<IDevListener> l = devListeners.get(devId);
            if (l != null && listener != null) {
                l.remove(listener);
            }
            listener = null;
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            if (missing(callback::onError)) {
                return;
            }
            removeDeviceState(devId);
            post(callback::onSuccess);
        }

        @Override
        public void resetFactory(IResultCallback callback) {
            // Same as removal here; nothing on the device is reset, unlike the SDK, which also
            // restores the device's factory settings.
            removeDevice(callback);
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            if (missing(callback::onError)) {
                return;
            }
            devices.get(devId).name = name;
            post(() -> {
                callback.onSuccess();
                for (IDevListener l : list(devListeners, devId)) {
                    l.onDevInfoUpdate(devId);
                }
                for (IThingHomeDeviceStatusListener l : deviceStatusListeners) {
                    l.onDeviceInfoUpdate(devId);
                }
            });
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }

    /** Firmware: each device holds the module versions it runs; an upgrade installs the newer one and reports progress. */
    static class OtaImpl implements IThingOta {
        static final Map<String, Integer> autoUpgrade = new HashMap<>();
        final String devId;
        IOtaListener listener;

        OtaImpl(String devId) {
            this.devId = devId;
        }

        List<UpgradeInfoBean> infos() {
            DeviceBean device = devices.get(devId);
            List<UpgradeInfoBean> l = new ArrayList<>();
            if (device == null) {
                return l;
            }
            UpgradeInfoBean wifi = new UpgradeInfoBean();
            wifi.type = 0;
            wifi.typeDesc = "Wi-Fi module";
            wifi.currentVersion = device.verSw;
            wifi.version = device.verSw;
            wifi.upgradeStatus = 0;
            l.add(wifi);
            String available = firmware.get(device.productId);
            UpgradeInfoBean main = new UpgradeInfoBean();
            main.type = 9;
            main.typeDesc = "MCU";
            main.currentVersion = device.bv;
            main.version = available != null ? available : device.bv;
            main.upgradeStatus = available != null && !available.equals(device.bv) ? 1 : 0;
            main.upgradeType = 0;
            main.desc = main.upgradeStatus == 1 ? "new firmware " + available : "";
            l.add(main);
            return l;
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            if (!checkSession(callback::onFailure)) {
                return;
            }
            List<UpgradeInfoBean> l = infos();
            post(() -> {
                if (devices.containsKey(devId)) {
                    callback.onSuccess(l);
                } else {
                    callback.onFailure("DEVICE_NOT_EXIST", "device " + devId + " does not exist");
                }
            });
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            this.listener = listener;
        }

        @Override
        public void startOta() {
            DeviceBean device = devices.get(devId);
            if (device == null || listener == null) {
                return;
            }
            String available = firmware.get(device.productId);
            IOtaListener l = listener;
            if (available == null || available.equals(device.bv)) {
                post(() -> l.onFailure(9, "NO_UPGRADE", "firmware is up to date"));
                return;
            }
            // Progress is fixed at 0, 50 and 100 percent, posted at 10, 260 and 510 ms, and only
            // the MCU (type 9) takes the new version at 600 ms, unlike the SDK, where the device
            // downloads and installs the firmware and reports its real progress.
            for (int p = 0; p <= 100; p += 50) {
                final int progress = p;
                MAIN.postDelayed(() -> {
                    l.onStatusChanged(2, 9);
                    l.onProgress(9, progress);
                }, progress * 5L + 10);
            }
            MAIN.postDelayed(() -> {
                device.bv = available;
                l.onSuccess(9);
            }, 600);
        }

        @Override
        public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
            autoUpgrade.put(devId, state);
            post(callback::onSuccess);
        }

        @Override
        public void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback) {
            Integer state = autoUpgrade.getOrDefault(devId, 0);
            post(() -> callback.onSuccess(state));
        }

        @Override
        public void onDestroy() {
            listener = null;
        }
    }

    static class TimerImpl implements IThingCommonTimer {
        @Override
        public void addTimer(ThingTimerBuilder builder, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            Timer timer = new Timer();
            timer.timerId = String.valueOf(newId());
            fill(timer, builder);
            timers.computeIfAbsent(builder.devId, k -> new ArrayList<>()).add(timer);
            post(callback::onSuccess);
        }

        static void fill(Timer timer, ThingTimerBuilder builder) {
            timer.loops = builder.loops;
            timer.status = builder.status;
            timer.appPush = builder.appPush;
            timer.remark = builder.aliasName;
            JSONObject actions = builder.actions == null ? new JSONObject() : JSON.parseObject(builder.actions);
            timer.time = actions.getString("time");
            timer.date = actions.getString("date");
            JSONObject dps = actions.getJSONObject("dps");
            timer.value = dps == null ? "{}" : dps.toJSONString();
            if (dps != null && !dps.isEmpty()) {
                timer.dpId = dps.keySet().iterator().next();
            }
        }

        @Override
        public void updateTimer(ThingTimerBuilder builder, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            for (Timer timer : list(timers, builder.devId)) {
                if (timer.timerId.equals(String.valueOf(builder.timerId))) {
                    fill(timer, builder);
                    post(callback::onSuccess);
                    return;
                }
            }
            post(() -> callback.onError("TIMER_NOT_EXIST", "timer " + builder.timerId + " does not exist"));
        }

        @Override
        public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update, IResultCallback callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            List<Timer> l = timers.get(devId);
            if (l != null) {
                for (Timer timer : new ArrayList<>(l)) {
                    if (timerIds.contains(timer.timerId)) {
                        if (update == TimerUpdateEnum.DELETE) {
                            l.remove(timer);
                        } else {
                            timer.status = update == TimerUpdateEnum.OPEN ? 1 : 0;
                        }
                    }
                }
            }
            post(callback::onSuccess);
        }

        @Override
        public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, IThingDataCallback<TimerTask> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            TimerTask task = new TimerTask();
            task.timerList.addAll(list(timers, devId));
            task.timerTaskStatus.timerName = taskName;
            post(() -> callback.onSuccess(task));
        }
    }

    static class RequestImpl implements IThingSmartRequest {
        @Override
        public <T> void requestWithApiName(String apiName, String version, Map<String, ?> params, Class<T> clazz, IThingDataCallback<T> callback) {
            if (!checkSession(callback::onError)) {
                return;
            }
            // The version is ignored and the answer is computed in memory by CloudApis, unlike the
            // SDK, which sends the named request to the cloud.
            Object result = CloudApis.call(apiName, params);
            post(() -> {
                if (result == null) {
                    callback.onError("API_NOT_FOUND", apiName);
                } else if (clazz == String.class) {
                    callback.onSuccess(clazz.cast(result instanceof String ? result : JSON.toJSONString(result)));
                } else {
                    callback.onSuccess(JSON.parseObject(JSON.toJSONString(result), clazz));
                }
            });
        }
    }
}
