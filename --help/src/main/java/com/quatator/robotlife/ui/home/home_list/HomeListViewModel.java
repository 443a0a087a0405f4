package com.quatator.robotlife.ui.home.home_list;

import androidx.lifecycle.MutableLiveData;

import com.quatator.library.base.BaseViewModel;
import com.quatator.library.base.Config;
import com.quatator.library.framwork.net.RestClient;
import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.bean.HomeListBean;

import java.util.List;

/**
 * Holds the latest home list. loadingLiveData gets true after a successful response and false from
 * both the error and finish callbacks.
 */
public class HomeListViewModel extends BaseViewModel {
    public MutableLiveData<List<HomeInfoBean>> homeList = new MutableLiveData<>();

    private void onLoadComplete() {
        loadingLiveData.setValue(false);
    }

    private void onLoadError(int code, String msg) {
        loadingLiveData.setValue(false);
    }

    /**
     * Each call posts a new request. Overlapping calls are not merged, and whichever response
     * arrives last sets homeList.
     */
    public void loadHomes() {
        RestClient.builder()
                .url(Config.URL.homeListUrlV2)
                .callback(new JsonSuccess<HomeListBean>() {
                    @Override
                    public void onSuccess(HomeListBean response) {
                        List<HomeInfoBean> homeBeans = response.getData();
                        // LiveData.setValue must run on the main thread, so this relies on
                        // RestClient delivering callbacks there.
                        homeList.setValue(homeBeans);
                        LogUtil.logDebugTagged("test","homeBeans:"+homeBeans.size());
                        loadingLiveData.setValue(true);
                    }
                })
                .onError(this::onLoadError)
                .onFinish(this::onLoadComplete)
                .build()
                .post();
    }
}
