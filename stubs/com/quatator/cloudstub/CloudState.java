// Stand-in for the app's cloud: its in-memory records (accounts, codes, homes, devices, messages, catalogue, uploads).
package com.quatator.cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Every record of the stand-in cloud. Callers hold the lock of this object while they read or
 * change it (the server's handlers synchronize on it).
 */
final class CloudState {

    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    final String baseUrl;
    final SecureRandom random = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final List<Code> codes = new ArrayList<>();
    final Map<Long, Home> homes = new LinkedHashMap<>();
    final Map<Long, Device> devices = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Model> models = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<JSONObject> uploads = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final JSONObject version = new JSONObject(true);
    final JSONObject advert = new JSONObject(true);
    long nextId = 1000;

    CloudState(String baseUrl) {
        this.baseUrl = baseUrl;
        version.put("latest_version_code", 31021);
        version.put("latest_version_desc", "v3.2.1");
        version.put("is_force_update", 0);
        version.put("description", "");
        version.put("client_h5_md5_cache", "");
        catalogue();
        h5Md5();
    }

    long id() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- accounts

    static final class User {
        long id;
        String account;
        String password;
        String nickname = "";
        String avatar = "";
        int gender;
        int countryId;
        String token;
        String thirdRegUuid;
        String thirdPassword;
        String thirdUuidTuya = "";
        String thirdUuidOppo = "";
        String birthDay;
        boolean needToSetPassword;
        int feedbackUnread;
        boolean ratingDue;
        boolean ratingShown;
        int evaluationLevel;
        boolean inviteCommentRead;
        boolean inviteCommentShown;
        boolean inviteCommentRejected;
        String inviteCommentEmail = "";
        long inviteCommentTime;
        String coolkitApikey;
        String coolkitAt;
        String coolkitRt;
        long coolkitAtExpireAt;
        JSONObject logRequest; // {"remark","tuya"}: the operator asks this account's app for its log

        boolean isEmail() {
            return account.contains("@");
        }
    }

    static final class Code {
        String account;
        String code;
        int scene;
        long expiresAt;
        boolean used;
    }

    User byAccount(String account) {
        if (account == null) {
            return null;
        }
        String a = account.replace(" ", "").trim();
        for (User u : users.values()) {
            if (u.account.equalsIgnoreCase(a)) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User byCoolkitToken(String at) {
        if (at == null || at.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (at.equals(u.coolkitAt) && u.coolkitAtExpireAt > System.currentTimeMillis()) {
                return u;
            }
        }
        return null;
    }

    User register(String account, String password, String nickname, int countryId) {
        User u = new User();
        u.id = id();
        u.account = account.replace(" ", "").trim();
        u.password = password;
        u.needToSetPassword = password == null || password.isEmpty();
        u.nickname = nickname == null ? "" : nickname;
        u.countryId = countryId;
        u.thirdRegUuid = "cu" + u.id;
        u.thirdPassword = hex(8);
        u.coolkitApikey = UUID.randomUUID().toString();
        users.put(u.id, u);
        return u;
    }

    String newToken(User u) {
        u.token = hex(16);
        return u.token;
    }

    String sendCode(String account, int scene) {
        Code c = new Code();
        c.account = account.replace(" ", "").trim();
        c.scene = scene;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.add(c);
        return c.code;
    }

    String lastCode(String account) {
        synchronized (this) {
            Code c = lastCodeOf(account);
            return c == null ? null : c.code;
        }
    }

    Code lastCodeOf(String account) {
        String a = account == null ? "" : account.replace(" ", "").trim();
        for (int i = codes.size() - 1; i >= 0; i--) {
            if (codes.get(i).account.equalsIgnoreCase(a)) {
                return codes.get(i);
            }
        }
        return null;
    }

    /** Checks and uses up the account's code; a wrong or expired one is refused. */
    void useCode(String account, String code) {
        Code c = lastCodeOf(account);
        if (c == null || code == null || !c.code.equals(code.trim()) || c.used) {
            throw new CloudStub.ApiError(4005, "Verification code is incorrect");
        }
        if (c.expiresAt < System.currentTimeMillis()) {
            throw new CloudStub.ApiError(4006, "Verification code has expired");
        }
        c.used = true;
    }

    // ---------------------------------------------------------------- homes

    static final class Member {
        long homeUserId;
        long userId;
        String role; // "1" admin, "2" member
        String status; // "1" invited, "2" joined, "3" refused
        String thirdHomeUserId = "";
        long messageId;
    }

    static final class Home {
        long id;
        String name;
        String headPic = "";
        String thirdHomeId = "";
        int isDefault;
        long creatorId;
        long lastWorkTime;
        final List<Member> members = new ArrayList<>();

        Member member(long userId) {
            for (Member m : members) {
                if (m.userId == userId) {
                    return m;
                }
            }
            return null;
        }

        Member joined(long userId) {
            Member m = member(userId);
            return m != null && "2".equals(m.status) ? m : null;
        }
    }

    Home addHome(User creator, String name, String thirdHomeId, String creatorThirdUserId, int isDefault) {
        Home h = new Home();
        h.id = id();
        h.name = name == null || name.isEmpty() ? "My Home" : name;
        h.thirdHomeId = thirdHomeId == null || thirdHomeId.isEmpty() ? String.valueOf(h.id) : thirdHomeId;
        h.isDefault = isDefault;
        h.creatorId = creator.id;
        Member m = new Member();
        m.homeUserId = id();
        m.userId = creator.id;
        m.role = "1";
        m.status = "2";
        m.thirdHomeUserId = creatorThirdUserId == null ? "" : creatorThirdUserId;
        h.members.add(m);
        homes.put(h.id, h);
        return h;
    }

    List<Home> homesOf(User u) {
        List<Home> out = new ArrayList<>();
        for (Home h : homes.values()) {
            if (h.joined(u.id) != null) {
                out.add(h);
            }
        }
        return out;
    }

    int deviceCount(Home h) {
        int n = 0;
        for (Device d : devices.values()) {
            if (d.homeId == h.id) {
                n++;
            }
        }
        return n;
    }

    int memberCount(Home h) {
        int n = 0;
        for (Member m : h.members) {
            if ("2".equals(m.status)) {
                n++;
            }
        }
        return n;
    }

    JSONObject homeJson(Home h, User viewer) {
        JSONObject o = new JSONObject(true);
        Member me = viewer == null ? null : h.member(viewer.id);
        User creator = users.get(h.creatorId);
        o.put("id", String.valueOf(h.id));
        o.put("home_id", String.valueOf(h.id));
        o.put("name", h.name);
        o.put("head_pic", h.headPic);
        o.put("is_default", h.isDefault);
        o.put("role", me == null ? "2" : me.role);
        o.put("member_number", String.valueOf(memberCount(h)));
        o.put("device_number", String.valueOf(deviceCount(h)));
        o.put("third_home_id_tuya", h.thirdHomeId);
        o.put("third_home_user_id_tuya", me == null ? "" : me.thirdHomeUserId);
        o.put("last_work_time", h.lastWorkTime);
        JSONObject c = new JSONObject(true);
        c.put("account", creator == null ? "" : creator.account);
        c.put("avatar", creator == null ? "" : creator.avatar);
        c.put("nickname", creator == null ? "" : creator.nickname);
        o.put("creator", c);
        return o;
    }

    // ---------------------------------------------------------------- devices

    static final class Device {
        long id;
        long homeId;
        long ownerId;
        String name;
        String thirdDevId;
        String hardwareId;
        Model model;
        boolean online = true;
        String status = "stopped";
        long activationTime;
        long lastWorkTime;
        long lastSyncTime;
        long lastHepaTime;
        int filterRest = 100;
        int cleanRest = 100;
        int hepaRemindDays;
        boolean hepaRemindConfirmed;
        int cleaningRemindDays = 7;
        int filterRemindDays = 30;
        final List<Long> sharedWith = new ArrayList<>();
        final List<JSONObject> workRecords = new ArrayList<>();
        final List<JSONObject> hepaRecords = new ArrayList<>();
        final JSONObject params = new JSONObject(true);
    }

    Device addDevice(Home h, User owner, Model model, String name, String thirdDevId, String hardwareId) {
        Device d = new Device();
        d.id = id();
        d.homeId = h.id;
        d.ownerId = owner.id;
        d.model = model;
        d.name = name == null || name.isEmpty() ? model.nameForShow : name;
        d.thirdDevId = thirdDevId == null || thirdDevId.isEmpty() ? "dev" + d.id : thirdDevId;
        d.hardwareId = hardwareId == null ? "" : hardwareId;
        d.activationTime = System.currentTimeMillis() / 1000;
        devices.put(d.id, d);
        return d;
    }

    Device deviceByThirdId(String thirdDevId) {
        for (Device d : devices.values()) {
            if (d.thirdDevId.equals(thirdDevId)) {
                return d;
            }
        }
        return null;
    }

    /** True when the user may see the device: a joined member of its home, or a share receiver. */
    boolean canSee(User u, Device d) {
        Home h = homes.get(d.homeId);
        return (h != null && h.joined(u.id) != null) || d.sharedWith.contains(u.id);
    }

    JSONObject deviceJson(Device d, User viewer, boolean detail) {
        JSONObject o = new JSONObject(true);
        Model m = d.model;
        o.put("id", String.valueOf(d.id));
        o.put("home_device_id", String.valueOf(d.id));
        o.put("home_id", d.homeId);
        o.put("name", d.name);
        o.put("pic", m.pic);
        o.put("is_online", detail ? (d.online ? 1 : 0) : d.online);
        o.put("status", d.status);
        o.put("device_model_name", m.name);
        o.put("device_model_name_for_show", m.nameForShow);
        o.put("navigation_type", m.navigationType);
        o.put("hardware_sdk_source", m.hardwareSdkSource);
        o.put("class", m.productType);
        o.put("third_dev_id", d.thirdDevId);
        o.put("device_hardware_id", d.hardwareId);
        o.put("third_product_id_tuya", m.pid);
        Home h = homes.get(d.homeId);
        o.put("third_home_id_tuya", h == null ? "" : h.thirdHomeId);
        o.put("submodel", "");
        o.put("last_work_time", d.lastWorkTime);
        o.put("last_sync_time", d.lastSyncTime);
        o.put("hepa_last_sync_time", d.lastHepaTime);
        // a fountain's filter remainder is in days of its design life, a robot's in percent
        o.put("filter_element_remainder", m.productType == 3 ? d.filterRest * d.filterRemindDays / 100 : d.filterRest);
        o.put("cleaning_remainder", d.cleanRest);
        o.put("support_status", 1);
        o.put("member_id", viewer != null && d.sharedWith.contains(viewer.id) ? viewer.id : 0);
        o.put("is_share_device", viewer != null && d.sharedWith.contains(viewer.id));
        JSONObject ws = new JSONObject(true);
        ws.put("stopped", m.pic);
        ws.put("working", m.pic);
        o.put("device_model_work_status_configs", ws);
        o.put("device_model_func_config_list", funcConfigs(m));
        o.put("pid_func_configs", funcConfigs(m));
        if (detail) {
            o.put("paired_type_list", new JSONArray(new ArrayList<>(List.of(m.pairedTypes.split(",")))));
            o.put("activation_time", d.activationTime);
            o.put("filter_element_design_life", d.filterRemindDays);
            o.put("network_ap_name", "");
            o.put("network_ap_pwd", "");
            int area = 0;
            int time = 0;
            for (JSONObject r : d.workRecords) {
                area += r.getIntValue("work_area");
                time += r.getIntValue("work_time");
            }
            o.put("total_work_area", area);
            o.put("total_work_time", time);
            JSONObject hepa = new JSONObject(true);
            hepa.put("hepa_should_remind", d.hepaRemindConfirmed ? 0 : (d.filterRest <= 10 ? 1 : 0));
            hepa.put("hepa_remind_type", d.filterRest <= 0 ? 2 : 1);
            o.put("hepa_change_remind_info", hepa);
            JSONObject help = new JSONObject(true);
            help.put("cleaning", baseUrl + "/static/h5/hepa-cleaning.html");
            help.put("change", baseUrl + "/static/h5/hepa-change.html");
            o.put("hepa_cleaning_change_help_url_config", help);
            JSONObject special = new JSONObject(true);
            special.put("cleaning_step", steps(m, "cleaning"));
            special.put("filter_element_change_step", steps(m, "filter"));
            o.put("device_model_special_configs", special);
            o.put("cleaning_remind_days", d.cleaningRemindDays);
            o.put("filter_element_remind_days", d.filterRemindDays);
        } else {
            o.put("paired_type_list", m.pairedTypes);
            o.put("filter_day", d.filterRemindDays);
        }
        return o;
    }

    private JSONArray steps(Model m, String kind) {
        JSONArray out = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            JSONObject step = new JSONObject(true);
            step.put("pic", baseUrl + "/static/pic/" + kind + "-" + m.name.toLowerCase() + "-" + i + ".png");
            step.put("video", "");
            step.put("help_url", baseUrl + "/static/h5/help.html?kind=" + kind);
            JSONArray tips = new JSONArray();
            tips.add(kind + " step " + i);
            step.put("tips", tips);
            out.add(step);
        }
        return out;
    }

    // ---------------------------------------------------------------- messages

    static final class Message {
        long id;
        long userId;
        int type; // 1 notice, 2 home invitation, 3 device share
        String title;
        String content;
        long addtime;
        int dealStatus; // 1 waiting, 2 agreed, 3 refused
        JSONObject extra;
        String avatar = "";
    }

    Message addMessage(long userId, int type, String title, String content, JSONObject extra) {
        Message m = new Message();
        m.id = id();
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.content = content;
        m.addtime = System.currentTimeMillis() / 1000;
        m.dealStatus = type == 1 ? 0 : 1;
        m.extra = extra;
        messages.add(m);
        return m;
    }

    Message message(long id) {
        for (Message m : messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    JSONObject messageJson(Message m) {
        JSONObject o = new JSONObject(true);
        o.put("message_id", m.id);
        o.put("type", m.type);
        o.put("title", m.title);
        o.put("content", m.content);
        o.put("addtime", m.addtime);
        o.put("deal_status", m.dealStatus);
        o.put("avatar", m.avatar);
        o.put("extra", m.extra);
        return o;
    }

    // ---------------------------------------------------------------- catalogue

    static final class Model {
        long id;
        String category;
        String name;
        String nameForShow;
        String pid;
        String pic;
        int navigationType;
        int hardwareSdkSource;
        int productType;
        String pairedTypes;
        String latestFirmware;
        List<String> funcs = List.of();
        boolean videos;
    }

    private void model(String category, String name, String show, String pid, int nav, int sdk, int type, String paired) {
        Model m = new Model();
        m.id = models.size() + 1;
        m.category = category;
        m.name = name;
        m.nameForShow = show;
        m.pid = pid;
        m.pic = baseUrl + "/static/pic/" + name.toLowerCase() + ".png";
        m.navigationType = nav;
        m.hardwareSdkSource = sdk;
        m.productType = type;
        m.pairedTypes = paired;
        m.latestFirmware = "1.0.1";
        models.add(m);
        if (nav == 2) {
            // the vendor's cloud learns which of its products are laser robots (their records carry map and path)
            com.calverex.smart.optimus.sweeper.api.SweeperFiles.LASER_PRODUCTS.add(pid);
        } else if (nav == 1) {
            // and which are gyroscope robots (their records carry the path the robot moved along)
            com.calverex.smart.optimus.sweeper.api.SweeperFiles.GYROSCOPE_PRODUCTS.add(pid);
        }
        if (type == 2) {
            // and which are mop-floor washers (they upload saved maps in their own form)
            com.calverex.smart.optimus.sweeper.api.SweeperFiles.MOP_FLOOR_PRODUCTS.add(pid);
        }
    }

    /** The model's functions, each "func:dp:enum|enum|..." or "func:dp:{setting}", in the shape the app's config list reads. */
    private static JSONArray funcConfigs(Model m) {
        JSONArray out = new JSONArray();
        for (String f : m.funcs) {
            String[] p = f.split(":", 3);
            JSONObject c = new JSONObject(true);
            c.put("func", p[0]);
            c.put("func_id", p[0]);
            c.put("func_dp_id", Integer.parseInt(p[1]));
            JSONArray values = new JSONArray();
            if (p[2].startsWith("{")) {
                c.put("func_setting", p[2]);
            } else {
                String[] names = p[2].split("\\|");
                for (int i = 0; i < names.length; i++) {
                    JSONObject v = new JSONObject(true);
                    v.put("func_id_enum", names[i]);
                    v.put("func_id_enum_desc", Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1).replace('_', ' '));
                    v.put("func_id_enum_index", i + 1);
                    v.put("func_id_enum_can_routine", 1);
                    values.add(v);
                }
            }
            c.put("func_dp_value_enum_list", values);
            out.add(c);
        }
        return out;
    }

    private void catalogue() {
        model("Robot vacuums", "M1", "M1", "pidm1", 2, 1, 1, "1,2");
        model("Robot vacuums", "LS1-PRO", "LS1 Pro", "pidls1pro", 2, 1, 1, "1,2");
        model("Robot vacuums", "N3", "N3", "pidn3", 1, 1, 1, "1,2");
        model("Robot vacuums", "L3", "L3", "pidl3", 1, 4, 1, "3");
        model("Mop-floor washers", "T1", "T1", "pidt1", 2, 1, 2, "1,2");
        model("Pet water fountains", "PF1", "PF1", "pidpf1", 0, 1, 3, "4");
        // the laser (navigation type 2) variant of the N3, with map, zone and spot functions
        model("Robot vacuums", "N3", "N3", "pidn3laser", 2, 1, 1, "1,2");
        // an A8 robot, bound over the Dorsarel BLE search; the vendor's cloud learns it uploads A8 map messages
        model("Robot vacuums", "A8", "A8", "pida8", 0, 3, 1, "3");
        com.calverex.smart.optimus.sweeper.api.A8Maps.PRODUCTS.add("pida8");
        // a robot with a camera, on the generic detail screen; its guide has videos and offers Bluetooth or hotspot pairing
        model("Robot vacuums", "P1", "P1", "pidp1", 1, 1, 1, "3,4");
        Model p1 = modelByPid("pidp1");
        p1.videos = true;
        for (String kind : new String[]{"ap", "ez"}) {
            for (Object url : stepVideos(p1, kind)) {
                files.put(((String) url).substring(baseUrl.length()), EMPTY_MP4);
            }
        }
        // a laser robot with no screen of its own: the generic sweeper detail draws its map and sends its spot and zone cleans
        model("Robot vacuums", "S7", "S7", "pids7", 2, 1, 1, "1,2");
        String volume = "volume_set:109:{\"data_type\":\"value\",\"max\":100,\"min\":0,\"step\":1}";
        for (Model m : models) {
            if (m.productType == 1) {
                m.funcs = List.of("wind_power_gear:9:quiet|standard|strong|max", "work_model:3:smart|wall_follow|spiral",
                        "water_power_gear:107:low|middle|high", "sensitivity_control:108:low|middle|high", volume);
            } else if (m.productType == 2) {
                m.funcs = List.of("water_power_gear:107:low|middle|high", "work_model:3:standard|deep",
                        "back_clean_time:110:5min|10min|15min", volume);
            }
        }
        // the LS1 Pro reports its faults as a bit field on dp 28
        Model ls1 = modelByPid("pidls1pro");
        ls1.funcs = new ArrayList<>(ls1.funcs);
        ls1.funcs.add("fault_alarm:28:side_brush_stuck|main_brush_stuck|wheel_stuck|dustbin_missing|cliff_sensor_dirty");
        // an N3-family laser robot sold as the L7: its maps may be updated (dp 13), its map management deletes a map at a time
        model("Robot vacuums", "N3", "L7", "pidl7", 2, 1, 1, "1,2");
        Model l7 = modelByPid("pidl7");
        l7.funcs = new ArrayList<>(modelByPid("pidn3laser").funcs);
        l7.funcs.add("map_update:13:{\"data_type\":\"bool\"}");
    }

    Model modelByPid(String pid) {
        for (Model m : models) {
            if (m.pid.equals(pid) || m.name.equals(pid)) {
                return m;
            }
        }
        return null;
    }

    JSONArray catalogueJson() {
        Map<String, JSONArray> byCategory = new LinkedHashMap<>();
        for (Model m : models) {
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(m.id));
            o.put("name", m.name);
            o.put("name_for_show", m.nameForShow);
            o.put("pic", m.pic);
            o.put("productId", m.pid);
            o.put("productType", m.productType);
            o.put("hardware_sdk_source", m.hardwareSdkSource);
            o.put("paired_type_list", m.pairedTypes);
            o.put("device_model_manual_configs", baseUrl + "/static/h5/manual.html?model=" + m.name);
            JSONObject manual = new JSONObject(true);
            manual.put("device_model_manual_name", m.nameForShow + " manual");
            manual.put("device_model_manual_url", baseUrl + "/static/h5/manual.html?model=" + m.name);
            o.put("device_model_manual_configs_new", new JSONArray(new ArrayList<>(List.of(manual))).toJSONString());
            JSONObject steps = new JSONObject(true);
            steps.put("ap", stepConfig(m, "ap"));
            steps.put("ez", stepConfig(m, "ez"));
            steps.put("ap_step_videos", stepVideos(m, "ap"));
            steps.put("ez_step_videos", stepVideos(m, "ez"));
            o.put("device_network_config_step_configs", steps);
            byCategory.computeIfAbsent(m.category, k -> new JSONArray()).add(o);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byCategory.entrySet()) {
            JSONObject c = new JSONObject(true);
            c.put("name", e.getKey());
            c.put("model_list", e.getValue());
            out.add(c);
        }
        return out;
    }

    /** The guide steps of a pairing kind: 1 power the device on, 2 put it in pairing mode. */
    private JSONArray stepConfig(Model m, String kind) {
        JSONArray list = new JSONArray();
        for (int step = 1; step <= 2; step++) {
            JSONObject o = new JSONObject(true);
            o.put("title", m.nameForShow);
            JSONArray tips = new JSONArray();
            tips.add(step == 1 ? "Power the device on" : "Hold the button until the light flashes");
            o.put("tips", tips);
            o.put("attention", new JSONArray());
            o.put("confirm", "");
            JSONArray pics = new JSONArray();
            pics.add(baseUrl + "/static/pic/" + kind + step + "-" + m.name.toLowerCase() + ".png");
            o.put("pics", pics);
            o.put("help_url", baseUrl + "/static/h5/help.html?kind=" + kind);
            list.add(o);
        }
        return list;
    }

    /** An MP4 holding only its file-type box, what the guide's player is given to play. */
    static final byte[] EMPTY_MP4 = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    /** The guide's videos of a pairing kind, one a step, for a model that has them. */
    private JSONArray stepVideos(Model m, String kind) {
        JSONArray list = new JSONArray();
        for (int step = 1; m.videos && step <= 2; step++) {
            list.add(baseUrl + "/static/video/" + kind + step + "-" + m.name.toLowerCase() + ".mp4");
        }
        return list;
    }

    String catalogueMd5() {
        return md5(JSON.toJSONString(catalogueJson()));
    }

    JSONObject h5Pages() {
        JSONObject o = new JSONObject(true);
        String h5 = baseUrl + "/static/h5/";
        o.put("center_agreement_agreement", h5 + "agreement.html");
        o.put("center_about_about", h5 + "about.html");
        o.put("center_feedback_feedback", h5 + "feedback.html");
        o.put("center_introduce_introduce", h5 + "introduce.html");
        o.put("center_questions_connectWifi", h5 + "questions-connect-wifi.html");
        o.put("center_questions_matchingFailure", h5 + "questions-matching-failure.html");
        o.put("center_questions_matchingFailureQuick", h5 + "questions-matching-failure-quick.html");
        o.put("center_questions_netWork", h5 + "questions-network.html");
        o.put("center_questions_robotHotspot", h5 + "questions-robot-hotspot.html");
        o.put("center_questions_startingUp", h5 + "questions-starting-up.html");
        o.put("center_voiceGuide_voiceGuide", h5 + "voice-guide.html");
        o.put("device_model_manual_configs", h5 + "manual.html?x=1");
        return o;
    }

    void h5Md5() {
        version.put("client_h5_md5_cache", md5(JSON.toJSONString(h5Pages())));
    }

    JSONArray countries() {
        JSONArray out = new JSONArray();
        String[][] rows = {
                {"1", "China", "中国", "CN", "86", "1"},
                {"2", "United States", "United States", "US", "1", "0"},
                {"3", "United Kingdom", "United Kingdom", "GB", "44", "0"},
                {"4", "Germany", "Deutschland", "DE", "49", "0"},
                {"5", "France", "France", "FR", "33", "0"},
                {"6", "Japan", "日本", "JP", "81", "0"},
        };
        for (String[] r : rows) {
            JSONObject o = new JSONObject(true);
            o.put("id", Integer.parseInt(r[0]));
            o.put("area_url", baseUrl);
            o.put("name", r[1]);
            o.put("name_en", r[1]);
            o.put("name_zh", r[2]);
            for (String lang : new String[]{"ja", "pt", "es", "it", "fr", "de", "ko", "vi", "ru", "th"}) {
                o.put("name_" + lang, r[1]);
                o.put("abbr_" + lang, r[3]);
            }
            o.put("abbr", r[3]);
            o.put("abbr_en", r[3]);
            o.put("abbr_zh", r[3]);
            o.put("sort", Integer.parseInt(r[0]));
            o.put("is_hot", Integer.parseInt(r[0]) <= 2 ? 1 : 0);
            o.put("is_sms", Integer.parseInt(r[5]));
            o.put("sms_platform", "1".equals(r[5]) ? "sms" : "");
            o.put("phoneCode", r[4]);
            out.add(o);
        }
        return out;
    }

    JSONObject country(int id) {
        for (Object o : countries()) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONArray languages() {
        JSONArray out = new JSONArray();
        String[][] rows = {{"1", "English", "en-US"}, {"2", "简体中文", "zh-CN"}, {"3", "Deutsch", "de-DE"},
                {"4", "Français", "fr-FR"}, {"5", "日本語", "ja-JP"}, {"6", "Español", "es-ES"}};
        for (String[] r : rows) {
            JSONObject o = new JSONObject(true);
            o.put("id", Integer.parseInt(r[0]));
            o.put("name", r[1]);
            o.put("name_en", r[1]);
            o.put("name_zh", r[1]);
            o.put("abbr", r[2]);
            o.put("abbr_en", r[2]);
            o.put("abbr_zh", r[2]);
            o.put("sort", Integer.parseInt(r[0]));
            o.put("area_url", baseUrl);
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- uploads

    String storeUpload(String kind, long userId, String fileName, byte[] bytes, Map<String, String> fields) {
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".bin";
        String path = "/uploads/" + kind + "-" + id() + ext;
        files.put(path, bytes);
        JSONObject o = new JSONObject(true);
        o.put("kind", kind);
        o.put("user_id", userId);
        o.put("url", baseUrl + path);
        o.put("file_name", fileName);
        o.put("size", bytes == null ? 0 : bytes.length);
        o.put("fields", new JSONObject(new LinkedHashMap<>(fields)));
        o.put("time", System.currentTimeMillis() / 1000);
        uploads.add(o);
        return baseUrl + path;
    }

    // ---------------------------------------------------------------- admin

    JSONObject admin(String p, CloudStub.Req r) {
        JSONObject out = new JSONObject(true);
        switch (p) {
            case "/sms": {
                Code c = lastCodeOf(r.p("account"));
                if (c != null) {
                    out.put("account", c.account);
                    out.put("code", c.code);
                    out.put("scene", c.scene);
                    out.put("expired", c.expiresAt < System.currentTimeMillis());
                    out.put("used", c.used);
                }
                return out;
            }
            case "/sms/expire": {
                for (Code c : codes) {
                    if (c.account.equalsIgnoreCase(r.p("account", ""))) {
                        c.expiresAt = System.currentTimeMillis() - 1;
                    }
                }
                return out;
            }
            case "/account": {
                User u = byAccount(r.p("account"));
                if (u == null) {
                    u = register(r.p("account"), r.p("password"), r.p("nickname"), r.i("country_id", 0));
                }
                out.put("user_id", u.id);
                return out;
            }
            case "/home": {
                User u = byAccount(r.p("account"));
                if (u == null) {
                    throw new CloudStub.ApiError(404, "no account " + r.p("account"));
                }
                List<Home> mine = homesOf(u);
                Home h = mine.isEmpty() || "true".equals(r.p("add")) ? addHome(u, r.p("name", "My Home"), r.p("third_home_id_tuya"), "", mine.isEmpty() ? 1 : 0) : mine.get(0);
                return homeJson(h, u);
            }
            case "/device": {
                User u = byAccount(r.p("account"));
                Model m = modelByPid(r.p("model", "M1"));
                if (u == null || m == null) {
                    throw new CloudStub.ApiError(404, "no account or model");
                }
                Home h = r.p("home_id") != null ? homes.get(r.l("home_id", 0)) : null;
                if (h == null) {
                    List<Home> mine = homesOf(u);
                    h = mine.isEmpty() ? addHome(u, "My Home", null, "", 1) : mine.get(0);
                }
                Device d = addDevice(h, u, m, r.p("name"), r.p("third_dev_id"), r.p("device_hardware_id"));
                d.online = !"false".equals(r.p("online"));
                return deviceJson(d, u, true);
            }
            case "/device/status": {
                Device d = devices.get(r.l("home_device_id", 0));
                if (d == null) {
                    throw new CloudStub.ApiError(404, "no device");
                }
                if (r.p("online") != null) {
                    d.online = Boolean.parseBoolean(r.p("online"));
                }
                d.status = r.p("status", d.status);
                return deviceJson(d, users.get(d.ownerId), true);
            }
            case "/message": {
                User u = byAccount(r.p("account"));
                if (u == null) {
                    throw new CloudStub.ApiError(404, "no account");
                }
                return messageJson(addMessage(u.id, 1, r.p("title", ""), r.p("content", ""), null));
            }
            case "/share-device": {
                Device d = devices.get(r.l("home_device_id", 0));
                User u = byAccount(r.p("account"));
                if (d == null || u == null) {
                    throw new CloudStub.ApiError(404, "no device or account");
                }
                User owner = users.get(d.ownerId);
                JSONObject extra = new JSONObject(true);
                extra.put("type", 2);
                extra.put("home_id", String.valueOf(d.homeId));
                extra.put("home_device_id", String.valueOf(d.id));
                extra.put("share_deal_status", "1");
                Home h = homes.get(d.homeId);
                extra.put("third_home_id_tuya", h == null ? "" : h.thirdHomeId);
                Message m = addMessage(u.id, 3, "Device share", (owner == null ? "" : owner.account) + " shares " + d.name, extra);
                m.avatar = owner == null ? "" : owner.avatar;
                return messageJson(m);
            }
            case "/feedback": {
                User u = byAccount(r.p("account"));
                if (u != null) {
                    u.feedbackUnread = r.i("unread", 0);
                }
                return out;
            }
            case "/rating": {
                User u = byAccount(r.p("account"));
                if (u != null) {
                    u.ratingDue = !"false".equals(r.p("due"));
                    u.ratingShown = "true".equals(r.p("shown"));
                }
                return out;
            }
            case "/coolkit/expire": {
                User u = byAccount(r.p("account"));
                if (u != null) {
                    u.coolkitAtExpireAt = System.currentTimeMillis() - 1;
                }
                return out;
            }
            case "/version": {
                if (r.p("apk") != null) {
                    files.put("/static/app/latest.apk", r.p("apk").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                for (String k : new String[]{"latest_version_code", "is_force_update"}) {
                    if (r.p(k) != null) {
                        version.put(k, r.i(k, 0));
                    }
                }
                for (String k : new String[]{"latest_version_desc", "description"}) {
                    if (r.p(k) != null) {
                        version.put(k, r.p(k));
                    }
                }
                return version;
            }
            case "/advert": {
                advert.clear();
                if (r.p("pic") != null && !r.p("pic").isEmpty()) {
                    advert.put("id", String.valueOf(id()));
                    advert.put("pic", r.p("pic"));
                    advert.put("display_upper_limit", r.i("display_upper_limit", 0));
                    advert.put("redirect_type", r.p("redirect_type", "1"));
                    advert.put("redirect_url", r.p("redirect_url", ""));
                }
                return advert;
            }
            case "/log-request": {
                User u = byAccount(r.p("account"));
                if (u == null) {
                    throw new CloudStub.ApiError(404, "no account");
                }
                u.logRequest = new JSONObject(true);
                u.logRequest.put("remark", r.p("remark", ""));
                u.logRequest.put("tuya", "true".equals(r.p("tuya")));
                return u.logRequest;
            }
            case "/uploads": {
                out.put("uploads", new JSONArray(new ArrayList<>(uploads)));
                out.put("feedback", new JSONArray(new ArrayList<>(feedback)));
                return out;
            }
            case "/state": {
                JSONArray us = new JSONArray();
                for (User u : users.values()) {
                    JSONObject o = new JSONObject(true);
                    o.put("user_id", u.id);
                    o.put("account", u.account);
                    o.put("nickname", u.nickname);
                    o.put("avatar", u.avatar);
                    o.put("logged_in", u.token != null);
                    o.put("third_uuid_tuya", u.thirdUuidTuya);
                    o.put("evaluation_level", u.evaluationLevel);
                    o.put("invite_comment_email", u.inviteCommentEmail);
                    us.add(o);
                }
                out.put("users", us);
                JSONArray hs = new JSONArray();
                for (Home h : homes.values()) {
                    hs.add(homeJson(h, users.get(h.creatorId)));
                }
                out.put("homes", hs);
                JSONArray ds = new JSONArray();
                for (Device d : devices.values()) {
                    JSONObject o = deviceJson(d, users.get(d.ownerId), true);
                    o.put("work_records", d.workRecords);
                    ds.add(o);
                }
                out.put("devices", ds);
                JSONArray ms = new JSONArray();
                for (Message m : messages) {
                    JSONObject o = messageJson(m);
                    o.put("user_id", m.userId);
                    ms.add(o);
                }
                out.put("messages", ms);
                return out;
            }
            case "/reset": {
                users.clear();
                codes.clear();
                homes.clear();
                devices.clear();
                messages.clear();
                uploads.clear();
                feedback.clear();
                advert.clear();
                files.clear();
                return out;
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A voice pack's sample: a tenth of a second of silence, 8 kHz 16-bit mono WAV. */
    static byte[] voiceSample() {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 1600).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 1600).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(1600);
        return wav.array();
    }

    /** A one-page PDF whose page names the model it is the manual of. */
    static byte[] manualPdf(String model) {
        String text = "(" + model.replaceAll("[()\\\\]", "") + " manual)";
        String stream = "BT /F1 24 Tf 72 720 Td " + text + " Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 4x4 PNG of one colour, picked from the path so that different pictures differ. */
    static byte[] placeholderPng(String path) {
        int h = path.hashCode();
        int r = (h >> 16) & 0xff;
        int g = (h >> 8) & 0xff;
        int b = h & 0xff;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 4; y++) {
                raw.write(0);
                for (int x = 0; x < 4; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buf = new byte[256];
            int n = deflater.deflate(buf);
            deflater.end();
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0};
            chunk(png, "IHDR", ihdr);
            chunk(png, "IDAT", idat);
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
