package com.dorsarel.lib.livi.base.entity.keep;

import java.util.List;

/**
 * 用户反馈消息列表实体类
 */

public class TyFeedbackListBean {

    /**
     * List may be null when not set; the getter returns the list itself.
     */
    public int lastTime;
    public List<TyFeedbackMsgBean> list;

    public int getLastTime() {
        return lastTime;
    }

    public List<TyFeedbackMsgBean> getList() {
        return list;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setList(List<TyFeedbackMsgBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TyFeedbackListBean{" +
                "lastTime=" + lastTime +
                ", list=" + list +
                '}';
    }
}
