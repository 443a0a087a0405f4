/*
 * Provides the map-editing screen for one of three edit types: type 0 places a robot navigation
 * point, type 1 edits target clean zones, and type 2 edits forbidden zones, all drawn on F. start
 * packs the map bytes, path bytes, map bean, edit type and offset into the launching Intent.
 * onCreate binds the layout, then runs initView, initListeners and initData in that order.
 * initData configures F and the labels for the edit type and loads the laser map, and
 * applyEditModeSettings enables gestures once loading ends. Button B calls the save routine for
 * the type, which stops with a toast at the first failed check, or sends the data through F and
 * finishes.
 */
package com.quatator.robotlife.ui.device.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DrawSquareBean;
import com.quatator.robotlife.bean.MapDataBean;
import com.quatator.robotlife.databinding.ActivityMapSetttigEditCleanLaserBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.RobotMapSettingSurfaceView;
import com.quatator.robotlife.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MapSettingEditCleanLaserActivity extends BaseActivity {
    public ActivityMapSetttigEditCleanLaserBinding binding;
    /**
     * Holds 0, 1 or 2 from the "mEditType" extra, defaulting to 0; any other value matches no case
     * in the switches, so no labels are set, no gestures are enabled and saving does nothing.
     */
    public int editType = 0;
    /**
     * Both preference values are read once, when the activity instance is constructed and before
     * onCreate runs.
     */
    public String savedAccount = SharedPrefs.getInstance().getAccount();
    public String savedRegion = SharedPrefs.getInstance().getRegion();

    public interface CallBack {
    }

    /**
     * These final list instances are filled from the map bean in initData and handed to F with
     * setForbidZones and setPlanZones; only forbidList is cleared before it is filled.
     */
    public final List<DrawSquareBean> forbidList = new ArrayList<>();
    public final List<DrawSquareBean> planCleanList = new ArrayList<>();

    public boolean editable = true;

    public String nickName;

    /**
     * The extra keys written here must match the ones initData reads; offset needs at least two
     * values, because initData reads offset[0] and offset[1] without a length check.
     */
    public static void start(Context context, String nickName, byte[] mLaserByte, byte[] pathByte, MapDataBean mapBean, int mEditType, int[] offset) {
        Intent starter = new Intent(context, MapSettingEditCleanLaserActivity.class);
        starter.putExtra("nickName", nickName);
        starter.putExtra("mLaserByte", mLaserByte);
        starter.putExtra("pathByte", pathByte);
        starter.putExtra("mEditType", mEditType);
        starter.putExtra("mapBean", mapBean);
        starter.putExtra("offset", offset);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the three init steps, since each one dereferences it.
        binding  =  DataBindingUtil.setContentView(this, R.layout.X);
        initView();
        initListeners();
        initData();

    }


    private void initData() {
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nickName");//获取昵称

        editType = intent.getIntExtra("mEditType", 0);//获取编辑类型
        byte[] mLaserByte = intent.getByteArrayExtra("mLaserByte");//获取LaserMap数据
        byte[] pathByte = intent.getByteArrayExtra("pathByte");//获取路径地图数据
        MapDataBean mapDataBean = intent.getParcelableExtra("mapBean");//获取地图信息


        // Dereferenced on the next lines together with mapDataBean, so both extras must be
        // present.
        int[] offset = intent.getIntArrayExtra("offset");//获取偏移量
        binding. G.setTitle(nickName);
        binding. F.setEditType(editType);
        binding. F.setInitPose(offset[0], offset[1]);
        forbidList.clear();
        forbidList.addAll(mapDataBean.getForbidList());
        planCleanList.addAll(mapDataBean.getPlanCleanList());
        float mPoseX = mapDataBean.getPoseX();
        float mPoseY = mapDataBean.getPoseY();
        Log.d("MainActivityD", "Map_setting:mPoseX=" + mPoseX + ",mPoseY:" + mPoseY);

        // Sets the label for C, the visibility of E and which shape layers F shows; gesture flags
        // are left to applyEditModeSettings.
        switch (editType) {
            case 0:
                //编辑机器人位置
                binding. E.setVisibility(View.GONE);
                binding. C.setText(UIUtils.getString(R.string.Q1));
                binding. F.setShowPlanSquare(false);
                binding. F.setShowPointSquare(true);
                binding. F.setShowForbidSquare(true);
                break;
            case 1:
                //编辑目标清扫
                if (SharedPrefs.getInstance().isPlanZoneAddEnabled()){
                    binding. E.setVisibility(View.VISIBLE);
                }else{
                    binding. E.setVisibility(View.GONE);
                }
                binding. C.setText(UIUtils.getString(R.string.P1));
                binding. E.setText(UIUtils.getString(R.string.b));
                binding. F.setShowPlanSquare(true);
                binding. F.setShowPointSquare(false);
                binding. F.setShowForbidSquare(true);
                break;

            case 2:
                //编辑禁区
                binding. C.setText(UIUtils.getString(R.string.b1));
                binding. E.setVisibility(View.VISIBLE);
                binding. E.setText(UIUtils.getString(R.string.b));
                binding. F.setShowPlanSquare(true);
                binding. F.setShowPointSquare(true);
                binding. F.setShowForbidSquare(true);
                break;
        }


        // Map info, zones, pose and path data are handed to F before loadMap, so they are already
        // set when the load callback fires.
        binding. F.setMapDataInfo(mapDataBean);//设置地图信息
        binding. F.setPlanZones(planCleanList);//设置目标清扫区域
        binding. F.setForbidZones(forbidList);//设置禁区列表
        binding. F.setPose(mPoseX, mPoseY);//设置机器人位置
        binding. F.setPathLaserData(pathByte);//设置路径地图数据


        // With no laser bytes, loadMap is never called, so applyEditModeSettings never runs and
        // scaling and translation are not enabled in that case.
        if (mLaserByte != null) {
            binding. F.loadMap(mLaserByte, new RobotMapSettingSurfaceView.CallBack() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Only the transition to not-loading triggers the mode setup; a callback with
                    // true does nothing.
                    if (!isLoading) {
                        applyEditModeSettings();
                    }
                }
            });
        }
    }

    private void initView() {
        // Each button gets a top compound drawable picked by ColorUtils from three candidate
        // images.
        binding. E.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.a), getDrawable(R.mipmap.b), getDrawable(R.mipmap.c)), null, null);
        binding. A.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.C0), getDrawable(R.mipmap.D0), getDrawable(R.mipmap.E0)), null, null);
        binding. B.setCompoundDrawables(null, ColorUtils.pickDrawableWithBounds(getDrawable(R.mipmap.F0), getDrawable(R.mipmap.G0), getDrawable(R.mipmap.H0)), null, null);
        //标题栏点击监听
        binding. G.setClickListener(new TitleView.CallBack() {
            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightImageClick() {

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                // Only the left title action does anything; it closes the screen without saving.
                finish();
            }
        });

        // 添加区域按钮
        binding. E.setOnClickListener(v -> {
            // Caps zone counts by type: fewer than 5 plan zones or fewer than 8 forbid zones may
            // be added. For example, with 5 plan zones already drawn, a tap shows the E7 toast
            // instead of adding a zone. In type 0 a tap does nothing.
            if (editType == 1) {
                if (!SharedPrefs.getInstance().isPlanZoneAddEnabled()) {
                    return;
                }
                // “添加目标”事件
                if (binding. F.getPlanSquareData().size() < 5) {
                    // 如果当前方框数量小于 5
                    // ===== 添加新方框 =====
                    binding. F.addPlanZone();
                } else {
                    ToastUtils.showToast(getString(R.string.E7));
                }


            } else if (editType == 2) {
                // 禁区
                if (binding. F.getForbidZoneData().size() < 8) {
                    binding. F.addForbidZone();

                } else {
                    ToastUtils.showToast(UIUtils.getString(R.string.N4));
                }
            }
        });



    }

    private void initListeners() {
        binding. F.setRemoveForbidCallback(new RobotMapSettingSurfaceView.removeForbidCallback() {
            @Override
            public void onForbidRemoved(boolean hasForbid) {
                // A false flag leaves E's enabled state unchanged; only true re-enables it.
                if (hasForbid) {
                    binding. E.setEnabled(true);
                }
            }
        });

        // Cancel closes the screen without sending anything to F's send methods.
        binding. A.setOnClickListener(v -> finish());//取消按钮

        binding. B.setOnClickListener(v -> onSaveClick());


    }

    /**
     * Turns on scaling and translation along with plan squares; it is called from
     * applyEditModeSettings after the map finishes loading.
     */
    public void enablePlanEditing() {
        binding. F.setShowPlanSquare(true);
        binding. F.setIsCanScale(true);
        binding. F.setIsCanTranslate(true);
    }

    public void enablePointEditing() {
        binding. F.setIsCanScale(true);
        binding. F.setIsCanTranslate(true);
        binding. F.setShowPointSquare(true);
    }

    // 地图加载完成后按编辑类型开启编辑
    public final void applyEditModeSettings() {
        // Type 2 enables neither scaling nor translation here, so forbid editing keeps whatever
        // gesture defaults F has.
        switch (editType) {

            case 0: // 机器人位置
                enablePointEditing();

                break;

            // 目标清扫方框
            case 1:
                enablePlanEditing();
                break;

            // 禁区方框：无需额外设置
            case 2:
                break;

        }
    }

    /*保存按钮点击事件*/
    public final void onSaveClick() {
        // Each save routine finishes the activity only on success, so a failed check keeps the
        // user on the screen to adjust the map.
        switch (editType) {
            case 0:
                // Case 1：保存机器人位置
                saveRobotPose();
                break;
            case 1:
                // Case 2：保存目标清扫方框
                savePlanZones();
                break;
            case 2:
                // Case 3：保存禁区方框
                saveForbidZones();
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns: robot inside a forbid
     * zone (checked only when the device disallows it), charger inside a zone, pose overlapping a
     * zone, and forbid zones overlapping plan zones.
     */
    public final void saveForbidZones() {
        if (!TuyaDeviceHandleUtils.getInstance().isRobotInForbidAllowed()) {
            if (binding.F.isRobotInForbidZone()) {
                ToastUtils.showToast(UIUtils.getString(R.string.j5));
                return;
            }
        }

        if (binding.F.isChargerInForbidZone()) {
            ToastUtils.showToast(getString(R.string.a1));
            return;
        }

        if (binding.F.isPoseOverlapForbid()) {
            ToastUtils.showToast(UIUtils.getString(R.string.B8));
            return;
        }

        boolean forbidOverPlan = binding.F.isForbidOverlapPlan();
        if (forbidOverPlan) {
            ToastUtils.showToast(UIUtils.getString(R.string.A8));
            return;
        }

        List<DrawSquareBean> forbidZoneData = binding.F.getForbidZoneData();
        // The zones are read back from F at save time, so edits made on the surface are what gets
        // sent.
        binding.F.sendForbidZones(forbidZoneData);
        finish();
    }

    public final void saveRobotPose() {
        // The pose is read before validation, but it is sent only when all three checks pass.
        int[] poseXY = binding.F.getRealPoseXY();

        int poseX = poseXY[0];
        int poseY = poseXY[1];

        boolean interestPose = binding.F.isPoseOverlapForbid();
        if (interestPose) {
            ToastUtils.showToast(UIUtils.getString(R.string.N7));
            return;
        }

        // The pose must be on free area; if it is not, the L7 toast is shown and nothing is sent.
        boolean insideAble = binding.F.isPoseOnFreeArea();
        if (!insideAble) {
            ToastUtils.showToast(UIUtils.getString(R.string.L7));

            return;
        }

        // A pose on the charger is rejected even when it is on free area.
        boolean canAdd = binding.F.isPoseOnCharger();

        if (canAdd) {

            ToastUtils.showToast(UIUtils.getString(R.string.M7));
            return;
        }

        binding.F.sendNavigationPoint(poseX, poseY);
        finish();
    }

    public final void savePlanZones() {
        // Plan zones are sent only when isPlanInsideForbid is false and planZoneCoversFreeArea is
        // true; a zone inside a forbid zone shows N7, the toast shared with pose-forbid overlap,
        // and otherwise i1 is shown.
        boolean planOverForbid = binding.F.isPlanInsideForbid();
        if (!planOverForbid) {
            boolean containsBlack = binding.F.planZoneCoversFreeArea();
            if (containsBlack) {
                List<DrawSquareBean> planZoneData = binding.F.getPlanZoneData();
                binding.F.sendPlanZones(planZoneData);
                finish();
            } else {
                ToastUtils.showToast(UIUtils.getString(R.string.i1));
            }
        } else {
            ToastUtils.showToast(UIUtils.getString(R.string.N7));
        }
    }
}
