/*
 * Holds the LiveData that the "mine" screen observes and sends the RestClient requests that fill
 * it: user info, account count, home list, upgrade info and operation events. Most error handlers
 * only set loadingLiveData to false. When the server returns no homes, control passes from
 * fetchHomeList to createDefaultHome, which creates the home through HomeManagerUtils, then to
 * createHome, which registers it on the server and publishes a one-entry homeList. An avatar
 * upload shows a loading dialog, shows the local file on success and refetches user info, and
 * fetchUserInfo caches that response for loadUserInfo.
 */
package com.quatator.robotlife.ui.mine;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.AccountCountBean;
import com.quatator.robotlife.bean.BaseInfoBean;
import com.quatator.robotlife.bean.HomeDetailBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.bean.HomeListBean;
import com.quatator.robotlife.bean.OperationEventsBean;
import com.quatator.robotlife.bean.UpgradeInfoBean;
import com.quatator.robotlife.bean.UserInfoBean;
import com.quatator.robotlife.uitils.SharePrefsUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.HomeManagerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.MediaType;

public class MineViewModel extends BaseViewModel {
    public MutableLiveData<UserInfoBean.DataEntity> userInfo = new MutableLiveData<>();
    public MutableLiveData<AccountCountBean.DataEntity> accountCount = new MutableLiveData<>();
    public MutableLiveData<List<HomeInfoBean>> homeList = new MutableLiveData<>();
    public MutableLiveData<UpgradeInfoBean.DataEntity> upgradeInfo = new MutableLiveData<>();
    public MutableLiveData<List<OperationEventsBean.OperationEventBean>> operationEvents = new MutableLiveData<>();

    public void fetchOperationEvents() {
        RestClient.builder()
                .url(Config.URL.OPERATION_EVENTS)
                .success(new JsonSuccess<OperationEventsBean>() {
                    @Override
                    public void onSuccess(OperationEventsBean requestBean) {
                        // postValue hands the update to the main thread, so this works on any
                        // callback thread; requestBean.data is posted even when it is null.
                        operationEvents.postValue(requestBean.data);
                    }
                })
                .error(MineViewModel::handleEventsError)
                .failure(MineViewModel::onEventsFinished)
                .build()
                .get();
    }

    public static void handleEventsError(int code, String message) {
    }

    public static void onEventsFinished() {
    }

    /**
     * Registers a home that the home SDK has already created as the user's default home on the
     * server, then publishes it as the only entry of homeList.
     */
    private void createHome(long thirdHomeId, long creatorThirdHomeUserId) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // 创建默认为当前家庭
        params.put("is_default", 1);
        // thirdHomeId and creatorThirdHomeUserId are the ids that HomeManagerUtils passes to
        // onHomeCreated.
        params.put("third_home_id_tuya", thirdHomeId);
        params.put("creator_third_home_user_id_tuya", creatorThirdHomeUserId);
        params.put("name", UIUtils.getStringRes(R.string.default_home_name));
        RestClient.builder()
                .url(Config.URL.CREATE_HOME)
                .params(params)
                .success(new JsonSuccess<HomeDetailBean>() {
                    @Override
                    public void onSuccess(HomeDetailBean homeDetailBean) {
                        HomeInfoBean homeDetailBeanData = homeDetailBean.getData();
                        // A response without an id gives no usable home_id, so only the loading
                        // indicator is cleared and homeList keeps its value.
                        if (homeDetailBeanData == null || TextUtils.isEmpty(homeDetailBeanData.getId())) {
                            loadingLiveData.setValue(false);
                            return;
                        }
                        List<HomeInfoBean> list = new ArrayList<>();
                        // The new entry takes home_id from its own id and role "1", so observers
                        // of homeList get this single home in place of a fetched list.
                        homeDetailBeanData.setHome_id(homeDetailBeanData.getId());
                        homeDetailBeanData.setRole("1");
                        homeDetailBeanData.setMember_number("1");//创建者默认为1
                        list.add(homeDetailBeanData);
                        homeList.setValue(list);
                    }
                })
                .error(this::onCreateHomeError)
                .build()
                .post();
    }

    /**
     * On error only the loading indicator is cleared; homeList is not touched.
     */
    public final void onCreateHomeError(int code, String message) {
        loadingLiveData.setValue(false);
    }

    /**
     * Error path of uploadAvatar: closes the dialog that uploadAvatar opened and shows the
     * upload_failed toast.
     */
    public final void onUploadError(int code, String msg) {
        dismissLoadingDialog();
        Toast.makeText(UIUtils.getCurrentContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Failure path of uploadAvatar: it does the same as onUploadError, so either way the dialog
     * closes and the same toast appears.
     */
    public final void onUploadFinished() {
        dismissLoadingDialog();
        Toast.makeText(UIUtils.getCurrentContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends the file at filePath as the multipart part "imageFile" with type image/jpeg. On
     * success the local file is shown in iv at once, without waiting for a server URL, and
     * fetchUserInfo runs so that userInfo and the cached copy get the new avatar.
     */
    public void uploadAvatar(String filePath, ImageView iv) {
        showLoadingDialog();
        RestClient.builder()
                .url(Config.URL.UPLOAD_AVATAR)
                .file(filePath, "imageFile")
                .mediaType(MediaType.parse("image/jpeg"))
                .success(new JsonSuccess<BaseInfoBean>() {
                    @Override
                    public void onSuccess(BaseInfoBean requestBean) {
                        dismissLoadingDialog();
                        loadImage(filePath, iv);
                        // The toast text is the message the server sent back, not a local string.
                        ToastUtils.showToast(requestBean.getMessage());
                        fetchUserInfo();
                    }
                })
                .error(this::onUploadError)
                .failure(this::onUploadFinished)
                .build()
                .postFile();
    }

    public final void loadImage(String avatarPath, ImageView iv) {
        // With an empty path no image load starts and iv keeps what it showed before.
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        GlideUtils.loadImageWithPlaceholder(avatarPath, iv, false);
    }

    public void fetchUpgradeInfo() {
        RestClient.builder()
                .url(Config.URL.UPGRADE_INFO)
                .success(new JsonSuccess<UpgradeInfoBean>() {
                    @Override
                    public void onSuccess(UpgradeInfoBean requestBean) {
                        UpgradeInfoBean.DataEntity data = requestBean.getData();
                        // data is set even when it is null, so observers of upgradeInfo must
                        // handle null.
                        upgradeInfo.setValue(data);
                    }
                })
                .error(this::onUpgradeInfoError)
                .build()
                .get();
    }

    /**
     * 获取用户所有的家庭信息
     */
    public void fetchHomeList() {
        RestClient.builder()
                .url(Config.URL.HOME_LIST)
                .success(new JsonSuccess<HomeListBean>() {
                    @Override
                    public void onSuccess(HomeListBean requestBean) {
                        List<HomeInfoBean> list = requestBean.getData();
                        // getData() is used without a null check. An empty list first clears the
                        // stored current home ids (third-party id -1), so no stale home stays
                        // selected while the default home is created.
                        if (list.size() == 0) {
                            //没有家庭，创建默认家庭
                            SharedPrefs.getInstance().setNewCurrentHomeId("");
                            SharedPrefs.getInstance().setCurrentHomeId("");
                            SharedPrefs.getInstance().setCurrentThirdHomeId(-1L);
                            createDefaultHome();
                        } else {
                            // A non-empty list is published as it is; no default home is created.
                            homeList.setValue(list);
                        }
                    }
                })
                .error(this::onHomeListError)
                .build()
                .post();
    }

    private void createDefaultHome() {
        // The home is created in the SDK first. The server record is made only from the ids its
        // callback returns; on SDK error the loading indicator is cleared.
        HomeManagerUtils.createHome(UIUtils.getStringRes(R.string.default_home_name), 0L, 0L, "", new ArrayList<>(), new HomeManagerUtils.AddHomeCallback() {
            @Override
            public void onHomeCreated(long thirdHomeId, long creatorUserId) {
                createHome(thirdHomeId, creatorUserId);
            }

            @Override
            public void onError(String error) {
                loadingLiveData.setValue(false);
            }
        });
    }

    public final void onHomeListError(int code, String message) {
        loadingLiveData.setValue(false);
    }


    public void fetchUserInfo() {
        RestClient.builder()
                .url(Config.URL.USER_INFO)
                .success(new JsonSuccess<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean requestBean) {
                        UserInfoBean.DataEntity data = requestBean.getData();
                        // Null data only stops loading. Otherwise the entity is published and the
                        // whole response is cached, which loadUserInfo reads later.
                        if (data == null) {
                            loadingLiveData.setValue(false);
                        } else {
                            userInfo.setValue(data);
                            SharePrefsUtils.getInstance().setUserInfo(requestBean);
                        }
                    }
                })
                .error(this::onUserInfoError)
                .build()
                .get();
    }

    /**
     * Reads the cache first: a cached response fills userInfo without a request, even if its data
     * is null; the network is used only when nothing is cached.
     */
    public void loadUserInfo() {
        UserInfoBean cached = SharePrefsUtils.getInstance().getUserInfo();
        if (cached == null) {
            fetchUserInfo();
        } else {
            userInfo.setValue(cached.getData());
        }
    }

    public void fetchAccountCount() {
        // viewModel must be set before the request is sent, because AccountCountCallback.onSuccess
        // dereferences it; the response is parsed as AccountCountBean.
        AccountCountCallback callback = new AccountCountCallback();
        callback.viewModel = this;
        RestClient.builder().url(Config.URL.USER_INFO).success(callback).build().get();
    }

    /**
     * Error handlers for upgrade info and user info only set loadingLiveData to false.
     */
    public final void onUpgradeInfoError(int code, String msg) {
        loadingLiveData.setValue(false);
    }

    public final void onUserInfoError(int code, String msg) {
        loadingLiveData.setValue(false);
    }
}
