/*
 * Hosts a pager with a single BlueToothSearchFragment page for a product chosen by the caller.
 * start packs the product id, video list and two flags into the intent, and initData reads them
 * back under the same keys. The id and videos are kept in static fields, so static getters can
 * reach them without a reference to this activity. Tapping the back image finishes the activity.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.ActivityProductList2Binding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListActivity2 extends BaseActivity {
    public ArrayList fragments;
    public ActivityProductList2Binding binding;
    public ProductListViewModel viewModel;

    public boolean isEz;
    public boolean isUseDirections;
    /**
     * Static, so each launch that runs initData overwrites them, and the last values stay readable
     * after the activity is destroyed.
     */
    public static List videos;
    public static String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_list_2);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductListViewModel.class);
        viewModel.setContext(this);
        bindListeners();
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's reference to the view model once the screen is torn down.
        if (viewModel != null) {
            viewModel = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initData() {
        isEz = getIntent().getBooleanExtra("is_ez", false);

        isUseDirections = getIntent().getBooleanExtra("is_use_directions", false);

        productId = getIntent().getStringExtra("productId");
        // start stores the list as a Serializable, but it is read back as a string ArrayList, so
        // callers should pass an ArrayList of strings.
        videos = (List) getIntent().getStringArrayListExtra("videos");
    }

    private void initView() {
        // Only one page is added, so the tab layout shows a single tab.
        fragments = new ArrayList<>();
        fragments.add(new BlueToothSearchFragment());

        ProductListActivity2.MyAdapter adapter = new ProductListActivity2.MyAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setSelectedTabIndicatorColor(UIUtils.getColor(R.color.tab_indicator_color));
        binding.tabLayout.setupWithViewPager(binding.viewPager);


    }

    private void bindListeners() {
        // The layout's image acts as the back button because this screen has no TitleView.
        binding.imageView.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = (Fragment) fragments.get(position);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            if (position == 0) {
                title = UIUtils.getStringRes(R.string.tab_title);
            } else if (position == 1) {
                title = UIUtils.getStringRes(R.string.tab_title);
            }
            // 所有页面都显示同一个标题
            return getString(R.string.bluetooth_search_title);

        }
    }

    /**
     * Returns the given instance's list, which is null until its initView has run.
     */
    public static ArrayList getFragments(ProductListActivity2 productListActivity) {
        return productListActivity.fragments;
    }

    public static List getVideos() {
        return videos;
    }

    public static String getProductId() {
        return productId;
    }

    /**
     * The extra keys here must match the ones initData reads; the video list is sent as a
     * Serializable.
     */
    public static void start(Context context, String productId, List videos, boolean isEz, boolean isUseDirections) {
        Intent starter = new Intent(context, ProductListActivity2.class);
        starter.putExtra("is_ez", isEz);
        starter.putExtra("is_use_directions", isUseDirections);
        starter.putExtra("productId", productId);
        starter.putExtra("videos", (Serializable) videos);

        context.startActivity(starter);
    }
}
