/*
 * Shows product categories as tabs over a ViewPager, with one ProductListFragment page per
 * category. initView creates the ViewModel, attaches the observers, starts the list request and
 * then builds the pager adapter and tabs. When productListLiveData delivers a non-empty list that
 * differs from the current one, new pages are made and the adapter is notified; an empty list
 * shows the loading view. Loading-state events only attach a retry handler that requests the list
 * again.
 */
package com.quatator.robotlife.ui.device.product_list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.quatator.library.base.BaseFragment;
import com.quatator.library.base.LoadingLayout;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.MyTabLayout;
import com.quatator.robotlife.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListWiFiFragment extends BaseFragment{

    public ViewPager viewPager;
    public MyTabLayout tabLayout;
    public TitleView titleView;
    public MyAdapter pagerAdapter;
    /**
     * Categories now shown, compared with each new list to decide whether the pages must be
     * rebuilt.
     */
    public List productList;
    /**
     * Matches productList index for index: position i holds the page for category i.
     */
    public ArrayList fragmentList;
    /**
     * Passed into every page's arguments as "is_use_directions"; isEzMode goes in as "is_ez".
     */
    public boolean isUseDirections;
    public boolean isEzMode;
    public LoadingLayout loadingLayout;
    public ProductListViewModel viewModel;

    /** 创建新的空的Fragment */
    private void initFragmentList() {
        // The list object is kept and cleared so the adapter always reads the current one; new
        // blank pages are then made, one per category.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        } else {
            fragmentList.clear();
        }
        for (int i=0; i<productList.size(); i++) {
            ProductListFragment productListFragment = new ProductListFragment();
            fragmentList.add(productListFragment);
        }
    }

    /** 先获取产品列表-增量 */
    private void loadProducts() {
        viewModel.loadProductList();
    }

    /** 初始化控件和Viewmodel */
    private void initViews() {
        loadingLayout = (LoadingLayout) findViewInRoot(R.id.c7);
        viewPager = (ViewPager) findViewInRoot(R.id.Ff);
        tabLayout = (MyTabLayout) findViewInRoot(R.id.Oa);
        titleView = (TitleView) findViewInRoot(R.id.Ma);

        // Both observers use the fragment as owner, so they are removed when the fragment is
        // destroyed.
        viewModel.loadingLiveData.observe(this, isLoading -> onLoadingStateChanged(isLoading));
        viewModel.productListLiveData.observe(this, data -> onProductListChanged(data));
    }

    private void onRetryClick(View v) {
        viewModel.loadProductList();
    }

    private void onLoadingStateChanged(Boolean isLoading) {
        // The Boolean value is ignored; each event, sent on list error or failure, only sets the
        // retry handler again.
        loadingLayout.setOnRetryClickListener(v -> onRetryClick(v));
    }

    private void onProductListChanged(List mData) {
        if (mData == null || mData.size() == 0) {
            // 数据为空，显示loading或等待
            loadingLayout.showLoading();
        } else {
            // Pages are rebuilt whenever the category list differs from the current one.
            boolean needUpdate = (productList == null) || !productList.equals(mData);

            if (needUpdate) {
                productList = mData;
                initFragmentList();
                pagerAdapter.notifyDataSetChanged();
                // The offscreen limit equals the page count, so every category page is kept alive
                // once created.
                viewPager.setOffscreenPageLimit(fragmentList.size());
            }

            // Content is shown whether or not the pages were rebuilt.
            loadingLayout.showContent();
        }
    }

    /** tab配置 */
    private void initTabs() {
        titleView.setVisibility(View.GONE);
        // Uses the child fragment manager so the pages belong to this fragment.
        pagerAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setSelectedTabIndicatorColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.c), UIUtils.getColor(R.color.Z), UIUtils.getColor(com.quatator.library.R.color.e)));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.e0);
        // NewInstanceFactory with this fragment as owner gives a ViewModel scoped to the fragment;
        // setContext gives it the context that observeBleScanResults later casts to
        // LifecycleOwner.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductListViewModel.class);
        viewModel.setContext(getContext());
        initViews();
        loadProducts();
        initTabs();
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm );
        }

        @Override
        public int getCount() {
            // No pages until the first category list has arrived.
            return fragmentList==null? 0:fragmentList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment yet for a position;
            // the page's arguments carry the two mode flags and that category's model list, which
            // must be Serializable for the cast.
            BaseFragment baseFragment = (BaseFragment) fragmentList.get(position);
            ProductListBean.DataEntity data = (ProductListBean.DataEntity) productList.get(position);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ez", isEzMode);
            bundle.putBoolean("is_use_directions", isUseDirections);
            bundle.putSerializable("data", (Serializable) data.getModel_list());
            baseFragment.setArguments(bundle);
            return baseFragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (productList==null) return "";
            // Tab titles are the category names at the same index.
            return ((ProductListBean.DataEntity)productList.get(position)).getName();
        }

    }
}
