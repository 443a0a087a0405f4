/*
 * Scroll listener that triggers paging for a ListLoadView. onScroll records where the visible rows
 * end, and onScrollStateChanged asks the view for the next page once the last row is visible and
 * scrolling has stopped. updateFooterVisibility sets the loading and noMore flags that block
 * repeated requests, and shows or hides the footer views through the view. The listView,
 * loadingView and noMoreView fields must be assigned before use; the constructor sets only the
 * view.
 */
package com.dorsarel.ui.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorsarel.util4.Logger;

import app.ui.ResourceIds;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener, ResourceIdResolver {
    public View footerView;
    public ListLoadView view;
    /**
     * Index one past the last visible row, compared with the adapter count to detect the bottom.
     */
    public int lastVisibleItem;
    public boolean loading;
    public boolean noMore;
    public View loadingView;
    public View noMoreView;
    public ListView listView;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with first visible row 15 and 5 rows visible, the value is 20; with 20 rows in
        // the adapter, the list is at the bottom.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // listView must be set before the first scroll-state change, since its adapter is read
        // here.
        if (lastVisibleItem == listView.getAdapter().getCount()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Requests are skipped while a load is running or after the end has been reached, so
            // stopping at the bottom twice does not fetch the same page twice.
            if (!loading && !noMore) {
                view.loadNextPage();
            }
        }
    }

    public void updateFooterVisibility(int state) {
        // Without both footer views, the call only logs and leaves the loading and noMore flags as
        // they were.
        if (loadingView == null || noMoreView == null) {
            Logger.logInfo("加载布局异常");
            return;
        }

        // 0 is idle, 1 is loading and 2 is no more data; any other value changes nothing.
        switch (state) {
            case 0:
                loading = false;
                view.setViewVisibility(loadingView, View.GONE);
                view.setViewSelectedFlag(false, noMoreView);
                break;
            case 1:
                loading = true;
                view.setViewVisibility(loadingView, View.VISIBLE);
                view.setViewSelectedFlag(false, noMoreView);
                break;
            case 2:
                loading = false;
                // Nothing in this class sets noMore back to false, so once state 2 is applied, no
                // further pages are requested.
                noMore = true;
                view.setViewVisibility(loadingView, View.GONE);
                view.setViewSelectedFlag(true, noMoreView);
                break;
        }
    }

    public LoadMoreScrollListener(ListLoadView view) {
        this.view = view;
    }

    @Override
    public int getViewIdByName(String name) {
        return ResourceIds.getViewId(this, name);
    }

    @Override
    public int getLayoutIdByName(String name) {
        return ResourceIds.getLayoutId(this, name);
    }

    @Override
    public int getIdByTypeAndName(String type, String name) {
        return ResourceIds.getResourceId(this, type, name);
    }
}
