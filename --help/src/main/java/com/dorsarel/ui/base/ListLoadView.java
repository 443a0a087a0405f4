package com.dorsarel.ui.base;

import android.widget.ListView;

import com.dorsarel.activity.ContentViewHost;

//ListView 加载分页
public interface ListLoadView extends PageActions, ContentViewHost, ResourceIdResolver {
    /**
     * Pairs with LoadMoreScrollListener, whose footer states are 0 idle, 1 loading and 2 no more
     * data.
     */
    void setListView(ListView lv);

    int getScrollPosition();

    //设置底部状态
    void setFooterState(int state);

    //有更多
    boolean hasMoreData();

    //设置正在加载更多
    void setLoadingMore(boolean state);

    //获取Listview滚动listener
    LoadMoreScrollListener getScrollListener();

    /** Adds the load-more footer (layoutId) to the list; footerViewId is looked up in this view; setScrollListener also installs the scroll listener. */
    void attachFooter(ListView listView, int footerViewId, int layoutId, boolean setScrollListener);
    
    //滚动到底部且空闲时加载下一页
    void loadNextPage();

}
