package com.quatator.robotlife.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OperationEventsBean implements Serializable {

    public int status;
    public String message;
    public List<OperationEventBean> data;

    public static class OperationEventBean implements Serializable {
        public String id;
        public String pic;
        public String name;
        @JSONField(name = "redirect_type")
        public int redirectType;
        @JSONField(name = "redirect_url")
        public String redirectUrl;
        @JSONField(name = "redirect_pic")
        public String redirectPic;

        public static class RedirectType {

            public static class Url {
                public static final int value = 1;
            }

            public static class Picture {
                public static final int value = 2;
            }
        }
    }
}
