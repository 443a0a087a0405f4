package com.quatator.robotlife.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.base.ViewHolder;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceFaultBean;
import com.quatator.robotlife.uitils.H5PagesMapConfigsUitils;

import java.util.HashMap;
import java.util.List;

/**
 * Binds each fault's tip text into a list row and works out from a JSON array of fault ids kept in
 * SharedPrefs whether this row's fault is one of them. When it is, an extra view in the row is
 * shown and the report click does something; otherwise the view is hidden and that click is
 * ignored. Another click removes the row. A report builds a map of device, app and account values
 * and hands it to H5PagesMapConfigsUitils, choosing the page id from the app type in Config.
 */
public class DeviceFaultNewAdapter extends CommonAdapter<DeviceFaultBean> {

    public DeviceFaultNewAdapter(Context context, int layoutId, List<DeviceFaultBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceFaultBean deviceFaultBean, int position) {
        holder.setText(R.id.mc, deviceFaultBean.getTip());
        // The saved list is read and parsed again for every row bind, so a change in SharedPrefs
        // shows up the next time a row is bound.
        String json = SharedPrefs.getInstance().getFaultSolutionList();
        List<String> faults;
        if (!TextUtils.isEmpty(json)) {
            faults = JSON.parseArray(json, String.class);
        } else {
            faults = null;
        }
        String id = deviceFaultBean.getId();
        // An empty id, a missing list or an id not in the list all take the else branch and hide
        // the view.
        if (!TextUtils.isEmpty(id) && faults != null && faults.contains(id)) {
            holder.getView(R.id.l3).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.l3).setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.o5, v -> {
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition >= 0) {
                removeItem(currentPosition, v);
            }
        });
        // The id and parsed list are captured at bind time, so the click uses the list as it was
        // when this row was last bound.
        holder.setOnClickListener(R.id.p5, v -> reportIfSelected(id, faults, v));

    }

    private void removeItem(int position, View view) {
        // The position must be a valid index: with 3 items only 0 to 2 pass, and a stale position
        // of 3 is ignored instead of throwing.
        if (dataList != null && dataList.size() - 1 >= position) {
            dataList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, dataList.size());
        }
    }
    public final void reportIfSelected(String faultId, List<String> selectedIds, View view) {
        // Repeats the visibility test from convert, so only rows whose extra view is shown can
        // send a report.
        if (TextUtils.isEmpty(faultId) || selectedIds == null || !selectedIds.contains(faultId)) {
            return;
        }
        sendFaultReport(faultId);
    }
    /**
     * Build.MODEL, Build.BRAND and Build.VERSION.RELEASE describe the phone, and the other values
     * come from SharedPrefs.
     */
    public final void sendFaultReport(String faultId) {
        String model = Build.MODEL;
        String systemVersion = "android " + Build.VERSION.RELEASE;
        String vendor = Build.BRAND;
        String uid = SharedPrefs.getInstance().getThirdRegUuid();
        String site = SharedPrefs.getInstance().getHostUrl();
        String versionCode = String.valueOf(31021);
        //code 为故障码, 值为 2 的 faultId 次方
        Long code = (long) Math.pow(2, Integer.parseInt(faultId));
        // The code above is 2 to the power of the id: for id "3", Math.pow gives 8.0 and "code"
        // becomes "8". An id that is not a whole number makes parseInt throw NumberFormatException
        // before any page opens.
        HashMap<String, String> data = new HashMap<>();
        data.put("code", String.valueOf(code));
        data.put("model", SharedPrefs.getInstance().readDeviceModelName());
        data.put("product_id", SharedPrefs.getInstance().getThirdProductId());
        data.put("platform", model);
        data.put("systemVersion", systemVersion);
        data.put("vendor", vendor);
        data.put("uid", uid);
        data.put("site", site);
        data.put("versionCode", versionCode);
        // The primary app type is checked first. If neither type equals 2, the map is built but no
        // page opens.
        if (2 == Config.AppType.primaryAppType) {
            H5PagesMapConfigsUitils.openPageWithParams(context, 10020, data);
        } else if (2 == Config.AppType.secondaryAppType) {
            H5PagesMapConfigsUitils.openPageWithParams(context, 10019, data);
        }
    }
}
