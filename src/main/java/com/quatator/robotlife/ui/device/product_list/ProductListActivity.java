/*
 * Shows a tabbed pager of product categories loaded through ProductListViewModel, with one
 * ProductListFragment page per entry of the loaded list. onCreate binds the layout, creates the
 * view model, subscribes to its loading and list LiveData, then starts the load and builds the
 * adapter. The list LiveData drives showProducts, which rebuilds the shared fragments list only
 * when the item count changes. The adapter reads fragments and products by the same index when it
 * creates a page, and passes the two intent flags on to every page.
 */
package com.quatator.robotlife.ui.device.product_list;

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
import com.quatator.library.base.BaseFragment;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.ProductListBean;
import com.quatator.robotlife.databinding.ActivityProductListBinding;
import com.quatator.robotlife.uitils.ColorUtils;
import com.quatator.robotlife.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity {

    public ActivityProductListBinding binding;
    public ProductListViewModel viewModel;

    public MyAdapter adapter;

    /**
     * Index-aligned with products: page i is built for product i, and getItem relies on both lists
     * having the same size.
     */
    public ArrayList fragments;
    public List products;

    public boolean isEz;

    public boolean isUseDirections;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_list);
        binding.setLifecycleOwner(this);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductListViewModel.class);
        viewModel.setContext(this);
        // LiveData only delivers to an owner that is at least STARTED, so showProducts runs after
        // onCreate returns, by which time initView has created the adapter.
        observeViewModel();
        initData();
        initView();

    }

    private void initData() {
        viewModel.loadProductList();

        isEz = getIntent().getBooleanExtra("is_ez", false);

        isUseDirections = getIntent().getBooleanExtra("is_use_directions", false);
        if (isUseDirections) {
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.title_use_directions));
        } else {
            binding.titleView.setTitle(UIUtils.getStringRes(R.string.title_product_list));
        }
    }

    private void initView() {
        adapter = new MyAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(adapter);
        // The indicator color is one of three theme colors, chosen by
        // ColorUtils.pickColorByAppType.
        binding.tabLayout.setSelectedTabIndicatorColor(ColorUtils.pickColorByAppType(UIUtils.getColor(com.quatator.library.R.color.theme_color), UIUtils.getColor(com.quatator.library.R.color.theme_color_variant), UIUtils.getColor(com.quatator.library.R.color.theme_color_accent)));

        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void observeViewModel() {
        viewModel.loadingLiveData.observe(this, this::onLoadStateChanged);
        viewModel.productListLiveData.observe(this, this::showProducts);
    }

    /**
     * The failed value is not read; every emission shows the error view, and its retry action
     * reloads through onRetryClick.
     */
    private void onLoadStateChanged(Boolean failed) {
        binding.loadingLayout.showError(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        viewModel.loadProductList();
    }

    public final void showProducts(List products) {
        if (products == null || products.size() == 0) {
            binding.loadingLayout.showEmpty();
        } else {
            //只有数量变化时才重新创建页面
            if (this.products == null || this.products.size() != products.size()) {
                // Example: a list of 3 followed by another list of 3 keeps the old list and pages;
                // a list of 3 followed by one of 4 stores the new list and builds four fresh
                // pages.
                this.products = products;
                createFragments();
                adapter.notifyDataSetChanged();
                //保持Fragment在切换的时候不销毁--防止每次切换销毁重建
                binding.viewPager.setOffscreenPageLimit(fragments.size());
            }
            binding.loadingLayout.showContent();
        }
    }

    private void createFragments() {
        //复用列表，先清空旧的Fragment
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Pages start with no arguments; getItem attaches each one's data when the pager first
        // asks for it.
        for (int i = 0; i < products.size(); i++) {
            fragments.add(new ProductListFragment());
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero until the first non-empty list arrives, so the pager shows no pages before
            // then.
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = (BaseFragment) fragments.get(position);
            // The product at the same position supplies the page's model list; the cast to
            // Serializable requires that list to be serializable.
            ProductListBean.DataEntity product = (ProductListBean.DataEntity) products.get(position);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_ez", isEz);
            bundle.putBoolean("is_use_directions", isUseDirections);
            bundle.putSerializable("data", (Serializable) product.getModel_list());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are the product names, in list order.
            return products == null ? "" : ((ProductListBean.DataEntity) products.get(position)).getName();
        }
    }


}
