/*
 * Fetches a home's member list with a POST request and publishes it through the members LiveData,
 * while the inherited loadingLiveData signals progress. loadMembers raises the loading flag before
 * sending; the success callback stores the returned list, and the failure and finish callbacks
 * clear the flag. refreshMembers reruns the same request.
 */
package com.quatator.robotlife.ui.home.home_member;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.HomeMemberListBean;

import java.util.List;

public class HomeMemberViewModel extends BaseViewModel {

    /**
     * Replaced as a whole by each successful response, never merged with the earlier list.
     */
    public MutableLiveData<List<HomeMemberListBean.DataEntity>> members = new MutableLiveData<>();

    public void loadMembers(String homeId, long uid) {
        // Raised before the request is built so observers can show progress at once;
        // onRequestFinished lowers it when the request ends.
        loadingLiveData.setValue(true);
        RestClient.builder()
                .setUrl(Config.URL.homeMemberListUrl)
                .addParam("home_id", homeId)
                .success(new JsonSuccess<HomeMemberListBean>() {
                    @Override
                    public void onSuccess(HomeMemberListBean response) {
                        List<HomeMemberListBean.DataEntity> list = response.getData();
                        // 返回家庭成员信息，则保存在内存中
                        members.setValue(list);
                        loadingLiveData.setValue(true);
                    }
                })
                .failure(this::onLoadError)
                .finish(this::onRequestFinished) // 请求结束调用
                .build()
                .post();
    }

    /**
     * Identical to loadMembers.
     */
    public void refreshMembers(String homeId, long homeUid) {
        loadMembers(homeId, homeUid);
    }

    /**
     * errCode and errMsg are not read here; any failure only lowers the loading flag.
     */
    private void onLoadError(int errCode, String errMsg) {
        // 如果加载出现错误则认为未加载
        loadingLiveData.setValue(false);
    }

    private void onRequestFinished() {
        loadingLiveData.setValue(false);
    }
}
