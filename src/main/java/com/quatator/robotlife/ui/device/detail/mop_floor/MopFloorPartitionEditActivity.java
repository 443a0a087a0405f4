/*
 * Runs the map-editing screen for a mop robot, where the user selects rooms, draws a divide line
 * across one room, renames rooms or sets per-room cleaning times and water tank level. initData
 * reads the intent extras, parses the map header and loads the map view with its callbacks;
 * initView then picks the confirm label and button actions from editState. Each send method builds
 * a hex string of AA00, a length byte, the content bytes and a checksum byte, shows the loading
 * dialog and passes the string to the view model. The view model's boolean result closes the
 * dialog and finishes the page on success.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HouseInfoBean;
import com.quatator.robotlife.databinding.ActivityMopFloorPartitionEditBinding;
import com.quatator.robotlife.dialog.CustomDialog;
import com.quatator.robotlife.dialog.MiddleTipsDialog;
import com.quatator.robotlife.dialog.SelectCustomizedDataDialog;
import com.quatator.robotlife.dialog.SelectRegionNameDialog;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.helper.division.LineEndPoint;
import com.quatator.robotlife.helper.division.LinePoint;
import com.quatator.robotlife.helper.division.MapDivisionHelper;
import com.quatator.robotlife.helper.division.MapParams;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.MapEditSurfaceView;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.TouchDragLineView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 拖布机分区编辑页面
 * <p>用于拖布机的分区标记、清扫次数设置和房间分割功能</p>
 */
public class MopFloorPartitionEditActivity extends BaseActivity {

    public boolean isInitialized = true;
    
    public int retryCount = 0;
    public boolean isDividing = false;
    public boolean isLoading = false;
    public ActivityMopFloorPartitionEditBinding binding;
    public MopFloorPartitionEditViewModel viewModel;

    public int selectedIndex = -1;//选中的房间索引,用于分割
    //地图原点偏移
    public int mapOffsetX = -1;
    public int mapOffsetY = -1;
    /**
     * Defaults used when the header can't be parsed; parseMapHeader overwrites both, while
     * onDragLineEnd reads its width and height from the map view instead.
     */
    public int mapWidth = 601;
    public int mapHeight = 601;

    public String thirdDevId;
    public String devId;
    /** 地图编辑状态: 1、3=发送选中房间, 2=房间分割, 4=房间命名, 6=自定义清扫数据 */
    public int editState;
    public byte[] laserPathData;
    /**
     * Raw map bytes from the intent: parseMapHeader reads their header and the map view renders
     * the whole array.
     */
    public byte[] laserMapData;
    /**
     * Passed to the map view in startLoad, which sends it messages; any message makes MapHandler
     * redraw the houses, and the loading callback posts its dialog changes through it.
     */
    public Handler handler = new MapHandler(this);
    
    /** 分割时传给地图参数的值，由分割回调设置 */
    public int divideMode = 1;

    // 当前的分割线
    public LinePoint linePoint;

    /**
     * Packs the arguments into extras whose keys must match the names initData reads; editState
     * picks the mode described on the editState field.
     */
    public static void start(Context context, String dev_Id, String third_deviec, byte[] data, byte[] path, String titleName, float mapScale, int editState) {
        Intent intent = new Intent(context, MopFloorPartitionEditActivity.class);
        intent.putExtra("dev_id", dev_Id);
        intent.putExtra("third_dev_id", third_deviec);
        intent.putExtra("mLaserMapData", data);
        intent.putExtra("mLaserPathData", path);
        intent.putExtra("mapScale", mapScale);
        intent.putExtra("mEditState", editState);
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mop_floor_partition_edit);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mop_floor_partition_edit);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(MopFloorPartitionEditViewModel.class);
        binding.setLifecycleOwner(this);
        // Order matters: initView's switch reads editState, which initData sets from the intent,
        // so initData must run first.
        observeViewModel();
        initData();
        initView();
        useEventBus();
    }

    private void observeViewModel() {
        // The view model posts one Boolean per sent command, which drives onViewModelResult.
        viewModel.resultLiveData.observe(this,this::onViewModelResult);

    }

    /**
     * The loading dialog is closed on every result, but the page only finishes on success, so a
     * failed send leaves the user on the map to retry.
     */
    private void onViewModelResult(Boolean isSuccess) {
        dismissLoading();
        if (isSuccess) {
            finish();
        }
    }

    public MiddleTipsDialog tipsDialog;

    /**
     * 显示退出提示对话框
     */
    private void showExitTips() {
        // One dialog is created lazily and reused; if it is already showing it is dismissed before
        // being reconfigured and shown again.
        if (tipsDialog == null)
            tipsDialog = new MiddleTipsDialog(mContext, getString(R.string.tips_exit_edit), R.style.tips_dialog);
        if (tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        tipsDialog.setExtraVisible(false);
        tipsDialog.setCancelable(true);
        tipsDialog.setBottomButtonVisible(true);
        tipsDialog.showMessage(getString(R.string.tips_exit_edit));
        // The callback finishes the page only when the sure flag is set.
        tipsDialog.setCallBack(new MiddleTipsDialog.CallBack() {
            @Override
            public void onResult(boolean sure) {
                if (sure) MopFloorPartitionEditActivity.this.finish();
            }
        });
    }


    /**
     * 初始化数据，解析地图和路径数据
     */
    private void initData() {
        // Falls back to editState 1 when no mode extra is present.
        Intent intent=getIntent();
        String title=intent.getStringExtra("titleName");
        thirdDevId=intent.getStringExtra("third_dev_id");
        devId=intent.getStringExtra("dev_id");
        editState=intent.getIntExtra("mEditState",1);
        laserPathData=intent.getByteArrayExtra("mLaserPathData");
        laserMapData=intent.getByteArrayExtra("mLaserMapData");
        binding.titleView.setTitle(title);
        // Runs before the map view loads, filling mapWidth, mapHeight and the offsets that
        // askDivideZone later needs.
        parseMapHeader(laserMapData);
        // The edit info kept by the TuyaDeviceHandleUtils singleton is cleared before the map view
        // starts loading.
        TuyaDeviceHandleUtils.getInstance().clearMapEditInfos();
        binding.mapEditView.setEditState(editState);
        // Parameters are set in this order: edit state first, then the map bytes, device id,
        // handler and loading callback.
        binding.mapEditView.startLoad(laserMapData, thirdDevId, handler, new MapEditSurfaceView.CallBack() {
            @Override
            public void onLoading(boolean loading) {
                // The loading callback may come from a non-UI thread, so the dialog changes are
                // posted to the handler, which was created with the activity on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            showLoading();
                        } else {
                            dismissLoading();
                        }
                    }
                });

            }
        });
        binding.mapEditView.setOnReNameCallback(new MapEditSurfaceView.ReNameCallBack() {
            @Override
            public void onRename(int houseId, int houseIndex) {
                showRenameDialog(houseId, houseIndex);
            }
        });
        binding.mapEditView.setOnDivideZoneCallBack(new MapEditSurfaceView.DivideZoneCallBack() {
            @Override
            public void onDivide(float[] divideZoneRect, int selectedIndex, int divideFlag, boolean isOccupied) {
                // The divide callback's index is stored twice: as divideMode for the MapParams in
                // onDragLineEnd, and as selectedIndex inside onDivideZone.
                divideMode = selectedIndex;
                onDivideZone(divideZoneRect, selectedIndex, divideFlag, isOccupied);
            }
        });
        binding.mapEditView.setOnCustomizedCallBack(new MapEditSurfaceView.CustomizedCallBack() {
            @Override
            public void onCustomized(int houseId, int houseIndex) {
                showCustomizedDialog(houseId, houseIndex);
            }
        });
        binding.dragLineView.setOnEndPointChangeCallBack(new TouchDragLineView.EndPointChangeCallBack() {
            @Override
            public void onEndPointChanged(LineEndPoint endPoint) {
                onDragLineEnd(endPoint);
            }
        });
    }

    /**
     * 显示自定义数据设置对话框
     * @param houseIndex 房间列表索引
     */
    public final void showCustomizedDialog(int houseId,int houseIndex){
        // houseIndex must be in range, or get throws.
        List<HouseInfoBean> userInfoBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        // The room's current clean times and water tank level become the dialog's initial values.
        int cleanTime=userInfoBeans.get(houseIndex).getCleanTimes();
        byte level=userInfoBeans.get(houseIndex).getWaterTankLevel();
        if (mContext!=null){
            // The dialog is only built while mContext is set; on confirm the list copy made above
            // is edited and pushed back to the map view.
            new SelectCustomizedDataDialog(mContext,cleanTime,level).build()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setListener(new SelectCustomizedDataDialog.OnButtonSureClickListener() {
                        @Override
                        public void onSure(boolean isSelect, int cleanTime,byte waterTankLevelIndex) {
                            //点击确定
                            applyCustomizedData(isSelect, cleanTime, waterTankLevelIndex, houseIndex, userInfoBeans);
                       }
                    }).show();
        }
    }

    /**
     * Called each time the user releases a drag-line end point: converts it to map coordinates,
     * asks MapDivisionHelper where the line crosses the map, and either snaps the drawn line to
     * the resolved segment (type 1) or sets type 0.
     */
    public final void onDragLineEnd(LineEndPoint endPoint) {
        int[] mapWH = binding.mapEditView.getMapWidthHeight();
        int mapWidth = mapWH[0]; //地图宽度
        int mapHeight = mapWH[1]; //地图高度
        int[] ox = binding.mapEditView.getOffsetXY();
        int[] screenOxy = binding.mapEditView.getScreenOxy();
        float scaleRatio = binding.mapEditView.getScaleRatio();
        // Converts the screen-space end point into map coordinates using the view's map offset,
        // screen origin and scale ratio; the inverse conversion is done by scaleRectangleBounds
        // below.
        LineEndPoint mLastEndPoint = MapScaleConversionHelper.getInstance().scaleLineEndPoint(endPoint,ox[0], ox[1], screenOxy[0], screenOxy[1], scaleRatio);
        // An end point outside the map bounds sets the line to type 0 and leaves linePoint as it
        // was.
        if (MapDivisionHelper.getInstance().isEndPointOutside(mLastEndPoint,mapWidth, mapHeight, screenOxy[0], screenOxy[1])) {
            binding.dragLineView.setLineType(0);
            return;
        }

        // MapParams bundles the map-space end point, map size, screen origin, the map view's
        // OpenCV output and house layout, and divideMode from the last divide callback.
        MapParams mapParams=new MapParams(mLastEndPoint,mapWidth,mapHeight,screenOxy[0], screenOxy[1],binding.mapEditView.getMapOpenCvOutput(),binding.mapEditView.getMapHouseIs(),divideMode);
        List<LinePoint> lineList =new ArrayList<>(MapDivisionHelper.getInstance().buildLinePoints(mapParams));
            // Replaces the linePoint that onDivideZone built, so askDivideZone sends this
            // summarised line after any drag.
            linePoint =MapDivisionHelper.getInstance().summarizeLinePoints(lineList);
            // An occupied line gets snapped: resolveEndPointBounds when the occupied cells are of
            // the same type, resolveEndPointRange otherwise; both results are scaled back to
            // screen space and drawn as type 1.
            if (linePoint.isOccupied()) {
                if(linePoint.isOccupiedSameType()){
                    LineEndPoint divideLineEndPoint = MapDivisionHelper.getInstance().resolveEndPointBounds(linePoint, mLastEndPoint, lineList);
                    float[] rf = MapScaleConversionHelper.getInstance().scaleRectangleBounds(divideLineEndPoint.getStartX(), divideLineEndPoint.getEndX(), divideLineEndPoint.getStartY(), divideLineEndPoint.getEndY(), ox[0], ox[1], screenOxy[0], screenOxy[1], scaleRatio);
                    binding.dragLineView.setLinePoints(rf[0],rf[1],rf[2],rf[3],1);
                }else {
                    LineEndPoint divideLineEndPoint = MapDivisionHelper.getInstance().resolveEndPointRange(linePoint, mLastEndPoint, lineList);
                    float[] rf = MapScaleConversionHelper.getInstance().scaleRectangleBounds(divideLineEndPoint.getStartX(), divideLineEndPoint.getEndX(), divideLineEndPoint.getStartY(), divideLineEndPoint.getEndY(), ox[0], ox[1], screenOxy[0], screenOxy[1], scaleRatio);
                    binding.dragLineView.setLinePoints(rf[0],rf[1],rf[2],rf[3],1);
                }
            } else {
                // A line that crosses no occupied cell is set to type 0; askDivideZone then shows
                // the invalid-line tip, because isOccupiedSameType is not set.
                binding.dragLineView.setLineType(0);
            }
    }

    /**
     * 应用自定义数据设置
     */
    public final void applyCustomizedData(boolean isSelect, int cleanTime,byte waterTankLevelIndex, int houseIndex, List<HouseInfoBean> userInfoBeans) {
        // When the user confirms, the level and clean times are written and the room is selected;
        // otherwise only the selection is cleared, so earlier values stay on the bean and
        // sendCustomizedData skips that room.
        if (isSelect) {
            userInfoBeans.get(houseIndex).setWaterTankLevel(waterTankLevelIndex);
            userInfoBeans.get(houseIndex).setCleanTimes(cleanTime);
            userInfoBeans.get(houseIndex).setSelect(true);
        } else {
            //不保存
            userInfoBeans.get(houseIndex).setSelect(false);
        }
        // The edited list copy is pushed back so the map view shows the new selection and values.
        binding.mapEditView.setHouseList(userInfoBeans);
    }

    /**
     * 显示分割线并记录选中的房间索引
     *
     * @param divideZoneRect 分割区域
     * @param index          选中的房间index
     */
    public final void onDivideZone(float[] divideZoneRect, int index,int divide,boolean isOccupied) {
        // Kept for askDivideZone, which refuses to send while this is negative.
        selectedIndex = index;
        float startX = divideZoneRect[0];
        float endX = divideZoneRect[1];
        float lineY = divideZoneRect[2];
        int[] ox = binding.mapEditView.getOffsetXY();
        int[] screenOxy = binding.mapEditView.getScreenOxy();
        float scaleRatio = binding.mapEditView.getScaleRatio();
        // divideZoneRect holds start x, end x and one y in map coordinates; the same y is passed
        // for both ends, so the line drawn is horizontal at cp[2].
        float[] cp = MapScaleConversionHelper.getInstance().scaleRectangle(startX,endX,lineY,lineY, ox[0], ox[1], screenOxy[0], screenOxy[1], scaleRatio);
        // A zero start or end x gets the non-cleanable-area toast and no line is shown, but
        // linePoint is still built below with those values.
        if (startX!=0&&endX!=0) {
            binding.dragLineView.setEndPoints(cp[0], cp[1], cp[2], cp[2],1);
            binding.dragLineView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast("非可清扫区不可设置分割");
        }

        // Seeds linePoint from the callback's horizontal line, with isOccupied as its same-type
        // flag, so askDivideZone can send it even if the user never drags.
        linePoint=new LinePoint();
        linePoint.setRefX(startX);
        linePoint.setRefY(lineY);
        linePoint.setLastX(endX);
        linePoint.setLastY(lineY);
        linePoint.setOccupiedSameType(isOccupied);

    }

    /**
     * 解析地图头信息
     *
     * @param mapData 地图数据
     */
    public final void parseMapHeader(byte[] mapData) {
        // Fewer than 18 bytes leaves all defaults untouched.
        if (mapData == null || mapData.length < 18) {
            return;
        }
        // Each field is a big-endian 16-bit value; the 0xff00 mask drops the sign extension of the
        // shifted byte. Example: bytes 4-5 = 0x02, 0x59 give 0x0259 = 601.
        mapWidth = (0xff & mapData[5]) + (0xff00 & (mapData[4] << 8));
        mapHeight = (0xff & mapData[7]) + (0xff00 & (mapData[6] << 8));
        // Offsets are stored in tenths; for example bytes 8-9 = 0x0B, 0xB8 give 3000, so
        // mapOffsetX becomes 300.
        mapOffsetX = ((0xff & mapData[9]) + (0xff00 & (mapData[8] << 8))) / 10;
        mapOffsetY = ((0xff & mapData[11]) + (0xff00 & (mapData[10] << 8))) / 10;
        int timeStampH = (0xff & mapData[15]) + (0xff00 & (mapData[14] << 8));
        int timeStampL = (0xff & mapData[17]) + (0xff00 & (mapData[16] << 8));
    }

    /**
     * 初始化视图和监听器
     */
    private void initView() {
        // Only the back arrow has behaviour, and it routes through the same exit prompt as the
        // hardware back key.
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                //点击了返回上一个界面
                showExitTips();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onTitleClick() {

            }
        });
        // Modes other than 1, 2, 3, 4 and 6 keep the layout's default confirm text.
        switch (editState) {
            case 1:
                binding.confirmText.setText(getString(R.string.partition_edit_confirm_room_ids));
                break;
            case 2:
                binding.confirmText.setText(getString(R.string.partition_edit_confirm_divide));
                break;
            case 3:
                binding.confirmText.setText(getString(R.string.partition_edit_confirm_rooms));
                break;
            case 4:
                binding.confirmText.setText(getString(R.string.partition_edit_confirm_names));
                break;
            case 6:
                binding.confirmText.setText(getString(R.string.partition_edit_confirm_customized));
                break;
        }
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case 2 has no break, so after clearing the divide line and selection it falls
                // into showExitTips like the other modes; unlisted modes do nothing.
                switch (editState) {
                    case 2:
                        //分割房间界面，点击了取消，清除分割线后继续走退出提示
                        binding.dragLineView.setVisibility(View.GONE);
                        binding.dragLineView.setEndPoints(0f, 0f, 0f, 0f,1);
                        selectedIndex = -1;
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                        //点击了返回上一个界面
                        showExitTips();
                        break;
                }
            }
        });
        binding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps each edit mode to its command: 1 sends ids with a count (14H), 2 sends the
                // divide line (1CH), 3 sends ids only (1EH), 4 sends names (24H), 6 sends custom
                // data (22H).
                switch (editState) {
                    case 1:
                        sendSelectedHouseIdsWithLength();
                        break;
                    case 2:
                        askDivideZone();
                        break;
                    case 3:
                        sendSelectedHouseIds();
                        break;
                    case 4:
                        //发送房间名称
                        sendHouseNames();
                        break;
                    case 6:
                        //发送自定义清扫数据
                        sendCustomizedData();
                        break;
                }
            }
        });
        // Turns off scaling in the map view on this screen.
        binding.mapEditView.setIsCanScale(false);
    }

    /**
     * Emits two lowercase hex digits per byte, zero-padded; for example {0x0a, (byte) 0xF4} gives
     * "0af4".
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder("");
        int i = 0;
        while (i < bytes.length) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString.append(hex);
            i++;
        }
        return hexString.toString().trim();
    }

    /**
     * 发送分割区域命令（1CH）
     */
    public final void askDivideZone() {
        // Needs both a room chosen through the divide callback and a line; otherwise a select-room
        // tip is shown.
        if (linePoint != null && selectedIndex >= 0) {
            // Only a line flagged occupied-same-type is sent; the flag comes from onDivideZone or
            // from summarizeLinePoints after a drag.
            if (linePoint.isOccupiedSameType()) {
                int[] position = new int[4];
                float[] mapXy = binding.mapEditView.getMapOxyOffset();
                // Shifts map coordinates by the header offset plus the view's map offset; y is
                // subtracted the other way round, so its axis is flipped. Example: refX 350,
                // mapOffsetX 300, mapXy[0] 0 gives xx = 50.
                float xx = linePoint.getRefX()-(mapOffsetX+mapXy[0]);
                float yy = (mapOffsetY+mapXy[1])-linePoint.getRefY();
                float xx1 = linePoint.getLastX()-(mapOffsetX+mapXy[0]);
                float yy1 = (mapOffsetY+mapXy[1])-linePoint.getLastY();
                // Values are sent in tenths, rounded: xx = 50 becomes 500.
                position[0] = UIUtils.roundToInt(xx*10);
                position[1] = UIUtils.roundToInt(yy*10);
                position[2] = UIUtils.roundToInt(xx1*10);
                position[3] = UIUtils.roundToInt(yy1*10);
                int length = position.length;
                StringBuilder moveStr = new StringBuilder();
                // Each of the four coordinates becomes two big-endian bytes, so moveStr holds 8
                // bytes (16 hex digits); 500 gives "01f4" and -500 gives its 16-bit two's
                // complement "fe0c".
                for (int i = 0; i < length; i++) {
                    int value = position[i];
                    byte[] bytes = new byte[2];
                    bytes[0] = (byte) (value >> 8 & 0xff);
                    bytes[1] = (byte) (value & 0xff);
                    moveStr.append(bytesToHex(bytes));
                }
                // This length byte is 10, counting the 1C command byte, the room index byte and
                // the 8 coordinate bytes.
                String channel = bytesToHex(new byte[]{0x0a});
                String dataSide = bytesToHex(new byte[]{(byte) (selectedIndex & 0xff)});
                // The checksum covers only the command byte and its data, not the AA00 prefix or
                // the length byte; every send method follows this rule.
                String check = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("1C" + dataSide + moveStr.toString()));
                // Layout: AA00, length, 1C, room index, x1, y1, x2, y2, checksum.
                String cmd = "AA00" + channel + "1C" + dataSide + moveStr.toString() + check;
                //发送拖布机分割命令
                showLoading();
                viewModel.sendCommand(cmd);
            } else {
                ToastUtils.showToast(getString(R.string.tips_invalid_divide_line));
            }

        } else {
            ToastUtils.showToast(getString(R.string.tips_select_divide_room));
        }
    }

    /**
     * 发送选中的房间id（1EH）
     */
    public final void sendSelectedHouseIds() {
        // Works on a copy of the map view's list; only rooms whose select flag is set are sent.
        List<HouseInfoBean> userInfoBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        List<HouseInfoBean> sendList = new ArrayList<>();
        if (userInfoBeans.size() > 0) {
            for (int i = 0; i < userInfoBeans.size(); i++) {
                HouseInfoBean houseInfoBean = userInfoBeans.get(i);
                if (houseInfoBean.isSelect())
                    sendList.add(houseInfoBean);
            }
        }
        if (sendList.size() > 0) {
            int length = sendList.size();
            StringBuilder strIds = new StringBuilder();
            for (int i = 0; i < sendList.size(); i++) {
                strIds.append(ByteDataUtils.byteToHexString((byte) (sendList.get(i).getId()&0xff)));
            }
            // The length byte is the room count plus one for the 1E command byte; each id is cut
            // to its low 8 bits. Example: ids 3 and 5 give length 3 and content bytes 1E 03 05.
            String dataLength = bytesToHex(new byte[]{(byte) ((length + 1) & 0xff)});
            String dataContent = "1E" + strIds.toString();
            String xor =ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(dataContent));
            String CMD = "AA00" + dataLength + dataContent+xor;
            showLoading();
            viewModel.sendCommand(CMD);
        } else {
            ToastUtils.showToast(getString(R.string.tips_no_room_selected));
        }
    }

    /**
     * 拖布机发送房间id，房间id总数（14H）
     */
    public final void sendSelectedHouseIdsWithLength() {
        List<HouseInfoBean> userInfoBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        List<HouseInfoBean> sendList = new ArrayList<>();
        if (userInfoBeans.size() > 0) {
            for (int i = 0; i < userInfoBeans.size(); i++) {
                HouseInfoBean houseInfoBean = userInfoBeans.get(i);
                if (houseInfoBean.isSelect())
                    sendList.add(houseInfoBean);
            }
        }
        if (sendList.size() > 0) {
            int length = sendList.size();
            // Count byte placed before the ids; it is cut to 8 bits like the ids.
            String lengthStr = ByteDataUtils.byteToHexString((byte) (length&0xff));
            StringBuilder strIds = new StringBuilder();
            for (int i = 0; i < sendList.size(); i++) {
                strIds.append(ByteDataUtils.byteToHexString((byte) (sendList.get(i).getId()&0xff)));
            }
            // Length is the count plus 3 for the bytes 14, 01 and the count. Example: ids 3 and 5
            // give length 5 and content bytes 14 01 02 03 05.
            String dataLength = bytesToHex(new byte[]{(byte) ((length + 3) &0xff)});
            String dataContent = "1401" + lengthStr + strIds.toString();
            String xor =ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(dataContent));
            String CMD = "AA00" + dataLength + dataContent+xor;
            showLoading();
            viewModel.sendCommand(CMD);
        } else {
            ToastUtils.showToast(getString(R.string.tips_no_room_selected));
        }
    }

    /**
     * 发送自定义数据（0x22）
     */
    public final void sendCustomizedData() {
        // The emptiness check is on all rooms, not on the selected ones, so with rooms present but
        // none selected a command with count 0 and length 2 is still sent.
        List<HouseInfoBean> userInfoBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        if (userInfoBeans.size() > 0) {
            StringBuilder hexList = new StringBuilder();
            int index = 0;
            for (int i = 0; i < userInfoBeans.size(); i++) {
                HouseInfoBean houseInfoBean = userInfoBeans.get(i);
                if (houseInfoBean.isSelect()) {
                    int id = houseInfoBean.getId();
                    String waterlevel = ByteDataUtils.byteToHexString(houseInfoBean.getWaterTankLevel());
                    String strId = ByteDataUtils.byteToHexString((byte) (id&0xff));
                    String time = ByteDataUtils.byteToHexString((byte) (houseInfoBean.getCleanTimes()&0xff));
                    // Each selected room adds 5 bytes: id, ff, water tank level, ff, clean times
                    // (low 8 bits).
                    hexList.append(strId).append("ff").append(waterlevel).append("ff").append(time);
                    index++;
                }
            }
            // Length covers the 22 command byte, the count byte and 5 bytes per room; two selected
            // rooms give 12.
            String dataByteLength = ByteDataUtils.byteToHexString((byte) ((5*index+2)&0xff));
            String contentByteLength =ByteDataUtils.byteToHexString((byte) (index&0xff));
            String dataContent = "22" + contentByteLength + hexList.toString();
            String xor =ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(dataContent));
            String CMD = "AA00" + dataByteLength + dataContent+xor;
            showLoading();
            viewModel.sendCommand(CMD);
        } else {
            ToastUtils.showToast("当前无房间信息,不可设置");
        }
    }
    /**
     * 发送命名命令（24H）
     */
    public final void sendHouseNames() {
        List<HouseInfoBean> userInfoBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        if (userInfoBeans.size() > 0) {
            StringBuilder hexList = new StringBuilder();
            int index = 0;
            for (int i = 0; i < userInfoBeans.size(); i++) {
                HouseInfoBean houseInfoBean = userInfoBeans.get(i);
                if (houseInfoBean.isSelect()) {
                    // Each name slot is a fixed 19 bytes, zero-padded when the name is shorter.
                    byte[] byteName = new byte[19];
                    String name = houseInfoBean.getHouseName();
                    // Names are encoded as UTF-8; for example a two-character Chinese name takes 6
                    // bytes, leaving 13 zero bytes in the slot.
                    byte[] stringBytes = name.getBytes(StandardCharsets.UTF_8);
                    int realLength = stringBytes.length; //字符串实际长度
                    // Names longer than 19 bytes are truncated, yet the length byte still holds
                    // the full encoded length, which can then exceed 19.
                    System.arraycopy(stringBytes, 0, byteName, 0, Math.min(byteName.length, stringBytes.length));
                    String strName = bytesToHex(byteName);
                    String strId = ByteDataUtils.byteToHexString((byte) (houseInfoBean.getId()&0xff));
                    String strLength = ByteDataUtils.byteToHexString((byte) (realLength&0xff));
                    hexList.append(strId).append(strLength).append(strName);
                    index++;
                }
            }
            // Each room adds 21 bytes (id, name length, 19-byte name), plus the 24 command byte
            // and the count byte; one room gives 23.
            String dataByteLength =ByteDataUtils.byteToHexString((byte) ((21*index+2)&0xff));
            String contentNum =ByteDataUtils.byteToHexString((byte) (index&0xff));

            String dataContent = "24" + contentNum + hexList.toString();
            String xor =ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum(dataContent));
            String CMD = "AA00" + dataByteLength + dataContent+xor;

            showLoading();
            viewModel.sendCommand(CMD);
        } else {
            ToastUtils.showToast("当前无房间信息,不可设置");
        }
    }

    /**
     * 修改房间名称
     *
     * @param index 房间列表索引
     */
    public final void renameHouse(int index, int houseId, String name) {
        // Changes go into a copy of the list, which setHouseList then hands back to the map view.
        List<HouseInfoBean> userInfoBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        // Selecting the renamed room is what makes sendHouseNames include it; with an empty list
        // nothing is edited, but the empty list is still set.
        if (userInfoBeans.size() > 0) {
            userInfoBeans.get(index).setHouseName(name);
            userInfoBeans.get(index).setSelect(true);
        }
        binding.mapEditView.setHouseList(userInfoBeans);
    }

    /**
     * 对被选中的房间进行重命名操作
     *
     * @param houseIndex 房间列表索引
     */
    public final void showRenameDialog(int houseId, int houseIndex) {
        if (mContext != null) {
            // A negative index from the map view opens no dialog.
            if (houseIndex < 0) return;
            new SelectRegionNameDialog(mContext).build().setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setCallBack(new SelectRegionNameDialog.CallBack() {
                        @Override
                        public void onConfirm(boolean confirm, String houseName) {
                            renameHouse(houseIndex, houseId, houseName);
                        }
                    }).show();
        }
    }

    public CustomDialog loadingDialog;

    /**
     * A single dialog is created lazily and only shown when hidden, so repeated calls don't stack
     * dialogs.
     */
    public final void showLoading() {
        if (loadingDialog == null) loadingDialog = new CustomDialog(mContext);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    /**
     * Safe to call before showLoading ever ran, because the null check covers a dialog that was
     * never created.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }


    @Override
    public void onDestroy() {
        // The map view is released, and pending messages and posted loading runnables are removed
        // so none runs after the page is gone.
        super.onDestroy();
        binding.mapEditView.release();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to the exit prompt, so leaving always asks first;
        // other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity only weakly so queued messages don't keep a finished page alive.
     */
    public static class MapHandler extends Handler {
        public final WeakReference<MopFloorPartitionEditActivity> activityRef;

        public WeakReference<MopFloorPartitionEditActivity> getActivityRef() {
            return activityRef;
        }

        public MapHandler(MopFloorPartitionEditActivity activity) {
            // Created when the activity's fields initialise, so the handler uses the looper of the
            // thread that built the activity.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the activity has been collected are dropped.
            if (getActivityRef() == null || getActivityRef().get() == null) {
                return;
            }
            try {
                // Every message, whatever its contents, redraws the map's houses with the
                // arguments false and -1; an IllegalStateException from the view is logged instead
                // of crashing.
                getActivityRef().get().binding.mapEditView.refreshWithHouse(false, -1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

}
