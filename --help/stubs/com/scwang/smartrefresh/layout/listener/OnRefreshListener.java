// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (onRefresh under its short name q).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void q(RefreshLayout refreshLayout);
}
