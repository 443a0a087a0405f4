/*
 * Shows a paged list of sweeper history records for the current device and opens a detail screen
 * when one is tapped. The ListLoadView callbacks each delegate to ListLoadingHelper, and
 * loadNextPage reuses loadHistory. Each load asks for one page, using the number of items already
 * shown as the offset, and appends the reply; a short page marks the end.
 */
package com.dorsarel.lib.livi.a8.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.dorsarel.activity2.BaseDeviceActivity;
import com.dorsarel.cache2.CacheStore;
import com.dorsarel.cache2.CacheStoreHolder;
import com.dorsarel.device2.DeviceBean2;
import com.dorsarel.devicemap.MapHistoryAdapter;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.lib.livi.base.entity.SweeperHistoryBean;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.SweeperHistory2;
import com.dorsarel.ui.ResultCallback2;
import com.dorsarel.ui.base.ListLoadView;
import com.dorsarel.ui.base.LoadMoreScrollListener;

import app.api.DeviceControlFacade;
import app.data.ResourceStrings;
import app.ui.ListLoadingHelper;

public class DeviceMoreMapActivity extends BaseDeviceActivity implements ListLoadView {

   public LoadMoreScrollListener presenter;

   public MapHistoryAdapter historyAdapter;

   /**
    * Opens DeviceCleanRecordDetailsActivity with request code 1, passing the tapped record and,
    * when this screen's intent carried one, the device bean.
    */
   public ResultCallback2<SweeperHistoryBean> itemClickListener = new ResultCallback2<SweeperHistoryBean>() {
      @Override
      public void accept(SweeperHistoryBean bean) {
         Bundle extras = new Bundle();
         extras.putParcelable("Parcelable", bean);
         DeviceBean2 cleanModeBean = getIntent().getParcelableExtra("LiviDeviceBean");
         if (cleanModeBean != null) {
            extras.putParcelable("LiviDeviceBean", cleanModeBean);
         }
         navigateWithRequestCode(1, DeviceCleanRecordDetailsActivity.class, extras);
      }
   };

   @Override
   public int getLayoutId() {
      return R.layout.a8_k;
   }

   @Override
   public void setListView(ListView listView) {
      ListLoadingHelper.showEmptyView(this, listView);
   }

   /**
    * Returns the helper's page size, which loadHistory sends as the page size and onHistoryLoaded
    * uses as the end threshold.
    */
   @Override
   public int getScrollPosition() {
      return ListLoadingHelper.getPageSize(this);
   }

   @Override
   public void setFooterState(int buttonStatus) {
      ListLoadingHelper.setFooterState(this, buttonStatus);
   }

   @Override
   public boolean hasMoreData() {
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
      setupToolbar();
      presenter = new LoadMoreScrollListener(this);
      ListView listView = findViewById(R.id.s1);
      historyAdapter = new MapHistoryAdapter(this);
      historyAdapter.itemClickListener = itemClickListener;
      listView.setAdapter(historyAdapter);
      setListView(listView);
      loadHistory();
   }

   /**
    * Stops when hasMoreData reports the end. With a page size of 10 and 20 items shown, the next
    * request starts at offset 20. Footer state 1 stays until the reply arrives.
    */
   public final void loadHistory() {
      if (hasMoreData()) {
         return;
      }
      setFooterState(1);
      DeviceControlFacade.getDeviceControlApiFor(this).queryHistory(deviceBean.devId, getScrollPosition(),
              historyAdapter.items.size(), (i, tips, sweeperHistory) -> onHistoryLoaded(i, tips, (SweeperHistory2) sweeperHistory));
   }

   /**
    * Clears both maps of the shared CacheStore when this screen is destroyed.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      CacheStore cacheStore = CacheStoreHolder.getInstance(this).store;
      cacheStore.bytesMap.clear();
      cacheStore.mapCache.clear();
   }

   /**
    * A page shorter than the page size, or a null datas list, sets footer state 2: with size 10, a
    * reply of 7 ends paging. The adapter is refreshed even when history is null, and
    * setLoadingMore receives whether the list is still empty.
    */
   private void onHistoryLoaded(int i, String tips, SweeperHistory2 history) {
      setFooterState(0);
      Logger.logInfoObjects("getSweeperHistoryData:", history);
      if (history != null) {
         ResourceStrings.getCurrentDevice().onEvent(history);
         if (history.datas != null) {
            historyAdapter.items.addAll(history.datas);
         }
         if (history.datas == null || history.datas.size() < getScrollPosition()) {
            setFooterState(2);//Reach end
         }
      }
      historyAdapter.notifyDataSetChanged();
      setLoadingMore(historyAdapter.items.size() == 0);
   }

   @Override
   public void attachFooter(ListView view, int footerViewId, int layoutId, boolean setScrollListener) {
      ListLoadingHelper.attachFooter(this, view, footerViewId, layoutId, setScrollListener);
   }

   @Override
   public void loadNextPage() {
      loadHistory();
   }
}
