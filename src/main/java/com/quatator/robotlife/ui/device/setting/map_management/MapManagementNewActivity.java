/*
 * Shows the robot's saved maps and lets the user choose, delete or add one, or turn map management
 * on and off. A hex map list from the device observer goes through parseMapList into
 * laserMapInfos. A one-time cloud config update is followed by a history query, and every history
 * entry whose id matches a parsed record is downloaded. buildMapData turns each download into a
 * cropped, coloured bitmap and merges it into mapEditList, which the adapter shows. User actions
 * send hex commands through the device handle singleton. Those callbacks and the observers update
 * the shared fields mapData, workState and mapEnabled.
 */
package com.quatator.robotlife.ui.device.setting.map_management;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * onCreate must run first because it sets binding, screen geometry and mapAdapter, which nearly
 * every other method reads.
 */
public class MapManagementNewActivity extends BaseActivity {

    /**
     * Assigned in onCreate. Observers and callbacks write the switch, list and refresh views
     * through it.
     */
    public ActivityMapManagementNewBinding binding;
    /**
     * Fetched lazily from the SDK manager by updateCloudConfig, loadMultiMapHistory and
     * loadMapFile, whichever needs it first.
     */
    public IThingSweeperKit sweeperKit;

    public String deviceId;
    /**
     * Last hex map list from the observer. The initial 4-character value is below the 10-character
     * minimum that parseMapList reads, and any real value differs from it, so the first delivery
     * is always parsed.
     */
    public String mapData;
    /**
     * Latest status from either status observer, whichever fired last. onUseClick and
     * onAddMapClicked compare it with string resources.
     */
    public String workState;
    /**
     * Mirrors the switch. It is set by onMapSwitchChanged and by successful switch commands, and
     * it decides whether a switch click opens the stop dialog.
     */
    public boolean mapEnabled;
    /**
     * Once true, parseMapList goes straight to loadMultiMapHistory and skips updateCloudConfig.
     */
    public boolean cloudConfigUpdated;
    /**
     * Pull-to-refresh gate. startRefreshTimer clears it and sets it again after 3000 ms.
     */
    public boolean canRefresh;

    /**
     * Ids of every entry in the last history result, matched or not. deleteMultiMap sends the
     * whole list.
     */
    public List mapIdList;
    /**
     * Id, state and name records from the last parse of mapData. History entries are matched to
     * them by id.
     */
    public final List laserMapInfos;
    /**
     * The adapter holds this same list object, so code changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    public final List mapEditList;
    /**
     * Work lists of splitAndSortMaps. Both are cleared on each call, and buildMapData copies
     * sortedMapList back into mapEditList.
     */
    public final List sortedMapList;
    public final List unusedMapList;

    public int screenWidth;
    public int screenHeight;
    public int halfScreenWidth;
    /**
     * Screen point where buildMapData centres a decoded grid before it computes the bounding-box
     * centre. defaultCenterY is the fallback y when no rows are found.
     */
    public int mapCenterY;
    public int mapCenterX;
    public int defaultCenterY;

    /**
     * Twelve room colours. buildMapData picks one with room % 12.
     */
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
    /**
     * Read once at construction. The value "T1" makes floor cells use t1Color, which is read from
     * the same colour resource as defaultColor.
     */
    public final String productModel;
    /**
     * Loaded in initView and drawn over the charger position by drawPathsOnBitmap, which skips it
     * while null.
     */
    public Bitmap markerBitmap;
    /**
     * Written only when buildMapData gets isMapList true. parseMapBytes always passes false.
     */
    public Bitmap previewBitmap;

    public MapManagementNewActivity() {
        // Colours are read through UIUtils at construction, before onCreate, so they do not depend
        // on the activity's own resources being ready.
        this.mapColors = new int[]{
                UIUtils.getColor(R.color.L),
                UIUtils.getColor(R.color.P),
                UIUtils.getColor(R.color.Q),
                UIUtils.getColor(R.color.R),
                UIUtils.getColor(R.color.S),
                UIUtils.getColor(R.color.T),
                UIUtils.getColor(R.color.U),
                UIUtils.getColor(R.color.V),
                UIUtils.getColor(R.color.W),
                UIUtils.getColor(R.color.M),
                UIUtils.getColor(R.color.N),
                UIUtils.getColor(R.color.O)
        };
        this.t1Color = UIUtils.getColor(R.color.X);
        this.defaultColor = UIUtils.getColor(R.color.X);
        this.forbidColor = UIUtils.getColor(R.color.n0);
        this.wallColor = UIUtils.getColor(R.color.u);
        this.productModel = SharedPrefs.getInstance().readDeviceModelName();
        // Too short for parseMapList to read, and only compared against in onMapDataChanged.
        this.mapData = "aa00";
        this.mapIdList = new ArrayList();
        this.laserMapInfos = new ArrayList();
        this.mapEditList = new ArrayList();
        this.sortedMapList = new ArrayList();
        this.unusedMapList = new ArrayList();
        this.canRefresh = true;
    }

    /**
     * Passes empty title and message with type 6. The dialog decides what to show for that type.
     */
    private void showMapEditTip() {
        new MapEditTipDialog(mContext).showTipDialog("", "", 6);
    }

    /**
     * No-op callback for the single-button not-idle dialog. Confirming only closes it.
     */
    public static void onResetConfirmed(boolean confirmed) {
    }

    /**
     * One dialog instance is created lazily and reused. The cancel button is hidden on each show,
     * so the only choice is to confirm.
     */
    private void showNotIdleDialog() {
        if (this.pendingConfirmDialog == null) {
            this.pendingConfirmDialog = new NewConfimDialog(this.mContext);
        }
        String message = UIUtils.getStringRes(R.string.n4);
        String confirmText = UIUtils.getStringRes(com.quatator.library.R.string.j);
        this.pendingConfirmDialog.setCancelButtonVisible(false);
        this.pendingConfirmDialog.showDialog(null, message, confirmText, null, MapManagementNewActivity::onResetConfirmed);
    }

    /**
     * The deviceId extra is read back in initData and is used for cloud config, history and
     * deletion.
     */
    public static void launchActivity(Context context, String deviceId) {
        Intent intent = new Intent(context, MapManagementNewActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    /**
     * Sends every id in mapIdList for the device. Both the result and any error are only logged.
     */
    private void deleteMultiMap(String devId) {
        ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance().deleteSweeperHistoryData(devId, this.mapIdList, new IThingDelHistoryCallback() {
            public void onError(String errorCode, String errorMessage) {
                LogUtil.logDebugTagged("deleteMultiMap", "errorCode = " + errorCode + "\uff1b errorMessage = " + errorMessage);
            }

            public void onSuccess() {
                LogUtil.logDebugTagged("deleteMultiMap", "onSuccess");
            }
        });
    }

    /**
     * Returns the per-cell scale that fits colSpan into the screen width minus 40 dp. Example:
     * width 1080 at density 3 gives widthFactor 1080/601+2.2 = 3.997 and 960 px available, so
     * fitSpan is 240.18. A span of 300 returns 960/300 = 3.2. A span of 100 returns 3.997. Only
     * spans too wide for the default factor shrink the scale.
     */
    private float calcScaleX(int colSpan) {
        int availableWidth = this.screenWidth - UIUtils.dpToPx(40);
        float widthFactor = UIUtils.roundDoubleToFloat(((double) this.screenWidth) / 601.0d + 2.2d, 3);
        float fitSpan = UIUtils.roundFloat(((float) (this.screenWidth - UIUtils.dpToPx(40))) / widthFactor, 3);
        float span = (float) colSpan;
        if (span >= fitSpan) {
            return UIUtils.roundFloat((float) availableWidth * 1.0f / span, 3);
        }
        return widthFactor;
    }

    /**
     * Returns 0 for spans of 10 or fewer rows, and buildMapData reads 0 as no scale. Example:
     * height 2340 at density 3 leaves 2340 - 468 - 60 = 1812 px, so 300 rows gives 6.04.
     */
    private float calcScaleY(int rowSpan) {
        int availableHeight = (this.screenHeight - UIUtils.dpToPx(156)) - UIUtils.dpToPx(20);
        return rowSpan > 10 ? UIUtils.roundFloat((float) availableHeight * 1.0f / ((float) rowSpan), 3) : 0.0f;
    }

    /**
     * Each callback reads mapEditList at the clicked position. Any exception, such as a stale
     * index after the list was cleared, is swallowed and the click does nothing.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        this.binding.recyclerView.setLayoutManager(linearLayoutManager);
        this.mapAdapter = new MapManageNewAdapter(this.mapEditList);
        this.binding.recyclerView.setAdapter(this.mapAdapter);
        this.mapAdapter.setCallBack(new MapManageNewAdapter.CallBack() {
            public void onPreviewClick(int position) {
                try {
                    // The detail screen gets the item's name, raw map data and forbid data, not
                    // the rendered bitmap.
                    MapManagementDetailActivity.launch(MapManagementNewActivity.this.mContext, ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(position)).getMapName(), ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(position)).getMapData(), ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(position)).getForbidData());
                } catch (Exception unused) {
                }
            }

            public void onDeleteClick(int position) {
                try {
                    // The name is trimmed first. Only "map1" to "map3" map to a number, and every
                    // other name keeps "00".
                    String mapNumber = "00";
                    String mapName = ((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(position)).getMapName().trim();
                    switch (mapName) {
                        case "map1":
                            mapNumber = "01";
                            break;
                        case "map2":
                            mapNumber = "02";
                            break;
                        case "map3":
                            mapNumber = "03";
                            break;
                        default:
                            break;
                    }
                    // Deletion is not sent here. It waits for the save dialog's confirmation in
                    // onSaveConfirmed.
                    MapManagementNewActivity.this.showSaveMapDialog(mapNumber);
                } catch (Exception unused) {
                }
            }

            public void onUseClick(int position) {
                try {
                    // A map is selected only when workState equals one of three status strings.
                    // Any other state, including null before the first status arrives, shows the
                    // not-idle dialog.
                    if (UIUtils.getStringRes(R.string.Y3).equals(MapManagementNewActivity.this.workState) || UIUtils.getStringRes(R.string.Z3).equals(MapManagementNewActivity.this.workState) || UIUtils.getStringRes(R.string.R3).equals(MapManagementNewActivity.this.workState)) {
                        MapManagementNewActivity.this.sendSelectMapCommand(((MapEditInfoBean) MapManagementNewActivity.this.mapEditList.get(position)).getMapID());
                    } else {
                        MapManagementNewActivity.this.showNotIdleDialog();
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Screen sizes are set before any map can be built, and mapAdapter exists before parseMapList
     * can call notifyDataSetChanged.
     */
    private void initData() {
        this.deviceId = getIntent().getStringExtra("deviceId");
        initScreenSize();
        initRecyclerView();
        initRefresh();
    }

    /**
     * The marker must be decoded before the first map is drawn, or maps render without a charger
     * icon.
     */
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

        // The button background and text colour are picked per app type, the same pair used for
        // the delete dialog's buttons.
        this.binding.leftText.setBackgroundResource(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j));
        this.binding.leftText.setTextColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));

        this.binding.leftText.setOnClickListener(this::onAddMapClicked);
    }

    private void initObservers() {
        // The map-list feed goes to onMapDataChanged. Both status feeds write the same workState,
        // so the latest one wins. The map-management value drives the switch.
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, this::onMapDataChanged);
        TuyaDeviceHandleUtils.getInstance().workStatusLive.observe(this, this::onWorkStateChanged);
        TuyaDeviceHandleUtils.getInstance().laserWorkStatusLive.observe(this, status -> onWorkStateChanged((String) status));
        TuyaDeviceHandleUtils.getInstance().mapManageLive.observe(this, this::onMapSwitchChanged);

        // Sliding the switch on sends the enable command at once. Sliding off does nothing,
        // because turning off goes through the click listener and the stop dialog.
        this.binding.slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendDeviceCommand("aa0002000103");
            }

            @Override
            public void close() {
            }
        });
        // Clicks act only while mapEnabled is true. At that point the switch is locked by
        // setSlideable(false) and the click is the only way to turn it off.
        this.binding.slideSwitch.setOnClickListener(this::onSwitchClicked);
    }

    /**
     * Example: height 2340 at density 3, status bar 72 and navigation bar 126 give (2340 - 468 -
     * 72 - 126) / 2 + 168 = 1005 for mapCenterY and defaultCenterY.
     */
    private void initScreenSize() {
        this.screenWidth = ScreenUtils.getScreenWidth(this.mContext);
        this.screenHeight = ScreenUtils.getScreenHeight(this.mContext);
        this.halfScreenWidth = this.screenWidth / 2;
        int statusBarHeight = AppUtils.getStatusBarHeight(this.mContext);
        int navigationBarHeight = AppUtils.getNavigationBarHeight(this.mContext);
        this.mapCenterY = this.defaultCenterY = (this.screenHeight - UIUtils.dpToPx(156) - statusBarHeight - navigationBarHeight) / 2 + UIUtils.dpToPx(56);
        this.mapCenterX = this.halfScreenWidth;
    }

    /**
     * Identical repeated values skip the reparse. The value is stored either way so that onRefresh
     * reparses the latest data.
     */
    private void onMapDataChanged(String data) {
        if (!this.mapData.equals(data)) {
            parseMapList(data);
        }
        this.mapData = data;
    }

    private void onWorkStateChanged(String state) {
        this.workState = state;
    }

    /**
     * Only "1" turns the switch on and locks it. null, empty or any other value turns it off,
     * unlocks it, hides rightText, and shows and clears the list.
     */
    private void onMapSwitchChanged(String value) {
        if (!TextUtils.isEmpty(value) && "1".equals(value)) {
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

    /**
     * Checks run in order: rapid-click guard, then a busy workState (toast J2). Next, when
     * management is off, the delete dialog on the pile or toast I2. Then no saved map gives the
     * resume dialog on the pile or toast K2. Three listed maps give toast L2. Otherwise the code
     * starts a fast map on the pile, or requests a reset off the pile.
     */
    private void onAddMapClicked(View view) {
        if (!UIUtils.isRapidClick(view)) {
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
                if (this.mapEditList.size() == 3) {
                    ToastUtils.showToast(getString(R.string.L2));
                } else if (TuyaDeviceHandleUtils.getInstance().isOnChargingPile()) {
                    TuyaDeviceHandleUtils.getInstance().sendFastMap(this, true);
                } else {
                    TuyaDeviceHandleUtils.getInstance().requestResetMap(new TuyaDeviceHandleUtils.IDeviceHandelResult() {

                        public void onError(String code, String error) {
                        }

                        // After a successful reset, a close event is posted for other screens, the
                        // fixed map command is sent, and the activity finishes without waiting for
                        // that command's result.
                        public void onSuccess() {
                            ToastUtils.showToast(MapManagementNewActivity.this.getString(R.string.H2));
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

    /**
     * The command is published under key "112". The UI changes only on success and only for the
     * two exact strings checked below. Errors are only logged.
     */
    private void sendDeviceCommand(final String command) {
        JSONObject json = new JSONObject();
        json.put("112", command);
        TuyaDeviceHandleUtils.getInstance().publishDps(json.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String code, String error) {
                Log.d("onError", "code = " + code + ";  error = " + error);
            }

            public void onSuccess() {
                // Turning off unlocks the switch, clears and shows the list, and deletes every
                // history id for the device when deviceId is set.
                if (command.equals("aa0002000002")) {
                    mapEnabled = false;
                    binding.slideSwitch.setState(false);
                    binding.slideSwitch.setSlideable(true);
                    setMapListVisible(true);
                    if (!TextUtils.isEmpty(deviceId)) {
                        deleteMultiMap(deviceId);
                    }
                } else if (command.equals("aa0002000103")) {
                    mapEnabled = true;
                    binding.slideSwitch.setState(true);
                    binding.slideSwitch.setSlideable(false);
                }
            }
        });
    }

    /**
     * Pulling the list calls onRefresh, which reparses the stored mapData and does not request new
     * data from the device.
     */
    public final void initRefresh() {
        this.binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this.mContext));
        this.binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Refreshes are limited to one per 3000 ms by canRefresh. A pull made while blocked only gets
     * finishRefresh() after 1600 ms.
     */
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Reset on every pull, before the throttle check.
        this.binding.refreshLayout.setNoMoreData(false);
        if (this.canRefresh) {
            // The timer starts before parsing, so pulls within the next 3000 ms take the delayed
            // branch. On this path the spinner stops when loading reaches setMapListVisible.
            startRefreshTimer();
            parseMapList(this.mapData);
        } else {
            // The Handler binds to the calling thread's looper, which is the UI thread for refresh
            // callbacks, so finishRefresh runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.refreshLayout.finishRefresh();
                }
            }, 1600L);
        }
    }

    /**
     * The dialog is reused, and back press does not dismiss it, so the user must answer. Only a
     * confirm sends the turn-off command.
     */
    public void showStopCleaningDialog() {
        String stringRes = UIUtils.getStringRes(R.string.w6);
        if (this.stopConfirmDialog == null) {
            this.stopConfirmDialog = new NewConfimDialog(this.mContext);
        }
        this.stopConfirmDialog.setBackPressDismissible(false);
        this.stopConfirmDialog.showSimpleDialog(stringRes, new NewConfimDialog.CallBack() {

            public void onResult(boolean confirmed) {
                onStopConfirmed(confirmed);
            }
        });
    }

    public final void onStopConfirmed(boolean confirmed) {
        if (confirmed) {
            sendDeviceCommand("aa0002000002");
        }
    }

    /**
     * The dialog instance is reused, but each call passes a new lambda that captures this
     * mapNumber. The dialog's selectedMapCode is handed on and then ignored.
     */
    public final void showSaveMapDialog(final String mapNumber) {
        if (mapSaveDialog == null) {
            mapSaveDialog = new UpdateMapSaveDialog(mContext);
        }
        mapSaveDialog.showWithCallback((confirmed, selectedMapCode) -> onSaveConfirmed(mapNumber, confirmed, selectedMapCode));
    }

    public final void onSaveConfirmed(String mapNumber, boolean confirmed, String selectedMapCode) {
        if (confirmed) {
            sendDeleteMap(mapNumber);
        }
    }

    /**
     * The number is concatenated after "4", and its parsed value plus 2 is appended. Example: "01"
     * gives "AA0002420143", "03" gives "AA0002420345", and "00" gives "AA0002420042". A mapNumber
     * that is not numeric throws NumberFormatException here.
     */
    public final void sendDeleteMap(String mapNumber) {
        String command = "AA000242" + mapNumber + "4" + (Integer.parseInt(mapNumber) + 2);
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String msg) {

            }

            public void onSuccess() {
                ToastUtils.showToast(getString(R.string.t6));
                // The dialog closes only on success, so it stays open after an error.
                mapSaveDialog.dismiss();
            }
        });
    }

    /**
     * Shares deleteConfirmDialog with showResumeMapDialog, so button style and text are set again
     * on every show. Confirming sends the enable command. Cancelling opens the resume dialog when
     * no map is saved and the management value is "1". Otherwise it resets and finishes.
     */
    public void showDeleteMapDialog() {
        if (this.deleteConfirmDialog == null) {
            this.deleteConfirmDialog = new NewConfimDialog(this.mContext);
        }
        String title = UIUtils.getContext().getString(R.string.E6);
        String message = UIUtils.getContext().getString(R.string.D6);
        String confirmText = UIUtils.getContext().getString(R.string.s7);
        String cancelText = UIUtils.getContext().getString(R.string.B6);
        this.deleteConfirmDialog.setButtonStyle(ColorUtils.pickResIdByAppType(R.drawable.h, R.drawable.i, R.drawable.j), ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(com.quatator.library.R.color.d), UIUtils.getColor(com.quatator.library.R.color.e)));
        this.deleteConfirmDialog.showDialog(title, message, confirmText, cancelText, new NewConfimDialog.CallBack() {

            public void onResult(boolean confirmed) {
                if (confirmed) {
                    sendDeviceCommand("aa0002000103");
                    return;
                }
                boolean mapSaved = TuyaDeviceHandleUtils.getInstance().isMapSaveSign();
                String mapManageValue = TuyaDeviceHandleUtils.getInstance().getMapManageValue();
                if (!mapSaved && "1".equals(mapManageValue)) {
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
            // Cleared only when not empty, which avoids a needless adapter refresh. Showing the
            // list always drops loaded maps, so buildMapData must run again to fill it.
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

    /**
     * Reuses the delete dialog's instance with a black-text style on drawable G. Only a confirm
     * resets and finishes; cancelling leaves the screen as it is.
     */
    public void showResumeMapDialog() {
        if (this.deleteConfirmDialog == null) {
            this.deleteConfirmDialog = new NewConfimDialog(this.mContext);
        }
        String title = getString(R.string.T1);
        String message = getString(R.string.F3);
        String confirmText = UIUtils.getContext().getString(R.string.R1);
        String cancelText = UIUtils.getContext().getString(R.string.p4);
        this.deleteConfirmDialog.setButtonStyle(R.drawable.G, Color.BLACK);
        this.deleteConfirmDialog.showDialog(title, message, confirmText, cancelText, new NewConfimDialog.CallBack() {

            public void onResult(boolean confirmed) {
                if (confirmed) {
                    resetAndFinish();
                }
            }
        });
    }

    /**
     * Posts the close event and finishes only on success. An error leaves the activity open and
     * shows no message.
     */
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

    /**
     * Fixed command sent just before finish in the add-map flow. Both results are ignored.
     */
    public final void sendMapCommand() {
        TuyaDeviceHandleUtils.getInstance().sendDp15("AA0002440145", new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String code, String error) {
            }

            public void onSuccess() {
            }
        });
    }

    /**
     * The timer runs on the io scheduler but emits on the main thread, so canRefresh is written on
     * the UI thread. onSubscribe stores the disposable so that onNext can dispose it.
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
     * Builds sortedMapList from the first map flagged in use, then the unused maps in number order
     * without duplicates. Later in-use maps are not added. The ordering step runs only when i
     * reaches the last index, so an empty input leaves both lists empty. Example: [map3 unused,
     * map1 used, map2 unused] sorts to [map1, map2, map3].
     */
    public final void splitAndSortMaps(List maps) {
        this.sortedMapList.clear();
        this.unusedMapList.clear();
        for (int i = 0; i < maps.size(); i++) {
            if (((MapEditInfoBean) maps.get(i)).isUseMap()) {
                if (this.sortedMapList.size() == 0) {
                    this.sortedMapList.add((MapEditInfoBean) maps.get(i));
                }
            } else {
                this.unusedMapList.add((MapEditInfoBean) maps.get(i));
            }
            if (i == maps.size() - 1) {
                int current = 0;
                // A single unused map is appended without parsing its name, so any name works
                // here.
                if (this.unusedMapList.size() == 1) {
                    this.sortedMapList.add((MapEditInfoBean) this.unusedMapList.get(0));
                } else if (this.unusedMapList.size() >= 2) {
                    try {
                        // Order unused maps by the number after the "map" prefix, dropping duplicates
                        while (current < this.unusedMapList.size() - 1) {
                            int next = current + 1;
                            for (int other = next; other < this.unusedMapList.size(); other++) {
                                // Names are read as "map" plus a number, e.g. "map3" gives 3. The
                                // values are re-read on every pass because the swaps below change
                                // what sits at current. A name that doesn't parse throws, and the catch
                                // keeps the order reached so far.
                                int currentNumber = Integer.parseInt(((MapEditInfoBean) this.unusedMapList.get(current)).getMapName().trim().substring(3));
                                int otherNumber = Integer.parseInt(((MapEditInfoBean) this.unusedMapList.get(other)).getMapName().trim().substring(3));
                                if (currentNumber > otherNumber) {
                                    MapEditInfoBean swapped = (MapEditInfoBean) this.unusedMapList.get(current);
                                    this.unusedMapList.set(current, this.unusedMapList.get(other));
                                    this.unusedMapList.set(other, swapped);

                                }
                                if (currentNumber == otherNumber) {
                                    this.unusedMapList.remove(other);
                                    if (this.unusedMapList.size() > other) {
                                        // After remove(other), the next element moves into slot other,
                                        // and the loop's other++ would skip it. The recursive call
                                        // checks that element before moving on.
                                        sortMapsRecursive(currentNumber, Integer.parseInt(((MapEditInfoBean) this.unusedMapList.get(other)).getMapName().trim().substring(3)), current, other, this.unusedMapList);
                                    }
                                }
                            }
                            // After the inner loop, slot current holds the smallest number left,
                            // so each outer pass fixes one position, like a selection sort.
                            current = next;
                        }
                    } catch (Exception unused) {
                    }
                    // Runs after the try, so if a name fails to parse, the unused maps are still
                    // appended in the order reached so far.
                    this.sortedMapList.addAll(this.unusedMapList);
                }
            }
        }
    }

    /**
     * Keeps removing at other while the element moved into that slot still equals currentNumber. The first
     * smaller value found is swapped into current. currentNumber is not re-read after a swap.
     */
    public final void sortMapsRecursive(int currentNumber, int otherNumber, int current, int other, List maps) {
        if (currentNumber == otherNumber) {
            maps.remove(other);
            // Recursion ends when removal leaves no element at other, or when the moved-in
            // element's number differs. A larger number is left where it is.
            if (maps.size() > other) {
                sortMapsRecursive(currentNumber, Integer.parseInt(((MapEditInfoBean) maps.get(other)).getMapName().trim().substring(3)), current, other, maps);
            }
        } else if (currentNumber > otherNumber) {
            MapEditInfoBean swapped = (MapEditInfoBean) maps.get(current);
            maps.set(current, maps.get(other));
            maps.set(other, swapped);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = (ActivityMapManagementNewBinding) DataBindingUtil.setContentView(this, R.layout.W);
        this.binding.setLifecycleOwner(this);
        initData();
        initObservers();
        initView();
    }

    /**
     * The first headerLength bytes hold the 24-byte prefix and the compressed grid, and the rest
     * holds forbidden-area records for parsePoints. A length beyond the data returns silently, and
     * no entry is added for that map.
     */
    public final void parseMapBytes(byte[] data, long mapID, String name, int mapState) {
        // Header length is stored little-endian in bytes 22-23, after a fixed 24-byte prefix
        int headerLength = ByteDataUtils.bytesToUnsignedShort(new byte[]{data[23], data[22]}) + 24;
        if (headerLength > data.length) {
            return;
        }
        // false means the result goes into mapEditList and not into previewBitmap.
        buildMapData(Arrays.copyOfRange(data, 0, headerLength), Arrays.copyOfRange(data, headerLength, data.length), mapID, name, mapState, false);
    }

    /**
     * Decodes the header fields and the LZ4 grid, colours every cell, finds the bounding box of
     * floor and forbidden cells, computes the centre and scale, and renders a cropped bitmap with
     * the overlays. It then merges the new entry into mapEditList.
     */
    public void buildMapData(byte[] mapHeader, byte[] payload, long mapID, String name, int mapState, boolean isMapList) {
        // Big-endian header fields: width, height, origin x/y, charger x/y
        int width = (mapHeader[5] & 255) + ((mapHeader[4] << 8) & 65280);
        int height = (mapHeader[7] & 255) + ((mapHeader[6] << 8) & 65280);
        int originX = ((mapHeader[9] & 255) + ((mapHeader[8] << 8) & 65280)) / 10;
        int originY = ((mapHeader[11] & 255) + ((mapHeader[10] << 8) & 65280)) / 10;
        int chargerX = ((mapHeader[15] & 255) + ((mapHeader[14] << 8) & 65280)) / 10;
        int chargerY = ((mapHeader[17] & 255) + ((mapHeader[16] << 8) & 65280)) / 10;
        // Screen position of the grid's top-left corner when the grid is centred on mapCenterX and
        // mapCenterY. The centre calculation below adds cell offsets to it.
        int left = this.mapCenterX - (width / 2);
        int top = this.mapCenterY - (height / 2);
        // Everything in the header after byte 24 is the compressed grid. Decompression is capped
        // at 500000 bytes.
        int compressedLength = mapHeader.length - 24;
        byte[] compressed = new byte[compressedLength];
        System.arraycopy(mapHeader, 24, compressed, 0, compressedLength);
        byte[] decompressed = Lz4Util.safeDecompressorByte(compressed, 500000);
        int cellCount = width * height;
        int[] pixels = new int[cellCount];
        byte[] mapTerrain = new byte[cellCount];
        int[] mapValue = new int[cellCount];
        // When the first header byte is 1, each cell has its own byte, and cells past the end of
        // the decompressed data stay 0, so they are drawn as floor with the default colour.
        if (mapHeader[0] == 1) {
            // One byte per cell: low 2 bits terrain, upper 6 bits room value
            for (int cell = 0; cell < cellCount; cell++) {
                if (cell < decompressed.length) {
                    byte value = decompressed[cell];
                    mapTerrain[cell] = (byte) (value & 3);
                    // Example: byte 0x29 gives terrain 1 and room (0x28 >> 2) = 10.
                    mapValue[cell] = (value & 252) >> 2;
                }
            }
        } else {
            // Four cells packed per byte, 2 bits each, most significant first
            int byteCount = (cellCount + 3) / 4;
            // Example: byte 0xE4 (11 10 01 00) yields cells 3, 2, 1, 0 in that order. A last
            // byte that covers fewer than four cells writes only its top two bits.
            for (int byteIndex = 0; byteIndex < byteCount; byteIndex++) {
                byte value = decompressed[byteIndex];
                int fourth = value & 3;
                int third = (value & 12) >> 2;
                int second = (value & 48) >> 4;
                int first = (value & 192) >> 6;
                // Every byte but the last, or the last when cellCount is a multiple of 4, fills
                // four cells.
                if (byteIndex != byteCount - 1 || cellCount % 4 == 0) {
                    int firstCell = byteIndex * 4;
                    mapTerrain[firstCell] = (byte) first;
                    mapTerrain[firstCell + 1] = (byte) second;
                    mapTerrain[firstCell + 2] = (byte) third;
                    mapTerrain[firstCell + 3] = (byte) fourth;
                } else {
                    mapTerrain[byteIndex * 4] = (byte) first;
                }
            }
        }
        // Holds x, y and scale. 3.2 stays the scale unless both axes give a non-zero scale below.
        float[] centerAndScale = new float[3];
        centerAndScale[2] = 3.2f;
        int lastCol = width - 1;
        // Minimums start at the last index and maximums at 0, so every terrain 0 or 1 cell narrows
        // them. Terrain 2 and 3 cells do not affect the box.
        int minRow = height - 1;
        int minCol = lastCol;
        int maxCol = 0;
        int maxRow = 0;
        for (int cell = 0; cell < cellCount; cell++) {
            byte terrain = mapTerrain[cell];
            if (terrain == 0 || terrain == 1) {
                int col = cell % width;
                int row = cell / width;
                minCol = Math.min(minCol, col);
                maxCol = Math.max(maxCol, col);
                minRow = Math.min(minRow, row);
                maxRow = Math.max(maxRow, row);
            }
            // Floor cells use the room colour when the room value is 1 to 31; for example, room 13
            // gives mapColors[1]. Room 0 or 32 and above use the model colour. Terrain 1 uses
            // forbidColor, and 2 and 3 use wallColor.
            if (terrain == 0) {
                int color = this.defaultColor;
                if ("T1".equals(this.productModel)) {
                    color = this.t1Color;
                }
                int room = mapValue[cell];
                if (room > 0 && room < 32) {
                    color = mapColors[room % 12];
                }
                pixels[cell] = color;
            } else if (terrain == 1) {
                pixels[cell] = this.forbidColor;
            } else {
                pixels[cell] = this.wallColor;
            }
        }
        float scaleX;
        // With no counted cells, minCol stays lastCol and maxCol stays 0, so x falls back to the
        // screen centre with no scale. A box one column wide keeps its x but gets no scale.
        if (maxCol != 0 && minCol != lastCol) {
            if (minCol != maxCol) {
                int colSpan = maxCol - minCol;
                // This is the screen x of the bounding-box center. For example, mapCenterX 540 and
                // width 200 give left = 440. Cols 50..150 then give 440 + 50 + 50 = 540.
                centerAndScale[0] = left + minCol + (colSpan / 2.0f);
                scaleX = calcScaleX(colSpan);
            } else {
                centerAndScale[0] = left + minCol;
                scaleX = 0.0f;
            }
        } else {
            centerAndScale[0] = this.halfScreenWidth;
            scaleX = 0.0f;
        }
        float scaleY;
        // When maxRow is 0, y falls back to defaultCenterY. A box one row high keeps its y but
        // gets no scale.
        if (maxRow != 0 && minRow != height) {
            if (minRow != maxRow) {
                int rowSpan = maxRow - minRow;
                centerAndScale[1] = minRow + top + (rowSpan / 2.0f);
                scaleY = calcScaleY(rowSpan);
            } else {
                centerAndScale[1] = top + minRow;
                scaleY = 0.0f;
            }
        } else {
            centerAndScale[1] = this.defaultCenterY;
            scaleY = 0.0f;
        }
        // The default scale of 3.2 is replaced only when both axes produced a scale. A row span of
        // 10 or less makes calcScaleY return 0, which keeps 3.2 whatever the column span is.
        if (scaleY != 0.0f && scaleX != 0.0f) {
            centerAndScale[2] = Math.min(scaleY, scaleX);
        }
        // The scale is rounded to one decimal; for example, 3.997 becomes 4.0.
        int[] center = {UIUtils.roundToInt(centerAndScale[0]), UIUtils.roundToInt(centerAndScale[1])};
        float scale = UIUtils.roundFloat(centerAndScale[2], 1);
        int[] bounds = {minCol, maxCol, minRow, maxRow};
        // The crop starts 5 cells before the box, clamped at 0. Example: width 300 and cols 50 to
        // 150 give cropX 45. Since 300 - 100 - 45 = 155 is at least 10, cropWidth is 110, covering
        // cols 45 to 154 with 5 spare cells on each side.
        int cropX = Math.max(bounds[0] - 5, 0);
        int cropY = Math.max(bounds[2] - 5, 0);
        int cropWidth = bounds[1];
        int firstCol = bounds[0];
        if ((width - (cropWidth - firstCol)) - cropX >= 10) {
            cropWidth = (cropWidth - firstCol) + 10;
        } else if ((cropWidth - firstCol) + cropX != 0) {
            // When the padded crop would not fit, the value becomes 0, and the code below uses the
            // bare span instead.
            cropWidth = 0;
        }
        int cropHeight = bounds[3];
        int firstRow = bounds[2];
        if ((height - (cropHeight - firstRow)) - cropY >= 10) {
            cropHeight = (cropHeight - firstRow) + 10;
        } else if ((cropHeight - firstRow) + cropY != 0) {
            cropHeight = 0;
        }
        // Corners are shifted by the header origin so that they line up with grid cells before
        // drawing.
        List forbiddenAreas = parsePoints(payload, originX, originY);
        Bitmap bitmap = null;
        // Creating or cropping can throw, for example on a zero-size crop. The error is logged,
        // and the entry is still added with a null bitmap.
        try {
            Bitmap fullBitmap = drawPathsOnBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), forbiddenAreas, chargerX, chargerY);
            if (cropWidth <= 0) {
                cropWidth = bounds[1] - bounds[0];
            }
            if (cropHeight <= 0) {
                cropHeight = bounds[3] - bounds[2];
            }
            bitmap = Bitmap.createBitmap(fullBitmap, cropX, cropY, cropWidth, cropHeight);
        } catch (Exception e) {
            LogUtil.logDebugTagged("createBitmap", "error msg = " + e.toString());
        }
        if (isMapList) {
            this.previewBitmap = bitmap;
            return;
        }
        // A map state of 1 marks the entry as in use, and splitAndSortMaps puts that entry first.
        MapEditInfoBean newMap = new MapEditInfoBean(String.valueOf(mapID), name, mapState == 1, mapHeader, payload, bitmap, bounds, center, new MapDataBean(originX, originY, chargerX, chargerY, width, height, scale));
        // A matching id seen before reaching the last element ends the loop, so a duplicate is not
        // added. The new map is added and sorted only when the walk reaches the last element. The
        // loop breaks right after adding, which keeps the for-each from failing on a changed list.
        for (MapEditInfoBean existing : (List<MapEditInfoBean>) this.mapEditList) {
            String newMapId = newMap.getMapID();
            if (!TextUtils.isEmpty(newMapId) && newMapId.equals(existing.getMapID())) {
                break;
            }
            if (TextUtils.isEmpty(existing.getMapID())) {
                continue;
            }
            if (!existing.getMapID().equals(((MapEditInfoBean) this.mapEditList.get(this.mapEditList.size() - 1)).getMapID())) {
                continue;
            }
            this.mapEditList.add(newMap);
            splitAndSortMaps(this.mapEditList);
            this.mapEditList.clear();
            this.mapEditList.addAll(this.sortedMapList);
            break;
        }
        // The first map loaded into an empty list is added here, because the loop above has
        // nothing to walk.
        if (this.mapEditList.size() == 0) {
            this.mapEditList.add(newMap);
        }
        // rightText is visible only when exactly one map is listed.
        if (this.mapEditList.size() == 1) {
            this.binding.rightText.setVisibility(View.VISIBLE);
        } else {
            this.binding.rightText.setVisibility(View.GONE);
        }
        // Hides the divider and scroll view and stops the refresh spinner once a map is shown.
        setMapListVisible(false);
        this.mapAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the 138-char record whose id matches mapId, with its last byte replaced by "01". It
     * returns "" for short input, a zero count or no match. A count larger than the body throws
     * StringIndexOutOfBoundsException.
     */
    public String findMapHexData(String data, String mapId) {
        if (TextUtils.isEmpty(data) || data.length() <= 12) {
            return "";
        }
        // The record count is the hex byte at chars 10 to 12. The body drops the first 12 chars
        // and the last 2.
        short count = Integer.valueOf(data.substring(10, 12), 16).shortValue();
        String body = data.substring(12, data.length() - 2);
        if (count < 1) {
            return "";
        }
        // Each map record is 138 hex characters, starting with an 8-character id
        int index = 0;
        while (index < count) {
            int start = index * 138;
            index++;
            String record = body.substring(start, index * 138);
            // The id is read as hex and compared with a decimal string; for example, "0000000A"
            // matches mapId "10".
            long id = Long.valueOf(record.substring(0, 8), 16).longValue();
            if (!TextUtils.isEmpty(mapId) && mapId.equals(String.valueOf(id))) {
                // The record's 2-char state is replaced with "01", and that is the form
                // sendSelectMapCommand sends.
                return record.substring(0, record.length() - 2) + "01";
            }
        }
        return "";
    }

    /**
     * Empty data does nothing. Data of 9 chars or fewer returns before the lists are cleared.
     * Otherwise both lists are emptied at once, and loading continues even when no records were
     * parsed.
     */
    public void parseMapList(String data) {
        int index = 0;
        if (!TextUtils.isEmpty(data)) {
            if (data.length() <= 9) {
                return;
            }
            if (this.laserMapInfos != null) {
                this.laserMapInfos.clear();
            }
            if (this.mapEditList != null) {
                this.mapEditList.clear();
                this.mapAdapter.notifyDataSetChanged();
            }
            // Records are read only when chars 6 to 8 are "39" and the hex length byte at chars 4
            // to 6 is at least 72 (0x48).
            if (data.substring(6, 8).equals("39") && Integer.valueOf(data.substring(4, 6), 16) >= 72) {
                short count = Integer.valueOf(data.substring(10, 12), 16).shortValue();
                String body = data.substring(12, data.length() - 2);
                if (count >= 1) {
                    // Record layout: 8-char id, hex-encoded name, 2-char state
                    while (index < count) {
                        int start = index * 138;
                        index++;
                        String record = body.substring(start, index * 138);
                        String idHex = record.substring(0, 8);
                        String stateHex = record.substring(record.length() - 2);
                        String nameHex = record.substring(8, record.length() - 2);
                        long id = Long.valueOf(idHex, 16).longValue();
                        String mapName = UIUtils.decodeHexString(nameHex);
                        short state = Integer.valueOf(stateHex, 16).shortValue();
                        this.laserMapInfos.add(new MapInfoBean(id, state, mapName, "", ""));
                    }
                }
            }
            // The first parse updates cloud config, and its success callback loads history. Later
            // parses go straight to history.
            if (!this.cloudConfigUpdated) {
                updateCloudConfig(this.deviceId);
            } else {
                loadMultiMapHistory(this.deviceId);
            }
        }
    }

    /**
     * The payload is "380101" plus the record from findMapHexData. A 138-char record makes 144 hex
     * chars, or 72 bytes, so the header carries that byte count. An unknown id adds nothing, and a
     * 3-byte command is sent.
     */
    public void sendSelectMapCommand(String mapId) {
        String payload = "380101" + findMapHexData(this.mapData, mapId);
        int length = payload.length() / 2;
        String header = "aa00" + ByteDataUtils.toHex((byte) length);
        // Checksum is the low byte of the sum of all payload bytes
        int sum = 0;
        // Example: payload bytes that sum to 0x1A3 give the checksum byte 0xA3.
        for (int index = 0; index < length; index++) {
            int offset = index * 2;
            sum += Integer.parseInt(payload.substring(offset, offset + 2), 16);
        }
        byte[] checksum = {(byte) (sum & 255)};
        TuyaDeviceHandleUtils.getInstance().sendDp15(header + payload + UIUtils.bytesToHex(checksum), new TuyaDeviceHandleUtils.IDeviceHandelResult() {

            public void onError(String code, String error) {
                ToastUtils.showToastById(R.string.Da);
            }

            public void onSuccess() {
                ToastUtils.showToastById(R.string.Ca);
            }
        });
    }

    /**
     * Bitmap.createBitmap from a pixel array is immutable, so the grid is copied onto a new
     * mutable bitmap that a Canvas can draw on. The marker is scaled into a 4 by 5 pixel box
     * around the charger cell. Each area is filled as a closed polygon through its corners in
     * order.
     */
    public Bitmap drawPathsOnBitmap(Bitmap bitmap, List areas, int chargerX, int chargerY) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        Rect rect = new Rect(chargerX - 2, chargerY - 2, chargerX + 2, chargerY + 3);
        if (this.markerBitmap != null) {
            canvas.drawBitmap(this.markerBitmap, null, rect, null);
        }
        Paint paint = new Paint();
        paint.setColor(UIUtils.getColor(R.color.x));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if (!areas.isEmpty()) {
            for (PointF[] corners : (List<PointF[]>) areas) {
                Path path = new Path();
                path.moveTo(corners[0].x, corners[0].y);
                for (int index = 1; index < corners.length; index++) {
                    path.lineTo(corners[index].x, corners[index].y);
                }
                path.close();
                canvas.drawPath(path, paint);
            }
        }
        return result;
    }

    /**
     * The hex length must be a multiple of 32, 16 bytes per record, or no areas are returned. Only
     * chars 0 to 8 and 16 to 24 of each record are read. Records where either corner fails to
     * parse are skipped.
     */
    public List parsePoints(byte[] data, int originX, int originY) {
        ArrayList areas = new ArrayList();
        String hex = UIUtils.bytesToHex(data);
        if (!TextUtils.isEmpty(hex) && hex.length() % 32 == 0) {
            // Each 32-character record holds two corner points of a rectangle
            for (int record = 0; record < hex.length() / 32; record++) {
                String firstHex = hex.substring(record * 32, (record * 32) + 8);
                String secondHex = hex.substring((record * 32) + 16, (record * 32) + 24);
                int[] firstCorner = TuyaDeviceHandleUtils.parseLocation(firstHex);
                int[] secondCorner = TuyaDeviceHandleUtils.parseLocation(secondHex);
                if (secondCorner != null) {
                    if (firstCorner != null) {
                        // Example: origin (100, 80) and raw corner (250, -300) become (25, -30),
                        // then x 125 and y 80 - (-30) = 110.
                        int[] mapCoords1 = toMapCoords(firstCorner[0], firstCorner[1]);
                        float x1 = offsetCoord(mapCoords1[0], originX);
                        float y1 = mirrorCoord(mapCoords1[1], originY);
                        int[] mapCoords2 = toMapCoords(secondCorner[0], secondCorner[1]);
                        float x2 = offsetCoord(mapCoords2[0], originX);
                        float y2 = mirrorCoord(mapCoords2[1], originY);
                        // Both corners span an axis-aligned rectangle, listed in drawing order:
                        // (x1,y1), (x2,y1), (x2,y2), (x1,y2).
                        areas.add(new PointF[]{new PointF(x1, y1), new PointF(x2, y1), new PointF(x2, y2), new PointF(x1, y2)});
                    }
                }
            }
        }
        return areas;
    }

    /**
     * Results that would be negative are clamped to 0; for example, x -150 with origin 100 gives
     * 0.
     */
    public int offsetCoord(int x, int origin) {
        return x < -origin ? 0 : x + origin;
    }

    /**
     * Flips y around the origin so that larger values move up. Values above the origin clamp to 0
     * instead of going negative.
     */
    public int mirrorCoord(int y, int origin) {
        if (y > origin) {
            return 0;
        }
        return origin - y;
    }

    /**
     * Divides both values by 10 and rounds; for example, 247 becomes 25.
     */
    public int[] toMapCoords(int x, int y) {
        return new int[]{UIUtils.roundToInt(x / 10.0f), UIUtils.roundToInt(y / 10.0f)};
    }

    /**
     * With no parsed records, no request is made, and the list is shown empty and the spinner
     * stops.
     */
    public final void loadMultiMapHistory(String devId) {
        if (this.laserMapInfos != null && this.laserMapInfos.size() >= 1) {
            if (this.sweeperKit == null) {
                this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
            }
            this.sweeperKit.getSweeperMultiMapHistoryData(devId, 50, 0, new IThingResultCallback<SweeperHistory>() {

                public void onSuccess(SweeperHistory sweeperHistory) {
                    if (sweeperHistory != null) {
                        List<SweeperHistoryBean> datas = sweeperHistory.getDatas();
                        if (datas != null && datas.size() != 0) {
                            // mapIdList is rebuilt from every history entry. Each entry loads at
                            // most one file, for the first record with the same id.
                            mapIdList.clear();
                            for (SweeperHistoryBean sweeperHistoryBean : datas) {
                                mapIdList.add(String.valueOf(sweeperHistoryBean.getId()));
                                for (MapInfoBean mapInfoBean : (List<MapInfoBean>) laserMapInfos) {
                                    if (sweeperHistoryBean.getId() == mapInfoBean.getId()) {
                                        loadMapFile(sweeperHistoryBean, mapInfoBean.getId(), mapInfoBean.getName(), mapInfoBean.getState());
                                        break;
                                    }
                                }
                            }
                            return;
                        }
                        // An empty history shows the empty list. A null result changes nothing,
                        // and the spinner keeps going.
                        setMapListVisible(true);
                    }
                }

                public void onError(String code, String error) {
                    setMapListVisible(true);
                    LogUtil.logDebugTagged("MainActivity", "getLaserMapData" + error);
                }
            });
            return;
        }
        setMapListVisible(true);
    }

    /**
     * On success the flag is set so that later parses skip this step, and history is then loaded.
     * An error shows the empty list.
     */
    public final void updateCloudConfig(String devId) {
        if (this.sweeperKit == null) {
            this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        this.sweeperKit.updateCloudConfig(devId, new IThingCloudConfigCallback() {

            public void onConfigError(String errorCode, String errorMessage) {
                setMapListVisible(true);
                LogUtil.logDebugTagged("updateCloudConfig", "errorCode = " + errorCode + "; errorMessage = " + errorMessage);
            }

            public void onConfigSuccess(String bucket) {
                cloudConfigUpdated = true;
                loadMultiMapHistory(deviceId);
            }
        });
    }

    public void loadMapFile(SweeperHistoryBean historyBean, long mapID, String name, int mapState) {
        if (this.sweeperKit == null) {
            this.sweeperKit = ThingOptimusSdk.getManager(IThingSweeperKitSdk.class).getSweeperInstance();
        }
        // Keeps the text after the first comma. With no comma, indexOf returns -1, so the whole
        // string is used.
        String fileName = historyBean.getFile().substring(historyBean.getFile().indexOf(",") + 1);
        LogUtil.logDebugTagged("MainActivityA", "file:" + fileName);
        try {
            this.sweeperKit.getSweeperByteData(historyBean.getBucket(), fileName, new IThingByteDataListener() {

                public void onFailure(int code, String msg) {
                    setMapListVisible(true);
                    LogUtil.logDebugTagged("MainActivityA", "onFailure:" + msg);
                }

                // Each download adds one entry through parseMapBytes, so the list fills one map at
                // a time as results arrive.
                public void onSweeperByteData(byte[] data) {
                    parseMapBytes(data, mapID, name, mapState);
                }
            });
        } catch (Exception unused) {
        }
    }
}
