/*
 * Shows the live status screen for one pet water device. initData reads the HomeDeviceInfoBean
 * passed by start, hands it to the TuyaDeviceHandleUtils singleton and fetches the server detail
 * 300 ms later. Status pushes arrive on EventBus as PetWaterStatusBean, pass through
 * extraLiveData, and the observer there updates the switches, water level, fault banner and intake
 * reload. The two slide switches send commands through the view model and roll back to the cached
 * statusBean if the command fails. The water count is seeded once from the day list and then grows
 * with values from petWaterLive.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.coorchice.library.SuperTextView;
import com.github.florent37.viewanimator.ViewAnimator;
import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseRxActivity;
import com.quatator.library.bean.DataBase;
import com.quatator.library.framwork.net.callback.SimpleSubscriber;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.DeviceFaultBean;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.PetWaterAnalysis;
import com.quatator.robotlife.bean.PetWaterStatusBean;
import com.quatator.robotlife.databinding.ActivityDevicePetWaterDetailBinding;
import com.quatator.robotlife.ui.device.setting.pet_water.DevicePetWaterSettingActivity;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.widget.TitleView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicePetWaterDetailActivity extends BaseRxActivity<DevicePetWaterDetailViewModel, ActivityDevicePetWaterDetailBinding> {
    public String deviceId;
    public String thirdDeviceId;
    public String deviceName;


    /**
     * Set only by updateDeviceDetail from detailLiveData; openFilterPage does nothing while it is
     * still null.
     */
    public DeviceDetail deviceDetail;
    public boolean shareDevice;
    /**
     * The first PetWaterStatusBean received is cached here. Later pushes only merge their
     * switch_status and work_mode into it, and the switch error handlers read it to restore the
     * last confirmed state.
     */
    public PetWaterStatusBean statusBean;
    /**
     * Running total shown in mediumTextView: replaced by the first day-list sum, then increased by
     * each petWaterLive value.
     */
    public int waterCount;
    /**
     * Replaced by the bean's navigation type in initData and passed on unchanged to the analysis
     * and settings pages.
     */
    public int navigationType = 1;
    public int selectedIndex = -1;
    /**
     * When true, onDestroy posts ACTION_CHANGE_DEVICE on the default EventBus.
     */
    public boolean changeDevice = false;


    /**
     * The extra keys written here must match the ones initData reads. The bean travels as a
     * Serializable extra.
     */
    public static void start(Context context, HomeDeviceInfoBean bean, boolean isChangeDevice, boolean isShareDevice) {
        Intent intent = new Intent(context, DevicePetWaterDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isChangeDevice", isChangeDevice);
        intent.putExtra("isShareDevice", isShareDevice);
        context.startActivity(intent);
    }

    @Override
    public ActivityDevicePetWaterDetailBinding createBinding(LayoutInflater inflater) {
        return ActivityDevicePetWaterDetailBinding.inflate(inflater);
    }


    @Override
    public Class getViewModelClass() {
        return DevicePetWaterDetailViewModel.class;
    }

    @Override
    public String getStatusBarColor() {
        return "#F3F4F8";
    }

    @Override
    public View getTitleBarView() {
        return binding.titleView;
    }

    @Override
    public void initData() {
        changeDevice = getIntent().getBooleanExtra("isChangeDevice", false);
        shareDevice = getIntent().getBooleanExtra("isShareDevice", false);
        // With no bean there is no device to show, so the activity finishes and returns before any
        // ids are set or the singleton is touched.
        HomeDeviceInfoBean deviceInfoBean = (HomeDeviceInfoBean) getIntent().getSerializableExtra("bean");
        if (deviceInfoBean == null) {
            finish();
            return;
        }
        deviceId = deviceInfoBean.getId();
        thirdDeviceId = deviceInfoBean.getThird_dev_id();
        deviceName = deviceInfoBean.getName();
        navigationType = deviceInfoBean.getNavigation_type();
        // Makes this device the current one in the singleton and sets the in-detail-page flag,
        // which onDestroy clears again.
        TuyaDeviceHandleUtils.getInstance().changeDevice(deviceInfoBean);
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(true);
        // The first fetch runs on the main looper 300 ms after initData and passes false, so the
        // result is not pushed back into the singleton.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadDeviceDetail(false);
            }
        }, 300);
    }

    @Override
    public void initView() {
        useEventBus();
        // Keeps the screen on while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                openSettingsPage();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onExtraClick() {

            }
        });

        binding.mediumTextView.setOnClickListener(v -> {
            onAnalysisClick(v);
        });
        // Both switches, the first wave header and the fault label take their theme color from
        // ColorUtils.resolveColorByAppType with the same three color resources.
        binding.secondSlideTextSwitch.setColor_theme(ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        binding.secondSlideTextSwitch.setRadius(ScreenUtils.dp2px(getActivity(), 15));
        binding.secondSlideTextSwitch.setCloseText(UIUtils.getStringRes(R.string.work_mode_close));
        binding.secondSlideTextSwitch.setOpenText(UIUtils.getStringRes(R.string.work_mode_open));
        // thirdSuperTextView opens the filter page with true and firstSuperTextView with false;
        // the flag is passed on unchanged to DevicePetWaterFilterActivity.
        binding.thirdSuperTextView.setOnClickListener(v -> {
            onFilterOpenClick(v);
        });
        binding.firstSuperTextView.setOnClickListener(v -> {
            onFilterCloseClick(v);
        });

        binding.secondSuperTextView.setOnClickListener(v -> {
            onFaultClick(v);
        });
        // The second switch drives setSmartMode (work mode) and the first drives setEnabled
        // (switch status), even though the handler names suggest the opposite.
        binding.secondSlideTextSwitch.setSlideListener(state -> {
            onSwitchSlide(state);
        });
        binding.firstSlideTextSwitch.setColor_theme(ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        binding.firstSlideTextSwitch.setRadius(ScreenUtils.dp2px(getActivity(), 19));
        binding.firstSlideTextSwitch.setCloseText(UIUtils.getStringRes(R.string.switch_close));
        binding.firstSlideTextSwitch.setOpenText(UIUtils.getStringRes(R.string.switch_open));
        binding.firstSlideTextSwitch.setSlideListener(state -> {
            onWorkModeSlide(state);
        });
        binding.firstWaveHeader.setCloseColor(ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        binding.firstWaveHeader.setStartColor(ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));
        binding.secondSuperTextView.setSolid(ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5));

        // Fades the content background from white to #F3F4F8, the same color as the status bar,
        // over 1000 ms after a 100 ms delay.
        ViewAnimator.animate(binding.linearLayout).backgroundColor(Color.WHITE, Color.parseColor("#F3F4F8")).duration(1000).startDelay(100).start();

    }

    public final void onAnalysisClick(View view) {
        openAnalysis();
    }

    public final void onFilterOpenClick(View view) {
        openFilterPage(true);
    }

    public final void onFilterCloseClick(View view) {
        openFilterPage(false);
    }

    public final void onFaultClick(View view) {
        hideFaultAnimatedFlagged(true);
    }

    /**
     * The switch already shows the new state when this runs. On error it animates back to the
     * cached work mode, where work_mode_int 1 means on. On success nothing changes until a status
     * push confirms the mode.
     */
    public final void onSwitchSlide(boolean state) {
        viewModel.setSmartMode(state, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logError("change work_mode  error:" + code);
                if (statusBean != null && binding != null) {
                    binding.secondSlideTextSwitch.setStateAnim(statusBean.getWork_mode_int() == 1);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.logError("change work_mode success");

            }
        });
    }

    @Override
    public void initListeners() {
        viewModel.detailLiveData.observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail detail) {
                updateDeviceDetail(detail);
            }
        });
        // Each pushed value is added to the current total, so a count of 7 and a value of 2 shows
        // 9. Values that arrive before the first day list are lost, because that list replaces the
        // total.
        TuyaDeviceHandleUtils.getInstance().petWaterLive.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                waterCount = waterCount + (integer);
                binding.mediumTextView.setText(String.valueOf(waterCount));
            }
        });
        viewModel.dayListLiveData.observe(this, new Observer<List<PetWaterAnalysis.Item>>() {
            @Override
            public void onChanged(List<PetWaterAnalysis.Item> items) {
                updateWaterCount(items);
            }
        });
        // Fields that are null in a push are skipped, so a partial update changes only the parts
        // of the screen it carries.
        viewModel.extraLiveData.observe(this, new Observer<PetWaterStatusBean>() {
            @Override
            public void onChanged(PetWaterStatusBean petDevInfoBean) {
                if (statusBean == null) {
                    statusBean = petDevInfoBean;
                }
                // Any intake report reloads today's day list with the fixed arguments 1 and 0.
                // After the first load, updateWaterCount ignores the new sum.
                if (petDevInfoBean.getWater_intake() != null) {
                    viewModel.load(thirdDeviceId, new Date(), 1, 0);
                }
                if (petDevInfoBean.getWater_level() != null) {
                    binding.textView.setText(petDevInfoBean.getWater_level_simple());
                }
                if (petDevInfoBean.getSwitch_status() != null) {
                    // The cache is updated before the switch so that a later rollback restores
                    // this confirmed value and not an older one.
                    statusBean.setSwitch_status(petDevInfoBean.getSwitch_status());
                    // setState moves the switch without animation; animateSwitchState then resizes
                    // the surrounding layout to match.
                    binding.firstSlideTextSwitch.setState(petDevInfoBean.getSwitch_status());
                    animateSwitchState(petDevInfoBean.getSwitch_status());
                }
                if (petDevInfoBean.getWork_mode() != null) {
                    statusBean.setWork_mode(petDevInfoBean.getWork_mode());
                    binding.secondSlideTextSwitch.setState(petDevInfoBean.getWork_mode_int() == 1);

                }
                // The banner appears only when there is a code and its short text is not empty.
                if (petDevInfoBean.getFault_code() != null && !TextUtils.isEmpty(petDevInfoBean.getFault_code_simple())) {
                    showFaultView(new DeviceFaultBean(petDevInfoBean.getFault_code(), petDevInfoBean.getFault_code_simple()));
                }

                // A fault code of "0" clears the banner with the shrink-and-fade animation.
                if (petDevInfoBean.getFault_code() != null && "0".equals(petDevInfoBean.getFault_code())) {
                    hideFaultAnimated();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaDeviceHandleUtils.getInstance().setInDetailPage(false);
        if (changeDevice) {
            EventBus.getDefault().post(new EventBusBean("ACTION_CHANGE_DEVICE"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PetWaterStatusBean bean) {
        LogUtil.logError("rec petdev info:" + bean.toString());
        viewModel.extraLiveData.setValue(bean);

    }


    /**
     * Sums getNumber over the day's items; the result is used only on the first call.
     */
    private void updateWaterCount(List<PetWaterAnalysis.Item> items) {
        int total = 0;
        for (PetWaterAnalysis.Item item : items) {
            total = total + item.getNumber();
        }

        // Only the first list sets the total. Later lists are ignored, so increments already added
        // from petWaterLive are not overwritten. Items of 3 and 4 give 7; an empty list
        // gives 0.
        if (firstLoad) {
            waterCount = total;
            binding.mediumTextView.setText(String.valueOf(total));
            firstLoad = false;
        }
    }

    /**
     * A null detail is ignored. The title changes only for a non-empty name, while the filter and
     * clean remaining values are always rewritten, each followed by the rest_unit string.
     */
    public final void updateDeviceDetail(DeviceDetail detail) {
        if (detail != null) {
            this.deviceDetail = detail;
            String name = detail.getName();
            if (!TextUtils.isEmpty(name)) {
                binding.titleView.setTitle(name);
            }
            binding.fourthSuperTextView.setText(detail.getFilterRest() + UIUtils.getStringRes(R.string.rest_unit));
            binding.fifthSuperTextView.setText(detail.getCleanRest() + UIUtils.getStringRes(R.string.rest_unit));
        }
    }


    public final void openAnalysis() {
        DevicePetWaterAnalysisActivity.start(getActivity(), deviceId, thirdDeviceId, navigationType);
    }

    public final void openSettingsPage() {
        DevicePetWaterSettingActivity.start(getActivity(), deviceId, thirdDeviceId, navigationType);
    }

    public final void openFilterPage(boolean isFilter) {
        if (deviceDetail == null) {
            return;
        }
        DevicePetWaterFilterActivity.start(getActivity(), deviceDetail, isFilter);
    }

    /**
     * Sends the first switch's state through setEnabled. On error the switch animates back to the
     * cached switch_status; on success it stays where the user slid it.
     */
    public final void onWorkModeSlide(boolean state) {
        viewModel.setEnabled(state, new TuyaDeviceHandleUtils.IDeviceHandelResult() {
            @Override
            public void onError(String code, String error) {
                if (statusBean != null && binding != null) {
                    binding.firstSlideTextSwitch.setStateAnim(statusBean.getSwitch_status());
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * Runs as one chain. The frame height goes to 40 dp when on and 90 dp when off. firstView goes
     * to 0 or 5 dp and secondView to 0 or 9 dp, each fading and changing color. Then
     * sixthSuperTextView runs a custom 1-to-10 step, and both switches fade in over 500 ms. The
     * backgrounds of firstView and secondView must be ColorDrawables, or the casts throw
     * ClassCastException. A null swState would throw on unboxing.
     */
    public final void animateSwitchState(Boolean swState) {
        ViewAnimator.animate(binding.frameLayout).height(binding.frameLayout.getHeight(), ScreenUtils.dp2px(getActivity(), swState ? 40.0f : 90.0f)).duration(1000).startDelay(100).thenAnimate(binding.firstView).height(binding.firstView.getHeight(), ScreenUtils.dp2px(getActivity(), swState ? 0.0f : 5.0f)).alpha(binding.firstView.getAlpha(), swState ? 0.0f : 1.0f).backgroundColor(((ColorDrawable) binding.firstView.getBackground()).getColor(), swState ? Color.parseColor("#ffF3F4F8") : ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.colorRes3, com.quatator.library.R.color.colorRes4, com.quatator.library.R.color.colorRes5))
                .duration(1000).startDelay(100).thenAnimate(binding.secondView).height(binding.secondView.getHeight(), ScreenUtils.dp2px(getActivity(), swState ? 0.0f : 9.0f)).alpha(binding.secondView.getAlpha(), swState ? 0.0f : 1.0f).backgroundColor(((ColorDrawable) binding.secondView.getBackground()).getColor(), swState ? Color.parseColor("#ffF3F4F8") : Color.parseColor("#A3CAFF")).duration(1000).startDelay(100)

                .thenAnimate(binding.sixthSuperTextView).custom((v, fractionAnim) -> {
                    updateShader(v, fractionAnim);
                }, 1f, 10).alpha(binding.sixthSuperTextView.getAlpha(), 1.0f).duration(1000).startDelay(100)
                .onStart(() -> {
                    // The first switch is locked from the start of the text step until the chain
                    // stops, so it cannot be slid while the layout is changing size.
                    disableSlide();
                })
                .andAnimate(binding.firstSlideTextSwitch, binding.secondSlideTextSwitch)
                .alpha(binding.firstSlideTextSwitch.getAlpha(), 1.0f).onStop(() -> {
                    enableSlide();

                }).duration(500).start();

        // On shows the three wave headers at their rest position. Off moves them 30 dp down and
        // fades them out. All three start from firstWaveHeader's current translation and alpha.
        if (swState) {
            ViewAnimator.animate(binding.firstWaveHeader, binding.secondWaveHeader, binding.thirdWaveHeader).translationY(binding.firstWaveHeader.getTranslationY(), 0).alpha(binding.firstWaveHeader.getAlpha(), 1.0f).duration(1000).startDelay(100).start();

        } else {
            ViewAnimator.animate(binding.firstWaveHeader, binding.secondWaveHeader, binding.thirdWaveHeader).translationY(binding.firstWaveHeader.getTranslationY(), ScreenUtils.dp2px(getActivity(), 30)).alpha(binding.firstWaveHeader.getAlpha(), 0f).duration(1000).startDelay(100).start();

        }

    }

    /**
     * Binding checks guard callbacks that may fire after the views are gone.
     */
    public final void disableSlide() {
        if (binding != null) {
            binding.firstSlideTextSwitch.setSideAble(false);

        }
    }

    public final void enableSlide() {
        if (binding != null) {
            binding.firstSlideTextSwitch.setSideAble(true);

        }
    }

    /**
     * Stays true until updateWaterCount applies its first list.
     */
    public boolean firstLoad = true;


    /**
     * Ignores both arguments and sets the same top-to-bottom shader mode on every animation step.
     */
    public final void updateShader(View v, float value) {
        if (binding != null) {
            binding.sixthSuperTextView.setShaderMode(SuperTextView.ShaderMode.TOP_TO_BOTTOM);
        }
    }

    /**
     * The hide animation leaves the label at height 0 and GONE, so the WRAP_CONTENT height must be
     * restored before it is shown again. The fault id goes into the view tag, and the text is set
     * only after the 300 ms fade-in ends.
     */
    public final void showFaultView(DeviceFaultBean bean) {
        if (binding.secondSuperTextView.getVisibility() == View.GONE) {
            binding.secondSuperTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.secondSuperTextView.requestLayout();
            binding.secondSuperTextView.setVisibility(View.VISIBLE);
        }
        binding.secondSuperTextView.setTag(bean.getId());
        ViewAnimator.animate(binding.secondSuperTextView).alpha(binding.secondSuperTextView.getAlpha(), 1.0f).duration(300).onStop(() -> {
            setFaultText(bean);
        }).start();

    }

    public final void setFaultText(DeviceFaultBean bean) {
        if (binding != null) {
            binding.secondSuperTextView.setText(bean.getDesc());
        }
    }

    /**
     * Shrinks the banner to height 0 and fades it over 300 ms, then sets it to GONE; showFaultView
     * undoes both.
     */
    public final void hideFaultAnimated() {
        ViewAnimator.animate(binding.secondSuperTextView).height(binding.secondSuperTextView.getHeight(), 0).alpha(binding.secondSuperTextView.getAlpha(), 0.0f).duration(300).onStop(() -> {
            onFaultHidden();
        }).start();
    }

    /**
     * Runs the same animation as hideFaultAnimated. It is triggered when the user taps the banner.
     */
    public final void hideFaultAnimatedFlagged(boolean flag) {
        ViewAnimator.animate(binding.secondSuperTextView).height(binding.secondSuperTextView.getHeight(), 0).alpha(binding.secondSuperTextView.getAlpha(), 0.0f).duration(300).onStop(() -> {
            onFaultHiddenFlagged();
        }).start();
    }

    public final void onFaultHidden() {
        if (binding != null) {
            binding.secondSuperTextView.setVisibility(View.GONE);
        }
    }

    public final void onFaultHiddenFlagged() {
        if (binding != null) {
            binding.secondSuperTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A successful fetch goes into detailLiveData, and a failure shows the server message as a
     * toast. With isSync true, both outcomes also pass the current deviceDetail field to the
     * singleton.
     */
    public final void reloadDeviceDetail(boolean isSync) {
        viewModel.fetchPetWaterData(deviceId, new SimpleSubscriber<DataBase<DeviceDetail>, DeviceDetail>() {

            @Override
            public void onFailed(String message) {
                ToastUtils.showToast(message);
                if (isSync) {
                    TuyaDeviceHandleUtils.getInstance().changeDeviceDetail(deviceDetail);
                }
            }

            @Override
            public void onSuccess(DeviceDetail data) {
                viewModel.detailLiveData.setValue(data);
                if (isSync) {
                    TuyaDeviceHandleUtils.getInstance().changeDeviceDetail(deviceDetail);

                }

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean bean) {
        // The event name must not be null, because a switch on a null String throws
        // NullPointerException. Names not listed here are ignored.
        switch (bean.getName()) {
            case "ACTION_UPDATE_DEVICE":
                // This local shadows the deviceName field, so only the title changes and the field
                // keeps its old value.
                String deviceName = bean.getValue();
                if (!TextUtils.isEmpty(deviceName)) {
                    binding.titleView.setTitle(deviceName);
                }
                break;
            case "ACTION_DEVICE_Pet_Update":
                // Refetches the server detail without pushing it to the singleton.
                reloadDeviceDetail(false);
                break;
            case "action_device_upgrade_update":
                // The upgrade query uses the third-party device id, not the internal one.
                viewModel.fetchUpgradeInfo(thirdDeviceId);
                break;
        }
    }

}
