package com.dorsarel.model;

import java.util.List;

/**
 * totalCount is set on its own and is not derived from datas.
 */
public class SweeperHistory2 {

    public List datas;
    public int totalCount;

    @Override
    public String toString() {
        return "SweeperHistory{" +
                "datas=" + datas +
                ", totalCount=" + totalCount +
                '}';
    }
}
