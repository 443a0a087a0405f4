/*
 * Shows the fault log of one device. start passes a HomeDeviceFaultInfoBean in the intent, and
 * onCreate binds the layout and then calls initData. initData picks the "fault_alarm" function
 * config, sets the title, and either shows the empty state or calls loadFaultLogs. loadFaultLogs
 * asks ThingHomeSdk for the operation log and keeps entries with positive values. It maps each
 * value's highest set bit to an index in the config, which gives the fault description and whether
 * a help page is offered. A failed request is retried after a second, for three attempts in all.
 */
package com.quatator.robotlife.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceFunConfigBean;
import com.quatator.robotlife.bean.FaultInfoBean;
import com.quatator.robotlife.bean.HomeDeviceFaultInfoBean;
import com.quatator.robotlife.databinding.ActivityFaultInfoBinding;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备故障日志
 */
public class FaultInfoActivity extends BaseActivity {

    /**
     * Stays null until the first successful load, which decides whether loadFaultLogs builds the
     * list or only replaces its data.
     */
    public FaultInfoAdapter adapter;
    public String deviceIconUrl;
    public String productId;
    public ActivityFaultInfoBinding binding;
    /**
     * Counts consecutive failed requests and is reset to zero on any success.
     */
    public int retryCount;
    public String deviceModel;
    /**
     * Holds the last config whose func is "fault_alarm". When it is null, entries keep whatever
     * description and showH5 values they arrived with.
     */
    public DeviceFunConfigBean funConfig;

    /**
     * The bean travels as a Serializable extra under the same key that initData reads back.
     */
    public static void start(Context context, HomeDeviceFaultInfoBean homeDeviceFaultInfoBean) {
        Intent intent = new Intent(context, FaultInfoActivity.class);
        intent.putExtra("homeDeviceFaultInfoBean", homeDeviceFaultInfoBean);
        context.startActivity(intent);
    }


    /**
     * Assumes the extra, its home device info and its config list are all present, since none is
     * null-checked. If several configs share the name, the loop keeps the last one.
     */
    private void initData() {
        HomeDeviceFaultInfoBean faultInfoBean = (HomeDeviceFaultInfoBean) getIntent().getSerializableExtra("homeDeviceFaultInfoBean");
        List<DeviceFunConfigBean> pid_func_configs = faultInfoBean.getHomeDeviceInfoBean().getPid_func_configs();
        for (DeviceFunConfigBean pid_func_config : pid_func_configs) {
            if ("fault_alarm".equals(pid_func_config.getFunc())) {
                funConfig = pid_func_config;
            }
        }

        String devId = faultInfoBean.getDeviceId();
        int deviceType = faultInfoBean.getDeviceType();
        int iotType = faultInfoBean.getIotPlatform();
        deviceIconUrl = faultInfoBean.getDeviceIconUrl();
        productId = faultInfoBean.getDeviceProductId();
        deviceModel = faultInfoBean.getDeviceModel();
        String deviceName = faultInfoBean.getDeviceName();

        // The title is the device name followed by a string resource, and refresh is called after
        // the change.
        binding.titleView.setTitle(deviceName + UIUtils.getStringRes(R.string.Z4));
        binding.titleView.refresh();
        // A platform value of 4 sends no request and shows the empty state at once.
        if (iotType == 4) {
            binding.loadingLayout.showEmpty();
        } else {
            loadFaultLogs(devId, deviceType);
        }

    }

    /**
     * The device and app details below are read once here and captured by the listener, so every
     * click sends the same values.
     */
    public final void setupFaultList(List<FaultInfoBean> faultList) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FaultInfoAdapter(this, R.layout.o1, faultList);
        binding.recyclerView.setAdapter(adapter);


        String modelName = android.os.Build.MODEL;
        String platform = "android " + android.os.Build.VERSION.RELEASE;
        String vendor = Build.BRAND;
        String uid = SharedPrefs.getInstance().getThirdRegUuid();
        String code = SharedPrefs.getInstance().getHostUrl();
        String versionCode = String.valueOf(31021);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only entries that loadFaultLogs flagged with showH5 react to a tap.
                if (faultList.get(position).isShowH5()) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("code", faultList.get(position).getValue());
                    params.put("model", deviceModel);
                    params.put("product_id", productId);
                    params.put("platform", modelName);
                    params.put("systemVersion", platform);
                    params.put("vendor", vendor);
                    params.put("uid", uid);
                    params.put("site", code);
                    params.put("versionCode", versionCode);
                    // The page id depends on which flavor flag equals 2. If neither does, the tap
                    // opens nothing.
                    if (2 == Config.AppType.firstFlavor) {
                        H5PagesMapConfigsUitils.openPageWithParams(mContext, 10020, params);
                    } else if (2 == Config.AppType.secondFlavor) {
                        H5PagesMapConfigsUitils.openPageWithParams(mContext, 10019, params);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.G);
        binding = DataBindingUtil.setContentView(this, R.layout.G);
        // Runs after binding is assigned, because initData uses binding.titleView and
        // binding.loadingLayout.
        initData();
    }

    /**
     * Chooses the dp id: "18" by default, "23" for model "PF1", and "28" when deviceType equals
     * IOTConfig.RobotType.modelTwo. The model check wins over the type. One request fetches at
     * most 500 entries from offset 0, and deviceModel must already be set.
     */
    public void loadFaultLogs(String devId, int deviceType) {
        String dps = "18";
        if ("PF1".equals(deviceModel)) {
            dps = "23";
        } else if (deviceType == IOTConfig.RobotType.modelTwo) {
            dps = "28";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("dpIds", dps);
        params.put("offset", 0);
        params.put("limit", 500);

        ThingHomeSdk.getRequestInstance().requestWithApiName("tuya.m.smart.operate.all.log", "1.0", params, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A success resets the counter, so a later failure again gets its full set of
                // retries.
                retryCount = 0;
                JSONObject faultJson = JSON.parseObject(result);
                // A response without "dps" goes to the empty state.
                Object dps = faultJson.get("dps");
                if (dps != null) {
                    List<FaultInfoBean> faultLogList = new ArrayList<>();
                    List<FaultInfoBean> bigValueFaultLogList = JSON.parseArray(dps.toString(), FaultInfoBean.class);
                    for (FaultInfoBean bigValueFaultLog : bigValueFaultLogList) {
                        // Entries of zero or below are dropped. The value is parsed as a long, so
                        // bitmasks beyond the int range are kept.
                        if (Long.parseLong(bigValueFaultLog.getValue()) > 0) {
                            bigValueFaultLog.setDeviceIconUrl(deviceIconUrl);
                            long bigValue = Long.parseLong(bigValueFaultLog.getValue());
                            //计算不大于这个值的最大2的n次方的指数n
                            double floor = (Math.log(bigValue) / Math.log(2));
                            // Truncating the logarithm gives the index of the highest set bit. For
                            // example, 12 gives log2 ≈ 3.58 and pow 3, and 1 gives 0. Lower bits
                            // of the same value are ignored, so one entry yields one fault.
                            int pow = (int) floor;
                            if (funConfig != null) {
                                // An index past the end of the enum list leaves the description
                                // unset instead of throwing.
                                if (pow < funConfig.getFunc_dp_value_enum_list().size()) {
                                    bigValueFaultLog.setFaultDesc(funConfig.getFunc_dp_value_enum_list().get(pow).getFunc_id_enum_desc());
                                }
                                List<Integer> func_dp_value_enum_solution = funConfig.getFunc_dp_value_enum_solution();
                                // The help page is offered only when the solution list contains
                                // this bit index, and a missing list means no page.
                                if (func_dp_value_enum_solution != null) {
                                    bigValueFaultLog.setShowH5(func_dp_value_enum_solution.contains(pow));
                                } else {
                                    bigValueFaultLog.setShowH5(false);
                                }
                            }

                            faultLogList.add(bigValueFaultLog);
                        }
                    }
                    // The first success creates the adapter. Any later load replaces its data
                    // instead of building a second one.
                    if (adapter == null) {
                        setupFaultList(faultLogList);
                    } else {
                        adapter.setData(faultLogList);
                    }
                    // This covers a response whose entries were all zero or below, which leaves an
                    // empty adapter behind the empty state.
                    if (faultLogList.isEmpty()) {
                        binding.loadingLayout.showEmpty();
                    }
                } else {
                    //没有对应的日志
                    binding.loadingLayout.showEmpty();
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                retryCount++;
                // With the counter at 1 and then 2, the request runs again. The third failure
                // reaches 3 and shows the empty state, so there are three attempts.
                if (retryCount < 3) {
                    // The retry is posted on the main looper after 1000 ms and reuses the same
                    // device id and type.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFaultLogs(devId, deviceType);
                        }
                    }, 1000);
                } else {
                    binding.loadingLayout.showEmpty();
                }
            }
        });
    }

}
