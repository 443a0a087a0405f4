// Stand-in for the sweeper kit's page of stored files.
package com.calverex.smart.android.sweeper.bean;

import java.util.ArrayList;
import java.util.List;

public class SweeperHistory {
    public List<SweeperHistoryBean> datas = new ArrayList<>();
    public int totalCount;

    public List<SweeperHistoryBean> getDatas() { return datas; }
    public int getTotalCount() { return totalCount; }
}
