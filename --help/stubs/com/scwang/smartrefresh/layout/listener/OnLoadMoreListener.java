// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (onLoadMore under its short name n).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void n(RefreshLayout refreshLayout);
}
