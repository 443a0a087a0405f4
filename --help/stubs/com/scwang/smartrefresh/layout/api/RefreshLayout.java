// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, under the short names its callers use.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    /** setRefreshHeader */
    RefreshLayout Q(RefreshHeader header);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    /** setRefreshFooter */
    RefreshLayout O(RefreshFooter footer);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** setOnRefreshListener */
    RefreshLayout M(OnRefreshListener listener);

    /** setOnLoadMoreListener */
    RefreshLayout L(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** setEnableLoadMore */
    RefreshLayout J(boolean enabled);

    /** setNoMoreData */
    RefreshLayout K(boolean noMoreData);

    /** finishRefresh */
    RefreshLayout u();

    /** closeHeaderOrFooter: finishes whichever of refresh and load-more is running */
    RefreshLayout A();
}
