/*
 * Shows a device's cleaning history as a paged list under totals for cleaning time, area and
 * count. onDeviceReady finds the views, wires the adapter and starts the first page fetch. Each
 * reply goes to onHistoryLoaded, which appends rows and marks the end when a page comes back
 * short, and LoadMoreScrollListener asks for further pages through loadNextPage. The totals are
 * redrawn in onStart and whenever module info carrying key "162" arrives while the activity is
 * started. Tapping a row opens DeviceCleanRecordDetailsActivity with request code 1, and a -5
 * result from it closes this screen as well.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.devicemap.SweeperHistoryAdapter;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.base.entity.SweeperHistoryBean;
import com.dorsarel.util4.Logger;
import com.dorsarel.map2.AreaUnit;
import com.dorsarel.model.RobotInfo;
import com.dorsarel.model.SweeperHistory2;
import com.dorsarel.observable.TypedObserver;
import com.dorsarel.ui.base.ListLoadView;
import com.dorsarel.ui.base.LoadMoreScrollListener;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.ui.ResultCallback2;
import app.data.ResourceStrings;
import app.api.DeviceControlFacade;
import app.ui.ListLoadingHelper;

import java.util.List;
import java.util.Map;
import java.util.Observable;

public class DeviceCleanRecordActivity extends BaseDeviceActivity implements ListLoadView {
    /**
     * Packs the tapped record and, when present, the device bean from this activity's intent so
     * the details screen gets both; request code 1 is the value onActivityResult checks.
     */
    public ResultCallback2<SweeperHistoryBean> itemListener = new ResultCallback2<SweeperHistoryBean>() {
        @Override
        public void accept(SweeperHistoryBean data) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("Parcelable", data);
            DeviceBean2 deviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
            if (deviceBean != null) {
                bundle.putParcelable("LiviDeviceBean", deviceBean);
            }
            navigateWithRequestCode(1, DeviceCleanRecordDetailsActivity.class, bundle);
        }
    };
    public SweeperHistoryAdapter adapter;
    public TextView cleanTimeView;
    public TextView areaView;
    public TextView cleanCountView;
    public TextView totalView;
    public LoadMoreScrollListener presenter;
    /**
     * Registered only between onStart and onStop, so the totals are not redrawn while the activity
     * is stopped.
     */
    public TypedObserver dataObserver = new TypedObserver<Map<String, Object>>() {

        @Override
        public void onObservableChanged(Observable observable, Map<String, Object> data) {
            if (data.get("162") != null) {
                refreshStats();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.a8_a;
    }

    @Override
    public void setListView(ListView listView) {
        ListLoadingHelper.showEmptyView(this, listView);
    }

    @Override
    public int getScrollPosition() {
        // Serves as the page size: loadHistory asks for this many rows and onHistoryLoaded treats
        // any shorter page as the last one.
        return ListLoadingHelper.getPageSize(this);
    }

    @Override
    public void setFooterState(int state) {
        ListLoadingHelper.setFooterState(this, state);
    }

    @Override
    public boolean hasMoreData() {
        // Returns whether the helper has reached the end; loadHistory skips any further request
        // when this is true.
        return ListLoadingHelper.isEndReached(this);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        ListLoadingHelper.setFooterVisible(this, loadingMore);
    }

    @Override
    public LoadMoreScrollListener getScrollListener() {
        return presenter;
    }

    @Override
    public void onDeviceReady() {
        initToolbar();
        setTitleText(R.string.K);

        presenter = new LoadMoreScrollListener(this);

        cleanTimeView = findViewById(R.id.x2);
        areaView = findViewById(R.id.s2);
        cleanCountView = findViewById(R.id.y2);
        totalView = findViewById(R.id.h2);

        DisplayHelper helper = DisplayHelper.getInstance(this);
        // Converts the screen width to density-independent pixels; for example 480 px at density
        // 1.5 gives 320, which is under 360, so the three figures drop to size 24 text.
        int deviceWidth = (int) (helper.metrics.widthPixels / helper.density);
        if (deviceWidth < 360) {
            cleanTimeView.setTextSize(24);
            areaView.setTextSize(24);
            cleanCountView.setTextSize(24);
        }

        ListView listView = (ListView) findViewById(R.id.s1);
        adapter = new SweeperHistoryAdapter(this);
        adapter.itemClickListener = itemListener;
        listView.setAdapter(adapter);
        setListView(listView);

        // History always loads; device details are fetched only when the intent carried a device
        // bean, and otherwise the loading indicator is hidden at once because onDeviceInfoLoaded
        // is the path that hides it.
        loadHistory();
        if (getIntent().getParcelableExtra("LiviDeviceBean") != null) {
            loadDeviceInfo();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes before registering so the totals are current even if no update ever arrives.
        refreshStats();
        DeviceManager.getInstance().moduleInfoObservable.addObserver(dataObserver);
    }

    @Override
    public void onStop() {
        super.onStop();

        DeviceManager.getInstance().moduleInfoObservable.deleteObserver(dataObserver);
    }

    public final void refreshStats() {
        // Reads the totals for deviceBean from the current device; area goes through the current
        // unit, whose suffix is shown in totalView.
        RobotInfo info = ResourceStrings.getCurrentDevice().getRobotInfo(deviceBean);
        cleanTimeView.setText(info.cleanTime + "");
        areaView.setText(AreaUnit.getCurrent().convert(info.cleanArea) + "");
        totalView.setText(AreaUnit.getCurrent().getSuffix());
        cleanCountView.setText(info.cleanCount + "");
    }

    public final void loadDeviceInfo() {
        trackRequest(
                DeviceControlFacade.getDeviceControlApiFor(this).fetchDevice(deviceBean.devId, (code, message, result) -> onDeviceInfoLoaded(code, message, (String) result))
        );
    }

    public final void loadHistory() {
        // Stops once the end is reached, so scrolling past the last page sends no more requests.
        if (hasMoreData()) {
            return;
        }

        setFooterState(1);
        // The offset is the number of rows already shown; for example, with 20 rows loaded the
        // next request starts at 20.
        DeviceControlFacade.getDeviceControlApiFor(this).fetchSweeperHistory(deviceBean.devId, getScrollPosition(), adapter.items.size(), (code, message, result) -> onHistoryLoaded(code, message, (SweeperHistory2) result));
    }

    public final void onHistoryLoaded(int error, String errorMessage, SweeperHistory2 data) {
        // Resets the footer on every reply, failures included, before deciding whether this was
        // the last page.
        setFooterState(0);
        Logger.logInfoObjects("getSweeperHistoryData:", data);

        if (data != null) {
            ResourceStrings.getCurrentDevice().onEvent(data);

            if (data.datas != null) {
                adapter.items.addAll(data.datas);
            }

            List<SweeperHistoryBean> page = data.datas;
            // A missing or short page sets footer state 2; for example, a page size of 20 with 7
            // rows returned ends paging. A null reply skips this check.
            if (page == null || page.size() < getScrollPosition()) {
                setFooterState(2);
            }
        }
        adapter.notifyDataSetChanged();

        // Passes true only when no rows have been loaded at all.
        setLoadingMore(adapter.items.size() == 0);
    }

    public final void onDeviceInfoLoaded(int error, String errorMessage, String data) {
        hideLoading();
        if (data == null) {
            // Goes through this activity's finish() override so the API is released.
            finish();
        }
    }

    @Override
    public void attachFooter(ListView listView, int footerViewId, int layoutId, boolean setScrollListener) {
        ListLoadingHelper.attachFooter(this, listView, footerViewId, layoutId, setScrollListener);
    }

    @Override
    public void loadNextPage() {
        loadHistory();
    }

    /**
     * Releases the device control API only for launches that carried a device bean, which is the
     * case in which loadDeviceInfo ran.
     */
    @Override
    public void finish() {
        super.finish();

        DeviceBean2 deviceBean = getIntent().getParcelableExtra("LiviDeviceBean");
        if (deviceBean == null) {
            return;
        }

        DeviceControlFacade.getDeviceControlApi().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -5 is the result DeviceCleanRecordDetailsActivity sets after a successful clean-again;
        // forwarding it and finishing hands the same result to whoever opened this screen.
        if (requestCode == 1 && resultCode == -5) {
            setResult(resultCode);
            finish();
        }
    }
}
