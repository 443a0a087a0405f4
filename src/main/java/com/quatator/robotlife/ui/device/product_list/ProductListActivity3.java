/*
 * Shows a two-pane product catalogue: a left list of product series and a right grid of that
 * series' models, both filled from the view model's product-list LiveData. Tapping a model either
 * opens its usage guide, when launched for directions, or stores its pairing details in
 * SharedPrefs and starts DeviceConnectActivity with a chosen bind type and step videos. While
 * resumed outside directions mode, a BLE scan re-arms itself every 7 seconds through scanTimer.
 * onPause sets paused and cancels that chain, and scheduleScan keeps scans at least 7 seconds
 * apart using a timestamp shared on ProductListViewModel. Devices reported by the view model
 * appear in a reused confirm dialog, where the user picks one from a horizontal list and connects.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.base.BaseFragment;
import com.quatator.library.base.Config;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.databinding.ActivityProductList3Binding;
import com.quatator.robotlife.dialog.NewConfimDialog;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.ui.device.bind_process.DeviceConnectActivity;
import com.quatator.robotlife.uitils.BleScanUtils;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加设备页面
 */
public class ProductListActivity3 extends BaseActivity {

    public ActivityProductList3Binding binding;
    public ProductListViewModel viewModel;

    public List<String> tempSeries = new ArrayList<>();
    /**
     * Backing list of seriesAdapter. It is cleared and refilled in place, then notified, so the
     * adapter keeps holding the same reference.
     */
    public List<String> seriesNames = new ArrayList<>();
    /**
     * Backing list of seriesItemAdapter holding the current series' models. Click positions from
     * that adapter index directly into it, so it is only ever mutated in place.
     */
    public List<ProductListBean.DataEntity.ModelListEntity> models = new ArrayList<>();
    /**
     * Backing list of the found-device dialog adapter. viewModel.addDeviceToList appends into it,
     * and selectedModel indexes it.
     */
    public List<ProductListBean.DataEntity.ModelListEntity> modelList = new ArrayList<>();
    public SeriesAdapter seriesAdapter;
    public SeriesItemAdapter seriesItemAdapter;
    /**
     * Starts at 0, which matches setProductList always showing the first series' models after a
     * load.
     */
    public int selectedSeries;//左侧产品线列表当前选中项

    public NewConfimDialog confirmDialog;

    /**
     * Both extras are read back in initData. is_use_directions switches the page to guide-only
     * mode with no scanning, and is_ez changes the bind-type precedence in startModelSetup.
     */
    public static void launch(Context mContext, boolean isEz, boolean isUseDirections) {
        Intent intent = new Intent(mContext, ProductListActivity3.class);
        intent.putExtra("is_ez", isEz);
        intent.putExtra("is_use_directions", isUseDirections);
        mContext.startActivity(intent);
    }

    public ArrayList<BaseFragment> fragments;
    public boolean isEz = false;
    public boolean useDirections = false;

    public ProductItemAdapter productAdapter;
    public RecyclerView recyclerView;

    public View selectedView;
    /**
     * -1 means nothing is chosen, and confirming then only shows a toast. showFoundDeviceDialog
     * sets it to 0 when the first device arrives, so that device starts out preselected.
     */
    public int selectedModel = -1;//弹窗中选中的设备位置
    public int bindType = IOTConfig.BindType.typeOne;
    public List<ProductListBean.DataEntity.ModelListEntity> extraList = new ArrayList<>();

    /**
     * Set by stopBleScan and cleared only in onResume on the Coolkit path. startBleScan returns
     * early while it is set, which also ends a timer callback that was already queued.
     */
    public boolean paused;
    public Timer scanTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_3);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_list_3);
        binding.setLifecycleOwner(this);
        // NewInstanceFactory builds the view model through its no-argument constructor, so the
        // activity is handed in afterwards through setContext.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductListViewModel.class);
        viewModel.setContext(this);

        // initView must run before observing, because setProductList notifies both adapters that
        // initView creates.
        initView();
        observeViewModel();
        initData();
    }

    private void observeViewModel() {
        viewModel.modelLiveData.observe(this, this::showFoundDeviceDialog);
        // The emitted value is ignored. Each emission only reinstalls the retry listener on the
        // loading layout.
        viewModel.loadingLiveData.observe(this, this::setupRetryListener);

        viewModel.productListLiveData.observe(this, list -> {
            ProductListActivity3.this.setProductList(list);
        });
    }

    /**
     * A null or empty list shows the loading state. A list whose size matches the current products
     * is treated as unchanged, so reloading 5 series as 5 different series keeps the old names and
     * models. Otherwise the series names are rebuilt in order, so adapter positions match
     * products, and the right pane is filled from series 0.
     */
    public final void setProductList(List<ProductListBean.DataEntity> list) {
        if (list == null || list.size() == 0) {
            products = list;
            binding.loadingLayout.showLoading();
        } else {
            //若数量无变化，就不用刷新了
            if (products != null && products.size() == list.size()) {
                binding.loadingLayout.showContent();
                return;
            }
            products = list;
            seriesNames.clear();
            for (int i = 0; i < products.toArray().length; i++) {
                seriesNames.add(products.get(i).getName());
            }
            seriesAdapter.notifyDataSetChanged();//用适配器刷新数据

            models.clear();//每次先清空
            // After any real reload the right pane shows series 0. selectedSeries is left as it
            // is.
            models.addAll(products.get(0).getModel_list());
            seriesItemAdapter.notifyDataSetChanged();
            binding.loadingLayout.showContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!useDirections) {
            if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled) {
                paused = false;
                scheduleScan();
            } else {
                viewModel.startScan(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the timer chain and the scan stop whenever the page leaves the
        // foreground.
        stopBleScan();
    }

    private void initData() {
        // The load is only requested here. Results arrive asynchronously through
        // productListLiveData into setProductList.
        viewModel.loadProductList();

        isEz = getIntent().getBooleanExtra("is_ez", false);
        useDirections = getIntent().getBooleanExtra("is_use_directions", false);
        // Directions mode swaps the title and hides binding.layout and binding.textView. Only the
        // catalogue stays visible.
        if (useDirections) {
            binding.titleView.setTitle(UIUtils.getString(R.string.instructions_for_use));
            binding.layout.setVisibility(View.GONE);
            binding.textView.setVisibility(View.GONE);
        } else {
            binding.titleView.setTitle(UIUtils.getString(R.string.add_device));
            binding.layout.setVisibility(View.VISIBLE);
            binding.textView.setVisibility(View.VISIBLE);
        }

        //确定扫描条件
        if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled) {
            viewModel.startScanWithRetry();
        }
    }

    /**
     * The latest list delivered by the view model. It is null until the first delivery, and its
     * indices line up with seriesNames and with the positions of the series adapter.
     */
    public List<ProductListBean.DataEntity> products;

    private void initView() {
        // The indeterminate tint is one of three library colors, picked by ColorUtils according to
        // the app type.
        binding.progressBar.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.pickColorByAppType(
                getResources().getColor(com.quatator.library.R.color.colorRes3),
                getResources().getColor(com.quatator.library.R.color.colorRes4),
                getResources().getColor(com.quatator.library.R.color.colorRes5))));

        // A GridLayoutManager with a span count of 1 lays the models pane out as a single vertical
        // column.
        LinearLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(RecyclerView.VERTICAL);

        binding.recyclerView1.setLayoutManager(new LinearLayoutManager(this));
        seriesAdapter = new SeriesAdapter(seriesNames);
        binding.recyclerView1.setAdapter(seriesAdapter);

        seriesAdapter.setItemClickCallBack(new SeriesAdapter.ItemClickCallBack() {//点击左侧产品线
            // Refills models from the clicked series, so products must already be loaded for the
            // click position to be valid. The selection index and highlight change only when a
            // different, non-negative position is clicked.
            @Override
            public void onItemClick(int position) {
                models.clear();
                for (int i = 0; i < products.get(position).getModel_list().toArray().length; i++) {
                    ProductListBean.DataEntity.ModelListEntity original = products.get(position).getModel_list().get(i);
                    models.add(original);
                }
                //如果点击的item跟上次的不一样，就更新样式
                if (selectedSeries != position && position >= 0) {
                    selectedSeries = position;
                    seriesAdapter.setSelectedPosition(selectedSeries);
                }

                //点完之后把选中样式同步一下
                seriesAdapter.notifyDataSetChanged();
                seriesItemAdapter.notifyDataSetChanged();
            }
        });

        binding.recyclerView2.setLayoutManager(manager);
        seriesItemAdapter = new SeriesItemAdapter(models);
        binding.recyclerView2.setAdapter(seriesItemAdapter);

        // The position refers to models, which always holds the series currently shown.
        seriesItemAdapter.setItemClickCallBack(new SeriesItemAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                startModelSetup(position);
            }
        });
    }

    /**
     * In directions mode this opens the native guide when the new manual URL is non-empty.
     * Otherwise it opens an H5 document built from the older manual URL with "&time=" plus the
     * current epoch seconds appended, which assumes that URL already carries a query string.
     * Otherwise it records the model's pairing data in SharedPrefs and launches
     * DeviceConnectActivity.
     */
    public final void startModelSetup(int position) {
        ArrayList<String> mipsSteps = new ArrayList<>();

        ProductListBean.DataEntity.ModelListEntity modelListEntity = models.get(position);

        //如果只是查看使用说明则直接跳转使用说明
        if (useDirections) {

            String url_android = modelListEntity.getDevice_model_manual_configs_new();
            String url = modelListEntity.getDevice_model_manual_configs() + "&time="
                    + (System.currentTimeMillis() / 1000);
            if (!TextUtils.isEmpty(url_android)) {
                ProductGuideActivity.launch(mContext,
                        modelListEntity.getName_for_show(), url_android);
            } else {
                AndroidH5Activity.startDocument(mContext, url, "", true);
            }

            return;
        }

        // Everything from here to the launch is the pairing path. The model's picture, name,
        // product type, SDK source and pair-type flags are written to SharedPrefs before
        // DeviceConnectActivity starts.
        SharedPrefs.getInstance().setDevicePic(modelListEntity.getPic());

        String pairedTypeList = modelListEntity.getPaired_type_list();//配网类型列表，逗号分隔
        ProductConfigBean stepConfig = modelListEntity.getDevice_network_config_step_configs();

        if (stepConfig != null) {
            stepConfig.getAp();
            // AP step videos fill mipsSteps. EZ videos replace them on the typeTwo path.
            mipsSteps.addAll(stepConfig.getAp_step_videos());
        }
        // bindType is a field, so it is reset here to keep the previous tap's value from leaking
        // into this model.
        bindType = IOTConfig.BindType.typeOne;

        if (!TextUtils.isEmpty(pairedTypeList)) {
            // Tokens are not trimmed. "2,3" gives hasType2 and hasType3 true and hasType4 false, but
            // "2, 3" would not match "3".
            List<String> pairedTypeListArray = Arrays.asList(pairedTypeList.split(","));
            boolean hasType4 = pairedTypeListArray.contains("4");
            boolean hasType3 = pairedTypeListArray.contains("3");
            boolean hasType2 = pairedTypeListArray.contains("2");

            // Both flags are written on every non-empty list, so they always reflect this model
            // when a pair-type list is present.
            if (hasType4) {
                SharedPrefs.getInstance().setSupportPairType4(true);
            } else {
                SharedPrefs.getInstance().setSupportPairType4(false);
            }
            if (hasType3) {
                SharedPrefs.getInstance().setSupportPairType3(true);
            } else {
                SharedPrefs.getInstance().setSupportPairType3(false);
            }

            // "3" wins unless isEz is set, then "2" selects typeTwo, and otherwise isEz alone
            // forces typeOne. For "2,3": typeOne without isEz, typeTwo with it. When none applies,
            // bindType stays at typeOne.
            if (hasType3 && !isEz) {
                bindType = IOTConfig.BindType.typeOne;
            } else if (hasType2) {
                bindType = IOTConfig.BindType.typeTwo;

                if (stepConfig != null) {
                    stepConfig.getEz();
                    mipsSteps.clear();
                    mipsSteps.addAll(stepConfig.getEz_step_videos());
                }
            } else {
                if (isEz) {
                    bindType = IOTConfig.BindType.typeOne;
                }
            }

            SharedPrefs.getInstance().setSupportPairType2(hasType2);
        } else {
            // With an empty pair-type list only the type-2 flag is cleared. The type-3 and type-4
            // flags keep whatever the last model wrote.
            SharedPrefs.getInstance().setSupportPairType2(false);
        }

        String webUrl = modelListEntity.getHardware_sdk_source();
        SharedPrefs.getInstance().setHardwareSdkSource(webUrl);

        SharedPrefs.getInstance().setBindProductName(modelListEntity.getName_for_show());
        SharedPrefs.getInstance().setProductType(modelListEntity.getProductType());
        // stepConfig may be null here, and mipsSteps is then empty.
        DeviceConnectActivity.startDeviceConnectWithVideos(mContext, modelListEntity.getId(), bindType, stepConfig, mipsSteps, false);
    }

    /**
     * Example: if the last scan started 3000 ms ago, the start is delayed by 7000 - 3000 = 4000
     * ms. The delayed runnable starts the scan only if the activity is still at least RESUMED, so
     * a pause during the wait cancels it.
     */
    private void scheduleScan() {
        if (ProductListViewModel.defaultScanEnabled) {
            long now = System.currentTimeMillis();
            //距上次扫描不足7秒则延迟启动
            if (now - ProductListViewModel.lastScanTime > 7000) {
                Log.d("BleScan", "no need to wait, start right now");
                startBleScan();
            } else {
                long toDelay = 7000 - (now - ProductListViewModel.lastScanTime);
                Log.d("BleScan", "wait for " + toDelay / 1000.0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                            startBleScan();
                    }
                }, toDelay);
            }
        } else {
            // Fallback when default scanning is off: the view model runs its own scan instead of
            // the timer chain.
            viewModel.startScan(true);
        }
    }

    /**
     * 启动蓝牙扫描，并在7秒后再次启动。
     */
    public final void startBleScan() {
        if (!useDirections) {

            Log.d("BleScan", "really startScanInner");

            // Returning here skips both the timestamp update and the re-arm, so a paused activity
            // ends the chain.
            if (paused) {
                return;
            }
            // This static timestamp is what scheduleScan measures its 7-second gap against,
            // including across new instances of this activity.
            ProductListViewModel.lastScanTime = System.currentTimeMillis();

            BleScanUtils.startScan();
            // Registers for event-bus delivery so onEventBus can receive "action_start_tuya_scan"
            // while scanning.
            useEventBus();

            // Each run cancels the previous Timer and replaces scanTimer, so only one chain runs.
            if (scanTimer != null) {
                scanTimer.cancel();
            }
            scanTimer = new Timer();
            // TimerTask runs on the Timer's own thread. runOnUiThread moves the restart onto the
            // main thread, where the other scan calls run.
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("BleScan", "really startScanInner from timer");
                            startBleScan();
                        }
                    });
                }
            }, 7000);
        }
    }

    public final void stopBleScan() {
        if (!useDirections) {
            // paused is set before the cancel, so a restart already posted to the main thread
            // still returns early.
            paused = true;
            if (scanTimer != null) {
                scanTimer.cancel();
            }
            // The BLE utility scan and the event-bus registration are only undone on the same
            // brand and flag condition that started them. The view model's scan is stopped on
            // every non-directions pause.
            if (ProductListViewModel.defaultScanEnabled && Config.Coolkit.isCoolkitBrand) {
                BleScanUtils.stopScan();
                unregisterEventBus();
            }
            viewModel.stopScan();
        }
    }

    @Override
    public void onEventBus(EventBusBean bean) {
        String action = bean.getName();
        // Only this action is handled. Every other event name is ignored.
        if (action.equals("action_start_tuya_scan")) {
            Log.d("BleScan", "got event and startLeScanByTuya");
            viewModel.startTuyaLeScan();
        }
    }

    private void onRetryClick(View view) {
        viewModel.loadProductList();
    }

    private void setupRetryListener(Boolean ignore) {
        binding.loadingLayout.setOnRetryClickListener(this::onRetryClick);
    }

    /**
     * Pairs fragments.get(i) with products.get(i) and passes is_ez, is_use_directions and that
     * series' model list as arguments, which ProductListFragment.readArguments reads. products
     * must have at least as many entries as fragments.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        protected MyAdapter() {
            super(null);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = fragments.get(i);

            ProductListBean.DataEntity data = products.get(i);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ez", isEz);
            bundle.putBoolean("is_use_directions", useDirections);
            bundle.putSerializable("data", (Serializable) data.getModel_list());//这里把列表传过去了
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return products == null ? "" : products.get(position).getName();
        }
    }

    /**
     * Requires confirmDialog to exist. showFoundDeviceDialog creates it before calling this. The
     * horizontal list is backed by modelList.
     */
    private void initProductAdapter() {
        recyclerView = confirmDialog.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        productAdapter = new ProductItemAdapter(this, R.layout.dialog_content_item, modelList, true);
        recyclerView.setAdapter(productAdapter);
        // Only one item stays highlighted. The previously tapped view is reset, and the adapter's
        // first item, which starts out highlighted, is reset once any later item is tapped. The
        // new position is stored in selectedModel for confirmConnect.
        productAdapter.setOnItemClickListener(
                new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        //把上次点中的边框去掉
                        if (selectedView != null) {
                            selectedView.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.bg_item_normal);
                        }
                        //把默认选中的第一个的边框去掉
                        if (position > 0 && productAdapter.getFirstItemView() != null) {//如果你点的不是第一个
                            productAdapter.getFirstItemView().findViewById(R.id.layout_item).setBackgroundResource(R.drawable.bg_item_normal);
                        }

                        //点中的添加边框
                        selectedModel = position;
                        holder.itemView.findViewById(R.id.layout_item).setBackgroundResource(ColorUtils.pickColorByAppType(R.drawable.bg_item_selected, R.drawable.bg_item_selected_2, R.drawable.bg_item_selected_3));
                        selectedView = holder.itemView;
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                }
        );
    }

    /**
     * Called for each device emitted by modelLiveData. The dialog is created once and re-shown on
     * every call, and confirming connects only when a device is selected.
     */
    private void showFoundDeviceDialog(ProductListBean.DataEntity.ModelListEntity modelListEntity) {
        if (confirmDialog == null) {
            confirmDialog = new NewConfimDialog(mContext);
            confirmDialog.setButtonStyle(R.drawable.ic_dialog_top, Color.BLACK);
        }
        confirmDialog.showDialog(getString(R.string.found_new_device), "", getString(R.string.not_now), getString(R.string.connect), new NewConfimDialog.CallBack() {
            @Override
            public void onResult(boolean confirm) {
                if (confirm) {
                    if (selectedModel != -1) {//已选中设备
                        confirmConnect();
                    } else {
                        ToastUtils.showToast(getString(R.string.please_select_device));
                    }
                }
            }
        });
        confirmDialog.setRecyclerVisible(true);
        confirmDialog.setCancelButtonVisible(false);
        confirmDialog.setMaskDismissible(false);

        // The adapter is built once, after the dialog exists, because initProductAdapter takes its
        // RecyclerView from confirmDialog.
        if (productAdapter == null) {//如果没初始化，就新建一个
            initProductAdapter();
        }

        if (productAdapter != null) {
            // When the list is still empty, the device about to be added becomes index 0 and is
            // preselected.
            if (modelList.size() == 0) {//如果没有数据，就默认选中第一个
                selectedModel = 0;
            }
            viewModel.addDeviceToList(modelList, modelListEntity, productAdapter);
        }
    }

    /**
     * Product ids containing "ck_" hand their Bluetooth device to BleScanUtils and force product
     * type 1. Other ids store their scan bean and Bluetooth device in static fields on
     * ProductListViewModel and keep their own product type. Both paths bind with typeThree.
     */
    private void confirmConnect() {
        if (modelList != null && (products == null || products.size() >= selectedModel + 1)) {

            ProductListBean.DataEntity.ModelListEntity modelListEntity = modelList.get(selectedModel);

            if (modelListEntity.getProductId().contains("ck_")) {
                SharedPrefs.getInstance().setProductType(1);
                BleScanUtils.setDevice(modelListEntity.getBluetoochDevice());
            } else {
                ProductListViewModel.scanDevice = modelListEntity.getScanDeviceBean();
                ProductListViewModel.lastBluetoothDevice = modelListEntity.getBluetoochDevice();
                SharedPrefs.getInstance().setProductType(modelListEntity.getProductType());
            }

            SharedPrefs.getInstance().setDevicePic(modelListEntity.getPic());
            SharedPrefs.getInstance().setBindProductName(modelListEntity.getName_for_show());

            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }

            ProductConfigBean stepConfig = null;
            // The step config comes from the first model of the series currently shown, not from
            // the chosen device, and it is null when that series is empty.
            if (models.size() > 0) {
                stepConfig = models.get(0).getDevice_network_config_step_configs();
            }
            DeviceConnectActivity.startDeviceConnect(mContext, stepConfig, modelListEntity.getProductId(), IOTConfig.BindType.typeThree);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy runs, while the activity that owns its
        // window still exists.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDestroy();

        if (Config.Coolkit.isCoolkitBrand && ProductListViewModel.defaultScanEnabled) {
            BleScanUtils.reset();
        }
        if (viewModel != null) {
            viewModel = null;
        }
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        // This clears any message logger on the main looper, which is shared by the whole process.
        Looper.getMainLooper().setMessageLogging(null);
    }
}
