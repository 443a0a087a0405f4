/*
 * Lets the user edit a robot's map in one of several modes and sends each edit to the device as a
 * hex frame. initData reads the extras written by start. It then takes the robot and origin values
 * from the laser bytes, loads the map view and wires its rename, divide and drag callbacks.
 * initView then picks the titles and button actions by editType, so it has to run after initData.
 * Each send method builds "AA00", a length byte, a command byte, a payload and a checksum, and
 * hands the result to the view model. The screen closes when the view model's LiveData reports
 * true.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HouseInfoBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.databinding.ActivityMopFloorPartitionEditNewBinding;
import com.quatator.robotlife.dialog.MiddleTipsDialog;
import com.quatator.robotlife.dialog.SelectRegionNameDialog;
import com.quatator.robotlife.helper.MapScaleConversionHelper;
import com.quatator.robotlife.helper.division.LineEndPoint;
import com.quatator.robotlife.helper.division.LinePoint;
import com.quatator.robotlife.helper.division.MapDivisionHelper;
import com.quatator.robotlife.helper.division.MapParams;
import com.quatator.robotlife.uitils.ByteDataUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.widget.MapEditSettingSurface;
import com.quatator.robotlife.widget.TitleView;
import com.quatator.robotlife.widget.drag.TouchDragLineView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MopFloorPartitionEditNewActivity extends BaseActivity {
    public ActivityMopFloorPartitionEditNewBinding binding;
    public int robotX;
    public int robotY;
    /**
     * Map origin in whole units. It stays -1 when the laser bytes are null or shorter than 18.
     * sendDivisionLine subtracts it to turn map coordinates into device coordinates.
     */
    public int originX = -1;
    public int originY = -1;
    /**
     * Selects the screen mode. initView handles 1, 2, 3, 4 and 6, and only mode 1 also draws the
     * forbid squares.
     */
    public int editType;
    public List forbidZones = new ArrayList();
    public MopFloorPartitionEditViewModel viewModel;

    /**
     * Reads unsigned big-endian 16-bit pairs: bytes 4-5 give robotX, 6-7 give robotY, 8-9 give
     * originX and 10-11 give originY.
     */
    private void parseLaserData(byte[] mLaserByte) {
        // The highest index read is 17, so at least 18 bytes are needed. Shorter input leaves
        // every field unchanged.
        if (mLaserByte == null || mLaserByte.length < 18) {
            return;
        }

        // 提取机器人位置和偏移量
        robotX = (mLaserByte[5] & 0xFF) + ((mLaserByte[4] << 8) & 0xFF00);
        robotY = (mLaserByte[7] & 0xFF) + ((mLaserByte[6] << 8) & 0xFF00);
        // Masking the shifted high byte with 0xFF00 removes sign extension. The origin is stored
        // in tenths and divided with truncation, so bytes 0x01,0x2C give 300 and originX becomes
        // 30.
        originX = ((mLaserByte[9] & 0xFF) + ((mLaserByte[8] << 8) & 0xFF00)) / 10;
        originY = ((mLaserByte[11] & 0xFF) + ((mLaserByte[10] << 8) & 0xFF00)) / 10;

        int[] coordinates = new int[4];
        coordinates[0] = mLaserByte[15] & 0xFF;
        coordinates[1] = mLaserByte[14] & 0xFF;
        coordinates[2] = mLaserByte[17] & 0xFF;
        coordinates[3] = mLaserByte[16] & 0xFF;

    }

    private void observeViewModel() {
        viewModel.resultLiveData.observe(this, this::handleSaveResult);
    }

    /**
     * Closes the screen only on a successful send. On false the screen stays open so the user can
     * send again.
     */
    private void handleSaveResult(Boolean result) {
        if (result) {
            finish();
        }
    }

    /**
     * Shared by the drag callback, onDivideZone and sendDivisionLine. It is null until the first
     * divide or valid drag, and sendDivisionLine refuses to send while it is null.
     */
    public LinePoint dividingLine;
    /**
     * Passed into MapParams for line building. The divide callback overwrites it with the
     * selectedIndex that the map reports.
     */
    public int divideMode = 1;

    /**
     * Converts the dragged end points from screen to map space and rebuilds dividingLine from the
     * map's cells. When the line crosses an occupied area, the end points are clipped and scaled
     * back to the screen, then redrawn with type 1. Otherwise the line is set to type 0.
     */
    private void onLineEndPointChanged(LineEndPoint lineEndPoint) {
        // 处理拖动线的端点变化
        // 获取地图相关变量
        int[] houseAreas = binding.mapEditView.getMapWidthHeight();
        int surfaceWidth = houseAreas[0];
        int surfaceHeight = houseAreas[1];
        int[] offsetXY = binding.mapEditView.getOffsetXY();
        int[] screenOxy = binding.mapEditView.getScreenOxy();
        float scaleFloat = binding.mapEditView.getScaleRatio();
        LineEndPoint endPoint = MapScaleConversionHelper.getInstance().scaleLineEndPoint(lineEndPoint, offsetXY[0], offsetXY[1], screenOxy[0], screenOxy[1], scaleFloat);
        // An end point outside the surface returns before dividingLine is replaced, so a later
        // send still uses the last line that was inside.
        if (MapDivisionHelper.getInstance().isEndPointOutside(endPoint, surfaceWidth, surfaceHeight, screenOxy[0], screenOxy[1])) {
            binding.dragLineView.setLineType(0);
            return;
        }
        MapParams mapParams = new MapParams(endPoint, surfaceWidth, surfaceHeight,
                screenOxy[0], screenOxy[1],
                binding.mapEditView.getMapOpenCvOutput(),
                binding.mapEditView.getMapHouseIs(), divideMode);
        List<LinePoint> linePoints = new ArrayList<>(MapDivisionHelper.getInstance().buildLinePoints(mapParams));
        dividingLine = MapDivisionHelper.getInstance().summarizeLinePoints(linePoints);
        // 处理分割结果
        if (dividingLine.isOccupied()) {
            // Same-type occupancy clips with resolveEndPointBounds and other occupancy uses
            // resolveEndPointRange. Both results go through the same screen scaling and drawing.
            if (dividingLine.isOccupiedSameType()) {
                LineEndPoint pathResolvedEndPoint = MapDivisionHelper.getInstance().resolveEndPointBounds(dividingLine, endPoint, linePoints);
                final float[] linPointF = MapScaleConversionHelper.getInstance().scaleRectangleBounds(pathResolvedEndPoint.getStartX(),
                        pathResolvedEndPoint.getStartY(), pathResolvedEndPoint.getEndX(), pathResolvedEndPoint.getEndY(),
                        offsetXY[0], offsetXY[1], screenOxy[0], screenOxy[1], scaleFloat);
                binding.dragLineView.setLinePoints(linPointF[0], linPointF[1], linPointF[2], linPointF[3], 1);
            } else {
                LineEndPoint pathResolvedEndPoint = MapDivisionHelper.getInstance().resolveEndPointRange(dividingLine, endPoint, linePoints);
                final float[] linPointF = MapScaleConversionHelper.getInstance().scaleRectangleBounds(pathResolvedEndPoint.getStartX(),
                        pathResolvedEndPoint.getStartY(), pathResolvedEndPoint.getEndX(), pathResolvedEndPoint.getEndY(),
                        offsetXY[0], offsetXY[1], screenOxy[0], screenOxy[1], scaleFloat);
                binding.dragLineView.setLinePoints(linPointF[0], linPointF[1], linPointF[2], linPointF[3], 1);
            }
        } else {
            binding.dragLineView.setLineType(0);
        }
    }

    public long lastDialogTime;
    public long lastTapTime;
    /**
     * Room index for the division frame. The cancel path of edit type 2 sets it to -1, which makes
     * sendDivisionLine refuse to send.
     */
    public int selectedIndex;

    /**
     * endPoints holds a horizontal line as [startX, endX, lineY] in map space. The screen copy is
     * used only for drawing, and dividingLine keeps the unscaled map values.
     */
    private void onDivideZone(float[] endPoints, int selectedIndex, int type, boolean occupied) {
        this.selectedIndex = selectedIndex;
        float startX = endPoints[0];
        float endX = endPoints[1];
        float lineY = endPoints[2];
        int[] offsetXY = binding.mapEditView.getOffsetXY();
        int[] screenOxy = binding.mapEditView.getScreenOxy();
        float scaleFloat = binding.mapEditView.getScaleRatio();
        final float[] startEndF = MapScaleConversionHelper.getInstance().scaleRectangle(
                startX, endX, lineY, lineY,
                offsetXY[0], offsetXY[1], screenOxy[0], screenOxy[1], scaleFloat);
        // A zero at either x end shows a toast and leaves the drag line hidden. dividingLine is
        // still replaced below.
        if (startX == 0 || endX == 0) {
            ToastUtils.showToast("\u975e\u53ef\u6e05\u626b\u533a\u4e0d\u53ef\u8bbe\u7f6e\u5206\u5272");
        } else {
            // The line is horizontal, so startEndF[2] serves as both y ends.
            binding.dragLineView.setEndPoints(startEndF[0], startEndF[1], startEndF[2], startEndF[2], 1);
            binding.dragLineView.setVisibility(View.VISIBLE);
        }
        dividingLine = new LinePoint();
        dividingLine.setRefX(startX);
        dividingLine.setRefY(lineY);
        dividingLine.setLastX(endX);
        dividingLine.setLastY(lineY);
        // sendDivisionLine checks this flag before it builds a frame.
        dividingLine.setOccupiedSameType(occupied);
    }

    /**
     * Opens at most one rename dialog per second. Because lastDialogTime starts at 0, the first
     * tap always opens it. A second tap exactly 1000 ms later is ignored, and one at 1001 ms
     * opens.
     */
    private void showRenameDialog(int houseId, int houseIndex) {
        long nowTime = System.currentTimeMillis();
        lastTapTime = nowTime;
        if (mContext == null || houseIndex < 0) {
            return;
        }
        // 防止短时间内重复弹出对话框
        if (nowTime - lastDialogTime > 1 * 1000) {
            lastDialogTime = nowTime;
            new SelectRegionNameDialog(mContext).build().setCanceledOnTouchOutside(true)
                    .setCancelable(true).setCallBack(new SelectRegionNameDialog.CallBack() {
                        @Override
                        public void onConfirm(boolean confirmed, String name) {
                            // The name is applied without checking the confirmed flag.
                            renameHouse(houseIndex, houseId, name);
                        }
                    }).show();
        }
    }

    /**
     * Converts map coordinates to device tenths. x is taken relative to originX plus the map
     * offset, and y is flipped as origin minus y. For example, refX 35.5 with originX 30 and
     * offset 0 gives 55, written as "0037".
     */
    private void sendDivisionLine() {
        if (dividingLine != null && selectedIndex >= 0) {
            if (dividingLine.isOccupiedSameType()) {
                // Holds start x, start y, end x and end y in that order. Negative values keep
                // their low 16 bits, so -55 is written "ffc9".
                int[] linePoints = new int[4];
                float[] mapOxyOffset = binding.mapEditView.getMapOxyOffset();
                float refX = dividingLine.getRefX() - (originX + mapOxyOffset[0]);
                float refY = (originY + mapOxyOffset[1]) - dividingLine.getRefY();
                float lastX = dividingLine.getLastX() - (originX + mapOxyOffset[0]);
                float lastY = (originY + mapOxyOffset[1]) - dividingLine.getLastY();
                linePoints[0] = UIUtils.roundToInt(refX * 10);
                linePoints[1] = UIUtils.roundToInt(refY * 10);
                linePoints[2] = UIUtils.roundToInt(lastX * 10);
                linePoints[3] = UIUtils.roundToInt(lastY * 10);
                StringBuilder hexline = new StringBuilder();
                for (int linePoint : linePoints) {
                    // 每个坐标按两字节大端序写入
                    byte[] twoBytes = new byte[2];
                    twoBytes[1] = (byte) (linePoint & 0xFF);
                    twoBytes[0] = (byte) ((linePoint >> 8) & 0xFF);
                    hexline.append(bytesToHex(twoBytes));
                }
                String roomNum = bytesToHex(new byte[]{(byte) (selectedIndex & 0xFF)});
                // The checksum covers only the command byte onward, not "AA00" or the length byte.
                String sendCheckingSum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("1C" + roomNum + hexline.toString()));
                // The length byte 10 counts the command byte, the room byte and eight coordinate
                // bytes.
                String order = "AA00" + bytesToHex(new byte[]{10}) + "1C" + roomNum + hexline.toString() + sendCheckingSum;
                viewModel.sendCommand(order);
            } else {
                ToastUtils.showToast(getString(R.string.Q6));
            }
        } else {
            ToastUtils.showToast(getString(R.string.P6));
        }
    }

    /**
     * Sends command 1E with one id byte per selected room. The length byte is the room count plus
     * one for the command byte, so two selected rooms give a length of 3.
     */
    private void sendSelectedHouses() {
        List<HouseInfoBean> tempBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        List<HouseInfoBean> beans = new ArrayList<>();
        if (tempBeans.size() > 0) {
            for (int i = 0; i < tempBeans.size(); i++) {
                HouseInfoBean item = tempBeans.get(i);
                if (item.isSelect()) {
                    beans.add(item);
                }
            }
        }
        // With no room selected, nothing is sent and the R6 toast is shown.
        if (beans.size() > 0) {
            String sendCheckingSum;
            int length = beans.size();
            StringBuilder sendHexString = new StringBuilder();
            for (int i = 0; i < beans.size(); i++) {
                sendHexString.append(ByteDataUtils.byteToHexString((byte) (beans.get(i).getId() & 0xFF)));
            }
            sendCheckingSum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("1E" + sendHexString.toString()));
            String lengthHex = bytesToHex(new byte[]{(byte) ((length + 1) & 0xFF)});
            String order = "AA00" + lengthHex + "1E" + sendHexString + sendCheckingSum;
            viewModel.sendCommand(order);
        } else {
            ToastUtils.showToast(getString(R.string.R6));
        }
    }

    /**
     * Sends command 14 01, a count byte and then the selected room ids. The length adds three
     * bytes for 14, 01 and the count, so two rooms give 5.
     */
    private void sendHouseList() {
        List<HouseInfoBean> tempBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        List<HouseInfoBean> beans = new ArrayList<>();
        if (tempBeans.size() > 0) {
            for (int i = 0; i < tempBeans.size(); i++) {
                HouseInfoBean item = tempBeans.get(i);
                if (item.isSelect()) {
                    beans.add(item);
                }
            }
        }
        if (beans.size() > 0) {
            String sendCheckingSum;
            int length = beans.size();
            String count = ByteDataUtils.byteToHexString((byte) (length & 0xff));
            StringBuilder sendHexString = new StringBuilder();
            for (int i = 0; i < beans.size(); i++) {
                sendHexString.append(ByteDataUtils.byteToHexString((byte) (beans.get(i).getId() & 0xFF)));
            }
            // The checksum runs over the sub-command and the count as well as the ids.
            sendCheckingSum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("1401" + count + sendHexString));
            String lengthHex = bytesToHex(new byte[]{(byte) ((length + 1 + 1 + 1) & 0xFF)});
            String order = "AA00" + lengthHex + "1401" + count + sendHexString + sendCheckingSum;
            viewModel.sendCommand(order);
        } else {
            ToastUtils.showToast(getString(R.string.R6));
        }
    }

    /**
     * Each selected room adds 21 bytes: an id, a name-length byte and the name's UTF-8 bytes
     * zero-padded or cut to 19. The length is 2 plus 21 per room, so two rooms give 44, which is
     * 0x2C.
     */
    private void sendHouseNames() {
        List<HouseInfoBean> tempBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        if (tempBeans.size() > 0) {
            String sendCheckingSum;
            StringBuilder sendHashMap = new StringBuilder();
            int selectedCount = 0;
            for (int i = 0; i < tempBeans.size(); i++) {
                HouseInfoBean bean = tempBeans.get(i);
                if (bean.isSelect()) {
                    String name = bean.getHouseName();
                    byte[] preName = new byte[19];
                    byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
                    int byteLength = bytes.length;
                    // Copying at most 19 bytes keeps a long name from overflowing the fixed field,
                    // and any bytes left over remain zero.
                    System.arraycopy(bytes, 0, preName, 0, Math.min(preName.length, bytes.length));
                    String id = ByteDataUtils.byteToHexString((byte) (bean.getId() & 0xFF));
                    String nameLengthHex = ByteDataUtils.byteToHexString((byte) (byteLength & 0xff));
                    String data = bytesToHex(preName);
                    selectedCount++;
                    sendHashMap.append(id).append(nameLengthHex).append(data);
                }
            }
            // The two fixed bytes are the 24 command and the count.
            int sum = 1 + 1 + 21 * selectedCount;
            String sumHex = ByteDataUtils.byteToHexString((byte) (sum & 0xff));
            String count = ByteDataUtils.byteToHexString((byte) (selectedCount & 0xff));
            sendCheckingSum = ByteDataUtils.byteToHexString(ByteDataUtils.hexStringChecksum("24" + count + sendHashMap));
            String order = "AA00" + sumHex + "24" + count + sendHashMap + sendCheckingSum;
            viewModel.sendCommand(order);
        } else {
            ToastUtils.showToast("\u5f53\u524d\u65e0\u623f\u95f4\u4fe1\u606f,\u4e0d\u53ef\u8bbe\u7f6e");
        }
    }

    // 重命名房间
    private void renameHouse(int houseIndex, int houseId, String name) {
        // Works on a copy of the room list and writes it back with setHouseList. Marking the room
        // selected makes the send methods include it. houseIndex must be inside the list; only an
        // empty list is skipped.
        List<HouseInfoBean> tempBeans = new ArrayList<>(binding.mapEditView.getHouseInfoBeanList());
        if (tempBeans.size() > 0) {
            tempBeans.get(houseIndex).setHouseName(name);
            tempBeans.get(houseIndex).setSelect(true);
        }
        binding.mapEditView.setHouseList(tempBeans);
    }

    /**
     * Created on first use and reused, so its callback is set again on every show.
     */
    public MiddleTipsDialog tipsDialog;

    private void showExitDialog() {
        if (tipsDialog == null) {
            tipsDialog = new MiddleTipsDialog(mContext, getString(R.string.c8), R.style.b);
        }
        // A showing dialog is dismissed first, so repeated taps reset it instead of stacking
        // copies.
        if (tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        tipsDialog.setExtraVisible(false);
        tipsDialog.setCancelable(true);
        tipsDialog.setBottomButtonVisible(true);
        tipsDialog.showMessage(getString(R.string.c8));
        tipsDialog.setCallBack(new MiddleTipsDialog.CallBack() {
            @Override
            public void onResult(boolean isOK) {
                // Only the confirming buttons leave the screen.
                if (isOK) finish();
            }
        });
    }

    /**
     * The extra keys must match those read in initData. mapDataBeanOld must be non-null, and
     * mapBgWidHei needs at least two entries, because initData dereferences both without checks.
     */
    public static void start(Context context, byte[] mLaserByte, byte[] paths, MapDataBean mapDataBeanOld, int mEditType, int[] mapBgWidHei) {
        Intent intent = new Intent(context, MopFloorPartitionEditNewActivity.class);
        intent.putExtra("mLaserByte", mLaserByte);
        intent.putExtra("pathByte", paths);
        intent.putExtra("mEditType", mEditType);
        intent.putExtra("mapBean", mapDataBeanOld);
        intent.putExtra("offset", mapBgWidHei);
        context.startActivity(intent);
    }


    private void initData() {
        // 从Intent中获取数据
        Intent intent = getIntent();
        editType = intent.getIntExtra("mEditType", 0);
        byte[] mLaserByte = intent.getByteArrayExtra("mLaserByte");
        byte[] paths = intent.getByteArrayExtra("pathByte");
        MapDataBean mapDataBeanOld = intent.getParcelableExtra("mapBean");
        int[] mapBgWidHei = intent.getIntArrayExtra("offset");
        parseLaserData(mLaserByte); // 解析地图数据
        binding.mapEditView.setEditType(editType);
        // The first two entries of the int array give the design width and height.
        binding.mapEditView.setDesignSize(mapBgWidHei[0],mapBgWidHei[1]);
        forbidZones.clear();
        // The forbid zones are copied into this activity's list before being handed to the map
        // view.
        forbidZones.addAll(mapDataBeanOld.getForbidList());
        binding.mapEditView.setMapDataInfo(mapDataBeanOld);
        if(editType==1){
            binding.mapEditView.setShowForbidSquare(true);
            binding.mapEditView.setDrawSquares(forbidZones);
        }
        binding.mapEditView.setPathLaserData(paths);
        binding.mapEditView.setIsCanScale(true);
        binding.mapEditView.setIsCanTranslate(true);
        // Null laser bytes skip this step, while parseLaserData has already left the fields
        // unchanged.
        if (mLaserByte != null) {
            binding.mapEditView.setLaserData(mLaserByte, new MapEditSettingSurface.CallBack() {
                @Override
                public void onResult(boolean success) {
                }
            });
        }
        binding.mapEditView.setOnReNameCallback(new MapEditSettingSurface.ReNameCallBack() {
            @Override
            public void onRename(int houseId, int houseIndex) {
                showRenameDialog(houseId, houseIndex);

            }
        });
        binding.mapEditView.setOnDivideZoneCallBack(new MapEditSettingSurface.DivideZoneCallBack() {
            @Override
            public void onDivide(float[] endPoints, int selectedIndex, int type, boolean occupied) {
                // The same selectedIndex value becomes both the division mode and the room index
                // that sendDivisionLine sends.
                divideMode = selectedIndex;
                onDivideZone(endPoints, selectedIndex, type, occupied);
            }
        });
        binding.dragLineView.setOnEndPointChangeCallBack(new TouchDragLineView.EndPointChangeCallBack() {
            @Override
            public void onEndPointChanged(LineEndPoint lineEndPoint) {
                onLineEndPointChanged(lineEndPoint);
            }
        });
    }

    private void initView() {
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onLeftClick() {
                showExitDialog();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onCenterClick() {

            }

            @Override
            public void onSubtitleClick() {

            }
        });

        // Mode 6 changes only the confirm text, and the right button has no action for it.
        switch (editType) {
            case 1:
                binding.titleView.setTitle(getString(R.string.e));
                binding.confirmText.setText(getString(R.string.J7));
                break;
            case 2:
                binding.titleView.setTitle(getString(R.string.d));
                binding.confirmText.setText(getString(R.string.I7));
                break;
            case 3:
                binding.titleView.setTitle(getString(R.string.f));
                binding.confirmText.setText(getString(R.string.G7));
                break;
            case 4:
                binding.titleView.setTitle(getString(R.string.g));
                binding.confirmText.setText(getString(R.string.H7));
                break;
            case 6:
                binding.confirmText.setText(getString(R.string.K7));
                break;
        }

        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (editType) {
                    case 1:
                    case 3:
                    case 4:
                    case 6:
                        showExitDialog();
                        break;
                    case 2:
                        // Hides and zeroes the drag line and clears the room index before asking
                        // to exit. Cancelling the dialog therefore leaves nothing to send until a
                        // new divide callback arrives.
                        binding.dragLineView.setVisibility(View.GONE);
                        binding.dragLineView.setEndPoints(0, 0, 0, 0, 1);
                        selectedIndex = -1;
                        showExitDialog();
                        break;
                }
            }
        });
        binding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (editType) {
                    case 1:
                        sendHouseList();
                        break;
                    case 2:
                        sendDivisionLine();
                        break;
                    case 3:
                        sendSelectedHouses();
                        break;
                    case 4:
                        sendHouseNames();
                        break;
                }
            }
        });
    }

    /**
     * The binding must exist before initData, which uses it. The view model must exist before
     * observeViewModel, and initData sets the editType that initView switches on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.Z);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MopFloorPartitionEditViewModel.class);
        binding.setLifecycleOwner(this);
        initData();
        initView();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources when the screen is destroyed.
        binding.mapEditView.releaseResources();
    }

    // byte 数组转16进制字符串
    public String bytesToHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits with a leading zero where needed. For
        // example, {10, -1} gives "0aff".
        StringBuilder sb = new StringBuilder("");
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(aByte & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString().trim();
    }

}
