/*
 * Lazy singleton that returns the signed-in user. It tries the cached user field first, then the
 * "user" live data value. Last it decrypts the login user from account preferences, parses it with
 * Gson and caches the result in the field.
 */
package com.dorsarel.device;

import android.text.TextUtils;

import com.dorsarel.account.AccountStore;
import com.dorsarel.context.LiveDataStore;
import com.dorsarel.json.GsonHolder;
import com.dorsarel.lib.livi.base.entity.keep.UserBean;
import com.dorsarel.util2.AesCipher;

/**
 * 用户信息缓存器
 */
public class UserCache {

    public volatile static UserCache instance;

    public volatile UserBean user;

    public volatile String userToken;

    public static UserCache getInstance() {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache();
                }
            }
        }
        return instance;
    }

    public UserBean getUser() {
        if (user != null) {
            return user;
        }
        // A live-data value is returned without being stored in user.
        UserBean value = (UserBean) LiveDataStore.getInstance().getLiveData("user").getValue();
        if (value == null) {
            if (user == null) {
                // 从本地存储中读取加密的登录用户信息并解密
                AccountStore accountStore = AccountStore.getInstance();
                String encrypted = accountStore.prefs.getString("loginUser", "");
                // A missing preference gives the empty default, so no decryption is tried and user
                // stays null.
                boolean empty = TextUtils.isEmpty(encrypted);
                UserBean bean = null;
                if (!empty) {
                    try {
                        if (accountStore.dataStore == null) {
                            // The cipher is created once and kept on the AccountStore for later
                            // calls.
                            accountStore.dataStore = new AesCipher("accountKey", 128);
                        }
                        String json = accountStore.dataStore.decrypt(encrypted);
                        bean = GsonHolder.gson.fromJson(json, UserBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On a decryption or parse failure bean stays null, so user stays null and the
                // next call reads the preferences again.
                user = bean;
            }
            value = user;
        }
        return value;
    }
}
