package com.dorsarel.lib.livi.base.entity.keep;

import java.util.Map;

/**
 * The modules.json asset: product id to its PidInfoBean.
 */
public class PidsBean {
    private Map<String, PidInfoBean> pids;

    public Map<String, PidInfoBean> getPids() {
        return pids;
    }
}
