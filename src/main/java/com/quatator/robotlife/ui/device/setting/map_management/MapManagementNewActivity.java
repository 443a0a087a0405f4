package com.quatator.robotlife.ui.device.setting.map_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.Lz4Util;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.bean.MapEditInfoBean;
import com.quatator.robotlife.bean.MapInfoBean;
import com.quatator.robotlife.databinding.ActivityMapManagementNewBinding;
import com.quatator.robotlife.dialog.MapEditTipDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.dialog.UpdateMapSaveDialog;
import com.quatator.robotlife.observable.BaseObserver;
import com.quatator.robotlife.uitils.AppUtils;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the saved maps for deviceId, up to 3. It renders each one from the cloud history and sends
 * the select, delete and mode-switch commands.
 */
public class MapManagementNewActivity extends BaseActivity {

    public ActivityMapManagementNewBinding binding;
    public IThingSweeperKit sweeperKit;

    public String deviceId;
    public String mapData;
    public String workState;
    public boolean mapEnabled;
    public boolean cloudConfigUpdated;
    public boolean canRefresh;

    public List mapIdList;
    public final List laserMapInfos;
    public final List mapEditList;
    public final List sortedMapList;
    public final List unusedMapList;

    public int screenWidth;
    public int screenHeight;
    public int halfScreenWidth;
    public int mapCenterY;
    public int mapCenterX;
    public int defaultCenterY;

    public final int[] mapColors;

    public NewConfimDialog pendingConfirmDialog;
    public NewConfimDialog stopConfirmDialog;
    public NewConfimDialog deleteConfirmDialog;
    public UpdateMapSaveDialog mapSaveDialog;
    public Disposable timerDisposable;
    public MapManageNewAdapter mapAdapter;
    public final int t1Color;
    public final int forbidColor;
    public final int defaultColor;
    public final int wallColor;
    public final String productModel;
    public Bitmap markerBitmap;
    public Bitmap previewBitmap;

    public MapManagementNewActivity() {
        this.mapColors = new int[]{
                UIUtils.getColor2(R.color.L),
                UIUtils.getColor2(R.color.P),
                UIUtils.getColor2(R.color.Q),
                UIUtils.getColor2(R.color.R),
                UIUtils.getColor2(R.color.S),
                UIUtils.getColor2(R.color.T),
                UIUtils.getColor2(R.color.U),
                UIUtils.getColor2(R.color.V),
                UIUtils.getColor2(R.color.W),
                UIUtils.getColor2(R.color.M),
                UIUtils.getColor2(R.color.N),
                UIUtils.getColor2(R.color.O)
        };
        this.t1Color = UIUtils.getColor2(R.color.X);
        this.defaultColor = UIUtils.getColor2(R.color.X);
        this.forbidColor = UIUtils.getColor2(R.color.n0);
        this.wallColor = UIUtils.getColor2(R.color.u);
        this.productModel = SharedPrefs.getInstance().readDeviceModelName();
        // Until device data arrives, onRefresh parses this 4-char value, which parseMapList
        // ignores as too short.
        this.mapData = "aa00";
        this.mapIdList = new ArrayList();
        this.laserMapInfos = new ArrayList();
        this.mapEditList = new ArrayList();
        this.sortedMapList = new ArrayList();
        this.unusedMapList = new ArrayList();
        this.canRefresh = true;
    }

    private void showMapEditTip() {
        new MapEditTipDialog(mContext).showTipDialog("", "", 6);
    }

    public static void onResetConfirmed(boolean z) {
    }

    private void showNotIdleDialog() {
        if (this.pendingConfirmDialog == null) {
            this.pendingConfirmDialog = new NewConfimDialog(this.mContext);
        }
        String stringRes = UIUtils.getStringRes(R.string.n4);
        String stringRes2 = UIUtils.getStringRes(com.quatator.library.R.string.j);
        this.pendingConfirmDialog.setCancelButtonVisible(false);
        // Only the confirm button is shown, and its callback does nothing.
        this.pendingConfirmDialog.showDialog(null, stringRes, stringRes2, null, MapManagementNewActivity::onResetConfirmed);
    }

    public static void launchActivity(Context context, String str) {
        Intent intent = new Intent(context, MapManagementNewActivity.class);
        intent.putExtra("deviceId", str);
        context.startActivity(intent);
    }

    private void deleteMultiMap(String str) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().deleteSweeperHistoryData(str, this.mapIdList, new IThingDelHistoryCallback() {
            public void onError(String str2, String str3) {
                LogUtil.logDebugTagged("deleteMultiMap", "errorCode = " + str2 + "\uff1b errorMessage = " + str3);
            }

            public void onSuccess() {
                LogUtil.logDebugTagged("deleteMultiMap", "onSuccess");
            }
        });
    }

    /**
     * The parameter holds a column span in cells. Example: screen width 1080 at density 3 gives a
     * factor of 1080/601 + 2.2 ≈ 3.997 and a fit span of 960/3.997 ≈ 240.2. A span of 400 returns
     * 960/400 = 2.4, and any span below 240.2 returns 3.997.
     */
    private float calcColumnWidth(int screenHeight) {
        int i = this.screenWidth - UIUtils.dpToPx(40);
        float sqrt = UIUtils.roundDoubleToFloat(((double) this.screenWidth) / 601.0d + 2.2d, 3);
        float roundToInt = UIUtils.roundFloat(((float) (this.screenWidth - UIUtils.dpToPx(40))) / sqrt, 3);
        float statusBarHeight = (float) screenHeight;
        if (statusBarHeight >= roundToInt) {
            return UIUtils.roundFloat((float) i * 1.0f / statusBarHeight, 3);
        }
        return sqrt;
    }

    /**
     * Returns 0 for spans of 10 or less, which means "no row constraint". Example: height 2340 at
     * density 3 gives 2340 − 468 − 60 = 1812, so a span of 300 gives 6.04.
     */
    private float calcRowHeight(int itemCount) {
        int availableHeight = (this.screenHeight - UIUtils.dpToPx(156)) - UIUtils.dpToPx(20);
        return itemCount > 10 ? UIUtils.roundFloat((float) availableHeight * 1.0f / ((float) itemCount), 3) : 0.0f;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        this.binding.recyclerView.setLayoutManager(linearLayoutManager);
        MapManageNewAdapter mapManageNewAdapter = new MapManageNewAdapter(this.mapEditList);
        this.mapAdapter = mapManageNewAdapter;
        this.binding.recyclerView.setAdapter(mapManageNewAdapter);
        this.mapAdapter.setCallBack(new MapManageNewAdapter.CallBack() {
            public void onPreviewClick(int i) {
                try {
                    MapManagementDetailActivity.launch(MapManagementNewActivity.this.mContext, ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(i)).getMapName(), ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(i)).getMapData(), ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(i)).getForbidData());
                } catch (Exception unused) {
                }
            }

            public void onDeleteClick(int i) {
                try {
                    // Names other than map1..map3 fall through as "00".
                    String str = "00";
                    String strip = ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(i)).getMapName().trim();
                    switch (strip) {
                        case "map1":
                            str = "01";
                            break;
                        case "map2":
                            str = "02";
                            break;
                        case "map3":
                            str = "03";
                            break;
                        default:
                            break;
                    }
                    MapManagementNewActivity.this.showSaveMapDialog(str);
                } catch (Exception unused) {
                }
            }

            public void onUseClick(int i) {
                try {
                    // Selecting a map is sent only in one of three work states. Any other state
                    // shows the not-idle dialog.
                    if (UIUtils.getStringRes(R.string.Y3).equals(MapManagementNewActivity.this.workState) || UIUtils.getStringRes(R.string.Z3).equals(MapManagementNewActivity.this.workState) || UIUtils.getStringRes(R.string.R3).equals(MapManagementNewActivity.this.workState)) {
                        MapManagementNewActivity.this.sendSelectMapCommand(((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(i)).getMapID());
                    } else {
                        MapManagementNewActivity.this.showNotIdleDialog();
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    private void initData() {
        this.deviceId = getIntent().getStringExtra("deviceId");
        initScreenSize();
        initRecyclerView();
        initRefresh();
    }

    private void initView() {
        this.markerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.M2);
        this.binding.titleView.setRightImg(R.mipmap.V3);
        this.binding.titleView.setClickListener(new TitleView.CallBack() {

            @Override
            public void onLeftClick() {
                MapManagementNewActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                MapManagementNewActivity.this.showMapEditTip();
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onTitleClick() {
            }
        });

        this.binding.leftText.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        this.binding.leftText.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor2(com.quatator.library.R.color.c), UIUtils.getColor2(com.quatator.library.R.color.d), UIUtils.getColor2(com.quatator.library.R.color.e)));

        this.binding.leftText.setOnClickListener(this::onAddMapClicked);
    }

    private void initObservers() {
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, this::onMapDataChanged);
        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, this::onWorkStateChanged);
        TuyaDeviceHandleUtils.getInstance().laserWorkStatusLive.observe(this, s -> onWorkStateChanged((String) s));
        TuyaDeviceHandleUtils.getInstance().mapManageLive.observe(this, this::onMapSwitchChanged);

        this.binding.slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendDeviceCommand("aa0002000103");
            }

            @Override
            public void close() {
            }
        });
        this.binding.slideSwitch.setOnClickListener(this::onSwitchClicked);
    }

    private void initScreenSize() {
        this.screenWidth = ScreenUtils.getScreenWidth(this.mContext);
        this.screenHeight = ScreenUtils.getScreenHeight(this.mContext);
        this.halfScreenWidth = this.screenWidth / 2;
        int statusBarHeight = AppUtils.getStatusBarHeight(this.mContext);
        int navigationBarHeight = AppUtils.getNavigationBarHeight(this.mContext);
        // Example at density 3: height 2340, status bar 72 and navigation bar 126 give (2340 − 468
        // − 72 − 126)/2 + 168 = 1005.
        this.mapCenterY = this.defaultCenterY = (this.screenHeight - UIUtils.dpToPx(156) - statusBarHeight - navigationBarHeight) / 2 + UIUtils.dpToPx(56);
        this.mapCenterX = this.halfScreenWidth;
    }

    private void onMapDataChanged(String str) {
        // The list is re-parsed only when the value changes. mapData is stored either way.
        if (!this.mapData.equals(str)) {
            parseMapList(str);
        }
        this.mapData = str;
    }

    private void onWorkStateChanged(String str) {
        this.workState = str;
    }

    /**
     * Only "1" turns the switch on and locks it from sliding. Any other value, including null,
     * turns it off, unlocks it and empties the list.
     */
    private void onMapSwitchChanged(String str) {
        if (!TextUtils.isEmpty(str) && "1".equals(str)) {
            this.mapEnabled = true;
            this.binding.slideSwitch.setState(true);
            this.binding.slideSwitch.setSlideable(false);
            return;
        }
        this.mapEnabled = false;
        this.binding.slideSwitch.setState(false);
        this.binding.slideSwitch.setSlideable(true);
        this.binding.rightText.setVisibility(View.GONE);
        setMapListVisible(true);
    }

    private void onSwitchClicked(View view) {
        if (this.mapEnabled) {
            showStopCleaningDialog();
        }
    }

    private void onAddMapClicked(View view) {
        if (!UIUtils.isRapidClick(view)) {
            // Adding is blocked outright in the X3 and a4 work states.
            if (!UIUtils.getStringRes(R.string.X3).equals(this.workState) && !UIUtils.getStringRes(R.string.a4).equals(this.workState)) {
                if (!this.mapEnabled) {
                    if (TuyaDeviceHandleUtils.getInstance().isOnChargingPile()) {
                        showDeleteMapDialog();
                        return;
                    } else {
                        ToastUtils.showToast(getString(R.string.I2));
                        return;
                    }
                }
                if (!TuyaDeviceHandleUtils.getInstance().isMapSaveSign()) {
                    if (TuyaDeviceHandleUtils.getInstance().isOnChargingPile()) {
                        showResumeMapDialog();
                        return;
                    } else {
                        ToastUtils.showToast(getString(R.string.K2));
                        return;
                    }
                }
                // At most 3 maps can be listed, so adding is refused at 3.
                if (this.mapEditList.size() == 3) {
                    ToastUtils.showToast(getString(R.string.L2));
                } else if (TuyaDeviceHandleUtils.getInstance().isOnChargingPile()) {
                    TuyaDeviceHandleUtils.getInstance().sendFastMap(this, true);
                } else {
                    TuyaDeviceHandleUtils.getInstance().requestResetMap(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

                        public void onError(String str, String str2) {
                        }

                        public void onSuccess() {
                            ToastUtils.showToast(MapManagementNewActivity.this.getString(R.string.H2));
                            // Broadcasts "close_activity" to other screens, sends the map command,
                            // then closes this one. This happens only after the reset succeeds.
                            EventBus.getDefault().post(new EventBusBean("close_activity"));
                            MapManagementNewActivity.this.sendMapCommand();
                            MapManagementNewActivity.this.finish();
                        }
                    });
                }
            } else {
                ToastUtils.showToast(getString(R.string.J2));
            }
        }
    }

    private void sendDeviceCommand(final String str) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("112", str);
        TuyaDeviceHandleUtils.getInstance().publishDps(jSONObject.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String code, String error) {
                Log.d("onError", "code = " + code + ";  error = " + error);
            }

            public void onSuccess() {
                // The UI is updated only on success, and only for these two commands. Other
                // strings sent here change nothing on screen.
                if (str.equals("aa0002000002")) {
                    mapEnabled = false;
                    binding.slideSwitch.setState(false);
                    binding.slideSwitch.setSlideable(true);
                    setMapListVisible(true);
                    // Turning the mode off also deletes the cloud history ids in mapIdList. That
                    // list is empty if the history was never loaded.
                    if (!TextUtils.isEmpty(deviceId)) {
                        deleteMultiMap(deviceId);
                    }
                } else if (str.equals("aa0002000103")) {
                    mapEnabled = true;
                    binding.slideSwitch.setState(true);
                    binding.slideSwitch.setSlideable(false);
                }
            }
        });
    }

    public final void initRefresh() {
        this.binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this.mContext));
        this.binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Refreshes are limited to one per 3000 ms by canRefresh. A pull made while blocked only gets
     * finishRefresh() after 1600 ms.
     */
    public final void onRefresh(RefreshLayout refreshLayout) {
        this.binding.refreshLayout.setNoMoreData(false);
        if (this.canRefresh) {
            startRefreshTimer();
            parseMapList(this.mapData);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.refreshLayout.finishRefresh();
                }
            }, 1600L);
        }
    }

    public void showStopCleaningDialog() {
        String stringRes = UIUtils.getStringRes(R.string.w6);
        if (this.stopConfirmDialog == null) {
            this.stopConfirmDialog = new NewConfimDialog(this.mContext);
        }
        this.stopConfirmDialog.setBackPressDismissible(false);
        this.stopConfirmDialog.showSimpleDialog(stringRes, new NewConfimDialog.CallBack() {

            public void onResult(boolean bool) {
                onStopConfirmed(bool);
            }
        });
    }

    public final void onStopConfirmed(boolean confirmed) {
        if (confirmed) {
            sendDeviceCommand("aa0002000002");
        }
    }

    public final void showSaveMapDialog(final String s) {
        if (mapSaveDialog == null) {
            mapSaveDialog = new UpdateMapSaveDialog(mContext);
        }
        mapSaveDialog.showWithCallback((flag, s1) -> onSaveConfirmed(s, flag, s1));
    }

    public final void onSaveConfirmed(String mapName, boolean confirmed, String value) {
        if (confirmed) {
            sendDeleteMap(mapName);
        }
    }

    /**
     * The name number is appended, then "4", then the number plus 2. For example, "01" gives
     * "AA0002420143", "03" gives "AA0002420345" and "00" gives "AA0002420042".
     */
    public final void sendDeleteMap(String str) {
        String str2 = "AA000242" + str + "4" + (Integer.parseInt(str) + 2);
        TuyaDeviceHandleUtils.getInstance().sendDp15(str2, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String msg) {

            }

            public void onSuccess() {
                ToastUtils.showToast(getString(R.string.t6));
                mapSaveDialog.dismiss();
            }
        });
    }

    public void showDeleteMapDialog() {
        if (this.deleteConfirmDialog == null) {
            this.deleteConfirmDialog = new NewConfimDialog(this.mContext);
        }
        String string = UIUtils.getContext().getString(R.string.E6);
        String string2 = UIUtils.getContext().getString(R.string.D6);
        String string3 = UIUtils.getContext().getString(R.string.s7);
        String string4 = UIUtils.getContext().getString(R.string.B6);
        this.deleteConfirmDialog.setButtonStyle(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j), ColorUtils.pickColorByAppType(UIUtils.getColor2(com.quatator.library.R.color.c), UIUtils.getColor2(com.quatator.library.R.color.d), UIUtils.getColor2(com.quatator.library.R.color.e)));
        this.deleteConfirmDialog.showDialog(string, string2, string3, string4, new NewConfimDialog.CallBack() {

            public void onResult(boolean bool) {
                if (bool) {
                    sendDeviceCommand("aa0002000103");
                    return;
                }
                boolean bool1 = TuyaDeviceHandleUtils.getInstance().isMapSaveSign();
                String s = TuyaDeviceHandleUtils.getInstance().getMapManageValue();
                if (!bool1 && "1".equals(s)) {
                    showResumeMapDialog();
                } else {
                    resetAndFinish();
                }
            }
        });
    }

    /**
     * true shows the divider and scroll view and empties the list. false hides them. Both paths
     * call finishRefresh() on the refresh layout.
     */
    public final void setMapListVisible(boolean flag) {
        if (flag) {
            binding.divider.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.VISIBLE);
            if (mapEditList != null && mapEditList.size() > 0) {
                mapEditList.clear();
                mapAdapter.notifyDataSetChanged();
            }
        } else {
            binding.divider.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.GONE);
        }
        binding.refreshLayout.finishRefresh();
    }

    public void showResumeMapDialog() {
        if (this.deleteConfirmDialog == null) {
            this.deleteConfirmDialog = new NewConfimDialog(this.mContext);
        }
        String string = getString(R.string.T1);
        String string2 = getString(R.string.F3);
        String string3 = UIUtils.getContext().getString(R.string.R1);
        String string4 = UIUtils.getContext().getString(R.string.p4);
        // The same dialog object is shared with showDeleteMapDialog, so the confirm button style
        // is set again on each show.
        this.deleteConfirmDialog.setButtonStyle(R.drawable.G, -16777216);
        this.deleteConfirmDialog.showDialog(string, string2, string3, string4, new NewConfimDialog.CallBack() {

            public void onResult(boolean bool) {
                if (bool) {
                    resetAndFinish();
                }
            }
        });
    }

    public void resetAndFinish() {
        TuyaDeviceHandleUtils.getInstance().requestResetMap(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String code, String msg) {
            }

            public void onSuccess() {
                EventBus.getDefault().post(new EventBusBean("close_activity"));
                finish();
            }
        });
    }

    public final void sendMapCommand() {
        TuyaDeviceHandleUtils.getInstance().sendDp15("AA0002440145", new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String str, String str2) {
            }

            public void onSuccess() {
            }
        });
    }

    /**
     * canRefresh stays false until onNext runs after the 3000 ms delay.
     */
    public final void startRefreshTimer() {
        this.canRefresh = false;
        Observable.timer(3000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Long>() {

            @Override
            public void onNext(Long value) {
                if (timerDisposable != null && !timerDisposable.isDisposed()) {
                    timerDisposable.dispose();
                }
                canRefresh = true;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                timerDisposable = disposable;
            }
        });
    }

    /**
     * Builds sortedMapList as: the first map flagged in use, then the unused maps in ascending
     * name number, with duplicates removed. Any later in-use maps are dropped. An empty input
     * leaves both lists empty.
     */
    public final void splitAndSortMaps(List list) {
        this.sortedMapList.clear();
        this.unusedMapList.clear();
        for (int i = 0; i < list.size(); i++) {
            if (((MapEditInfoBean) list.get(i)).isUseMap()) {
                if (this.sortedMapList.size() == 0) {
                    this.sortedMapList.add((MapEditInfoBean) list.get(i));
                }
            } else {
                this.unusedMapList.add((MapEditInfoBean) list.get(i));
            }
            if (i == list.size() - 1) {
                int i2 = 0;
                if (this.unusedMapList.size() == 1) {
                    this.sortedMapList.add((MapEditInfoBean) this.unusedMapList.get(0));
                } else if (this.unusedMapList.size() >= 2) {
                    try {
                        // Order unused maps by the number after the "map" prefix, dropping duplicates
                        while (i2 < this.unusedMapList.size() - 1) {
                            int i3 = i2 + 1;
                            for (int i4 = i3; i4 < this.unusedMapList.size(); i4++) {
                                // Names are read as "map" plus a number, e.g. "map3" gives 3. The
                                // values are re-read on every pass because the swaps below change
                                // what sits at i2. A name that doesn't parse throws, and the catch
                                // keeps the order reached so far.
                                int parseInt = Integer.parseInt(((MapEditInfoBean) this.unusedMapList.get(i2)).getMapName().trim().substring(3));
                                int parseInt2 = Integer.parseInt(((MapEditInfoBean) this.unusedMapList.get(i4)).getMapName().trim().substring(3));
                                if (parseInt > parseInt2) {
                                    MapEditInfoBean mapEditInfoBean = (MapEditInfoBean) this.unusedMapList.get(i2);
                                    List<MapEditInfoBean> list2 = this.unusedMapList;
                                    list2.set(i2, list2.get(i4));
                                    this.unusedMapList.set(i4, mapEditInfoBean);

                                }
                                if (parseInt == parseInt2) {
                                    this.unusedMapList.remove(i4);
                                    if (this.unusedMapList.size() > i4) {
                                        // After remove(i4), the next element moves into slot i4,
                                        // and the loop's i4++ would skip it. The recursive call
                                        // checks that element before moving on.
                                        sortMapsRecursive(parseInt, Integer.parseInt(((MapEditInfoBean) this.unusedMapList.get(i4)).getMapName().trim().substring(3)), i2, i4, this.unusedMapList);
                                    }
                                }
                            }
                            i2 = i3;
                        }
                    } catch (Exception unused) {
                    }
                    this.sortedMapList.addAll(this.unusedMapList);
                }
            }
        }
    }

    /**
     * Keeps removing at i4 while the element moved into that slot still equals value1. The first
     * smaller value found is swapped into i3. value1 is not re-read after a swap.
     */
    public final void sortMapsRecursive(int value1, int value2, int i3, int i4, List list) {
        if (value1 == value2) {
            list.remove(i4);
            if (list.size() > i4) {
                sortMapsRecursive(value1, Integer.parseInt(((MapEditInfoBean) list.get(i4)).getMapName().trim().substring(3)), i3, i4, list);
            }
        } else if (value1 > value2) {
            MapEditInfoBean mapEditInfoBean = (MapEditInfoBean) list.get(i3);
            list.set(i3, list.get(i4));
            list.set(i4, mapEditInfoBean);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = (ActivityMapManagementNewBinding) DataBindingUtil.setContentView(this, R.layout.W);
        this.binding.setLifecycleOwner(this);
        // initData must run first because the observers set up next reach mapAdapter through
        // parseMapList and use binding. drawPathsOnBitmap null-checks markerBitmap, so initView
        // can come last.
        initData();
        initObservers();
        initView();
    }

    /**
     * Splits the downloaded bytes into header and payload. The data must be at least 24 bytes
     * long. If the stated header length runs past the data, the map is silently skipped and no
     * entry is added.
     */
    public final void parseMapBytes(byte[] data, long mapID, String name, int mapState) {
        // Header length is stored little-endian in bytes 22-23, after a fixed 24-byte prefix
        int i = ByteDataUtils.bytesToUnsignedShort(new byte[]{data[23], data[22]}) + 24;
        if (i > data.length) {
            return;
        }
        buildMapData(Arrays.copyOfRange(data, 0, i), Arrays.copyOfRange(data, i, data.length), mapID, name, mapState, false);
    }

    public void buildMapData(byte[] mapHeader, byte[] payload, long mapID, String name, int mapState, boolean isMapList) {
        byte[] bArr = mapHeader;
        // Big-endian header fields: width, height, origin x/y, charger x/y
        int i = (bArr[5] & 255) + ((bArr[4] << 8) & 65280);
        int i2 = (bArr[7] & 255) + ((bArr[6] << 8) & 65280);
        // Origin and charger values are stored in tenths and reduced to cells. For example, 0x01F4
        // = 500 gives 50.
        int i3 = ((bArr[9] & 255) + ((bArr[8] << 8) & 65280)) / 10;
        int i4 = ((bArr[11] & 255) + ((bArr[10] << 8) & 65280)) / 10;
        int i5 = ((bArr[15] & 255) + ((bArr[14] << 8) & 65280)) / 10;
        int i6 = ((bArr[17] & 255) + ((bArr[16] << 8) & 65280)) / 10;
        // These are the screen coordinates of the grid's top-left corner when the grid is centered
        // on mapCenterX and mapCenterY.
        int i7 = this.mapCenterX - (i / 2);
        int i8 = this.mapCenterY - (i2 / 2);
        int length = bArr.length - 24;
        byte[] bArr2 = new byte[length];
        System.arraycopy(bArr, 24, bArr2, 0, length);
        // The decompressed output is capped at 500000 bytes. The grid itself is width × height
        // cells.
        byte[] safeDecompressorByte = Lz4Util.safeDecompressorByte(bArr2, 500000);
        int i9 = i * i2;
        int[] pixels = new int[i9];
        byte[] mapTerrain = new byte[i9];
        int[] mapValue = new int[i9];
        if (mapHeader[0] == 1) {
            // One byte per cell: low 2 bits terrain, upper 6 bits room value
            for (int i10 = 0; i10 < i9; i10++) {
                // In one-byte mode, cells past the end of the decompressed output stay at terrain
                // 0. They are drawn in the floor color and count toward the bounding box.
                if (i10 < safeDecompressorByte.length) {
                    byte b = safeDecompressorByte[i10];
                    mapTerrain[i10] = (byte) (b & 3);
                    mapValue[i10] = (b & 252) >> 2;
                }
            }
        } else {
            // Four cells packed per byte, 2 bits each, most significant first
            int i11 = (i9 + 3) / 4;
            // Example: byte 0xE4 (11 10 01 00) yields cells 3, 2, 1, 0 in that order. A last
            // byte that covers fewer than four cells writes only its top two bits.
            for (int i12 = 0; i12 < i11; i12++) {
                byte b = safeDecompressorByte[i12];
                int i13 = b & 3;
                int i14 = (b & 12) >> 2;
                int i15 = (b & 48) >> 4;
                int i16 = (b & 192) >> 6;
                if (i12 != i11 - 1 || i9 % 4 == 0) {
                    int i17 = i12 * 4;
                    mapTerrain[i17] = (byte) i16;
                    mapTerrain[i17 + 1] = (byte) i15;
                    mapTerrain[i17 + 2] = (byte) i14;
                    mapTerrain[i17 + 3] = (byte) i13;
                } else {
                    mapTerrain[i12 * 4] = (byte) i16;
                }
            }
        }
        float[] fArr = new float[3];
        fArr[2] = 3.2f;
        int lastCol = i - 1;
        int minRow = i2 - 1;
        int minCol = lastCol;
        int maxCol = 0;
        int maxRow = 0;
        // Only terrain 0 and 1 widen the bounding box. Every other terrain value is painted
        // wallColor.
        for (int i22 = 0; i22 < i9; i22++) {
            byte b2 = mapTerrain[i22];
            if (b2 == 0 || b2 == 1) {
                int i24 = i22 % i;
                int i25 = i22 / i;
                minCol = Math.min(minCol, i24);
                maxCol = Math.max(maxCol, i24);
                minRow = Math.min(minRow, i25);
                maxRow = Math.max(maxRow, i25);
            }
            if (b2 == 0) {
                int color = this.defaultColor;
                if ("T1".equals(this.productModel)) {
                    color = this.t1Color;
                }
                int i27 = mapValue[i22];
                // Room values 1..31 cycle through the 12 mapColors, e.g. 13 uses index 1. mapValue
                // is filled only in one-byte mode, so packed grids always use the default color.
                if (i27 > 0 && i27 < 32) {
                    color = mapColors[i27 % 12];
                }
                pixels[i22] = color;
            } else if (b2 == 1) {
                pixels[i22] = this.forbidColor;
            } else {
                pixels[i22] = this.wallColor;
            }
        }
        float scaleX;
        // The bounds start inverted (minCol at lastCol, maxCol at 0). If they are still at those
        // values, no terrain 0 or 1 cell was found, and the view centers on the screen.
        if (maxCol != 0 && minCol != lastCol) {
            if (minCol != maxCol) {
                int i29 = maxCol - minCol;
                // This is the screen x of the bounding-box center. For example, mapCenterX 540 and
                // width 200 give i7 = 440. Cols 50..150 then give 440 + 50 + 50 = 540.
                fArr[0] = i7 + minCol + (i29 / 2.0f);
                scaleX = calcColumnWidth(i29);
            } else {
                fArr[0] = i7 + minCol;
                scaleX = 0.0f;
            }
        } else {
            fArr[0] = this.halfScreenWidth;
            scaleX = 0.0f;
        }
        float scaleY;
        if (maxRow != 0 && minRow != i2) {
            if (minRow != maxRow) {
                int i28 = maxRow - minRow;
                fArr[1] = minRow + i8 + (i28 / 2.0f);
                scaleY = calcRowHeight(i28);
            } else {
                fArr[1] = i8 + minRow;
                scaleY = 0.0f;
            }
        } else {
            fArr[1] = this.defaultCenterY;
            scaleY = 0.0f;
        }
        // The default scale of 3.2 is replaced only when both axes produced a scale. A row span of
        // 10 or less makes calcRowHeight return 0, which keeps 3.2 whatever the column span is.
        if (scaleY != 0.0f && scaleX != 0.0f) {
            fArr[2] = Math.min(scaleY, scaleX);
        }
        int[] iArr = {UIUtils.roundToInt(fArr[0]), UIUtils.roundToInt(fArr[1])};
        float scale = UIUtils.roundFloat(fArr[2], 1);
        int[] iArr2 = {minCol, maxCol, minRow, maxRow};
        // The crop starts 5 cells before the first drawn column or row, clamped at 0. For example,
        // minCol 50 gives x 45, and minCol 3 gives x 0.
        int max = Math.max(iArr2[0] - 5, 0);
        int max2 = Math.max(iArr2[2] - 5, 0);
        int i30 = iArr2[1];
        int i31 = iArr2[0];
        // The crop width is the span plus 10 (5 cells of margin on each side) while the test
        // holds. Otherwise it is set to 0, and later falls back to the bare span. For example,
        // cols 50..150 give width 110, covering 45..154.
        if ((i - (i30 - i31)) - max >= 10) {
            i30 = (i30 - i31) + 10;
        } else if ((i30 - i31) + max != 0) {
            i30 = 0;
        }
        int i32 = iArr2[3];
        int i33 = iArr2[2];
        if ((i2 - (i32 - i33)) - max2 >= 10) {
            i32 = (i32 - i33) + 10;
        } else if ((i32 - i33) + max2 != 0) {
            i32 = 0;
        }
        List parsePoints = parsePoints(payload, i3, i4);
        Bitmap bitmap = null;
        try {
            Bitmap drawPathsOnBitmap = drawPathsOnBitmap(Bitmap.createBitmap(pixels, i, i2, Bitmap.Config.ARGB_8888), parsePoints, i5, i6);
            if (i30 <= 0) {
                i30 = iArr2[1] - iArr2[0];
            }
            if (i32 <= 0) {
                i32 = iArr2[3] - iArr2[2];
            }
            bitmap = Bitmap.createBitmap(drawPathsOnBitmap, max, max2, i30, i32);
        } catch (Exception e) {
            LogUtil.logDebugTagged("createBitmap", "error msg = " + e.toString());
        }
        // With isMapList set, the bitmap is kept only as previewBitmap and the list is left
        // untouched.
        if (isMapList) {
            this.previewBitmap = bitmap;
            return;
        }
        MapEditInfoBean mapEditInfoBean = new MapEditInfoBean(String.valueOf(mapID), name, mapState == 1, mapHeader, payload, bitmap, iArr2, iArr, new MapDataBean(i3, i4, i5, i6, i, i2, scale));
        // Adds the new map only if no entry already has its id. Entries with an empty id are
        // skipped, and the add happens only on reaching an entry whose id equals the last entry's
        // id. An empty list never enters the body and is handled below.
        for (MapEditInfoBean mapEditInfoBean2 : (List<MapEditInfoBean>) this.mapEditList) {
            String newMapId = mapEditInfoBean.getMapID();
            if (!TextUtils.isEmpty(newMapId) && newMapId.equals(mapEditInfoBean2.getMapID())) {
                break;
            }
            if (TextUtils.isEmpty(mapEditInfoBean2.getMapID())) {
                continue;
            }
            if (!mapEditInfoBean2.getMapID().equals(((MapEditInfoBean) this.mapEditList.get(this.mapEditList.size() - 1)).getMapID())) {
                continue;
            }
            // The list is re-sorted into sortedMapList and then copied back. Because of this, the
            // order shown always comes from splitAndSortMaps, not from arrival order.
            this.mapEditList.add(mapEditInfoBean);
            splitAndSortMaps(this.mapEditList);
            this.mapEditList.clear();
            this.mapEditList.addAll(this.sortedMapList);
            // The list was changed inside its own for-each, so the loop has to stop here. Going on
            // to the next iteration would throw ConcurrentModificationException.
            break;
        }
        if (this.mapEditList.size() == 0) {
            this.mapEditList.add(mapEditInfoBean);
        }
        // rightText is shown only when exactly one map is listed.
        if (this.mapEditList.size() == 1) {
            this.binding.rightText.setVisibility(View.VISIBLE);
        } else {
            this.binding.rightText.setVisibility(View.GONE);
        }
        setMapListVisible(false);
        this.mapAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the 138-char record whose id matches str2, with its last byte replaced by "01". It
     * returns "" for short input, a zero count or no match. A count larger than the body throws
     * StringIndexOutOfBoundsException.
     */
    public String findMapHexData(String str, String str2) {
        if (TextUtils.isEmpty(str) || str.length() <= 12) {
            return "";
        }
        short shortValue = Integer.valueOf(str.substring(10, 12), 16).shortValue();
        // The first 12 chars (6 bytes) and the last byte are excluded from the record body.
        String substring = str.substring(12, str.length() - 2);
        if (shortValue < 1) {
            return "";
        }
        // Each map record is 138 hex characters, starting with an 8-character id
        int i = 0;
        while (i < shortValue) {
            int i2 = i * 138;
            i++;
            String substring2 = substring.substring(i2, i * 138);
            // The id is hex, but it is compared in decimal text. For example, "0000002A" matches
            // "42".
            long longValue = Long.valueOf(substring2.substring(0, 8), 16).longValue();
            if (!TextUtils.isEmpty(str2) && str2.equals(String.valueOf(longValue))) {
                return substring2.substring(0, substring2.length() - 2) + "01";
            }
        }
        return "";
    }

    /**
     * Strings of 9 chars or fewer are ignored, and nothing is cleared for them. Otherwise the
     * current list is cleared first, and the cloud step below runs even when no records were
     * parsed.
     */
    public void parseMapList(String str) {
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            if (str.length() <= 9) {
                return;
            }
            if (this.laserMapInfos != null) {
                this.laserMapInfos.clear();
            }
            if (this.mapEditList != null) {
                this.mapEditList.clear();
                this.mapAdapter.notifyDataSetChanged();
            }
            // Records are read only when chars 6..8 equal "39" and the byte at chars 4..6 is at
            // least 72.
            if (str.substring(6, 8).equals("39") && Integer.valueOf(str.substring(4, 6), 16) >= 72) {
                short shortValue = Integer.valueOf(str.substring(10, 12), 16).shortValue();
                String substring = str.substring(12, str.length() - 2);
                if (shortValue >= 1) {
                    // Record layout: 8-char id, hex-encoded name, 2-char state
                    while (i < shortValue) {
                        int i2 = i * 138;
                        i++;
                        String substring2 = substring.substring(i2, i * 138);
                        String substring3 = substring2.substring(0, 8);
                        String substring4 = substring2.substring(substring2.length() - 2);
                        // The name is the 128 hex chars between the id and the state. The state is
                        // hex, and buildMapData treats exactly 1 as in use.
                        String substring5 = substring2.substring(8, substring2.length() - 2);
                        long longValue = Long.valueOf(substring3, 16).longValue();
                        String strDecodeHexString = UIUtils.decodeHexString(substring5);
                        short shortValue2 = Integer.valueOf(substring4, 16).shortValue();
                        this.laserMapInfos.add(new MapInfoBean(longValue, shortValue2, strDecodeHexString, "", ""));
                    }
                }
            }
            // The cloud config is updated once per activity. After it succeeds, later parses go
            // straight to the history. After an error the flag stays false, so the next parse
            // tries again.
            if (!this.cloudConfigUpdated) {
                updateCloudConfig(this.deviceId);
            } else {
                loadMultiMapHistory(this.deviceId);
            }
        }
    }

    /**
     * Frame = "aa00", then the payload length in bytes, then the payload, then the checksum.
     * Payload "380101" plus a 138-char record is 144 chars, i.e. 72 bytes, written as 0x48. With
     * no matching record, the payload is just "380101", with length 3.
     */
    public void sendSelectMapCommand(String s) {
        String str = "380101" + findMapHexData(this.mapData, s);
        int length = str.length() / 2;
        String str2 = "aa00" + ByteDataUtils.toHex((byte) length);
        // Checksum is the low byte of the sum of all payload bytes
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            int i3 = i2 * 2;
            i += Integer.parseInt(str.substring(i3, i3 + 2), 16);
        }
        // Example: the bytes 0x38, 0x01 and 0x01 sum to 0x3A. Only the low byte of larger sums is
        // sent.
        byte[] bArr = {(byte) (i & 255)};
        TuyaDeviceHandleUtils.getInstance().sendDp15(str2 + str + UIUtils.bytesToHex(bArr), new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String str3, String str4) {
                ToastUtils.showToastById(R.string.Da);
            }

            public void onSuccess() {
                ToastUtils.showToastById(R.string.Ca);
            }
        });
    }

    public Bitmap drawPathsOnBitmap(Bitmap bitmap, List list, int i, int i2) {
        // A Bitmap built from a pixel array is immutable, and Canvas needs a mutable one. So the
        // grid is first copied into a new bitmap of the same size and config.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // The marker is drawn 4 px wide and 5 px tall around the charger cell. With the charger at
        // (50, 40), it covers x 48..52 and y 38..43.
        Rect rect = new Rect(i - 2, i2 - 2, i + 2, i2 + 3);
        Bitmap bitmap2 = this.markerBitmap;
        if (bitmap2 != null) {
            canvas.drawBitmap(bitmap2, null, rect, null);
        }
        Paint paint = new Paint();
        paint.setColor(UIUtils.getColor2(R.color.x));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if (!list.isEmpty()) {
            for (PointF[] pointFArr : (List<PointF[]>) list) {
                Path path = new Path();
                path.moveTo(pointFArr[0].x, pointFArr[0].y);
                for (int i3 = 1; i3 < pointFArr.length; i3++) {
                    path.lineTo(pointFArr[i3].x, pointFArr[i3].y);
                }
                path.close();
                canvas.drawPath(path, paint);
            }
        }
        return bitmapCreateBitmap;
    }

    /**
     * Each 16-byte record is a rectangle given by two corners: hex chars 0..8 and 16..24. If the
     * payload is not a whole number of records, the result is empty. A record with a null corner
     * is skipped.
     */
    public List parsePoints(byte[] bArr, int i, int i2) {
        ArrayList arrayList = new ArrayList();
        String strBytesToHex = UIUtils.bytesToHex(bArr);
        if (!TextUtils.isEmpty(strBytesToHex) && strBytesToHex.length() % 32 == 0) {
            // Each 32-character record holds two corner points of a rectangle
            for (int i3 = 0; i3 < strBytesToHex.length() / 32; i3++) {
                String strSubstring = strBytesToHex.substring(i3 * 32, (i3 * 32) + 8);
                String strSubstring2 = strBytesToHex.substring((i3 * 32) + 16, (i3 * 32) + 24);
                int[] firstCorner = TuyaDeviceHandleUtils.parseLocation(strSubstring);
                int[] secondCorner = TuyaDeviceHandleUtils.parseLocation(strSubstring2);
                if (secondCorner != null) {
                    if (firstCorner != null) {
                        int[] mapCoords1 = toMapCoords(firstCorner[0], firstCorner[1]);
                        float f = offsetCoord(mapCoords1[0], i);
                        float fMirrorCoord = mirrorCoord(mapCoords1[1], i2);
                        int[] mapCoords2 = toMapCoords(secondCorner[0], secondCorner[1]);
                        float f2 = offsetCoord(mapCoords2[0], i);
                        float fMirrorCoord2 = mirrorCoord(mapCoords2[1], i2);
                        // The corners are listed in drawing order: (x1,y1), (x2,y1), (x2,y2),
                        // (x1,y2).
                        arrayList.add(new PointF[]{new PointF(f, fMirrorCoord), new PointF(f2, fMirrorCoord), new PointF(f2, fMirrorCoord2), new PointF(f, fMirrorCoord2)});
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Shifts x by the origin and clamps at 0. With origin 50, −30 gives 20 and −60 gives 0.
     */
    public int offsetCoord(int i, int i2) {
        return i < -i2 ? 0 : i + i2;
    }

    /**
     * Flips y around the origin. With origin 50, y 20 gives 30, and any y above 50 gives 0.
     */
    public int mirrorCoord(int i, int i2) {
        if (i > i2) {
            return 0;
        }
        return i2 - i;
    }

    /**
     * Converts tenths to cells, e.g. 1230 gives 123.
     */
    public int[] toMapCoords(int x, int y) {
        return new int[]{UIUtils.roundToInt(x / 10.0f), UIUtils.roundToInt(y / 10.0f)};
    }

    /**
     * At least one parsed map is needed. Otherwise the history isn't requested and the list state
     * is shown. The call passes 50 and 0.
     */
    public final void loadMultiMapHistory(String str) {
        List list = this.laserMapInfos;
        if (list != null && list.size() >= 1) {
            if (this.sweeperKit == null) {
                this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
            }
            this.sweeperKit.getSweeperMultiMapHistoryData(str, 50, 0, new IThingResultCallback<SweeperHistory>() {

                public void onSuccess(SweeperHistory sweeperHistory) {
                    if (sweeperHistory != null) {
                        List<SweeperHistoryBean> datas = sweeperHistory.getDatas();
                        if (datas != null && datas.size() != 0) {
                            // mapIdList is rebuilt from every history id, matched or not. This is
                            // the list deleteMultiMap later removes.
                            mapIdList.clear();
                            for (SweeperHistoryBean sweeperHistoryBean : datas) {
                                mapIdList.add(String.valueOf(sweeperHistoryBean.getId()));
                                // Only history entries whose id matches a parsed map are
                                // downloaded. Unmatched entries add no row.
                                for (MapInfoBean mapInfoBean : (List<MapInfoBean>) laserMapInfos) {
                                    if (sweeperHistoryBean.getId() == mapInfoBean.getId()) {
                                        loadMapFile(sweeperHistoryBean, mapInfoBean.getId(), mapInfoBean.getName(), mapInfoBean.getState());
                                        break;
                                    }
                                }
                            }
                            return;
                        }
                        // An empty history shows the list state with no entries.
                        setMapListVisible(true);
                    }
                }

                public void onError(String s, String s1) {
                    setMapListVisible(true);
                    LogUtil.logDebugTagged("MainActivity", "getLaserMapData" + s1);
                }
            });
            return;
        }
        setMapListVisible(true);
    }

    public final void updateCloudConfig(String str) {
        if (this.sweeperKit == null) {
            this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        this.sweeperKit.updateCloudConfig(str, new IThingCloudConfigCallback() {

            public void onConfigError(String str2, String str3) {
                setMapListVisible(true);
                LogUtil.logDebugTagged("updateCloudConfig", "errorCode = " + str2 + "; errorMessage = " + str3);
            }

            public void onConfigSuccess(String str2) {
                cloudConfigUpdated = true;
                loadMultiMapHistory(deviceId);
            }
        });
    }

    public void loadMapFile(SweeperHistoryBean historyBean, long mapID, String name, int mapState) {
        if (this.sweeperKit == null) {
            this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        // Uses the part of the file string after the first comma. Without a comma, indexOf gives
        // −1, so the whole string is used.
        String substring = historyBean.getFile().substring(historyBean.getFile().indexOf(",") + 1);
        LogUtil.logDebugTagged("MainActivityA", "file:" + substring);
        try {
            this.sweeperKit.getSweeperByteData(historyBean.getBucket(), substring, new IThingByteDataListener() {

                public void onFailure(int i, String str) {
                    setMapListVisible(true);
                    LogUtil.logDebugTagged("MainActivityA", "onFailure:" + str);
                }

                // Every downloaded file goes through parseMapBytes, which adds or skips one list
                // entry.
                public void onSweeperByteData(byte[] bArr) {
                    parseMapBytes(bArr, mapID, name, mapState);
                }
            });
        } catch (Exception unused) {
        }
    }
}
