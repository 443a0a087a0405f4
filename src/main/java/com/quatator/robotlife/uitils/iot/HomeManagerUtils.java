/*
 * Wraps home and member operations of the smart-home SDK in static methods. Each method passes a
 * fresh anonymous SDK callback that relays the outcome to one of the small interfaces declared at
 * the bottom. Every relay drops the SDK error code and hands on only the message. createHome is
 * the one chained call: it creates the home, then queries that home's members and reports the
 * first member's id as the owner. Nothing is stored between calls.
 */
package com.quatator.robotlife.uitils.iot;

import android.text.TextUtils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.utils.LogUtil;

import java.util.List;

public class HomeManagerUtils {

    /**
     * Deletes the whole home with the given id through a new home instance; success and failure
     * map directly onto DelHomeCallback.
     */
    public static void dismissHome(long homeId, final DelHomeCallback callback) {

        ThingHomeSdk.newHomeInstance(homeId).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** 获取家庭详情 */
    public static void getHomeDetail(long homeId, final InitHomeCallback callback) {
        // Fetches the full home record and hands the HomeBean to InitHomeCallback unchanged.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /** 更新家庭信息 */
    public static void updateHome(long homeId, String homeName, final UpdateHomeCallback callback) {
        // Only the name comes from the caller; the other three arguments are fixed at zero, zero
        // and an empty string, so every update sends those same values with it.
        ThingHomeSdk.newHomeInstance(homeId).updateHome(homeName, 0d, 0d, "", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** 添加家庭--包含创建者信息 */
    public static void createHome(String name, long lon, long lat, String geoName, List rooms,
                                   final AddHomeCallback callback) {
        ThingHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, geoName, rooms, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(final HomeBean bean) {
                // The owner id reported is the member id of the first list entry; an empty list
                // makes list.get(0) throw inside this callback rather than calling onError.
                ThingHomeSdk.getMemberInstance().queryMemberList(bean.getHomeId(), new IThingGetMemberListCallback() {
                    @Override
                    public void onSuccess(List list) {
                        callback.onHomeCreated(bean.getHomeId(), ((MemberBean) list.get(0)).getMemberId());
                    }

                    // A failed member query is reported to the caller through onError.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorMsg);
            }
        });
    }

    /** 删除家庭成员 */
    public static void removeMember(long id, final DelHomeCallback callback) {
        ThingHomeSdk.getMemberInstance().removeMember(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /** 添加家庭成员 */
    public static void addMember(long homeId, String userName, String account, String countryCode,
                                  String headPic, final HomeMemberCallback callback) {
        // The request is built with role 1 and automatic acceptance switched off, whatever the
        // caller passes.
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder()
                .setAccount(account)
                .setHomeId(homeId)
                .setCountryCode(countryCode)
                .setAutoAccept(false)
                .setRole(1);

        // Nickname and head picture are optional: null or empty strings are left out of the
        // request rather than sent as blanks.
        if (!TextUtils.isEmpty(userName)) {
            builder.setNickName(userName);
        }
        if (!TextUtils.isEmpty(headPic)) {
            builder.setHeadPic(headPic);
        }
        ThingHomeSdk.getMemberInstance().addMember(builder.build(), new IThingDataCallback<MemberBean>() {

            @Override
            public void onSuccess(MemberBean memberBean) {
                // Success and failure are both logged under the tag "callback" before being
                // relayed.
                LogUtil.logDebugTagged("callback", "success:" + memberBean.getUid() + "--" + memberBean.getAccount());
                callback.onSuccess(memberBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("callback", "onError:" + errorCode + "--" + errorMessage);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Same SDK call as removeMember; only the callback type differs.
     */
    public static void exitHome(long id, final ExitHomeCallback callback) {
        ThingHomeSdk.getMemberInstance().removeMember(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }


    /**
     * Result of addMember: the SDK's MemberBean on success, otherwise the error message.
     */
    public interface HomeMemberCallback {
        void onSuccess(MemberBean memberBean);

        void onError(String error);
    }

    /**
     * Shared by dismissHome and removeMember.
     */
    public interface DelHomeCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * Result of getHomeDetail.
     */
    public interface InitHomeCallback {
        void onSuccess(HomeBean bean);

        void onError(String error);
    }

    public interface UpdateHomeCallback {
        void onSuccess();

        void onError(String error);
    }

    /**
     * ownerId is the member id taken from the first entry of the new home's member list.
     */
    public interface AddHomeCallback {
        void onHomeCreated(long homeId,long ownerId);

        void onError(String error);
    }

    /**
     * Completed by UpdateHomeMemberResultCallback; no method in this class uses it.
     */
    public interface UpdateHomeMemberCallback {
        void onSuccess();

        void onError(String error);
    }

    public interface ExitHomeCallback {
        void onSuccess();
        void onError(String error);
    }


}
