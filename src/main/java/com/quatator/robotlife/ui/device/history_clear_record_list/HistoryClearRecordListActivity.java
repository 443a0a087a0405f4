/*
 * Shows a device's cleaning history, reading device identifiers from the launch intent and passing
 * them to the view model. It observes three LiveData streams: a gyroscope-type record list, a
 * laser-type sweeper list and a has-more flag. The first non-empty list creates the matching
 * adapter on the one RecyclerView; later lists replace that adapter's data. Pull-to-refresh
 * reloads, and each has-more result either ends pagination or asks for the next page. As the view
 * model's stats callback, the activity also writes totals into the shared empty view.
 */
package com.quatator.robotlife.ui.device.history_clear_record_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.quatator.library.base.BaseActivity;
import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.SharedPrefs;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.bean.HistoryClearListBean;
import com.quatator.robotlife.databinding.ActivityHistoryClearRecordListBinding;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryClearRecordDetailActivity;
import com.quatator.robotlife.ui.device.history_clear_record_detail.HistoryMopFloorRecordDetailActivity;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

import java.util.List;

public class HistoryClearRecordListActivity extends BaseActivity implements HistoryClearRecordListViewModel.OnCallHepa {

    public ActivityHistoryClearRecordListBinding binding;

    public HistoryClearRecordListViewModel viewModel;

    public LaserClearRecordAdapter laserAdapter;
    public GyroscopeClearRecordAdapter gyroscopeAdapter;

    public String thirdDeviceId;
    public String devId;
    public int robotType;
    public String deviceModelName;
    /**
     * Read from the launch intent and passed unchanged to the view model.
     */
    public long hepaLastTime;
    /**
     * When true, tapping a gyroscope row does not open the detail screen.
     */
    public boolean detailLocked;
    /**
     * Shared by both adapters and inflated once. onStatsUpdated writes totals into it and does
     * nothing until one of the adapters has been set up.
     */
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.J);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(HistoryClearRecordListViewModel.class);
        binding.setLifecycleOwner(this);
        observeViewModel();
        // initData registers this activity with viewModel.init as the OnCallHepa listener, so
        // onStatsUpdated can be called from then on.
        initData();
        initView();
    }

    private void initData() {

        Intent intent = getIntent();
        devId = intent.getStringExtra("dev_id");
        thirdDeviceId = intent.getStringExtra("third_device_id");
        robotType = intent.getIntExtra("robot_type",0);
        deviceModelName = intent.getStringExtra("device_model_name");
        hepaLastTime = intent.getLongExtra("hepaLastTime",0);
        viewModel.init(thirdDeviceId, devId, robotType, hepaLastTime, this);
    }

    private void initView() {

        binding.recyclerView.setHasFixedSize(true);

        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // The footer load-more callback does nothing. Pagination runs through the adapter
        // load-more module and onRefreshResult instead.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Results come back through the observed LiveData, not through this call.
                viewModel.getHistoryList(true);
            }
        });
        binding.titleView.setClickListener(new TitleView.CallBack() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The right title button toggles delete mode for the gyroscope list only. With the
                // laser list, or with no list yet, it does nothing.
                if (gyroscopeAdapter != null) {
                    gyroscopeAdapter.deleteMode = !gyroscopeAdapter.deleteMode;
                    binding.titleView.setRightImg(gyroscopeAdapter.deleteMode ? R.mipmap.m2 : R.mipmap.B0);
                    // A full rebind is needed because convert reads deleteMode for every row.
                    gyroscopeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });
    }

    private void observeViewModel() {
        // The observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.historyLiveData.observe(this, this::onGyroscopeListChanged);
        viewModel.sweeperHistoryLiveData.observe(this, this::onLaserListChanged);
        viewModel.hasMoreLiveData.observe(this, this::onRefreshResult);

    }

    private void onGyroscopeListChanged(List<HistoryClearListBean.DatasEntity> list) {
        // On platform 4 the refresh header is also closed here, not only in onRefreshResult.
        if (SharedPrefs.getInstance().getIotPlatform() == 4) {
            binding.refreshLayout.closeHeaderOrFooter();
        }
        if (list == null || list.size() == 0) {
            binding.loadingLayout.showEmpty();
        } else {
            // The first non-empty list builds the adapter and its listeners; later lists only
            // replace the data.
            if (gyroscopeAdapter == null) {
                setupGyroscopeAdapter(list);
            } else {
                gyroscopeAdapter.setList(list);
            }
            binding.loadingLayout.showContent();
        }
    }

    /**
     * Ends the current refresh or load-more on whichever adapters exist. A false flag marks the
     * end of the list, passing true to loadMoreEnd. A true flag requests the next page at once, so
     * pages keep loading one after another until the view model reports no more, without the user
     * scrolling.
     */
    private void onRefreshResult(Boolean hasMore) {
        binding.refreshLayout.closeHeaderOrFooter();
        if (laserAdapter != null) {
            laserAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (gyroscopeAdapter != null) {
            gyroscopeAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (!hasMore) {
            if (laserAdapter != null) {
                laserAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
            if (gyroscopeAdapter != null) {
                gyroscopeAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }else {
            viewModel.loadMore();
        }
    }

    /**
     * The extra keys must match those read in initData; type is stored as "robot_type".
     */
    public static void launch(Context context, String devId, String thirdDeviceId, int type, long hepaLastTime,String deviceModelName) {
        Intent intent = new Intent(context, HistoryClearRecordListActivity.class);
        intent.putExtra("dev_id", devId);
        intent.putExtra("third_device_id", thirdDeviceId);
        intent.putExtra("robot_type", type);
        intent.putExtra("device_model_name", deviceModelName);
        intent.putExtra("hepaLastTime", hepaLastTime);
        context.startActivity(intent);

    }

    public final void setupGyroscopeAdapter(List<HistoryClearListBean.DatasEntity> list) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // thirdDeviceId, not devId, becomes the adapter's devId, so delete requests carry the
        // third-party id.
        gyroscopeAdapter = new GyroscopeClearRecordAdapter(this, R.layout.g1, list, thirdDeviceId);
        binding.recyclerView.setAdapter(gyroscopeAdapter);
        // The starting icon matches deleteMode being false.
        binding.titleView.setRightImg(R.mipmap.B0);
        // Registering Y2 is what routes taps on the delete button to the child-click listener
        // below.
        gyroscopeAdapter.addChildClickViewIds(R.id.Y2);
        gyroscopeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.Y2) {
                    HistoryClearRecordListActivity.this.showLoadingDialog();
                    // The entry is taken from the list passed to this setup call.
                    HistoryClearListBean.DatasEntity item = list.get(position);
                    gyroscopeAdapter.deleteRecord(item, position, new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            closeLoadingDialog();
                            LogUtil.log(TAG, "deleteHistory:onSuccess--" + result);
                            // On success the row is removed locally. notifyItemRangeChanged
                            // rebinds the rows after it so their positions stay correct for later
                            // clicks.
                            list.remove(position);
                            gyroscopeAdapter.notifyItemRemoved(position);
                            gyroscopeAdapter.notifyItemRangeChanged(position, list.size());

                        }
                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // On failure the row stays in the list and the server's message is
                            // shown.
                            Toast.makeText(UIUtils.getCurrentContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            closeLoadingDialog();
                            LogUtil.log(TAG, "deleteHistory:errorCode--" + errorCode + "---" + errorMessage);
                        }
                    });
                }
            }
        });

        gyroscopeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryClearListBean.DatasEntity clearListEntity = list.get(position);
                String value = clearListEntity.getValue();
                // Only 11- and 23-character values have detail data, and the entry is passed to
                // the detail screen as JSON.
                if ((value.length() == 11 || value.length() == 23) && !detailLocked) {
                    HistoryClearRecordDetailActivity.start(mContext,
                            devId,
                            thirdDeviceId,
                            robotType,
                            JSON.toJSONString(clearListEntity));
                }
            }
        });

        // The same empty view is reused if the other adapter was set up first.
        if (emptyView == null) {
            emptyView = View.inflate(mContext, R.layout.h1, null);
        }
        gyroscopeAdapter.setEmptyView(emptyView);

    }



    public final void setupLaserAdapter(List<SweeperHistoryBean> list) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        laserAdapter = new LaserClearRecordAdapter(this, R.layout.g1, list, thirdDeviceId);
        binding.recyclerView.setAdapter(laserAdapter);

        laserAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SweeperHistoryBean item = list.get(position);
                // Exact, case-sensitive model names choose the mop-floor detail screen, which also
                // receives the model name. Every other model uses the general detail screen.
                if ("T1".equals(deviceModelName) || "M1".equals(deviceModelName)
                        || "LS1-PRO".equals(deviceModelName) || "LS1".equals(deviceModelName)
                        || "N3".equals(deviceModelName)
                        || "L1".equals(deviceModelName) || "L5".equals(deviceModelName) || "L7".equals(deviceModelName)
                        || "M2".equals(deviceModelName) || "M2 Pro".equals(deviceModelName) || "M2S".equals(deviceModelName) || "M2S Pro".equals(deviceModelName) || "M3".equals(deviceModelName) || "N50".equals(deviceModelName) || "M330".equals(deviceModelName) ||
                        "L6".equals(deviceModelName) || "L6 Aqua".equals(deviceModelName)) {
                    HistoryMopFloorRecordDetailActivity.start(mContext,
                            devId,
                            thirdDeviceId,
                            robotType,
                            deviceModelName,
                            JSON.toJSONString(item));
                } else {
                    HistoryClearRecordDetailActivity.start(mContext,
                            devId,
                            thirdDeviceId,
                            robotType,
                            JSON.toJSONString(item));
                }
            }
        });
        // 加载更多
        laserAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, a first page that does not fill the screen does not trigger load-more
        // on its own.
        laserAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        laserAdapter.getLoadMoreModule().setEnableLoadMore(true);
        laserAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The result comes back through hasMoreLiveData to onRefreshResult.
                viewModel.loadMore();
            }
        });

        if (emptyView == null) {
            emptyView = View.inflate(mContext, R.layout.h1, null);
        }
        laserAdapter.setEmptyView(emptyView);
    }

    /**
     * Mirrors onGyroscopeListChanged, but without the platform-4 header close.
     */
    public final void onLaserListChanged(List<SweeperHistoryBean> list) {
        if (list == null || list.size() == 0) {
            binding.loadingLayout.showEmpty();
        } else {
            if (laserAdapter == null) {
                setupLaserAdapter(list);
            } else {
                laserAdapter.setList(list);
            }
            binding.loadingLayout.showContent();
        }
    }

    @Override
    public void onStatsUpdated(int timeUsedInMinute, int areaUsedInM, int mopTimes, int hepaTimes, long lastChangedTime) {
        if (emptyView == null) {
            return;
        }
        MediumTextView tvTimeTotal = emptyView.findViewById(R.id.Ce);
        MediumTextView tvAreaTotal = emptyView.findViewById(R.id.Vc);
        MediumTextView tvNumTotal = emptyView.findViewById(R.id.ud);

        // Minutes become hours with two decimals; for example, 90 gives "1.50h". The number
        // contains no "h", so indexOf finds the suffix.
        String timeTotal = String.format("%.2f", timeUsedInMinute / 60f) + "h"; //保留两位小数
        String areaTotal = String.valueOf(areaUsedInM) + "m²";

        Spannable spannableFormattedTime = new SpannableString(timeTotal);
        spannableFormattedTime.setSpan(new RelativeSizeSpan(0.5f), timeTotal.indexOf("h"), timeTotal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTimeTotal.setText(spannableFormattedTime);

        Spannable spannableFormattedArea = new SpannableString(areaTotal);
        // The number contains no "m", so the span covers just "m²"; for example, 35 gives "35m²".
        spannableFormattedArea.setSpan(new RelativeSizeSpan(0.5f), areaTotal.indexOf("m"), areaTotal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAreaTotal.setText(spannableFormattedArea);

        // The third total shows mopTimes as a plain number.
        tvNumTotal.setText(String.valueOf(mopTimes));
    }
}
