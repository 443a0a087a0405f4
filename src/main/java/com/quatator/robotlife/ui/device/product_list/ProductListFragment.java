/*
 * Shows one series' models in a two-column grid, filled from an arguments bundle with the keys
 * is_ez, is_use_directions and data, as set by MyAdapter in ProductListActivity3. initView sets
 * the layout, reads the arguments, then looks up views, and the grid shows only a loading state
 * when no models arrived. Tapping a model follows the same guide-or-pairing logic as the
 * activity's startModelSetup, with the same pair-type precedence and SharedPrefs writes. It then
 * launches OpenPowerActivity instead of DeviceConnectActivity.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatator.library.base.BaseFragment;
import com.quatator.library.base.LoadingLayout;
import com.quatator.library.base.recyclerview.CommonAdapter;
import com.quatator.library.base.recyclerview.MultiItemTypeAdapter;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductConfigBean;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.h5.AndroidH5Activity;
import com.quatator.robotlife.ui.device.bind_process.OpenPowerActivity;
import com.quatator.robotlife.uitils.iot.IOTConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    public LoadingLayout loadingLayout;
    /**
     * Taken straight from the arguments bundle and used as the adapter's data. Tap positions index
     * into it.
     */
    public List<ProductListBean.DataEntity.ModelListEntity> models;
    public boolean isEz;
    public boolean useDirections = false;
    public int bindType = IOTConfig.BindType.typeOne;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before initViews, which finds its views in the root.
        setLayout(R.layout.fragment_product_list);
        readArguments();
        initViews();
    }

    private void initAdapter() {
        // Two columns per row. Unlike the activity's dialog adapter, it is created without the
        // trailing flag.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ProductItemAdapter(getActivity(), R.layout.dialog_content_item, models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            // These belong to the listener, not to a single tap, so they persist between taps.
            // stepVideos is cleared at the start of each tap.
            ArrayList<String> stepVideos = new ArrayList<>();
            List<ProductConfigBean.ConfigEntity> stepList;

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {//点击
                ProductListBean.DataEntity.ModelListEntity modelListEntity = models.get(position);


                //如果只是查看使用说明则直接跳转使用说明
                if (useDirections) {

                    String url_android = modelListEntity.getDevice_model_manual_configs_new();
                    String url = modelListEntity.getDevice_model_manual_configs() + "&time="
                            + (System.currentTimeMillis() / 1000);
                    if (!TextUtils.isEmpty(url_android)) {
                        ProductGuideActivity.launch(getActivity(), modelListEntity.getName_for_show(), url_android);
                    } else {
                        AndroidH5Activity.startDocument(getActivity(), url, "", true);
                    }
                    return;
                }
                SharedPrefs.getInstance().setDevicePic(modelListEntity.getPic());
                String pairedTypeList = modelListEntity.getPaired_type_list();//配网类型列表，逗号分隔
                ProductConfigBean stepConfig = modelListEntity.getDevice_network_config_step_configs();

                // Cleared so videos and bind type from a previous tap do not carry over.
                stepVideos.clear();
                bindType = IOTConfig.BindType.typeOne;
                if (stepConfig != null) {
                    stepList = stepConfig.getAp();
                    stepVideos.addAll(stepConfig.getAp_step_videos());
                }

                if (!TextUtils.isEmpty(pairedTypeList)) {
                    // Tokens are not trimmed. "2,3" gives hasType2 and hasType3 true and hasType4 false.
                    List<String> pairedTypeListArray = Arrays.asList(pairedTypeList.split(","));
                    boolean hasType4 = pairedTypeListArray.contains("4");
                    boolean hasType3 = pairedTypeListArray.contains("3");
                    boolean hasType2 = pairedTypeListArray.contains("2");

                    // Both flags are rewritten on every non-empty list, so each reflects only the
                    // tapped model.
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

                    // Same precedence as the activity: "3" unless isEz, then "2", then isEz alone.
                    // Otherwise bindType stays at typeOne.
                    if (hasType3 && !isEz) {
                        bindType = IOTConfig.BindType.typeOne;
                    } else if (hasType2) {
                        // The EZ path replaces the AP videos with the EZ videos. With a null
                        // stepConfig, stepVideos stays empty.
                        bindType = IOTConfig.BindType.typeTwo;

                        if (stepConfig != null) {
                            stepList = stepConfig.getEz();
                            stepVideos.clear();
                            stepVideos.addAll(stepConfig.getEz_step_videos());

                        }
                    } else {
                        if (isEz) {
                            bindType = IOTConfig.BindType.typeOne;
                        }
                    }

                    SharedPrefs.getInstance().setSupportPairType2(hasType2);
                } else {
                    // With an empty list only the type-2 flag is cleared, and the type-3 and
                    // type-4 flags keep their earlier values.
                    SharedPrefs.getInstance().setSupportPairType2(false);
                }

                SharedPrefs.getInstance().setBindProductName(modelListEntity.getName_for_show());
                SharedPrefs.getInstance().setProductType(modelListEntity.getProductType());

                String webUrl = modelListEntity.getHardware_sdk_source();
                SharedPrefs.getInstance().setHardwareSdkSource(webUrl);

                // bindType is reset on each tap, so it reflects this model only.
                OpenPowerActivity.startWithConfig(getActivity(), modelListEntity.getId(), bindType, stepConfig, stepVideos);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rc_products);
        loadingLayout = (LoadingLayout) findViewInRoot(R.id.layout_loading);
        // Without models the loading state stays up and no adapter is built. If models are
        // present, the adapter is created once, and a later call hands the same list to setData.
        if (models == null || models.size() == 0) {
            loadingLayout.showLoading();
        } else {
            loadingLayout.showContent();
            if (adapter == null)
                initAdapter();
            else
                adapter.setData(models);
        }
    }

    private void readArguments() {
        // Without a bundle, isEz and useDirections stay false and models stays null, so initViews
        // shows loading. The data value is cast unchecked to a list of models.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEz = bundle.getBoolean("is_ez");
            useDirections = bundle.getBoolean("is_use_directions");
            models = (List<ProductListBean.DataEntity.ModelListEntity>) bundle.getSerializable("data");
        }
    }
}
