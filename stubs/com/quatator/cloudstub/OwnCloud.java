// Stand-in for the app's own REST cloud (the Config.URL.* paths): answers from the request and the in-memory state.
package com.quatator.cloudstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quatator.cloudstub.CloudState.Device;
import com.quatator.cloudstub.CloudState.Home;
import com.quatator.cloudstub.CloudState.Member;
import com.quatator.cloudstub.CloudState.Message;
import com.quatator.cloudstub.CloudState.Model;
import com.quatator.cloudstub.CloudState.User;
import com.quatator.cloudstub.CloudStub.ApiError;
import com.quatator.cloudstub.CloudStub.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every reply is {"status":200,"message":..,"data":..}; a refusal is {"status":code,"message":..}.
 * Status 4001 (no or unknown access-token header) is the one RequestCallbacks turns into a logout.
 * Error codes: 4002 account taken, 4003 wrong password, 4004 no such account, 4005 wrong code,
 * 4006 expired code, 4007 passwords differ, 4008 bad request, 4030 not allowed, 4040 no such record.
 */
final class OwnCloud {

    interface Handler {
        Object handle(Req r, User u);
    }

    /** A reply whose message is not the default "success". */
    static final class Reply {
        final Object data;
        final String message;

        Reply(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    /** The log host, a path segment as Coolkit's host is (Config.URL.sscErrChkUrlNoChange). */
    static final String LOG_HOST = "/logs.backend.example";
    /** The AES key and IV the app and its log host share (LogUploadUtils). */
    private static final String LOG_KEY = "YOUR_AES_KEY_16B";
    private static final String LOG_IV = "1269571569321210";

    private final CloudState s;
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> authed = new HashMap<>();

    OwnCloud(CloudState state) {
        this.s = state;
        routes();
    }

    String handle(Req r) {
        String path = r.path;
        JSONObject out = new JSONObject(true);
        try {
            Object result;
            synchronized (s) {
                Handler h = open.get(path);
                User u = s.byToken(r.header("access-token"));
                if (h == null) {
                    h = authed.get(path);
                    if (h == null) {
                        return null;
                    }
                    if (u == null) {
                        throw new ApiError(4001, "Login has expired, please log in again");
                    }
                }
                result = h.handle(r, u);
            }
            if (path.startsWith(LOG_HOST)) {
                // the log host answers with the bare text, which RequestCallbacks hands on whole
                return result == null ? "" : result.toString();
            }
            out.put("status", 200);
            if (result instanceof Reply) {
                out.put("message", ((Reply) result).message);
                out.put("data", ((Reply) result).data);
            } else {
                out.put("message", "success");
                out.put("data", result);
            }
        } catch (ApiError e) {
            out.put("status", e.code);
            out.put("message", e.getMessage());
        }
        return JSON.toJSONString(out, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    private void open(String path, Handler h) {
        open.put(path, h);
    }

    private void authed(String path, Handler h) {
        authed.put(path, h);
    }

    private static String need(Req r, String name) {
        String v = r.p(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(4008, "Missing parameter " + name);
        }
        return v.trim();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // client: accounts, codes, lists, versions
        open("/v1/client/country-list", (r, u) -> s.countries());
        open("/v1/client/language-list", (r, u) -> s.languages());
        open("/v1/client/version-info", (r, u) -> versionInfo(r));
        open("/v1/client/upgrade-info", (r, u) -> versionInfo(r));
        open("/v1/client/check-account-can-register", (r, u) -> {
            if (s.byAccount(need(r, "account")) != null) {
                throw new ApiError(4002, "This account is already registered");
            }
            return new JSONObject();
        });
        open("/v2/client/send-captcha", (r, u) -> {
            String account = need(r, "account");
            int scene = r.i("scene", 0);
            if (scene == 1 && s.byAccount(account) != null) {
                throw new ApiError(4002, "This account is already registered");
            }
            if (scene == 3 && s.byAccount(account) == null) {
                throw new ApiError(4004, "This account is not registered");
            }
            s.sendCode(account, scene);
            return new Reply(new JSONObject(), "Verification code sent");
        });
        open("/v1/client/register", (r, u) -> {
            String account = need(r, "account");
            String password = need(r, "password");
            if (!password.equals(r.p("password_confirm"))) {
                throw new ApiError(4007, "The two passwords do not match");
            }
            if (s.byAccount(account) != null) {
                throw new ApiError(4002, "This account is already registered");
            }
            s.useCode(account, r.p("captcha"));
            User nu = s.register(account, password, "", r.i("country_id", 0));
            return new Reply(userJson(nu, false), "Registration succeeded");
        });
        open("/v1/client/login-with-password", (r, u) -> {
            User found = s.byAccount(need(r, "account"));
            if (found == null) {
                throw new ApiError(4004, "This account is not registered");
            }
            if (found.password == null || !found.password.equals(r.p("password"))) {
                throw new ApiError(4003, "Incorrect account or password");
            }
            return login(found);
        });
        open("/v1/client/login-with-captcha", (r, u) -> {
            String account = need(r, "account");
            User found = s.byAccount(account);
            if (found == null) {
                throw new ApiError(4004, "This account is not registered");
            }
            s.useCode(account, r.p("captcha"));
            return login(found);
        });
        open("/v4/client/register-and-login", (r, u) -> registerAndLogin(r));
        open("/v1/client/one-click-login", (r, u) -> {
            throw new ApiError(4011, "One-click login is not available, please log in with your account");
        });
        open("/v2/client/find-password", (r, u) -> {
            String account = need(r, "account");
            User found = s.byAccount(account);
            if (found == null) {
                throw new ApiError(4004, "This account is not registered");
            }
            String pw = need(r, "password_new");
            if (!pw.equals(r.p("password_confirm"))) {
                throw new ApiError(4007, "The two passwords do not match");
            }
            s.useCode(account, r.p("captcha"));
            found.password = pw;
            found.needToSetPassword = false;
            found.token = null;
            return new Reply(new JSONObject(), "Password reset, please log in");
        });

        // user
        authed("/v2/user/get-user-info", (r, u) -> userJson(u, true));
        authed("/v1/user/get-info-by-account", (r, u) -> {
            User other = s.byAccount(need(r, "account"));
            if (other == null) {
                throw new ApiError(4004, "This account is not registered");
            }
            return userJson(other, false);
        });
        authed("/v1/user/update-info", (r, u) -> {
            String param = need(r, "param");
            String value = r.p("value", "");
            switch (param) {
                case "nickname":
                    u.nickname = value;
                    break;
                case "third_uuid_tuya":
                    u.thirdUuidTuya = value;
                    break;
                case "third_uuid_oppo":
                    u.thirdUuidOppo = value;
                    break;
                case "gender":
                    u.gender = r.i("value", 0);
                    break;
                case "birth_day":
                    u.birthDay = value;
                    break;
                case "avatar":
                    u.avatar = value;
                    break;
                default:
                    throw new ApiError(4008, "Unknown field " + param);
            }
            return new Reply(userJson(u, true), "Saved");
        });
        authed("/v1/user/upload-avatar", (r, u) -> {
            byte[] file = r.files.get("imageFile");
            if (file == null || file.length == 0) {
                throw new ApiError(4008, "No picture received");
            }
            u.avatar = s.storeUpload("avatar", u.id, r.fileNames.get("imageFile"), file, r.params);
            JSONObject d = new JSONObject(true);
            d.put("avatar", u.avatar);
            return new Reply(d, "Avatar updated");
        });
        authed("/v1/user/update-password", (r, u) -> {
            String pw = need(r, "password");
            if (!pw.equals(r.p("password_confirm"))) {
                throw new ApiError(4007, "The two passwords do not match");
            }
            u.password = pw;
            u.needToSetPassword = false;
            return new Reply(new JSONObject(), "Password updated");
        });
        authed("/v1/user/logoff", (r, u) -> {
            // an e-mail account confirms with its password, a phone account with the SMS code
            if (!u.isEmail()) {
                s.useCode(u.account, r.p("code"));
            } else if (u.password == null || !u.password.equals(r.p("code"))) {
                throw new ApiError(4003, "Incorrect account or password");
            }
            logoff(u);
            return new Reply(new JSONObject(), "Account cancelled");
        });
        authed("/v2/user/get-message-list", (r, u) -> messageList(r, u));

        // homes
        authed("/v2/home/list", (r, u) -> {
            JSONArray arr = new JSONArray();
            for (Home h : s.homesOf(u)) {
                arr.add(s.homeJson(h, u));
            }
            return arr;
        });
        authed("/v1/home/add", (r, u) -> {
            Home h = s.addHome(u, need(r, "name"), r.p("third_home_id_tuya"), r.p("creator_third_home_user_id_tuya"), r.i("is_default", 0));
            headPic(r, u, h);
            return new Reply(s.homeJson(h, u), "Home created");
        });
        authed("/v1/home/update-info", (r, u) -> {
            Home h = home(r, u, true);
            if (r.p("name") != null && !r.p("name").isEmpty()) {
                h.name = r.p("name");
            }
            headPic(r, u, h);
            return new Reply(s.homeJson(h, u), "Saved");
        });
        authed("/v1/home/detail-info", (r, u) -> s.homeJson(home(r, u, false), u));
        authed("/v2/home/del-home", (r, u) -> {
            Home h = home(r, u, true);
            s.devices.values().removeIf(d -> d.homeId == h.id);
            s.homes.remove(h.id);
            return new Reply(new JSONObject(), "Home deleted");
        });
        authed("/v1/home/quit-home", (r, u) -> {
            Home h = home(r, u, false);
            Member m = h.member(u.id);
            if ("1".equals(m.role)) {
                throw new ApiError(4030, "The home administrator cannot leave the home");
            }
            h.members.remove(m);
            return new Reply(new JSONObject(), "You have left the home");
        });
        authed("/v1/home/member-list", (r, u) -> {
            Home h = home(r, u, false);
            JSONArray arr = new JSONArray();
            for (Member m : h.members) {
                if ("3".equals(m.status)) {
                    continue;
                }
                User mu = s.users.get(m.userId);
                JSONObject o = new JSONObject(true);
                o.put("home_user_id", String.valueOf(m.homeUserId));
                o.put("user_id", String.valueOf(m.userId));
                o.put("nickname", mu == null ? "" : (mu.nickname.isEmpty() ? mu.account : mu.nickname));
                o.put("account", mu == null ? "" : mu.account);
                o.put("avatar", mu == null ? "" : mu.avatar);
                o.put("role", m.role);
                o.put("home_status", m.status);
                o.put("third_home_user_id_tuya", m.thirdHomeUserId);
                arr.add(o);
            }
            return arr;
        });
        authed("/v1/home/invite-member", (r, u) -> {
            Home h = home(r, u, true);
            User invited = s.byAccount(need(r, "invited_user"));
            if (invited == null) {
                throw new ApiError(4004, "This account is not registered");
            }
            Member existing = h.member(invited.id);
            if (existing != null && !"3".equals(existing.status)) {
                throw new ApiError(4009, "This user is already a member or invited");
            }
            if (existing != null) {
                h.members.remove(existing);
            }
            Member m = new Member();
            m.homeUserId = s.id();
            m.userId = invited.id;
            m.role = "2";
            m.status = "1";
            m.thirdHomeUserId = r.p("third_home_user_id_tuya", "");
            h.members.add(m);
            JSONObject extra = new JSONObject(true);
            extra.put("type", 1);
            extra.put("home_id", String.valueOf(h.id));
            extra.put("home_status", "1");
            extra.put("third_home_id_tuya", h.thirdHomeId);
            Message msg = s.addMessage(invited.id, 2, "Home invitation",
                    (u.nickname.isEmpty() ? u.account : u.nickname) + " invites you to join " + h.name, extra);
            msg.avatar = u.avatar;
            m.messageId = msg.id;
            return new Reply(new JSONObject(), "Invitation sent");
        });
        authed("/v2/home/join-invitation-confirm", (r, u) -> {
            Message msg = s.message(r.l("message_id", -1));
            if (msg == null || msg.userId != u.id || msg.dealStatus != 1) {
                throw new ApiError(4040, "The invitation is no longer valid");
            }
            Home h = s.homes.get(r.l("home_id", -1));
            Member m = h == null ? null : h.member(u.id);
            if (m == null) {
                throw new ApiError(4040, "The invitation is no longer valid");
            }
            boolean agree = r.i("action", 0) == 2;
            m.status = agree ? "2" : "3";
            msg.dealStatus = agree ? 2 : 3;
            msg.extra.put("home_status", m.status);
            return new Reply(new JSONObject(), agree ? "You have joined the home" : "Invitation refused");
        });
        authed("/v1/home/remove-member", (r, u) -> {
            Home h = home(r, u, true);
            long homeUserId = r.l("home_user_id", -1);
            for (Iterator<Member> it = h.members.iterator(); it.hasNext(); ) {
                Member m = it.next();
                if (m.homeUserId == homeUserId) {
                    if ("1".equals(m.role)) {
                        throw new ApiError(4030, "The administrator cannot be removed");
                    }
                    it.remove();
                    return new Reply(new JSONObject(), "Member removed");
                }
            }
            throw new ApiError(4040, "No such member");
        });
        authed("/v1/home/transfer-admin", (r, u) -> {
            Home h = home(r, u, true);
            Member next = h.joined(r.l("next_admin_user_id", -1));
            if (next == null) {
                throw new ApiError(4040, "No such member");
            }
            h.member(u.id).role = "2";
            next.role = "1";
            h.creatorId = next.userId;
            return new Reply(new JSONObject(), "Administrator transferred");
        });
        authed("/v1/home/default-name-bg-config-list", (r, u) -> {
            JSONObject o = new JSONObject(true);
            JSONArray bgs = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                bgs.add(s.baseUrl + "/static/pic/home-bg-" + i + ".png");
            }
            o.put("home_default_bg_config_list", bgs);
            JSONArray names = new JSONArray();
            for (Model m : s.models) {
                names.add(m.nameForShow);
            }
            o.put("home_device_default_name_config_list", names);
            return o;
        });

        // devices in homes
        Handler deviceList = (r, u) -> {
            Home h = home(r, u, false);
            JSONArray arr = new JSONArray();
            for (Device d : s.devices.values()) {
                if (d.homeId == h.id) {
                    arr.add(s.deviceJson(d, u, false));
                }
            }
            for (Device d : s.devices.values()) {
                if (d.sharedWith.contains(u.id) && d.homeId != h.id) {
                    arr.add(s.deviceJson(d, u, false));
                }
            }
            return arr;
        };
        authed("/v7/home/device-list", deviceList);
        // without a home_id: every home of the user with its devices (the start-up sync of work records)
        authed("/v8/home/device-list", (r, u) -> {
            if (r.p("home_id") != null) {
                return deviceList.handle(r, u);
            }
            JSONArray homes = new JSONArray();
            for (Home h : s.homesOf(u)) {
                JSONObject o = new JSONObject(true);
                o.put("home_id", h.id);
                o.put("third_home_id_tuya", h.thirdHomeId);
                JSONArray list = new JSONArray();
                for (Device d : s.devices.values()) {
                    if (d.homeId == h.id) {
                        list.add(s.deviceJson(d, u, false));
                    }
                }
                o.put("device_list", list);
                homes.add(o);
            }
            return homes;
        });
        authed("/v6/home/add-device", (r, u) -> {
            Home h = home(r, u, false);
            String thirdDevId = need(r, "third_dev_id");
            Device existing = s.deviceByThirdId(thirdDevId);
            if (existing != null && existing.homeId != h.id) {
                throw new ApiError(4009, "This device is bound to another home");
            }
            Device d = existing;
            if (d == null) {
                Model m = s.modelByPid(r.p("third_product_id_tuya", ""));
                if (m == null) {
                    m = s.modelByPid(r.p("device_model", ""));
                }
                if (m == null) {
                    throw new ApiError(4040, "Unknown product " + r.p("third_product_id_tuya"));
                }
                d = s.addDevice(h, u, m, r.p("name"), thirdDevId, r.p("device_hardware_id"));
            }
            JSONObject o = new JSONObject(true);
            o.put("home_device_id", String.valueOf(d.id));
            o.put("pic", d.model.pic);
            return new Reply(o, "Device added");
        });
        authed("/v2/home/remove-device", (r, u) -> {
            Device d = device(r, u);
            Home h = s.homes.get(d.homeId);
            if (h == null || h.joined(u.id) == null) {
                throw new ApiError(4030, "No permission for this device");
            }
            s.devices.remove(d.id);
            return new Reply(new JSONObject(), "Device removed");
        });
        authed("/v1/home/update-device-name", (r, u) -> {
            Device d = device(r, u);
            d.name = need(r, "name");
            return new Reply(new JSONObject(), "Saved");
        });
        authed("/v5/home/device-detail-info", (r, u) -> s.deviceJson(device(r, u), u, true));
        authed("/v1/home/device-hepa-change-remind-confirm", (r, u) -> {
            device(r, u).hepaRemindConfirmed = true;
            return new JSONObject();
        });
        authed("/v1/home/device-report-hepa-reset", (r, u) -> {
            Device d = device(r, u);
            d.filterRest = 100;
            d.hepaRemindConfirmed = false;
            d.lastHepaTime = System.currentTimeMillis() / 1000;
            return new JSONObject();
        });
        authed("/v1/home/device-filter-element-reset", (r, u) -> {
            Device d = device(r, u);
            d.filterRest = 100;
            return new JSONObject();
        });
        authed("/v1/home/device-cleaning-reset-or-remind-set", (r, u) -> {
            Device d = device(r, u);
            String action = r.p("action_type", "");
            if (action.contains("reset")) {
                if (action.contains("filter")) {
                    d.filterRest = 100;
                } else {
                    d.cleanRest = 100;
                }
            } else if (action.contains("filter")) {
                d.filterRemindDays = r.i("remind_days", d.filterRemindDays);
            } else {
                d.cleaningRemindDays = r.i("remind_days", d.cleaningRemindDays);
            }
            return new JSONObject();
        });
        authed("/v1/home/device-report-hepa-work-record", (r, u) -> {
            Device d = device(r, u);
            JSONObject rec = new JSONObject(true);
            rec.put("work_time", r.l("work_time", 0));
            rec.put("third_create_time", r.l("third_create_time", 0));
            d.hepaRecords.add(rec);
            d.lastHepaTime = Math.max(d.lastHepaTime, r.l("third_create_time", 0));
            d.filterRest = Math.max(0, d.filterRest - (int) Math.max(1, r.l("work_time", 0) / 3600));
            return new JSONObject();
        });
        authed("/v1/home/device-last-work-record", (r, u) -> {
            Device d = device(r, u);
            JSONObject o = new JSONObject(true);
            o.put("third_create_time", d.lastSyncTime);
            o.put("last_work_time", d.lastWorkTime);
            return o;
        });
        authed("/v1/home/device-report-work-record", (r, u) -> {
            Device d = device(r, u);
            String workId = r.p("third_work_id", "");
            boolean known = false;
            for (JSONObject rec : d.workRecords) {
                if (!workId.isEmpty() && workId.equals(rec.getString("third_work_id"))) {
                    known = true;
                }
            }
            if (!known) {
                JSONObject rec = new JSONObject(true);
                for (String k : new String[]{"third_work_id", "work_start_time", "work_time", "work_area",
                        "third_create_time", "work_trace_data", "work_map_data", "extra"}) {
                    if (r.p(k) != null) {
                        rec.put(k, r.p(k));
                    }
                }
                d.workRecords.add(rec);
                if (d.workRecords.size() >= 3) {
                    User owner = s.users.get(d.ownerId);
                    if (owner != null && !owner.ratingShown) {
                        owner.ratingDue = true;
                    }
                }
            }
            d.lastSyncTime = Math.max(d.lastSyncTime, r.l("third_create_time", 0));
            d.lastWorkTime = Math.max(d.lastWorkTime, r.l("work_start_time", 0));
            Home h = s.homes.get(d.homeId);
            if (h != null) {
                h.lastWorkTime = Math.max(h.lastWorkTime, d.lastWorkTime);
            }
            JSONObject o = new JSONObject(true);
            o.put("third_create_time", d.lastSyncTime);
            return o;
        });
        authed("/v1/home/update-device-last-work-time", (r, u) -> {
            Device d = device(r, u);
            d.lastWorkTime = Math.max(d.lastWorkTime, r.l("last_work_time", 0));
            Home h = s.homes.get(d.homeId);
            if (h != null) {
                h.lastWorkTime = Math.max(h.lastWorkTime, d.lastWorkTime);
            }
            return new JSONObject();
        });
        authed("/v1/home/device-share-invitation-confirm", (r, u) -> {
            Message msg = s.message(r.l("message_id", -1));
            if (msg == null || msg.userId != u.id || msg.dealStatus != 1 || msg.extra == null) {
                throw new ApiError(4040, "The share is no longer valid");
            }
            boolean agree = r.i("action", 0) == 2;
            Device d = s.devices.get(msg.extra.getLongValue("home_device_id"));
            if (agree) {
                if (d == null) {
                    throw new ApiError(4040, "The shared device no longer exists");
                }
                if (!d.sharedWith.contains(u.id)) {
                    d.sharedWith.add(u.id);
                }
                com.calverex.smart.home.sdk.ThingHomeSdk.shareDevice(d.thirdDevId, u.thirdRegUuid);
            }
            msg.dealStatus = agree ? 2 : 3;
            msg.extra.put("share_deal_status", agree ? "2" : "3");
            return new Reply(new JSONObject(), agree ? "Share accepted" : "Share refused");
        });
        authed("/v1/home/device-share-member-quit", (r, u) -> {
            Device d = s.devices.get(r.l("home_device_id", -1));
            if (d == null) {
                d = s.deviceByThirdId(r.p("third_dev_id", ""));
            }
            if (d == null || !d.sharedWith.remove(u.id)) {
                throw new ApiError(4040, "This device is not shared with you");
            }
            return new Reply(new JSONObject(), "Device removed");
        });

        // catalogue and device models
        Handler catalogue = (r, u) -> {
            String md5 = s.catalogueMd5();
            if (md5.equals(r.p("cmt_cache_md5"))) {
                return new Reply(null, "no_changed");
            }
            return new Reply(s.catalogueJson(), md5);
        };
        // the picker's list comes whole with its md5: the start-up sync drops the cached copy the picker falls back on
        open("/v1/device/category-model-tree", (r, u) -> new Reply(s.catalogueJson(), s.catalogueMd5()));
        open("/v1/device/product-list", catalogue);
        open("/v1/device/get-model-name-and-pic-by-pid", (r, u) -> {
            Model m = s.modelByPid(need(r, "pid"));
            if (m == null) {
                throw new ApiError(4040, "Unknown product");
            }
            JSONObject o = new JSONObject(true);
            o.put("model_name", m.nameForShow);
            o.put("model_pic", m.pic);
            o.put("device_model", m.name);
            return o;
        });
        // where the manual of a model is: the PDF this cloud serves under the model's name
        open("/v1/device/model-manual", (r, u) -> {
            JSONObject o = new JSONObject(true);
            o.put("type", "pdf");
            o.put("url", s.baseUrl + "/static/manual/" + need(r, "model") + ".pdf");
            return o;
        });
        Handler otaDescription = (r, u) -> {
            Model m = s.modelByPid(r.p("third_product_id_tuya", ""));
            if (m == null) {
                throw new ApiError(4040, "Unknown product");
            }
            JSONObject o = new JSONObject(true);
            String v = r.p("ota_version", m.latestFirmware);
            o.put("version", v);
            o.put("description", m.nameForShow + " firmware " + v);
            return o;
        };
        authed("/v1/device/ota-version-description", otaDescription);
        authed("/v1/coolkit/get-ota-config", otaDescription);

        // Coolkit account of the user (the credentials the app then uses on the Coolkit cloud)
        authed("/v1/coolkit/get-user-info", (r, u) -> {
            // The at stays the same while it is valid, so the REST bearer and the socket agree.
            if (u.coolkitAt == null || u.coolkitAtExpireAt <= System.currentTimeMillis()) {
                u.coolkitAt = s.hex(20);
                u.coolkitRt = s.hex(20);
                u.coolkitAtExpireAt = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
            }
            JSONObject o = new JSONObject(true);
            o.put("apikey", u.coolkitApikey);
            o.put("at", u.coolkitAt);
            o.put("rt", u.coolkitRt);
            o.put("region", "cn");
            // in seconds, as MainActivity reads it
            o.put("at_expire_at", u.coolkitAtExpireAt / 1000);
            return o;
        });
        authed("/v2/coolkit/get-message-list", (r, u) -> {
            long lastId = r.l("last_id", 0);
            int limit = r.i("limit", 100);
            JSONArray list = new JSONArray();
            long last = lastId;
            for (Message m : s.messages) {
                if (m.userId == u.id && m.type == 1 && m.id > lastId && list.size() < limit) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", m.id);
                    o.put("title", m.title);
                    o.put("content", m.content);
                    o.put("pic", m.avatar);
                    o.put("addtime", m.addtime);
                    list.add(o);
                    last = m.id;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("list", list);
            o.put("last_id", last);
            return o;
        });

        // feedback, ratings, surveys, invitations to comment
        authed("/v1/feedback/get-unread-count", (r, u) -> {
            JSONObject o = new JSONObject(true);
            o.put("count", u.feedbackUnread);
            return o;
        });
        authed("/v1/evaluate/check-rating-popup", (r, u) -> {
            JSONObject o = new JSONObject(true);
            o.put("needToPopUpRating", u.ratingDue && !u.ratingShown);
            return o;
        });
        authed("/v1/evaluate/rating-popup-shown", (r, u) -> {
            u.ratingShown = true;
            return new JSONObject();
        });
        authed("/v1/evaluate/set-evaluation-level", (r, u) -> {
            u.evaluationLevel = r.i("evaluation_level", 0);
            return new Reply(new JSONObject(), "Thank you for your rating");
        });
        authed("/v2/evaluate/set-feedback", (r, u) -> {
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.id);
            o.put("feedback", r.p("feedback", ""));
            o.put("feedback_type", r.p("feedback_type", ""));
            o.put("tpl_id", r.p("tpl_id", ""));
            o.put("evaluation_level", u.evaluationLevel);
            s.feedback.add(o);
            return new Reply(new JSONObject(), "Thank you for your feedback");
        });
        Handler redirected = (r, u) -> {
            JSONObject o = new JSONObject(true);
            o.put("user_id", u.id);
            o.put("redirected", r.path.contains("amazon") ? "amazon" : "service");
            o.put("evaluation_level", r.i("evaluation_level", u.evaluationLevel));
            s.feedback.add(o);
            return new JSONObject();
        };
        authed("/v1/evaluate/set-redirected-to-amazon", redirected);
        authed("/v1/evaluate/set-redirected-to-service", redirected);
        authed("/v1/survey/template", (r, u) -> surveyTemplate());
        authed("/v1/invite-comment/get-message", (r, u) -> {
            if (u.inviteCommentTime == 0) {
                u.inviteCommentTime = System.currentTimeMillis() / 1000;
            }
            JSONObject o = new JSONObject(true);
            JSONArray template = new JSONArray();
            template.add("Enjoying your robot?");
            template.add("Tell us at {email} and get a gift");
            template.add("Share your review at {link}");
            template.add("We read every message");
            template.add("Thank you");
            o.put("template", template);
            o.put("add_time", u.inviteCommentTime);
            o.put("config_email", JSON.parseObject("{\"sevice_email\":\"service@cloud.invalid\",\"support_email\":\"support@cloud.invalid\"}"));
            o.put("is_read", u.inviteCommentRead ? 1 : 0);
            o.put("email", u.inviteCommentEmail);
            return o;
        });
        authed("/v1/invite-comment/set-message-to-read", (r, u) -> {
            u.inviteCommentRead = true;
            return new JSONObject();
        });
        authed("/v1/invite-comment/set-email", (r, u) -> {
            String email = need(r, "email");
            if (!email.contains("@")) {
                throw new ApiError(4008, "Please enter a valid email address");
            }
            u.inviteCommentEmail = email;
            return new Reply(new JSONObject(), "Saved");
        });
        authed("/v1/invite-comment/set-feedback-to-reject", (r, u) -> {
            u.inviteCommentRejected = true;
            return new JSONObject();
        });
        authed("/v1/invite-comment/shown", (r, u) -> {
            u.inviteCommentShown = true;
            return new JSONObject();
        });

        // start-up content
        open("/v1/advert/info", (r, u) -> {
            if (s.advert.isEmpty()) {
                // no advert at present: a success without data
                return null;
            }
            return s.advert;
        });
        authed("/v1/operation/events", (r, u) -> {
            JSONArray arr = new JSONArray();
            JSONObject o = new JSONObject(true);
            o.put("id", "1");
            o.put("name", "Cleaning tips");
            o.put("pic", s.baseUrl + "/static/pic/event-1.png");
            o.put("redirect_type", 1);
            o.put("redirect_url", s.baseUrl + "/static/h5/event-1.html");
            o.put("redirect_pic", s.baseUrl + "/static/pic/event-1-detail.png");
            arr.add(o);
            return arr;
        });

        // logs
        Handler log = (r, u) -> {
            User who = s.byToken(r.header("access-token"));
            byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            String name = r.fileNames.isEmpty() ? "log.txt" : r.fileNames.values().iterator().next();
            String kind = r.path.contains("crash") ? "crash" : (file == null ? "log-event" : "log");
            byte[] bytes = file != null ? file : String.valueOf(r.p("md")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            s.storeUpload(kind, who == null ? 0 : who.id, name, bytes, r.params);
            return new JSONObject();
        };
        open("/v1/crash/report", log);
        open("/v1/ssc/ste", log);
        open("/v1/ssc/upload", log);
        // The app uploads its log to the url this returns, when a log is asked for its account.
        open(LOG_HOST + "/v1/ssc/err-chk", (r, u) -> errChk(r));
    }

    // ---------------------------------------------------------------- pieces

    /** md is {"app","env","userId"} encrypted; the answer {"url","remark","tuya"} encrypted, url empty when no log is asked for. */
    private String errChk(Req r) {
        JSONObject asked = JSON.parseObject(logCipher(javax.crypto.Cipher.DECRYPT_MODE, need(r, "md")));
        User who = s.users.get(asked.getLongValue("userId"));
        JSONObject o = new JSONObject(true);
        o.put("url", "");
        o.put("remark", "");
        o.put("tuya", false);
        if (who != null && who.logRequest != null) {
            o.putAll(who.logRequest);
            o.put("url", s.baseUrl + "/v1/ssc/upload");
        }
        return logCipher(javax.crypto.Cipher.ENCRYPT_MODE, o.toJSONString());
    }

    private static String logCipher(int mode, String text) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new javax.crypto.spec.SecretKeySpec(LOG_KEY.getBytes(), "AES"), new javax.crypto.spec.IvParameterSpec(LOG_IV.getBytes()));
            if (mode == javax.crypto.Cipher.DECRYPT_MODE) {
                return new String(c.doFinal(java.util.Base64.getDecoder().decode(text)), java.nio.charset.StandardCharsets.UTF_8);
            }
            return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiError(4008, "Unreadable md");
        }
    }

    private JSONObject versionInfo(Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(s.version);
        int mine = r.i("client_version_code", 0);
        int latest = s.version.getIntValue("latest_version_code");
        if (mine >= latest) {
            o.put("is_force_update", 0);
        }
        o.put("area_url", s.baseUrl);
        o.put("upgrade_url", s.baseUrl + "/static/app/latest.apk");
        o.put("h5_pages_map_configs", s.h5Pages());
        return o;
    }

    private Reply login(User u) {
        s.newToken(u);
        return new Reply(userJson(u, true), "Login succeeded");
    }

    private Reply registerAndLogin(Req r) {
        int type = r.i("type", 2);
        if (type == 4) {
            throw new ApiError(4011, "One-click login is not available, please log in with your account");
        }
        String account = need(r, "account");
        User u = s.byAccount(account);
        if (type == 2) {
            String pw = need(r, "password");
            if (u == null) {
                u = s.register(account, pw, "", r.i("country_id", 0));
            } else if (u.password == null || !u.password.equals(pw)) {
                throw new ApiError(4003, "Incorrect account or password");
            }
        } else {
            // type 0 without a captcha: the IoT platform sent and checked the code (SMS platform "tuya")
            if (!(type == 0 && r.p("captcha", "").isEmpty() && com.calverex.smart.home.sdk.ThingHomeSdk.takeCheckedCode(account))) {
                s.useCode(account, r.p("captcha"));
            }
            if (u == null) {
                u = s.register(account, null, "", r.i("country_id", 0));
            }
        }
        return login(u);
    }

    private JSONObject userJson(User u, boolean self) {
        JSONObject o = new JSONObject(true);
        o.put("user_id", String.valueOf(u.id));
        o.put("access_token", self ? u.token : null);
        o.put("nickname", u.nickname);
        o.put("avatar", u.avatar);
        o.put("gender", u.gender);
        o.put("birth_day", u.birthDay);
        o.put("mobile", u.isEmail() ? "" : u.account);
        o.put("email", u.isEmail() ? u.account : "");
        JSONObject country = s.country(u.countryId);
        o.put("mobile_international_code", country == null ? "" : country.getString("phoneCode"));
        o.put("country_name", country == null ? "" : country.getString("name"));
        o.put("account_location", country == null ? "" : country.getString("abbr"));
        o.put("status", 1);
        o.put("third_reg_uuid", u.thirdRegUuid);
        o.put("third_uuid_tuya", u.thirdUuidTuya);
        o.put("third_uuid_oppo", u.thirdUuidOppo);
        if (self) {
            o.put("third_password", u.thirdPassword);
            o.put("needToSetPassword", u.needToSetPassword);
            o.put("needToInviteComment", !u.inviteCommentShown && !u.inviteCommentRejected && u.ratingShown);
            int num = 0;
            long time = 0;
            long area = 0;
            for (Device d : s.devices.values()) {
                if (d.ownerId == u.id) {
                    for (JSONObject rec : d.workRecords) {
                        num++;
                        time += rec.getLongValue("work_time");
                        area += rec.getLongValue("work_area");
                    }
                }
            }
            o.put("total_num", String.valueOf(num));
            o.put("total_time", String.valueOf(time));
            o.put("total_area", String.valueOf(area));
            o.put("service_contact_phone", "400-000-0000");
            // the local part only: the app adds its brand's mail domain
            o.put("service_contact_email", "support");
        }
        return o;
    }

    private void logoff(User u) {
        for (Home h : new ArrayList<>(s.homes.values())) {
            Member m = h.member(u.id);
            if (m == null) {
                continue;
            }
            if ("1".equals(m.role)) {
                s.devices.values().removeIf(d -> d.homeId == h.id);
                s.homes.remove(h.id);
            } else {
                h.members.remove(m);
            }
        }
        for (Device d : s.devices.values()) {
            d.sharedWith.remove(u.id);
        }
        s.messages.removeIf(m -> m.userId == u.id);
        s.users.remove(u.id);
    }

    private JSONObject messageList(Req r, User u) {
        int page = Math.max(1, r.i("cur_page", 1));
        int size = Math.max(1, r.i("page_size", 20));
        long since = r.l("last_request_time", 0);
        List<Message> mine = new ArrayList<>();
        int waiting = 0;
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            Message m = s.messages.get(i);
            if (m.userId == u.id && m.addtime >= since) {
                mine.add(m);
                if (m.dealStatus == 1) {
                    waiting++;
                }
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(s.messageJson(mine.get(i)));
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        o.put("total_page", Math.max(1, (mine.size() + size - 1) / size));
        o.put("wait_to_deal_num", waiting);
        return o;
    }

    private Home home(Req r, User u, boolean adminOnly) {
        Home h = s.homes.get(r.l("home_id", -1));
        Member m = h == null ? null : h.joined(u.id);
        if (m == null) {
            throw new ApiError(4040, "This home does not exist or you are not a member");
        }
        if (adminOnly && !"1".equals(m.role)) {
            throw new ApiError(4030, "Only the home administrator can do this");
        }
        return h;
    }

    private Device device(Req r, User u) {
        Device d = s.devices.get(r.l("home_device_id", -1));
        if (d == null && r.p("third_dev_id") != null) {
            d = s.deviceByThirdId(r.p("third_dev_id"));
        }
        if (d == null || !s.canSee(u, d)) {
            throw new ApiError(4040, "This device does not exist or has been removed");
        }
        return d;
    }

    private void headPic(Req r, User u, Home h) {
        byte[] pic = r.files.get("head_pic");
        if (pic != null && pic.length > 0) {
            h.headPic = s.storeUpload("home", u.id, r.fileNames.get("head_pic"), pic, r.params);
        } else if (r.p("head_pic") != null && !r.p("head_pic").isEmpty()) {
            h.headPic = r.p("head_pic");
        }
    }

    private JSONObject surveyTemplate() {
        JSONObject o = new JSONObject(true);
        int tpl = 1;
        for (int star = 1; star <= 5; star++) {
            JSONArray items = new JSONArray();
            JSONObject first = new JSONObject(true);
            first.put("tpl_id", tpl++);
            first.put("star_rating", star);
            // 1 and 5 stars: template 0, the dialog's own result with its service or store link
            first.put("template", star == 1 || star == 5 ? 0 : star >= 4 ? 2 : 1);
            first.put("title", star >= 4 ? "Glad you like it" : "What can we do better?");
            first.put("description", star >= 4 ? "Would you leave a review?" : "Tell us what went wrong");
            first.put("button_type", star >= 4 ? 1 : 2);
            first.put("textinput_type", star >= 4 ? 0 : 3);
            first.put("href", star >= 4 ? s.baseUrl + "/static/h5/review.html" : "");
            first.put("pic", s.baseUrl + "/static/pic/survey-" + star + ".png");
            items.add(first);
            if (star == 5) {
                // the store link the result's button opens
                JSONObject store = new JSONObject(true);
                store.put("tpl_id", tpl++);
                store.put("star_rating", star);
                store.put("template", 0);
                store.put("href", s.baseUrl + "/static/h5/review.html");
                items.add(store);
            }
            o.put(String.valueOf(star), items);
        }
        return o;
    }
}
