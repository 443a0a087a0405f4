/*
 * Drives the load-more footer of a ListView through the LoadMoreScrollListener held by a
 * ListLoadView. attachFooter must run first. It stores the list, finds the footer view, inflates
 * the loading layout and picks out its loading and no-more views, which setFooterState and
 * setFooterVisible later rely on.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorsarel.ui.base.ListLoadView;
import com.dorsarel.ui.base.LoadMoreScrollListener;

/** 列表加载状态工具 — 封装 ListLoadView 的列表加载状态操作 */
public abstract class ListLoadingHelper {

    public static boolean isEndReached(ListLoadView listLoadView) {
        // Returns the listener's loading flag as it stands.
        return listLoadView.getScrollListener().loading;
    }

    public static void setFooterState(ListLoadView listLoadView, int i) {
        listLoadView.getScrollListener().updateFooterVisibility(i);
    }

    /**
     * Uses the "llNoData" view as the footer and "livi_layout_loading" as the layout, and turns
     * scroll listening on.
     */
    public static void showEmptyView(ListLoadView listLoadView, ListView listView) {
        listLoadView.attachFooter(listView, listLoadView.getViewIdByName("llNoData"),
                listLoadView.getLayoutIdByName("livi_layout_loading"), true);
    }

    /**
     * The layout is inflated with listView as its parent but not attached, because addFooterView
     * attaches it. When footerId is true, the listener also becomes the list's scroll listener.
     */
    public static void attachFooter(ListLoadView listLoadView, ListView listView,
            int i, int layoutId, boolean footerId) {
        LoadMoreScrollListener loadMoreScrollListener = listLoadView.getScrollListener();
        loadMoreScrollListener.listView = listView;
        loadMoreScrollListener.footerView = loadMoreScrollListener.view.findViewById(i);
        View inflate = LayoutInflater.from(loadMoreScrollListener.view.getContext())
                .inflate(layoutId, listView, false);
        loadMoreScrollListener.loadingView = inflate.findViewById(loadMoreScrollListener.getViewIdByName("ll_loading"));
        loadMoreScrollListener.noMoreView = inflate.findViewById(loadMoreScrollListener.getViewIdByName("ll_load_end"));
        // Footer state 0 is applied before the footer is added to the list.
        loadMoreScrollListener.updateFooterVisibility(0);
        listView.addFooterView(inflate);
        if (footerId) {
            listView.setOnScrollListener(loadMoreScrollListener);
        }
    }

    public static int getPageSize(ListLoadView listLoadView) {
        return 10;
    }

    /**
     * Does nothing until attachFooter has set footerView.
     */
    public static void setFooterVisible(ListLoadView listLoadView, boolean visible) {
        LoadMoreScrollListener loadMoreScrollListener = listLoadView.getScrollListener();
        View footerView = loadMoreScrollListener.footerView;
        if (footerView != null) {
            loadMoreScrollListener.view.setViewSelectedFlag(visible, footerView);
        }
    }
}
