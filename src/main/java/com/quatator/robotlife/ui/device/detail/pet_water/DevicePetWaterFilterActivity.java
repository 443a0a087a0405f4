/*
 * Shows a pet water device's filter-replacement page or its cleaning page, chosen by a boolean
 * intent extra, and sends a reset or cleaning-day request. start packs the device detail into the
 * intent, and initData reads it back. initData then fetches fresh detail through the view model
 * into detailLiveData, whose observer fills the parallel pics and tips lists that the banner and
 * its page listener read. Confirming a reset, or picking a day on the cleaning page, calls
 * submitReset, which finishes the page on success. Every exit posts a device-update event, and
 * incoming PetWaterStatusBean events are stored in extraLiveData.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseRxActivity;
import com.quatator.library.bean.DataBase;
import com.quatator.library.framwork.net.callback.SimpleSubscriber;
import com.quatator.library.utils.GlideUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.DeviceDetail;
import com.quatator.robotlife.bean.PetWaterStatusBean;
import com.quatator.robotlife.databinding.ActivityDevicePetWaterFilterBinding;
import com.quatator.robotlife.dialog.ConfirmDialogPet;
import com.quatator.robotlife.dialog.WaterPetSelectDialog;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevicePetWaterFilterActivity extends BaseRxActivity<DevicePetWaterDetailViewModel, ActivityDevicePetWaterFilterBinding> {
    private DeviceDetail deviceDetail;
    private
    String deviceId, thirdDevId;

    private WaterPetSelectDialog selectDialog;
    /**
     * Parallel lists: the entry at index i of tips is the caption shown under banner image i, so
     * both are cleared and refilled together.
     */
    private List pics = new ArrayList();
    private List tips = new ArrayList();
    /**
     * Defaults to false, so an intent without the extra opens the cleaning page.
     */
    private boolean filterPage;
    private ConfirmDialogPet confirmDialog;

    @Override
    public ActivityDevicePetWaterFilterBinding createBinding(LayoutInflater inflater) {
        return ActivityDevicePetWaterFilterBinding.inflate(inflater);
    }

    /**
     * A null bean starts nothing; initData separately finishes if the extra is missing.
     */
    public static void start(Context context, DeviceDetail bean, boolean isFilterPage) {
        if (bean == null)
            return;
        Intent intent = new Intent(context, DevicePetWaterFilterActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isFilterPage", isFilterPage);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        DeviceDetail detail = (DeviceDetail) getIntent().getSerializableExtra("bean");
        if (detail == null) {
            finish();
            return;
        }

        deviceDetail = detail;
        filterPage = getIntent().getBooleanExtra("isFilterPage", filterPage);
        deviceId = detail.getId();
        thirdDevId = detail.getThird_dev_id();

        // The callback parameter shadows the field: fresh detail goes only to detailLiveData,
        // while the deviceDetail field keeps the intent copy that initView and showDaySelectDialog
        // read.
        viewModel.fetchPetWaterData(deviceId, new SimpleSubscriber<DataBase<DeviceDetail>, DeviceDetail>() {
            @Override
            public void onSuccess(DeviceDetail deviceDetail) {
                viewModel.detailLiveData.setValue(deviceDetail);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void initView() {
        useEventBus();
        // The filter page shows usage figures and hides the day-select button; the cleaning page
        // does the reverse.
        if (filterPage) {
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.l0));
            binding.linearLayout.setVisibility(View.VISIBLE);
            binding.firstSuperTextView.setVisibility(View.GONE);
            // Used hours are (filterDay - filterRest) * 24; for example, filterDay 30 and
            // filterRest 20 give "240h".
            binding.secondTextView.setText(String.format(Locale.CHINA, "%sh", (deviceDetail.getFilterDay() - deviceDetail.getFilterRest()) * 24));
            // The float division keeps the fraction before the int cast truncates it, so 20 of 30
            // days gives 66.66 and then "66%".
            binding.firstTextView.setText((int) ((float) deviceDetail.getFilterRest() / deviceDetail.getFilterDay() * 100) + "%");
            binding.secondSuperTextView.setText(UIUtils.getStringRes(R.string.m0));
        } else {
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.W));
            binding.linearLayout.setVisibility(View.GONE);
            binding.firstSuperTextView.setVisibility(View.VISIBLE);
            binding.secondSuperTextView.setText(UIUtils.getStringRes(R.string.X));

        }
        binding.secondSuperTextView.setSolid(ColorUtils.resolveColorByAppType(this, com.quatator.library.R.color.c, com.quatator.library.R.color.d, com.quatator.library.R.color.e));

        binding.mediumTextView.setOnClickListener(DevicePetWaterFilterActivity::onTipClick);

        binding.firstSuperTextView.setOnClickListener(this::onSelectDayClick);
        binding.secondSuperTextView.setOnClickListener(this::onConfirmClick);

        binding.banner.setAutoPlayAble(true);
        binding.banner.setBannerPointDrawable(ColorUtils.pickResIdByAppType(cn.bingoogolapple.bgabanner.R.drawable.a,
                cn.bingoogolapple.bgabanner.R.drawable.b,
                cn.bingoogolapple.bgabanner.R.drawable.c));
        // These are two separate instances, one as adapter and one as delegate; MyImageAdapter has
        // no fields, so they behave the same.
        binding.banner.setAdapter(new MyImageAdapter());
        binding.banner.setDelegate(new MyImageAdapter());
        binding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the caption update once the binding is gone.
                if (binding == null) {
                    return;
                }
                // The position indexes tips, which holds one caption per image given to the
                // banner.
                binding.mediumTextView.setText((CharSequence) tips.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Class getViewModelClass() {
        return DevicePetWaterDetailViewModel.class;
    }

    @Override
    public View getStatusBarView() {
        return binding.titleView;
    }

    /**
     * Static, so it holds no reference to the activity; each banner item is a picture loaded from
     * its string model, with a placeholder chosen by app type.
     */
    public static class MyImageAdapter implements BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

        @Override
        public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
            GlideUtils.loadImage(model, itemView, ColorUtils.pickResIdByAppType(R.mipmap.t1, R.mipmap.u1, R.mipmap.v1));
        }

        @Override
        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

        }
    }

    @Override
    public void initListeners() {
        viewModel.extraLiveData.observe(this, new Observer<PetWaterStatusBean>() {
            @Override
            public void onChanged(PetWaterStatusBean statusBean) {

            }
        });

        viewModel.detailLiveData.observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail detail) {
                // Each emission rebuilds both lists from the filter or cleaning item array, so
                // repeated updates do not pile up duplicates.
                DeviceDetail.PetWaterConfig.ItemCon[] itemCons;
                if (filterPage) {
                    itemCons = detail.getPetWaterConfig().getItemConsFilter();
                } else {
                    itemCons = detail.getPetWaterConfig().getItemConsClean();
                }
                pics.clear();
                tips.clear();
                for (DeviceDetail.PetWaterConfig.ItemCon itemCon : itemCons) {
                    pics.add(itemCon.getPic());
                    tips.add(itemCon.getTipsStr());
                }

                // Captions are passed as null here because they are shown in mediumTextView
                // instead, through the page listener.
                binding.banner.setData(pics, null);
                // Guards an empty item array, which would leave the caption unchanged.
                if (tips.size() > 0) {
                    binding.mediumTextView.setText((CharSequence) tips.get(0));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Posted on every exit, whether after a successful submit or a plain back press.
        EventBus.getDefault().post(new EventBusBean("ACTION_UPDATE_DEVICE"));
    }

    private static void onTipClick(View view) {
    }

    private void onSelectDayClick(View view) {
        showDaySelectDialog();
    }

    private void onConfirmClick(View view) {
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        // Dismisses a dialog that is still showing before the field is replaced, so only one copy
        // stays on screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new ConfirmDialogPet(this,
                getString(filterPage ? R.string.o0 : R.string.Z),
                getString(filterPage ? R.string.p0 : R.string.a0),
                getString(filterPage ? R.string.q0 : R.string.b0),
                DevicePetWaterFilterActivity::onConfirmIgnored,
                this::onConfirmOk);
        confirmDialog.show();
    }

    private static void onConfirmIgnored(DialogInterface dialog, int which) {

    }

    private void onConfirmOk(DialogInterface dialog, int which) {
        // On the filter page these arguments are ignored; on the cleaning page they send a reset
        // with a day value of 0.
        submitReset(true, 0);
    }

    private void showDaySelectDialog() {
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }

        // The dialog starts at filterDay with a limit of 90 on the filter page, and at cleanRest
        // with a limit of 31 on the cleaning page.
        selectDialog = new WaterPetSelectDialog(this,
                UIUtils.getStringRes(filterPage ? R.string.n0 : R.string.Y),
                filterPage ? deviceDetail.getFilterDay() : deviceDetail.getCleanRest(),
                filterPage ? 90 : 31,
                filterPage,
                this::onDaySelected);
        selectDialog.show();
    }

    private void onDaySelected(int selected) {
        // Only the cleaning page submits the selected day
        if (!filterPage) {
            submitReset(false, selected);
        }
    }

    private void submitReset(boolean filterReset, int selected) {
        // The loading dialog is closed in both outcomes; a failure leaves the page open with a
        // toast.
        showLoadingDialog();
        SimpleSubscriber simpleSubscriber = new SimpleSubscriber<DataBase<Object>, Object>() {
            @Override
            public void onSuccess(Object o) {
                // After this event, finish also triggers onDestroy, so a successful submit posts
                // both ACTION_DEVICE_Pet_Update and ACTION_UPDATE_DEVICE.
                EventBus.getDefault().post(new EventBusBean("ACTION_DEVICE_Pet_Update"));
                closeLoadingDialog();

                finish();
            }

            @Override
            public void onFailed(String msg) {
                closeLoadingDialog();
                ToastUtils.showToast(msg);
            }
        };
        // On the filter page the filter reset is sent no matter what filterReset and selected
        // hold.
        if (filterPage) {
            viewModel.resetFilterElement(deviceId, simpleSubscriber);
        } else {
            viewModel.resetOrRemindCleaning(deviceId, filterReset, selected, simpleSubscriber);
        }
    }

    /**
     * Delivered on the main thread, which LiveData.setValue requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PetWaterStatusBean bean) {
        viewModel.extraLiveData.setValue(bean);
    }
}
