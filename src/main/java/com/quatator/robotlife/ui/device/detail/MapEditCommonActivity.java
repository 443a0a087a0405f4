/*
 * Runs the map editing screen for one device, in one of several modes chosen at launch: picking
 * rooms to clean, selecting rooms for the zone list, merging or splitting rooms, or setting
 * per-room cleaning parameters. The launch helpers pack map bytes, map metadata, pixel offsets and
 * optional work state into the Intent. initData reads them and maps the launch type onto the
 * internal editMode, which every button handler then switches on. Edits are encoded as hex frames,
 * each with a length byte and a ByteDataUtils checksum, and sent through TuyaDeviceHandleUtils
 * either as data points or via sendDp15. Device status strings arrive through dp15Live and fresh
 * map bytes through RobotMopMapSurfaceView.mapDataLiveData, and both are observed for this
 * activity's lifecycle.
 */
package com.quatator.robotlife.ui.device.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.CleaningCustomBean;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.databinding.ActivityMapEditCommonBinding;
import com.quatator.robotlife.dialog.MapEditTipDialog;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.GuideView;
import com.quatator.robotlife.widget.RobotMopMapSurfaceView;
import com.quatator.robotlife.widget.SlideSwitch;
import com.quatator.robotlife.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//禁区、清扫模式地图编辑的界面
public class MapEditCommonActivity extends BaseActivity {

    private ActivityMapEditCommonBinding binding;
    /**
     * Launch values differ from these modes. Mode 0 is the entry menu, used for launch type 3 and
     * after resetEditUi. Mode 1 comes from launch type 4, 2 from tvMergeRoom, 3 from tvAreaEdit, 4
     * from launch type 1, 5 from launch type 2 and 7 from launch type 5.
     */
    private int editMode; // 1 清扫定制  3 分区域
    /**
     * Set only by sendEmptyMap. sendMapData reads and clears it to decide whether a successful
     * save keeps the screen open or finishes the activity.
     */
    private boolean mapModified;
    /**
     * Must be read before parseCleanSettings runs, because a "closed" water level becomes "00"
     * only when this is 4.
     */
    private int mapType;
    /**
     * Two-digit codes from parseCleanSettings. sendCleaningConfig writes them into every room
     * entry when restoring defaults, and copies them into the beans afterwards.
     */
    private String suctionLevelCode,waterLevelCode;
    private MapDataBean mapData;
    private NewConfimDialog resetDialog;
    private NewConfimDialog exitDialog;
    /**
     * Filled only by launchWithWorkState; the other helpers leave both false. While either is
     * true, incoming map bytes are ignored and tvCustomEdit warns before switching mode.
     */
    private boolean working, returnCharging;
    private String deviceId;
    /**
     * These three hold the room selection that the map view reports in mode 7 through setRoomInfo.
     * onSaveClick hands them unchanged to the static Callback.
     */
    private Bitmap roomBitmap;
    private int roomCount;
    private String roomId;//"01"-"1"
    /**
     * Starts true and is recomputed from the current dp15 value in observeDeviceData. It is
     * cleared at the end of every onDeviceStatus call, and that method acts on a status only when
     * the flag is false on entry.
     */
    private boolean versionSupported = true;
    /**
     * Set by refreshDeviceState from stored device data, and by sendSwitchState only after a
     * publish succeeds.
     */
    private boolean switchOn;

    /**
     * Replaced in initData by the Intent extra. The caller must pass at least two entries, because
     * setMapPixelSize reads indexes 0 and 1 there and again on every map refresh.
     */
    private int[] offset = new int[2];
    /**
     * The same instance is cleared and refilled from mapData for launch type 1 only, then handed
     * to the map view.
     */
    private final List forbidList = new ArrayList<>();
    private GuideView guideView;//引导页面

    /**
     * Starts the editor without work state or room id, so working and returnCharging read as false
     * and roomId stays null.
     */
    public static void launch(Context context, int editFuncType, byte[] entity, byte[] pathByte, MapDataBean mapBean, int[] offset, String deviceId){
        Intent intent = new Intent(context, MapEditCommonActivity.class);
        intent.putExtra("editFuncType", editFuncType);
        intent.putExtra("mLaserByte", entity);
        intent.putExtra("pathByte", pathByte);
        intent.putExtra("mapBean", mapBean);
        intent.putExtra("offset", offset);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    /**
     * Static so that the newly created activity instance can reach the listener given to
     * launchWithCallback. The other launch helpers leave it as it was. It is invoked only from
     * onSaveClick in mode 7.
     */
    private static Callback callback;

    /**
     * roomId is a string of two-digit hex room ids. With launch type 5, applyEditType parses it
     * and preselects those rooms on the map.
     */
    public static void launchWithCallback(Context context, int editFuncType, byte[] entity, byte[] pathByte, MapDataBean mapBean, int[] offset, String deviceId, String roomId, Callback cb){
        callback = cb;
        Intent intent = new Intent(context, MapEditCommonActivity.class);
        intent.putExtra("editFuncType", editFuncType);
        intent.putExtra("mLaserByte", entity);
        intent.putExtra("pathByte", pathByte);
        intent.putExtra("mapBean", mapBean);
        intent.putExtra("offset", offset);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    /**
     * Also passes the device's working and return-to-charge flags. These gate map refreshes, the
     * custom edit button and whether the switch can be slid.
     */
    public static void launchWithWorkState(Context context, int editFuncType, byte[] entity, byte[] pathByte, MapDataBean mapBean, int[] offset, String deviceId, boolean isWorking, boolean isReturnCharging){
        Intent intent = new Intent(context, MapEditCommonActivity.class);
        intent.putExtra("editFuncType", editFuncType);
        intent.putExtra("mLaserByte", entity);
        intent.putExtra("pathByte", pathByte);
        intent.putExtra("mapBean", mapBean);
        intent.putExtra("offset", offset);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isWorking", isWorking);
        intent.putExtra("isReturnCharging", isReturnCharging);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_edit_common);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map_edit_common);
        // initData runs before the listeners and observers are set, because it fixes editMode,
        // offset and mapData, which their callbacks read. The binding created just above already
        // exists, so initData can touch views.
        initData();
        initView();
        // Registered last, so map bytes and statuses delivered later replace a map view that
        // initData has already configured.
        observeDeviceData();
    }


    private void initView() {

        // ColorUtils gets one variant per app theme and returns the one to use. The drawable picks
        // must carry bounds because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws with the drawable's existing bounds.
        binding.tvMopTipConfirm.setTextColor(
                ColorUtils.pickColorByAppType(
                        UIUtils.getColor(com.quatator.library.R.color.text_color_default), UIUtils.getColor(com.quatator.library.R.color.text_color_second), UIUtils.getColor(com.quatator.library.R.color.text_color_third)
        ));
        binding.tvClear.setCompoundDrawables(null,
                ColorUtils.pickDrawableWithBounds(
                        getDrawable(R.mipmap.ic_map_clear), getDrawable(R.mipmap.ic_map_clear_second), getDrawable(R.mipmap.ic_map_clear_third)
                ), null,null
        );
        binding.tvCancel.setCompoundDrawables(null,
                ColorUtils.pickDrawableWithBounds(
                        getDrawable(R.mipmap.ic_map_cancel), getDrawable(R.mipmap.ic_map_cancel_second), getDrawable(R.mipmap.ic_map_cancel_third)
                ), null,null
        );
        binding.tvSave.setCompoundDrawables(null,
                ColorUtils.pickDrawableWithBounds(
                        getDrawable(R.mipmap.ic_map_save), getDrawable(R.mipmap.ic_map_save_second), getDrawable(R.mipmap.ic_map_save_third)
                ), null,null
        );
        // A no-op listener makes the failure overlay clickable, so taps on it do not fall through
        // to the map. Only tvFailConfirm closes it.
        binding.layoutFail.setOnClickListener(MapEditCommonActivity::onSlideClick);
        binding.tvFailConfirm.setOnClickListener(this::hideSaveButton);

        binding.titleView.setClickListener(new TitleView.CallBack() {

            @Override
            public void onLeftClick() {
                MapEditCommonActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                // The title's right icon reopens the guide dialog for the current editMode.
                showEditTip();
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightTextClick() {

            }
        });

        binding.tvClear.setOnClickListener(this::onExitClick);
        binding.tvSave.setOnClickListener(this::onSaveClick);
        binding.tvCancel.setOnClickListener(this::onUndoClick);
        binding.tvMergeRoom.setOnClickListener(this::onRoomEditClick);
        binding.tvAreaEdit.setOnClickListener(this::onZoneEditClick);
        // The map view reports whether a selection is in progress, and onEditingChanged shows or
        // hides the action bar to match.
        binding.mapView.setSelectRoomCallBack(this::onEditingChanged);

        // onSaveResult handles the value: true shows the saving overlay and false shows the
        // failure overlay.
        binding.mapView.setCallBack(this::onMapStatusChanged);

        binding.tvResetMap.setOnClickListener(this::onResetClick);
        // A tap on the switch only shows an information dialog. The on or off change itself comes
        // through the slide listener below.
        binding.slideSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        // Each slide publishes the new state. sendSwitchState moves the switch back if the publish
        // fails.
        binding.slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                sendSwitchState(true);
            }

            @Override
            public void close() {
                sendSwitchState(false);
            }
        });

        binding.tvCustomEdit.setOnClickListener(this::onBackClick);
        // Same pattern as layoutFail: the empty listener swallows taps on the tip overlay, and
        // only tvMopTipConfirm hides it.
        binding.layoutMopTip.setOnClickListener(MapEditCommonActivity::onEmptyClick);

        binding.tvMopTipConfirm.setOnClickListener(this::onHintDismiss);

    }

    private void hideSaveButton(View view) {
        binding.layoutFail.setVisibility(View.GONE);
    }

    public interface Callback {
        void onRoomResult(Bitmap mapBitmap,int roomCount,String roomId);
    }

    private void onExitClick(View view) {
        showExitConfirm();
    }

    /**
     * Result of the initial map load from the Intent; nothing is done with it.
     */
    private static void onMapLoaded(boolean success) {
    }

    @Override
    public void onDestroy() {
        // Clears the static flag that observeDeviceData set to true, then posts the
        // "map_management_list" event before the base teardown.
        RobotMopMapSurfaceView.setMapEditFunc(false);
        EventBus.getDefault().post(new EventBusBean("map_management_list"));
        super.onDestroy();
        if (guideView != null) {
            guideView.hide();
        }
    }

    /**
     * Visibility is checked first so repeated callbacks with the same state queue nothing. The
     * change itself is queued on mUiHandler rather than applied inline.
     */
    private void onEditingChanged(boolean isEditing) {
        if (isEditing) {
            if (binding.layoutEditActions.getVisibility() == View.GONE) {
                mUiHandler.post(this::showRoomTip);
            }
        } else {
            if (binding.layoutEditActions.getVisibility() == View.VISIBLE) {
                mUiHandler.post(this::hideRoomTip);
            }
        }
    }

    /**
     * true switches the overlay text to "saving" and shows it; false swaps the loading overlay for
     * the failure overlay.
     */
    private void onSaveResult(boolean result) {
        if (result) {
            binding.tvLoading.setText(R.string.map_edit_saving);
            binding.layoutLoading.setVisibility(View.VISIBLE);
        } else {
            binding.layoutLoading.setVisibility(View.GONE);
            binding.layoutFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Answer from showCancelConfirm. Confirming sends the selected ids through sendMapIds anyway;
     * declining does nothing.
     */
    private void onMapIdConfirm(boolean isConfirm) {
        if (isConfirm){
            sendMapIds();
        }
    }

    private static void onEmptyClick(View view) {
    }

    /**
     * Reached from showBackDialog while the device is busy. Confirming publishes data point 2 and
     * enters normal custom mode at once, without waiting for the publish result.
     */
    private void onExitConfirmed(boolean isConfirm) {
        if (isConfirm) {
            sendConfirmAck();
            enterNormalMode();
        }
    }

    private static void onSlideClick(View view) {
    }

    /**
     * Map-view callback in mode 7. It only stores the values, and they leave the screen only when
     * the user saves.
     */
    private void setRoomInfo(Bitmap timesRoomBitmap, int timesRoomCount, String timesRoomId) {
        roomBitmap = timesRoomBitmap;
        roomCount = timesRoomCount;
        roomId = timesRoomId;
        LogUtil.info("timesRoom", "timesRoomBitmap = " + roomBitmap + "; mRoomCount = " + roomCount + "; mRoomIdDesc = " + roomId);
    }

    /**
     * Built once and reused. Shown when tvCustomEdit is tapped while the device is working or
     * returning to charge; the left button confirms.
     */
    private void showBackDialog() {
        if (exitDialog == null) {
            exitDialog = new NewConfimDialog(mContext);
            exitDialog.setButtonStyle(R.drawable.ic_dialog_warning, Color.BLACK);
        }
        String leftStr = UIUtils.getString(com.quatator.library.R.string.common_confirm);
        String rightStr = UIUtils.getString(com.quatator.library.R.string.common_cancel);
        String message = UIUtils.getString(R.string.map_edit_stop_working_tip);
        exitDialog.showDialog("", message, leftStr, rightStr, this::onExitConfirmed);
    }

    public void sendSwitchState(boolean isOpen) {
        JSONObject object = new JSONObject();
        // Data point 151 carries one of two fixed payloads, picked by isOpen.
        object.put("151", isOpen ? "AA0002000101" : "AA0002000000");

        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                // On success the custom edit button follows the new state. Switching on while the
                // device is busy also locks the switch, and no later code in this activity unlocks
                // it.
                if (isOpen) {
                    binding.tvCustomEdit.setAlpha(1f);
                    binding.tvCustomEdit.setEnabled(true);
                    if (working || returnCharging) {
                        binding.slideSwitch.setSlideable(false);
                    }
                } else {
                    binding.tvCustomEdit.setAlpha(.6f);
                    binding.tvCustomEdit.setEnabled(false);
                }
                switchOn = isOpen;
            }

            @Override
            public void onError(String code, String error) {
                // The publish failed, so the switch goes back to its previous position and
                // switchOn keeps its old value.
                binding.slideSwitch.setState(!isOpen);
                ToastUtils.showToast(UIUtils.getString(R.string.map_edit_switch_failed));
            }
        });
    }

    private void sendConfirmAck() {
        JSONObject object = new JSONObject();
        // Publishes data point 2 as true. The outcome is ignored either way.
        object.put("2", true);
        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * Publishes a frame on data point 152. On success it also ends map editing through
     * sendStopMapEdit. A save started by sendEmptyMap keeps the user here with the selection
     * cleared; any other save shows the toast and finishes. On failure the failure overlay
     * replaces the loading one.
     */
    private void sendMapData(String map) {
        JSONObject object = new JSONObject();
        object.put("152", map);
        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                sendStopMapEdit();

                if (mapModified) {//地图修改了的提示
                    mapModified = false;
                    binding.mapView.clearSelection();
                    binding.mapView.setMapStatus(false);
                    binding.layoutLoading.setVisibility(View.GONE);
                    ToastUtils.showToast(UIUtils.getString(R.string.map_edit_save_success));
                } else {
                    ToastUtils.showToast(UIUtils.getString(R.string.map_edit_save_success));
                    MapEditCommonActivity.this.finish();
                }
            }

            @Override
            public void onError(String code, String error) {
                binding.layoutLoading.setVisibility(View.GONE);
                binding.layoutFail.setVisibility(View.VISIBLE);
            }
        });
    }

    private void sendStopMapEdit() {
        JSONObject object = new JSONObject();
        // Data point 1 is set to false. Failures are only logged and leave the screen unchanged.
        object.put("1", false);

        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.debug("code = " + code + "; error = " + error);
            }
        });
    }

    /**
     * Returns from a sub-editor to the entry menu. It does nothing in modes 1, 4 and 5. In mode 3
     * with at least one drawn zone, it clears only the zones and keeps the mode, so a second call
     * is needed to leave.
     */
    private void resetEditUi() {
        if (editMode != 1 && editMode != 4 && editMode != 5) {
            if (editMode == 3) {
                List<DrawSquareBean> labels = binding.mapView.getZoneCustomData();

                if (labels != null && labels.size() >= 1) {
                    binding.mapView.clearZoneSelection();
                    binding.mapView.setMapStatus(false);
                    return;
                }
            }

            binding.titleView.setTitle(getResources().getString(R.string.map_edit_title));
            binding.titleView.setRightImg(0);

            // Mode 0 makes the save and undo handlers ignore taps until tvMergeRoom or tvAreaEdit
            // is used again.
            editMode = 0;
            binding.mapView.setEditType(-1);
            binding.mapView.setMapStatus(true);
            binding.mapView.clearSelection();
            binding.tvTip.setText("");
            binding.tvSubTip.setVisibility(View.GONE);
            binding.layoutEditActions.setVisibility(View.GONE);
            binding.layoutEditEntries.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built once. The cancel button is hidden (the argument evaluates to false) and a tap on the
     * mask dismisses it, so confirm is the only button.
     */
    private void showResetDialog() {
        if (resetDialog == null) {
            resetDialog = new NewConfimDialog(mContext);
            resetDialog.setCancelButtonVisible(!(true));
            resetDialog.setMaskDismissible(true);
        }

        String message = getString(R.string.map_edit_reset_map_tip);
        String leftBtn = getString(R.string.map_edit_confirm);
        String rangBtn = null;

        resetDialog.showDialog(null, message, leftBtn, rangBtn, this::onResetConfirmed);
    }

    /**
     * Builds and publishes the per-room cleaning frame on data point 150. Mode 1 sends each room's
     * own settings and closes on success. Mode 2 sends defaults: clean mode "00", the device's
     * current suction and water codes, and count "01". It then applies those defaults to the map
     * locally. The map view's list must not be null.
     */
    private void sendCleaningConfig(int mode) {
        if (mode == 1) {
            binding.tvLoading.setText(R.string.map_edit_saving);
        } else if (mode == 2) {
            binding.tvLoading.setText(R.string.map_edit_restoring);
        }
        binding.layoutLoading.setVisibility(View.VISIBLE);
        List<CleaningCustomBean> cleaningList = binding.mapView.getCleaningCustomData();

        // The length byte is five bytes per room plus two. Three rooms give 3*5+2 = 17, hex "11";
        // one room gives 7, padded to "07". Only single-digit results get a leading zero.
        String sumValue = Integer.toHexString(cleaningList.size() * 5 + 2);
        if (sumValue.length() == 1) {
            sumValue = "0" + sumValue;
        }

        // The room count leads the payload, for example two rooms give "02".
        String cusSumValueStr = Integer.toHexString(cleaningList.size());
        String command = cusSumValueStr.length() == 1 ? "0" + cusSumValueStr : cusSumValueStr + "";

        StringBuilder temp = new StringBuilder(command);

        // Each room appends five fields: region, clean mode, suction, water and count. Region and
        // clean mode are converted here. The other three are inserted as stored strings, so they
        // must already be two hex digits each.
        for (CleaningCustomBean cleaning : cleaningList) {
            int regionID = cleaning.getHomeId();
            int cleanText = cleaning.getCleanMode();

            String region = Integer.toHexString(regionID);
            String cleanMode = Integer.toHexString(cleanText);
            if (region.length() == 1) {
                region = "0" + region;
            }
            if (mode == 1) {
                if (cleanMode.length() == 1) {
                    cleanMode = "0" + cleanMode;
                }
            } else {
                // When restoring defaults, the stored clean mode is ignored.
                cleanMode = "00";
            }

            String suckVal;
            String waterVal;
            String cleanCountVal;

            if (mode == 1) {
                suckVal = cleaning.getSuctionLevel();
            } else {
                suckVal = suctionLevelCode;
            }

            // For device model L7 the water field is always "00", in both modes.
            if ("L7".equals(SharedPrefs.getInstance().getDeviceModel())) {
                waterVal = "00";
            } else {
                if (mode == 1) {
                    waterVal = cleaning.getWaterLevel();
                } else {
                    waterVal = waterLevelCode;
                }
            }

            if (mode == 1) {
                cleanCountVal = cleaning.getCleanCount();
            } else {
                cleanCountVal = "01";
            }

            temp.append(region).append(cleanMode).append(suckVal).append(waterVal).append(cleanCountVal);

        }

        // The checksum covers only the count byte and the room entries. The "AA00" prefix, the
        // length byte and the "00" after it are excluded.
        String check = ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(temp.toString()));

        // Example: one room with id 2, clean mode 1 and stored "02", "02", "01" gives temp "01" +
        // "0201020201", length "07", and cmd "AA0007" + "00" + temp + checksum.
        String cmd = "AA00" + sumValue + "00" + temp + check;

        JSONObject object = new JSONObject();
        object.put("150", cmd);

        TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                binding.layoutLoading.setVisibility(View.GONE);

                if (mode == 1) {

                    ToastUtils.showToast(UIUtils.getString(R.string.map_edit_save_success));
                    MapEditCommonActivity.this.finish();
                } else {

                    ToastUtils.showToast(getString(R.string.map_edit_restore_success));

                    // After a restore, the same bean objects are set to the defaults just sent and
                    // given back to the map view, so the drawing matches what the device received.
                    for (CleaningCustomBean cleaningCustom : cleaningList) {
                        cleaningCustom.setHomeId(cleaningCustom.getHomeId());
                        cleaningCustom.setCleanMode(0);
                        cleaningCustom.setCleanCount("01");
                        cleaningCustom.setSuctionLevel(suctionLevelCode);
                        cleaningCustom.setWaterLevel(waterLevelCode);
                    }

                    binding.layoutEditActions.setVisibility(View.GONE);
                    binding.mapView.clearSelection();
                    binding.mapView.setCleaningCustomData(cleaningList);
                    binding.mapView.setMapStatus(false);
                }
            }

            @Override
            public void onError(String code, String error) {
                binding.layoutLoading.setVisibility(View.GONE);
                binding.layoutFail.setVisibility(View.VISIBLE);
                LogUtil.info("cleaningCustom", "code = " + code + "; error = " + error);
            }
        });
    }

    /**
     * Maps the launch type onto editMode and prepares the title, tips and map edit type. Types 1
     * and 5 share the room-cleaning setup, and 5 then switches to selection mode 7. Any other
     * value leaves editMode at 0 and the views as the layout defines them.
     */
    private void applyEditType(int editFuncType) {
        switch (editFuncType) {
            case 1:
            case 5:
                editMode = 4;
                binding.titleView.setTitle(getString(R.string.map_edit_room_clean_title));
                binding.mapView.setEditType(5);
                binding.mapView.setMapStatus(false);
                binding.tvTip.setText(R.string.map_edit_room_clean_tip);
                binding.titleView.setRightImg(R.mipmap.ic_title_help);

                if (editFuncType == 5) {
                    // 选择房间，结果通过 Callback 返回
                    editMode = 7;
                    binding.titleView.setRightImg(0);

                    List<Integer> roomIds = new ArrayList<>();
                    if (!TextUtils.isEmpty(roomId)) {
                        // Parses the preset ids two characters at a time as hex, so "010a" gives
                        // [1, 10]. The loop runs length/2 times, so an odd trailing character is
                        // ignored. Without a roomId the map gets an empty list.
                        for (int i = 0; i < roomId.length()/2; i++) {
                            roomIds.add(Integer.parseInt(roomId.substring(i * 2, (i + 1) * 2), 16));
                        }
                    }
                    binding.mapView.setRoomId(roomIds);

                    binding.mapView.setTimesRoomCallBack(this::setRoomInfo);
                } else {
                    // Each guide appears once per deviceId, because the flag is stored before the
                    // dialog opens.
                    boolean showEditTips = SharedPrefs.getInstance().isRoomCleanTipShown(deviceId);
                    if (!showEditTips) {
                        SharedPrefs.getInstance().setRoomCleanTipShown(deviceId, true);
                        showEditTip();
                    }
                }
                break;

            case 2:
                editMode = 5;
                binding.titleView.setTitle(getString(R.string.map_edit_zone_title));
                binding.mapView.setEditType(9);
                binding.mapView.setMapStatus(false);
                binding.tvClear.setText(R.string.map_edit_clear_all);
                binding.tvClear.setVisibility(View.VISIBLE);
                binding.tvTip.setText(R.string.map_edit_zone_tip);
                binding.tvSubTip.setText(R.string.map_edit_zone_sub_tip);
                binding.tvSubTip.setVisibility(View.VISIBLE);
                binding.titleView.setRightImg(R.mipmap.ic_title_help);

                boolean showEditTips = SharedPrefs.getInstance().isZoneTipShown(deviceId);
                if (!showEditTips) {
                    SharedPrefs.getInstance().setZoneTipShown(deviceId, true);
                    showEditTip();
                }
                break;

            case 3:
                binding.titleView.setTitle(getString(R.string.map_edit_title));
                binding.layoutEditEntries.setVisibility(View.VISIBLE);
                break;

            case 4:
                editMode = 1;
                // The cleaning data is parsed before edit type 10 is set, so the map has room
                // entries when it starts drawing them.
                binding.mapView.parseCleaningCustomData();
                binding.mapView.setEditType(10);
                binding.titleView.setTitle(getString(R.string.map_edit_clean_custom_title));
                binding.tvClear.setText(getString(R.string.map_edit_restore_default));
                // Reads the switch state from device data. For this launch type, this sets
                // switchOn before initData checks it.
                refreshDeviceState();

                binding.layoutCustomSwitch.setVisibility(View.VISIBLE);
                binding.titleView.setRightImg(R.mipmap.ic_title_help);

                // Reuses the variable declared in case 2, which is still in scope in this switch
                // block.
                showEditTips = SharedPrefs.getInstance().isCleanCustomTipShown(deviceId);
                if (!showEditTips) {
                    SharedPrefs.getInstance().setCleanCustomTipShown(deviceId, true);
                    showEditTip();
                }
                break;
        }
    }

/**
 * Publishes data point 4 and finishes the activity whether or not the publish succeeds. It is
 * called after a successful room-clean save.
 */
public void sendSectorCleanMode() {
    JSONObject object = new JSONObject();
    object.put("4", "CleanModeSectorbased");

    TuyaDeviceHandleUtils.getInstance().publishDps(object.toJSONString(), new TuyaDeviceHandleUtils.IDeviceHandelResult() {
        @Override
        public void onSuccess() {
            MapEditCommonActivity.this.finish();

            LogUtil.info("cleanMode", "指令下发成功");
        }

        @Override
        public void onError(String code, String error) {
            MapEditCommonActivity.this.finish();

            LogUtil.info("cleanMode", "code = " + code + "； error = " + error);
        }
    });
}

    /**
     * Title and message depend on editMode, and outside modes 1, 4 and 5 both stay empty. editMode
     * is passed to the dialog as well.
     */
    private void showEditTip() {
        MapEditTipDialog tipDialog = new MapEditTipDialog(mContext);
        String title = "";
        String message = "";
        if (editMode == 1) {
            title = getString(R.string.map_edit_clean_custom_guide_title);
            message = getString(R.string.map_edit_clean_custom_guide_content);
        } else if (editMode == 4) {
            title = getString(R.string.map_edit_room_clean_title);
            message = getString(R.string.map_edit_room_clean_guide_content);
        } else if (editMode == 5) {
            title = getString(R.string.map_edit_zone_guide_title);
            message = getString(R.string.map_edit_zone_guide_content);
        }
        tipDialog.showTipDialog(title, message, editMode);
    }

    /**
     * Hides the switch panel and puts the map into edit type 8. It reparses and redraws the
     * cleaning data and relabels tvClear as "restore default". editMode stays 1, so save and clear
     * still use the cleaning-config handlers.
     */
    private void enterNormalMode() {

        binding.layoutCustomSwitch.setVisibility(View.GONE);
        binding.tvClear.setVisibility(View.VISIBLE);
        binding.mapView.setEditType(8);
        binding.mapView.setMapStatus(false);
        binding.mapView.parseCleaningCustomData();
        binding.mapView.renderMapAsync();
        binding.tvTip.setText(UIUtils.getString(R.string.map_edit_clean_custom_tip));
        binding.tvClear.setText(UIUtils.getString(R.string.map_edit_restore_default));
    }

    /**
     * Characters 8-9 of the stored switch value decide the state. "01" enables the edit button and
     * turns the switch on; "00" disables the button and turns it off. Any other value leaves both
     * as they were. A value shorter than 10 characters disables the button but leaves the switch
     * alone.
     */
    private void refreshDeviceState() {
        binding.tvCustomEdit.setBackground(ColorUtils.pickDrawableByAppType(getDrawable(R.drawable.bg_map_edit_button), getDrawable(R.drawable.bg_map_edit_button_second), getDrawable(R.drawable.bg_map_edit_button_third)));
        binding.tvCustomEdit.setTextColor(UIUtils.getColor(R.color.map_edit_button_text));
        String deviceStatus = TuyaDeviceHandleUtils.getInstance().getCustomCleanSwitchData();

        if (!TextUtils.isEmpty(deviceStatus) && deviceStatus.length() >= 10) {
            String currentStatus = deviceStatus.substring(8, 10);
            if ("01".equals(currentStatus)) {
                binding.tvCustomEdit.setEnabled(true);
                binding.slideSwitch.setState(true);
                binding.tvCustomEdit.setAlpha(1f);
                switchOn = true;
            } else if ("00".equals(currentStatus)) {
                binding.tvCustomEdit.setEnabled(false);
                binding.slideSwitch.setState(false);
                binding.tvCustomEdit.setAlpha(.6f);
                switchOn = false;
            }

        } else {
            binding.tvCustomEdit.setEnabled(false);
            binding.tvCustomEdit.setAlpha(.6f);
        }
    }

    /**
     * Opened from tvClear. Mode 1 asks to restore defaults and mode 5 asks to clear everything. In
     * other modes the message is empty and onCleanConfirmed does nothing.
     */
    private void showExitConfirm() {
        NewConfimDialog dialog = new NewConfimDialog(mContext);
        dialog.setButtonStyle(R.drawable.ic_dialog_warning, Color.BLACK);
        String message = "";
        if (editMode == 1) {
            message = getString(R.string.map_edit_restore_default_tip);
        } else if (editMode == 5) {
            message = getString(R.string.map_edit_clear_all_tip);
        }

        String leftStr = getString(R.string.map_edit_confirm);
        String rightStr = getString(R.string.map_edit_cancel);

        dialog.setMaskDismissible(true);
        dialog.showDialog(null, message, leftStr, rightStr, this::onCleanConfirmed);
    }

    private static void onMapDataConfirmed(boolean isConfirm) {
    }

    /**
     * Used from onSaveClick in mode 5 when the map view reports its house list as not synced.
     */
    private void showCancelConfirm() {
        NewConfimDialog dialog = new NewConfimDialog(mContext);
        dialog.setButtonStyle(R.drawable.ic_dialog_warning, Color.BLACK);
        String message = getString(R.string.map_edit_confirm_save_tip);
        String leftStr = getString(R.string.map_edit_confirm);
        String rightStr = getString(R.string.map_edit_cancel);

        dialog.setMaskDismissible(true);
        dialog.showDialog(null, message, leftStr, rightStr, this::onMapIdConfirm);
    }

    private void onCleanConfirmed(boolean isConfirm) {
        if (isConfirm) {
            if (editMode == 1) {
                sendCleaningConfig(2);

            } else if (editMode == 5) {
                sendEmptyMap();
            }
        }
    }

    /**
     * This is the sendMapIds frame for an empty list: length 0+2 = "02", command "00" + "00", then
     * the checksum of "0000". Setting mapModified keeps the activity open after success.
     */
    private void sendEmptyMap() {
        mapModified = true;
        String cusSumValue = "00" + "00";

        String cmd = "AA0002" +  cusSumValue + ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(cusSumValue));

        binding.tvLoading.setText(R.string.map_edit_saving);
        binding.layoutLoading.setVisibility(View.VISIBLE);

        sendMapData(cmd);
    }

    private void observeDeviceData() {
        String statusStr = TuyaDeviceHandleUtils.getInstance().getDp15Value();
        // The local deviceId here is characters 6-7 of the status string, lower-cased, not the
        // field. Only a value longer than 10 characters can make versionSupported true.
        if (!TextUtils.isEmpty(statusStr) && statusStr.length() > 10) {
            String deviceId = statusStr.substring(6, 8).toLowerCase();
            versionSupported = ("1d".equals(deviceId) || "1f".equals(deviceId)|| "21".equals(deviceId));
        } else {
            versionSupported = false;
        }
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(this, this::onDeviceStatus);
        // The static edit flag is raised before map data is observed, and onDestroy lowers it
        // again.
        RobotMopMapSurfaceView.setMapEditFunc(true);
        RobotMopMapSurfaceView.mapDataLiveData.observe(this, this::onMapBytesReceived);
    }

    /**
     * Acts only when three checks hold: versionSupported is false on entry, the string has at
     * least 10 characters, and characters 6-7 match one of the three codes. Characters 8-9 then
     * choose the outcome. "00" shows the failure overlay. "01" shows the success toast, redraws
     * and calls resetEditUi. "02" hides loading and, for code "1f" only, shows the mop tip. Any
     * other status changes nothing.
     */
    private void onDeviceStatus(String statusStr) {
        if (!versionSupported && !TextUtils.isEmpty(statusStr) && statusStr.length() >= 10) {
            String deviceId = statusStr.substring(6, 8).toLowerCase();
            String status = statusStr.substring(8, 10);
            if (!("1d".equals(deviceId) || "1f".equals(deviceId)|| "21".equals(deviceId))) {
                return;
            }
            switch (status) {
                case "00":
                    binding.layoutLoading.setVisibility(View.GONE);
                    binding.layoutFail.setVisibility(View.VISIBLE);
                    break;
                case "01":
                    binding.layoutLoading.setVisibility(View.GONE);
                    ToastUtils.showToast(UIUtils.getString(R.string.map_edit_save_success));
                    binding.mapView.renderMapAsync();
                    resetEditUi();
                    break;
                case "02":
                    binding.layoutLoading.setVisibility(View.GONE);
                    if ("1f".equals(deviceId)) {
                        binding.layoutMopTip.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        // Cleared on every call, so from the second status onward only the length and code checks
        // apply.
        versionSupported = false;
    }

    private void initData() {
        Intent intent = getIntent();
        byte[] mLaserByte = intent.getByteArrayExtra("mLaserByte");
        byte[] pathByte = intent.getByteArrayExtra("pathByte");
        mapData = intent.getParcelableExtra("mapBean");
        offset = intent.getIntArrayExtra("offset");
        int editFuncType = intent.getIntExtra("editFuncType", -1);

        working = intent.getBooleanExtra("isWorking", false);
        returnCharging = intent.getBooleanExtra("isReturnCharging", false);

        deviceId = intent.getStringExtra("deviceId");
        roomId = intent.getStringExtra("roomId");

        // Must come before the switch check, because for launch type 4 it calls
        // refreshDeviceState, the only code that sets switchOn before this point.
        applyEditType(editFuncType);
        if (switchOn) {
            // If the switch is already on while the device is busy, it cannot be slid.
            binding.slideSwitch.setSlideable(!(working || returnCharging));
        }


        // mapType is assigned first because parseCleanSettings reads it for the "closed" water
        // level.
        mapType = TuyaDeviceHandleUtils.getInstance().getMapType();
        parseCleanSettings(TuyaDeviceHandleUtils.getInstance().getWindValue(), TuyaDeviceHandleUtils.getInstance().getWaterValue());

        binding.mapView.setMapPixelSize(offset[0], offset[1]);
        binding.mapView.setMapDataInfo(mapData);
        binding.mapView.setPathLaserData(null);

        // Only launch type 1 loads forbidden zones, and mapData must not be null for it.
        if (editFuncType == 1) {
            forbidList.clear();
            forbidList.addAll(mapData.getForbidList());
            binding.mapView.setForbidZoneList(forbidList);
        }

        // Without map bytes in the Intent nothing is drawn until onMapBytesReceived gets data.
        if (mLaserByte != null) {
            binding.mapView.loadMapWithCallBack(mLaserByte, MapEditCommonActivity::onMapLoaded);
        }
    }

    /**
     * Turns the device's setting names into two-digit codes. For example "strong" gives "03" and
     * "high" gives "03". Empty or unknown names fall back to "02" for both.
     */
    private void parseCleanSettings(String suctionLevel, String waterLevel) {
        if (!TextUtils.isEmpty(suctionLevel)) {
            switch (suctionLevel){
                case "gentle":
                    suctionLevelCode = "01";
                    break;
                case "strong":
                    suctionLevelCode = "03";
                    break;
                case "superstrong":
                    suctionLevelCode = "04";
                    break;
                case "normal":
                    suctionLevelCode = "02";
                    break;
                default:
                    suctionLevelCode = "02";
                    break;
            }
        }else {
            suctionLevelCode = "02";
        }

        if (!TextUtils.isEmpty(waterLevel)) {
            switch (waterLevel){
                case "low":
                    waterLevelCode = "01";
                    break;
                case "high":
                    waterLevelCode = "03";
                    break;
                case "middle":
                    waterLevelCode = "02";
                    break;
                case "closed":
                    // "closed" sends "00" only when mapType is 4; otherwise it becomes "02" like
                    // "middle".
                    if (mapType == 4) {
                        waterLevelCode = "00";
                    } else {
                        waterLevelCode = "02";
                    }
                    break;
                default:
                    waterLevelCode = "02";
                    break;
            }
        }else {
            waterLevelCode = "02";
        }
    }

    /**
     * Sends a frame through sendDp15. In mode 4, success hides loading, shows the toast and chains
     * into sendSectorCleanMode, which closes the screen. In other modes, success only ends map
     * editing with sendStopMapEdit and does not hide the loading overlay. Failure shows the
     * failure overlay.
     */
    private void sendMapCommand(String command) {
        TuyaDeviceHandleUtils.getInstance().sendDp15(command, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onSuccess() {
                if (editMode == 4) {

                    binding.layoutLoading.setVisibility(View.GONE);
                    ToastUtils.showToast(UIUtils.getString(R.string.map_edit_save_success));
                    sendSectorCleanMode();
                } else {
                    sendStopMapEdit();
                }
                LogUtil.info("mapSetting", "success");
            }

            @Override
            public void onError(String code, String error) {
                binding.layoutLoading.setVisibility(View.GONE);
                binding.layoutFail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * New map bytes are drawn only while the device is idle and not in room selection mode 7. The
     * view is reset with the launch offset and mapData before each load, and the load result is
     * ignored.
     */
    private void onMapBytesReceived(byte[] mLaserByte) {
        if (mLaserByte != null && !working && !returnCharging && editMode != 7) {
            binding.mapView.setMapPixelSize(offset[0], offset[1]);
            binding.mapView.setMapDataInfo(mapData);
            binding.mapView.setPathLaserData(null);
            binding.mapView.loadMapWithCallBack(mLaserByte, MapEditCommonActivity::onMapDataConfirmed);
        }
    }

    private void hideRoomTip() {
        binding.layoutEditActions.setVisibility(View.GONE);
    }

    /**
     * Queued on mUiHandler so onSaveResult changes the overlays from that handler.
     */
    private void onMapStatusChanged(boolean result) {
        mUiHandler.post(() -> onSaveResult(result));
    }

    private void onResetClick(View view) {
        showResetDialog();
    }

    /**
     * Confirming shows the saving overlay and sends one fixed frame through sendMapCommand.
     */
    private void onResetConfirmed(boolean isConfirm) {
        if (isConfirm) {
            binding.tvLoading.setText(R.string.map_edit_saving);
            binding.layoutLoading.setVisibility(View.VISIBLE);
            sendMapCommand("aa0002200020");
        }
    }

    /**
     * Handler for tvCustomEdit. An idle device switches to normal custom mode at once; a busy one
     * first shows the warning dialog.
     */
    private void onBackClick(View view) {
        if (!working && !returnCharging) {
            enterNormalMode();
        } else {
            showBackDialog();
        }
    }

    private void onHintDismiss(View view) {
        binding.layoutMopTip.setVisibility(View.GONE);
    }

    private void showRoomTip() {
        binding.layoutEditActions.setVisibility(View.VISIBLE);
    }

    /**
     * Encodes the rooms picked in mode 4. Example [3, 18] gives ids "0312" and count "02". The
     * length is 2+3 = 5, written "05", so the frame is "AA0005" + "1401020312" + checksum. Nothing
     * is sent and no message appears when no room is picked.
     */
    private void sendCleanRoomIds() {
        List<Integer> cleaningRoomID = binding.mapView.getMapIdList();

        if (cleaningRoomID != null && cleaningRoomID.size() >= 1) {

            StringBuilder roomIds = new StringBuilder();
            for (int aInt : cleaningRoomID) {
                String value = Integer.toHexString(aInt);
                if (aInt < 16) {
                    value = "0" + value;
                }
                roomIds.append(value);
            }

            // The count is padded to two digits for fewer than 16 rooms.
            String cusSumValueStr = cleaningRoomID.size() < 16 ? "0" + Integer.toHexString(cleaningRoomID.size()) : Integer.toHexString(cleaningRoomID.size());

            // The first value is kept for 16 or more; below 16 it is replaced with the padded
            // form.
            String strCount = Integer.toHexString(cleaningRoomID.size() + 3);
            int count = cleaningRoomID.size() + 3;
            if (count < 16) {
                strCount = "0" + Integer.toHexString(count);
            }
            String command = "1401" + cusSumValueStr + roomIds;

            String check = ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(command));
            String value = "AA00" + strCount + command + check;

            binding.tvLoading.setText(R.string.map_edit_saving);
            binding.layoutLoading.setVisibility(View.VISIBLE);
            sendMapCommand(value);
        }
    }

    /**
     * Encodes the rooms to merge, which must be at least two; otherwise a tip toast is shown.
     * Unlike the other frames, the payload has no count byte. Example [1, 2] gives length 2+1 = 3,
     * so "AA0003" + "1E0102" + checksum.
     */
    private void sendRoomIdList() {
        List<Integer> roomIds = binding.mapView.getMapIdList();
        if (roomIds != null && roomIds.size() >= 2) {

            StringBuilder roomIdList = new StringBuilder();
            for (Integer integer : roomIds) {
                String code = Integer.toHexString(integer);
                if (integer < 16) {
                    code = "0" + code;
                }
                roomIdList.append(code);
            }

            int roomIdSum = roomIds.size() + 1;
            String roomIdSumStr = Integer.toHexString(roomIdSum);
            if (roomIdSum < 16) {
                roomIdSumStr = "0" + Integer.toHexString(roomIdSum);
            }

            String command = "1E" + roomIdList;
            String check = ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(command));

            String cmd = "AA00" + roomIdSumStr + command + check;

            binding.tvLoading.setText(R.string.map_edit_saving);
            binding.layoutLoading.setVisibility(View.VISIBLE);

            sendMapCommand(cmd);
        } else {
            ToastUtils.showToast(getString(R.string.map_edit_merge_room_tip));
        }
    }

    /**
     * Encodes the selected ids for mode 5. Example [5] gives command "00" + "01" + "05" and length
     * 1+2 = 3, so "AA0003000105" + checksum. An empty or null list sends nothing.
     */
    private void sendMapIds() {
        List<Integer> mapIds = binding.mapView.getMapIdList();

        if (mapIds != null && mapIds.size() >= 1) {

            StringBuilder forbiddenIds = new StringBuilder();
            for (int aInt : mapIds) {
                String value = Integer.toHexString(aInt);
                if (aInt < 16) {
                    value = "0" + value;
                }
                forbiddenIds.append(value);
            }

            String cusSumValueStr = mapIds.size() < 16 ? "0" + Integer.toHexString(mapIds.size()) : Integer.toHexString(mapIds.size());

            String strCount = Integer.toHexString(mapIds.size() + 2);
            int count = mapIds.size() + 2;
            if (count < 16) {
                strCount = "0" + Integer.toHexString(mapIds.size() + 2);
            } else {
                strCount = Integer.toHexString(count);
            }

            // The checksum is taken over this command only, without the "AA00" prefix and the
            // length byte.
            String command = "00" + cusSumValueStr + forbiddenIds;

            String check = ByteDataUtils.checksumHex(ByteDataUtils.hexStringToBytes(command));

            String cmd = "AA00" + strCount + command + check;

            binding.tvLoading.setText(R.string.map_edit_saving);
            binding.layoutLoading.setVisibility(View.VISIBLE);

            sendMapData(cmd);
        }
    }

    /**
     * Save button dispatch by editMode; mode 0 does nothing. In mode 5, ids are sent directly only
     * if the map view reports its house list as synced; otherwise the user confirms first. Mode 7
     * just returns the selection to the Callback and closes.
     */
    private void onSaveClick(View view) {
        if (editMode == 1) {
            sendCleaningConfig(1);
        } else if (editMode == 2) {
            sendRoomIdList();

        } else if (editMode == 3) {
            binding.mapView.sendSplitZoneCommand();
        } else if (editMode == 4) {
            sendCleanRoomIds();
        } else if (editMode == 5) {
            if (binding.mapView.isHouseListSynced()) {
                sendMapIds();
            } else {
                showCancelConfirm();
            }
        } else if (editMode == 7) {
            Callback callback = MapEditCommonActivity.callback;
            if (callback != null) {
                callback.onRoomResult(roomBitmap, roomCount, roomId);
            }
            MapEditCommonActivity.this.finish();
        }
    }

    /**
     * Undo button dispatch. Modes 1 and 5 always ask whether to save. Mode 2 asks only with at
     * least two rooms picked, and mode 3 only with at least one zone drawn. Otherwise those two
     * modes return to the menu at once. Modes 4 and 7 ask whether to leave.
     */
    private void onUndoClick(View view) {
        if (editMode == 1) {
            showSaveConfirm();
        } else if (editMode == 2) {
            List<Integer> mapIds = binding.mapView.getMapIdList();

            if (mapIds != null && mapIds.size() >= 2) {
                showSaveConfirm();
            } else {
                resetEditUi();
            }
        } else if (editMode == 3) {
            List<DrawSquareBean> labels = binding.mapView.getZoneCustomData();

            if (labels != null && labels.size() >= 1) {
                showSaveConfirm();
            } else {
                resetEditUi();
            }

        } else if (editMode == 5) {
            showSaveConfirm();
        } else if (editMode == 4 || editMode == 7) {
            showEditExitConfirm();
        }
    }

    /**
     * A new dialog on each call. Its answer goes to onSaveConfirmed.
     */
    private void showSaveConfirm() {
        NewConfimDialog dialog = new NewConfimDialog(mContext);

        String message = getString(R.string.map_edit_save_changes_tip);
        String leftStr = getString(R.string.map_edit_save);
        String rightStr = getString(R.string.map_edit_not_save);

        dialog.setMaskDismissible(true);
        dialog.showDialog(null, message, leftStr, rightStr, this::onSaveConfirmed);
    }

    /**
     * Confirming repeats the save path of the current mode. Declining closes the activity in modes
     * 1 and 5, and returns to the entry menu in the others.
     */
    private void onSaveConfirmed(boolean isConfirm) {
        if (isConfirm) {
            if (editMode == 1) {
                sendCleaningConfig(1);
            } else if (editMode == 2) {
                sendRoomIdList();
            } else if (editMode == 3) {
                binding.mapView.sendSplitZoneCommand();
            } else if (editMode == 5) {
                sendMapIds();
            }

        } else {
            if (editMode == 1 || editMode == 5) {
                MapEditCommonActivity.this.finish();
            } else {
                resetEditUi();
            }
        }
    }

    /**
     * Opened from the entry menu. It hides the menu and tvClear and shows the action bar for
     * picking the rooms to merge.
     */
    private void onRoomEditClick(View view) {
        binding.titleView.setTitle(getString(R.string.map_edit_merge_room_title));
        editMode = 2;
        binding.mapView.setEditType(7);
        binding.mapView.setMapStatus(false);
        binding.tvTip.setText(R.string.map_edit_merge_room_tip);
        binding.layoutEditActions.setVisibility(View.VISIBLE);
        binding.layoutEditEntries.setVisibility(View.GONE);
        binding.tvClear.setVisibility(View.GONE);
    }

    /**
     * Like the merge entry, but with map edit type 6. Saving there is done by the map view's
     * sendSplitZoneCommand, not by a frame built here.
     */
    private void onZoneEditClick(View view) {
        binding.titleView.setTitle(getString(R.string.map_edit_area_title));
        editMode = 3;
        binding.mapView.setEditType(6);
        binding.mapView.setMapStatus(false);
        binding.tvTip.setText(R.string.map_edit_area_tip);
        binding.tvSubTip.setVisibility(View.VISIBLE);
        binding.layoutEditActions.setVisibility(View.VISIBLE);
        binding.layoutEditEntries.setVisibility(View.GONE);
        binding.tvClear.setVisibility(View.GONE);
    }

    /**
     * A new dialog on each call. Confirming closes the activity without sending anything.
     */
    private void showEditExitConfirm() {
        NewConfimDialog dialog = new NewConfimDialog(mContext);
        dialog.setButtonStyle(R.drawable.ic_dialog_warning, Color.BLACK);

        String message = getString(R.string.map_edit_exit_tip);
        String leftStr = getString(R.string.map_edit_confirm);
        String rightStr = getString(R.string.map_edit_cancel);

        dialog.setMaskDismissible(true);
        dialog.showDialog(null, message, leftStr, rightStr, this::onEditExitConfirmed);

    }

    private void onEditExitConfirmed(boolean isConfirm) {
        if (isConfirm) {
            MapEditCommonActivity.this.finish();
        }
    }

    /**
     * Built once and reused. The cancel button is shown (the argument evaluates to true) along
     * with the header. The dialog is informational only, because onQuitConfirmed ignores the
     * answer.
     */
    private void showQuitDialog() {
        if (saveDialog == null) {
            saveDialog = new NewConfimDialog(mContext);
            saveDialog.setCancelButtonVisible(!(false));
            saveDialog.setHeaderVisible(true);
        }

        String title = getString(R.string.map_edit_switch_tip);
        String rightButton = UIUtils.getString(R.string.map_edit_got_it);

        saveDialog.showDialog(title, "", rightButton, "", MapEditCommonActivity::onQuitConfirmed);
    }

    private static void onQuitConfirmed(boolean isConfirm) {

    }

    /**
     * Built lazily by showQuitDialog and reused by it on later taps.
     */
    private NewConfimDialog saveDialog;

}
