/*
 * Shows the user's homes as a list that is refreshed whenever the home data may have changed.
 * onCreate attaches observers to HomeListViewModel and then starts a load. Each delivered list
 * either builds the adapter on first delivery or replaces its data afterwards. Loads are started
 * at creation, on every resume, on retry and when an "action_update_home" event arrives. A false
 * loading state swaps the state layout to its error view, and that view's retry handler runs
 * initData again.
 */
package com.quatator.robotlife.ui.home.home_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatator.library.EventBusBean;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HomeInfoBean;
import com.quatator.robotlife.databinding.ActivityHomeListBinding;
import com.quatator.robotlife.ui.home.add_or_update_home.AddOrUpdateHomeActivity;
import com.quatator.robotlife.uitils.ColorUtils;

import java.util.List;

public class HomeListActivity extends BaseActivity implements View.OnClickListener {

    public ActivityHomeListBinding binding;
    public HomeListViewModel viewModel;
    public HomeListAdapter adapter;

    private void initData() {
        viewModel.loadHomes();
        useEventBus();
    }

    private void initListener() {
        // The adapter is created on the first delivered list, so later reloads reuse it through
        // setData instead of replacing the RecyclerView adapter. showContent runs on every
        // delivery, including an empty list.
        viewModel.homeList.observe(this, homeInfoBeans -> {
            binding.stateLayout.showContent();
            if (adapter == null) {
                setupList(homeInfoBeans);
            } else {
                adapter.setData(homeInfoBeans);
            }
        });
        // Only a false value changes the screen. See handleLoadState.
        viewModel.loadingLiveData.observe(this, this::handleLoadState);
    }

    private void initView() {
        ColorUtils.setImageByAppType(binding.ivAddHome,R.mipmap.d, R.mipmap.e,R.mipmap.f);
        binding.ivAddHome.setOnClickListener(this);
    }

    private void setupList(List<HomeInfoBean> homeInfoBeans) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are built in MODE_SELECT, so each home label is clickable and opens that home's
        // detail screen.
        adapter = new HomeListAdapter(this,R.layout.r1,homeInfoBeans, HomeListAdapter.MODE_SELECT);
        binding.recyclerView.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isValidClick(v)) {
            return;
        }
        if (v.getId() == R.id.z) {
            AddOrUpdateHomeActivity.start(mContext, 1);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.N);
        binding = DataBindingUtil.setContentView(this, R.layout.N);
        // NewInstanceFactory builds the view model through its no-argument constructor and scopes
        // it to this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeListViewModel.class);
        // Lets the binding observe LiveData with this activity's lifecycle.
        binding.setLifecycleOwner(this);
        initListener();
        initView();
        initData();
    }

    @Override
    public void onEventBus(EventBusBean eventBusBean) {
        super.onEventBus(eventBusBean);
        switch (eventBusBean.getName()) {
            case "action_update_home":
                viewModel.loadHomes();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start sends two load requests.
        // Coming back to this screen reloads the list.
        viewModel.loadHomes();
    }
    public final void onRetry(View v) {
        initData();
    }

    /**
     * true leaves the state layout as the homeList observer set it. Only false switches it to the
     * error view with a retry action.
     */
    public final void handleLoadState(Boolean loaded) {
        if (!loaded) {
            binding.stateLayout.showError(this::onRetry);
        }
    }
}
