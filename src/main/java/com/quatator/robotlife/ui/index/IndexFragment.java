/*
 * Runs the home tab: it loads the home list, picks the saved current home or else the first, then
 * shows that home's devices six to a page in a non-looping banner. The view model publishes homes
 * and devices through live data. showHomes stores the chosen home in SharedPrefs and asks for its
 * devices, and showDevices splits them into pages. Tapping a device records its info and opens the
 * detail screen chosen by deviceFamily, preparing the device hub first for most families.
 */
package com.quatator.robotlife.ui.index;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseFragment;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeDeviceInfoBean;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.databinding.FragmentIndexBinding;
import com.quatator.robotlife.ui.device.detail.DeviceDetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceM1DetailActivity;
import com.quatator.robotlife.ui.device.detail.DeviceN3DetailActivity;
import com.quatator.robotlife.ui.device.detail.mop_floor.DeviceMopFloorDetailActivity;
import com.quatator.robotlife.ui.device.detail.pet_water.DevicePetWaterDetailActivity;
import com.quatator.robotlife.ui.device.product_list.ProductListActivity3;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;
import com.quatator.robotlife.uitils.iot.DeviceManagerUtils;

import java.util.ArrayList;
import java.util.List;

import app.a8device.A8DeviceHelper;

/**
 * Home tab, the first page of MainActivity: the current home with its devices, a page of six
 * devices at a time. The home title opens the home list; a device opens the detail screen of its
 * family.
 */
public class IndexFragment extends BaseFragment {

    /**
     * Family codes returned by deviceFamily and switched on in openDevicePage; FAMILY_LASER is the
     * fallback and takes the default branch.
     */
    public static final int FAMILY_LASER = 0;
    public static final int FAMILY_M1 = 1;
    public static final int FAMILY_N3 = 2;
    public static final int FAMILY_MOP_FLOOR = 3;
    public static final int FAMILY_PET_WATER = 4;
    public static final int FAMILY_A8 = 5;

    private static final int DEVICES_PER_PAGE = 6;

    public FragmentIndexBinding binding;
    public IndexViewModel viewModel;
    /**
     * Never null: it starts empty and showHomes swaps a null list for an empty one, so onResume
     * and the title click can use it directly.
     */
    public List<HomeInfoBean> homes = new ArrayList<>();
    public OtherDeviceBannerAdapter deviceAdapter;
    /**
     * Taken from the arguments for the first home-list and device load only; showHomes clears it
     * after its first device request.
     */
    public boolean isRefresh;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLayout(R.layout.fragment_index);
        binding = DataBindingUtil.bind(rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isRefresh = arguments.getBoolean("isRefresh", false);
            String homeId = arguments.getString("home_id");
            if (!TextUtils.isEmpty(homeId)) {
                // Saving the passed home id before loadHomeList makes showHomes select that home.
                SharedPrefs.getInstance().setNewCurrentHomeId(homeId);
            }
        }
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(IndexViewModel.class);
        viewModel.setContext(getActivity());
        viewModel.observeWorkState(getViewLifecycleOwner());
        TuyaDeviceHandleUtils.getInstance().dp15Live.observe(getViewLifecycleOwner(), viewModel::parseMapData);
        binding.linearLayoutFour.setOnClickListener(v -> ProductListActivity3.launch(getActivity(), false, false));

        deviceAdapter = new OtherDeviceBannerAdapter(new ArrayList<>(), getActivity());
        // The device info and the shared and member flags are stored before openDevicePage runs.
        deviceAdapter.setCallBack((device, online) -> {
            viewModel.setDeviceInfo(device.getThird_dev_id(), device.getNavigation_type(), device.getId());
            SharedPrefs.getInstance().setShareDevice(device.isShareDevice());
            SharedPrefs.getInstance().setDeviceMemberId(device.getMember_id());
            openDevicePage(getActivity(), device);
        });
        binding.bottomBanner.isAutoLoop(false);
        binding.bottomBanner.setAdapter(deviceAdapter);

        binding.titleText.setOnClickListener(v -> binding.homeList.showList(homes));
        binding.homeList.setOnCallBack(this::switchHome);

        viewModel.homeListLive.observe(getViewLifecycleOwner(), this::showHomes);
        viewModel.deviceListLive.observe(getViewLifecycleOwner(), this::showDevices);
        // Homes load first; devices are requested only from showHomes once a home is chosen.
        viewModel.loadHomeList(true, isRefresh);
    }

    public final void showHomes(List<HomeInfoBean> list) {
        homes = list == null ? new ArrayList<>() : list;
        // With no homes the title is cleared and showDevices(null) shows the empty state.
        if (homes.isEmpty()) {
            binding.titleText.setText("");
            showDevices(null);
            return;
        }
        String currentId = SharedPrefs.getInstance().getNewCurrentHomeId();
        // Falls back to the first home when none matches the saved id.
        HomeInfoBean current = homes.get(0);
        for (HomeInfoBean home : homes) {
            if (TextUtils.equals(home.getHome_id(), currentId)) {
                current = home;
                break;
            }
        }
        selectHome(current);
        binding.homeList.selectHome(homes, homes.indexOf(current));
        // isRefresh is passed once and then cleared, so later home-list updates load devices
        // without it.
        viewModel.loadHomeDevices(false, isRefresh);
        isRefresh = false;
    }

    private void selectHome(HomeInfoBean home) {
        SharedPrefs.getInstance().setNewCurrentHomeId(home.getHome_id());
        SharedPrefs.getInstance().setCurrentHomeId(home.getHome_id());
        SharedPrefs.getInstance().setCurrentHomeRole("1".equals(home.getRole()));
        // The third-party home id is parsed as a long and stored only when present; otherwise the
        // stored value stays as it was.
        if (!TextUtils.isEmpty(home.getThird_home_id_tuya())) {
            SharedPrefs.getInstance().setCurrentThirdHomeId(Long.parseLong(home.getThird_home_id_tuya()));
        }
        binding.titleText.setText(home.getName());
    }

    public final void switchHome(HomeInfoBean home) {
        selectHome(home);
        // A user switch always loads with the refresh flag set, unlike showHomes.
        viewModel.loadHomeDevices(false, true);
    }

    public final void showDevices(List<HomeDeviceInfoBean> devices) {
        List<List<HomeDeviceInfoBean>> pages = new ArrayList<>();
        if (devices != null) {
            // Splits into pages of DEVICES_PER_PAGE: 14 devices give i = 0, 6, 12 and pages of 6,
            // 6 and 2; each page is copied out of its sublist.
            for (int i = 0; i < devices.size(); i += DEVICES_PER_PAGE) {
                pages.add(new ArrayList<>(devices.subList(i, Math.min(i + DEVICES_PER_PAGE, devices.size()))));
            }
        }
        viewModel.setDevices(devices);
        deviceAdapter.setDatas(pages);
        deviceAdapter.notifyDataSetChanged();
        // No devices, or a null list, shows the empty view instead of the banner.
        if (pages.isEmpty()) {
            binding.loadingLayout.showEmpty();
        } else {
            binding.loadingLayout.showContent();
        }
    }

    /** The detail screen family of a device, read from its model names. */
    public static int deviceFamily(HomeDeviceInfoBean device) {
        String model = device.getDevice_model_name();
        // Order matters: A8 is checked first, then pet water, mop floor, N3 and M1; a device that
        // matches two checks gets the earlier family.
        if ("A8".equals(model)) {
            return FAMILY_A8;
        } else if (device.getDevice_model_name_for_show() != null && device.isPetWater()) {
            return FAMILY_PET_WATER;
        } else if (model != null && device.isMopFloor()) {
            return FAMILY_MOP_FLOOR;
        } else if (device.isN3Robot()) {
            return FAMILY_N3;
        } else if (device.isM1Robot()) {
            return FAMILY_M1;
        }
        return FAMILY_LASER;
    }

    public static void openDevicePage(Context context, HomeDeviceInfoBean device) {
        boolean shared = device.isShareDevice();
        // The pet water, mop-floor, N3 and M1 details only switch the device hub (changeDevice), and a Coolkit
        // (source 4) detail only asks for its status, so the home tab starts it.
        if ((deviceFamily(device) != FAMILY_A8 && deviceFamily(device) != FAMILY_LASER || device.getHardware_sdk_source() == 4)
                && !TextUtils.equals(device.getThird_dev_id(), TuyaDeviceHandleUtils.getInstance().devId)) {
            // Skipped when the hub already holds this device id, so reopening the same device does
            // not initialise it again.
            TuyaDeviceHandleUtils.getInstance().initDevice(device);
        }
        switch (deviceFamily(device)) {
            case FAMILY_A8:
                // A8 devices open through the A8 helper with the device bean looked up by the
                // third-party id, not through an activity started here.
                A8DeviceHelper.getA8Instance().openRobotPage(context,
                        DeviceManagerUtils.getDeviceBean(device.getThird_dev_id()), device.getPic(), "");
                break;
            case FAMILY_PET_WATER:
                DevicePetWaterDetailActivity.start(context, device, false, shared);
                break;
            case FAMILY_MOP_FLOOR:
                DeviceMopFloorDetailActivity.launchPage(context, device, false, shared);
                break;
            case FAMILY_N3:
                DeviceN3DetailActivity.start(context, device, false, shared);
                break;
            case FAMILY_M1:
                DeviceM1DetailActivity.start(context, device, false, shared);
                break;
            default:
                DeviceDetailActivity.start(context, device, false, shared);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads devices without refresh on each return, but is skipped while no homes are
        // loaded.
        if (viewModel != null && !homes.isEmpty()) {
            viewModel.loadHomeDevices(false, false);
        }
    }
}
