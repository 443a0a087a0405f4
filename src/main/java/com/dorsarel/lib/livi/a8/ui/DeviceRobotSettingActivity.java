/*
 * Shows a four-column grid of function tiles for the current robot and turns each tap into
 * navigation, a server request or a tip. Which tiles appear depends on whether the device is
 * shared or owned, on config and resource flags, and on SDK state. Tapping a tile checks the
 * online state before dispatching by tile id. Result codes -4, -5 and -6 from child screens close
 * this screen and are passed up to its caller. For owned devices, an indicator on the upgrade tile
 * follows the cached upgrade list. It is refreshed on upgrade success and on return from the
 * upgrade screen, and the upgrade listener registered for this is removed in onDestroy.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsarel.adapter.BaseRecyclerAdapter;
import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.dialog.TipsDialog;
import com.dorsarel.upgrade.KeyValuePair;
import com.dorsarel.upgrade.UpgradeInfo;
import com.dorsarel.upgrade.UpgradeListener;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.a8.ui.timerui.DeviceSchedulesListActivity;
import com.dorsarel.lib.livi.base.entity.keep.ManualUrlBean;
import com.dorsarel.lib.ty.device.ui.DeviceFirmwareUpdateActivity;
import com.dorsarel.lib.web.WebPdfWebActivity;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.ApiRequest;
import com.dorsarel.model.IconEntry;
import com.dorsarel.reflect.LibNames;
import com.dorsarel.util4.Logger;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.ui.ResultCallback2;
import com.dorsarel.ui.base.PageActions;
import com.dorsarel.util2.MiscUtil;

import app.a8device.DorsarelSdkProvider;
import app.api.DeviceControlFacade;
import app.api.DorsarelApiHolder;
import app.api.ShareDeviceApiHolder;
import app.api.WebUrlApiHolder;
import app.data.ConfigHolder;
import app.data.ResourceStrings;

import java.util.List;

public class DeviceRobotSettingActivity extends BaseDeviceActivity {

    /**
     * Stays null until onDeviceReady creates it; refreshSwitch and the adapter-bound callbacks
     * dereference it, so they depend on onDeviceReady having run first.
     */
    public FunctionAdapter functionAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.a8_n;
    }



    /**
     * Checks the device returned by DeviceManager, not the inherited deviceBean; if that device is
     * null the tap does nothing. When offline, only ids 1, 13, 3, 4, 6 and 7 are blocked with a
     * tip, so tapping tile 3 offline shows the tip while tile 5 still opens the schedule list.
     */
    public ResultCallback2<IconEntry> itemSelectListener = new ResultCallback2<IconEntry>() {
        @Override
        public void accept(IconEntry iconEntry) {
            DeviceBean2 device = DeviceManager.getInstance().getCurrentDevice();
            if(device!=null){
                if(!device.isOnline()){
                    int id = iconEntry.id;
                    if(id ==1|| id ==13|| id ==3|| id ==4|| id ==6|| id ==7){
                        showTips(R.string.m4);
                        return;
                    }
                }
                // An id with no case falls through silently; cases 2 and 10 read the inherited
                // deviceBean rather than the device checked above.
                switch (iconEntry.id) {
                    case 1:
                        //机器设置
                        canNavigateTo(DeviceVacuumSettingActivity.class);
                        break;
                    case 2:
                        DorsarelSdkProvider.getSdk().getListener().onEvent(getContext(), deviceBean.devId);
                        break;
                    case 6:
                        //pin to
                        navigateForResult(1, DeviceRobotPinToActivity.class);
                        break;
                    case 4:
                        canNavigateTo(DeviceVoiceSettingActivity.class);
                        break;
                    case 5:
                        canNavigateTo(DeviceSchedulesListActivity.class);
                        break;
                    case 8:
                        navigateForResult(1, DeviceCleanRecordActivity.class);
                        break;
                    case 3:
                        navigateForResult(1, DeviceMapListActivity.class);
                        break;
                    case 7:
                        navigateForResult(1, DeviceRemoteControlActivity.class);
                        break;
                    case 9:
                        canNavigateTo(DeviceMaintenanceActivity.class);
                        break;
                    case 10:
                        if (deviceBean.isShare()) {
                            //分享设备不能固件升级
                            showTips(R.string.s1);
                        } else {
                            // Request code 2 makes onActivityResult re-read the upgrade state on
                            // return, whatever result the upgrade screen sets.
                            navigateForResult(2, DeviceFirmwareUpdateActivity.class);
                        }
                        break;
                    case 11:
                        canNavigateTo(DeviceCustomerServiceActivity.class);
                        break;
                    case 12:
                        //查看说明书
                        requestManualUrl();
                        break;
                    case 13:
                        requestDeviceDetail();
                        break;
                }
            }

        }
    };


    /**
     * Builds the request from the current-device resources and hands it to the control API; the
     * outcome only reaches controlCallback, so this screen neither navigates nor changes the UI.
     */
    private void requestDeviceDetail() {
        ApiRequest request = ResourceStrings.getCurrentDevice().buildControlRequest();
        DeviceControlFacade.getDeviceControlApiFor(DeviceRobotSettingActivity.this).control(request, controlCallback);
    }

    /**
     * Only logs the code, tips and success flag; no UI reacts to it.
     */
    public ResultCallback<Boolean> controlCallback = new ResultCallback<Boolean>() {
        @Override
        public void onResult(int code, String tips, Boolean success) {
            Logger.logInfoObjects("controlCallback code:", code, ", tips:", tips, ", b:", success);
        }
    };

    /**
     * Only the view with id F2 is handled; a shared device gets the remove-share confirmation, an
     * owned one the unbind confirmation.
     */
    public DebouncedClickListener viewClickListener = new DebouncedClickListener() {
        @Override
        public void handleClick(View v) {
            int id = v.getId();
            if (id == R.id.F2) {
                if (deviceBean.isShare()) {
                    //来分享的设备
                    showResetDialog();
                } else {
                    //自己的设备
                    showUnbindDialog();
                }
            }
        }
    };

    /**
     * Tiles are added in grid order, so insertion order fixes their position. For example, a
     * shared device with the map list hidden, feature 8 on and both bool resources false gets
     * tiles 1, 4, 5, 7, 8, 9 and 13: seven tiles filling one row of four and a second row of
     * three.
     */
    @Override
    public void onDeviceReady() {
        initTitleBar();
        setTitleText(R.string.V4);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.K1);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        this.functionAdapter = new FunctionAdapter(this, itemSelectListener);
        functionAdapter.items.add(new IconEntry(R.drawable.R, getString(R.string.i3), 1));
        if (!deviceBean.isShare()) {
            if (DorsarelSdkProvider.getSdk().getListener() != null) {
                functionAdapter.items.add(new IconEntry(R.drawable.I, getString(R.string.n4), 2));
            }
        }
        if (!((SettingsModel) ConfigHolder.getConfig()).mapListHidden) {
            functionAdapter.items.add(new IconEntry(R.drawable.N, getString(R.string.O0), 3));
        }
        functionAdapter.items.add(new IconEntry(R.drawable.S, getString(R.string.w3), 4));
        functionAdapter.items.add(new IconEntry(R.drawable.Q, getString(R.string.l2), 5));
        if (!MiscUtil.isFeature8On()) {
            functionAdapter.items.add(new IconEntry(R.drawable.O, getString(R.string.E1), 6));
        }
        functionAdapter.items.add(new IconEntry(R.drawable.P, getString(R.string.V1), 7));
        functionAdapter.items.add(new IconEntry(R.drawable.G, getString(R.string.K), 8));
        functionAdapter.items.add(new IconEntry(R.drawable.L, getString(R.string.N0), 9));
        if (!deviceBean.isShare()) {
            functionAdapter.items.add(new IconEntry(R.drawable.K, getString(R.string.u0), 10));
        }
        // The bool is mapped to 0 (VISIBLE) or GONE and then compared with VISIBLE, which amounts
        // to testing the bool itself.
        int car_tno = getResources().getBoolean(R.bool.a) ? 0 : View.GONE;
        if (car_tno == View.VISIBLE) {
            functionAdapter.items.add(new IconEntry(R.drawable.H, getString(R.string.s0), 11));
        }
        int manual_no = getResources().getBoolean(R.bool.b) ? 0 : View.GONE;
        // The manual tile needs both the resource flag and a non-null signed URL, though
        // requestManualUrl later fetches the URL from a different API.
        if (manual_no == View.VISIBLE && WebUrlApiHolder.getWebUrlApi().getSignedUrl(deviceBean) != null) {
            functionAdapter.items.add(new IconEntry(R.drawable.M, getString(R.string.h3), 12));
        }
        functionAdapter.items.add(new IconEntry(R.drawable.J, getString(R.string.t0), 13));
        // Upgrade tracking is only set up here for owned devices, which are also the only ones
        // given tile 10.
        if (!deviceBean.isShare()) {
            refreshSwitch();
            DeviceManager.getInstance().addListener(deviceStatusCallback);
        }
        // Attached after the list is complete, so the first layout already has every tile.
        recyclerView.setAdapter(functionAdapter);
        int[] ids = {R.id.F2};
        findViewById(ids[0]).setOnClickListener(viewClickListener);
    }

    /**
     * Takes the first cached UpgradeInfo of type 9 and sets the indicator from upgradeStatus: a
     * status of 2 turns it on, 0 turns it off. A null cache or no type 9 entry also turns it off.
     * notifyDataSetChanged rebinds every tile so tile 10 redraws.
     */
    public final void refreshSwitch() {
        List<UpgradeInfo> deviceListCache = DeviceManager.getInstance().deviceListCache;
        if (deviceListCache != null) {
            for (UpgradeInfo upgradeInfo : deviceListCache) {
                if (upgradeInfo.type == 9) {
                    functionAdapter.switchOn = upgradeInfo.upgradeStatus != 0;
                    functionAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        functionAdapter.switchOn = false;
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * The left button gets no action and the right button runs onConfirmUnbind; the message is
     * formatted with the device name.
     */
    public final void showUnbindDialog() {
        TipsDialog dialog = new TipsDialog(getContext()).setTitleResId(R.string.O4).setContent(getString(R.string.Q4, deviceBean.name));
        dialog.bindButton(dialog.leftButton, null, null);
        dialog.bindButton(dialog.rightButton, null, this::onConfirmUnbind);
        dialog.show();
    }

    /**
     * Same layout as the unbind dialog, but confirming runs onConfirmReset, which removes the
     * shared device by its devId.
     */
    public final void showResetDialog() {
        TipsDialog dialog = new TipsDialog(getContext()).setTitleResId(R.string.P4).setContent(getString(R.string.R4, deviceBean.name));
        dialog.bindButton(dialog.leftButton, null, null);
        dialog.bindButton(dialog.rightButton, null, this::onConfirmReset);
        dialog.show();
    }

    private void onConfirmReset(View view) {
        resetDevice();
    }

    /**
     * The untyped result from the share API is cast to Boolean before onResetResult handles it.
     */
    public final void resetDevice() {
        trackRequest(ShareDeviceApiHolder.getShareDeviceApiFor(this).remove(deviceBean.devId, (code, tips, success) -> onResetResult(code, tips, (Boolean) success)));
    }

    /**
     * Loading is hidden whatever the outcome; only success shows a toast, sets -4 and closes the
     * screen, while failure leaves the screen open with no message.
     */
    private void onResetResult(int code, String tips, Boolean success) {
        hideLoading();
        if (success) {
            showToast(R.string.F4);
            // -4 is one of the codes this activity itself forwards from children, so screens above
            // it can close the same way.
            setResult(-4);
            finish();
        }
    }

    private void onConfirmUnbind(View view) {
        unbindDevice();
    }


    /**
     * No device id is passed; the unbind call gets only the result callback, and its outcome goes
     * to onRestoreResult.
     */
    public final void unbindDevice() {
        trackRequest(DeviceControlFacade.getDeviceControlApiFor(this).unbind((code, message, result) -> onRestoreResult(code, message, (Boolean) result)));
    }

    /**
     * Mirrors onResetResult: on success it shows the same toast and result code -4, then finishes.
     */
    private void onRestoreResult(int code, String tips, Boolean success) {
        hideLoading();
        if (success) {
            showToast(R.string.F4);
            setResult(-4);
            finish();
        }
    }

    /**
     * The model is captured in the lambda so onManualLoaded can use it to choose the PDF scale;
     * the config type is sent with the request.
     */
    public final void requestManualUrl() {
        String model = ResourceStrings.getCurrentDevice().getModel(deviceBean);
        trackRequest(DorsarelApiHolder.getDorsarelApiFor(this).getManualUrl(model, ((SettingsModel) ConfigHolder.getConfig()).type, (code, tips, bean) -> DeviceRobotSettingActivity.this.onManualLoaded(model, code, tips, (ManualUrlBean) bean)));
    }

    /**
     * Anything other than a non-null bean of type "pdf" only hides the loading state.
     */
    private void onManualLoaded(String model, int code, String tips, ManualUrlBean bean) {
        hideLoading();
        if (bean != null && "pdf".equals(bean.getType())) {
            Logger.logInfoObjects(bean);
            Bundle bundle = new Bundle();

            // Scale 3 applies when the config type is 2 or the model ends in "C7"; for a model
            // such as "XC7" the bundle gets pdfScale 3 even under another config type.
            if (((SettingsModel) ConfigHolder.getConfig()).type == 2 || model.endsWith("C7")) {
                bundle.putFloat("pdfScale", 3F);
            }
            PageActions pageActions = getPageActions();
            String url = bean.getUrl();
            String title = getString(R.string.h3);
            if (url != null) {
                bundle.putString("loadUrl", url);
                bundle.putString("title", title);
                // handleAction is tried first; only when it returns false does the screen open
                // WebPdfWebActivity itself, and an exception from that is printed rather than
                // thrown. A null URL opens nothing.
                if (!pageActions.handleAction(LibNames.WEB, "PdfWeb", bundle)) {
                    try {
                        pageActions.navigateTo(WebPdfWebActivity.class, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * For request code 1, any other result code leaves this screen open; request code 2 only
     * refreshes the indicator.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == -4 || resultCode == -5 || resultCode == -6) {
                setResult(resultCode);
                finish();
            }
        } else if (requestCode == 2) {
            refreshSwitch();
        }
    }

    /**
     * The tile list lives in the base adapter's items; switchOn is set from outside by
     * refreshSwitch and read when binding.
     */
    public class FunctionAdapter extends BaseRecyclerAdapter<IconEntry> {
        public ResultCallback2<IconEntry> selectListener;
        public boolean switchOn = false;

        public FunctionAdapter(Context context, ResultCallback2<IconEntry> selectListener) {
            super(context);
            this.selectListener = selectListener;
        }

        /**
         * One listener instance is shared by all holders; it finds the tapped tile through the
         * position tag set in onBindViewHolder.
         */
        public DebouncedClickListener itemClickListener = new DebouncedClickListener() {
            @Override
            public void handleClick(View v) {
                int position = (int) v.getTag(R.id.m0);
                selectListener.accept(getItem(position));
            }
        };

        @Override
        public int getLayoutId(int position) {
            return R.layout.a8_z_cap;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // The position is re-tagged on every bind so a recycled view reports the tile it
            // currently shows.
            itemHolder.itemView.setTag(R.id.m0, position);
            IconEntry bean = getItem(position);
            itemHolder.icon.setImageResource(bean.iconRes);
            itemHolder.title.setText(bean.title);
            // Every bind sets the flag explicitly, so a recycled view that showed tile 10 with the
            // indicator on is cleared for any other tile.
            setViewSelectedFlag(bean.id == 10 && switchOn, itemHolder.indicator);
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public View indicator;

            public ItemHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.P);
                title = (TextView) itemView.findViewById(R.id.B2);
                indicator = itemView.findViewById(R.id.n);
                // The click listener is attached once, when the holder is created, not on each
                // bind.
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also runs for shared devices, where the listener was never added.
        DeviceManager.getInstance().removeListener(deviceStatusCallback);
    }

    /**
     * onSuccess does not check devId, so a successful upgrade reported for any device triggers a
     * refresh.
     */
    public UpgradeListener deviceStatusCallback = new UpgradeListener() {
        @Override
        public void onSuccess(int devId) {
            refreshSwitch();
        }

        // Only a finished upgrade changes what this page shows.
        @Override
        public void onFailure(int id, String errCode, String msg) {
        }

        // Responses, progress and timeouts are ignored as well; the indicator is still refreshed
        // when the upgrade screen returns under request code 2.
        @Override
        public void onResponse(int id, String errCode, KeyValuePair msg) {
        }

        @Override
        public void onProgress(int id, int percent) {
        }

        @Override
        public void onTimeout(int id) {
        }
    };
}
