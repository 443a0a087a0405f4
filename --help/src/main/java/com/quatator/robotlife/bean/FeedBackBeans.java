package com.quatator.robotlife.bean;

import java.io.Serializable;

public class FeedBackBeans implements Serializable {

    public static class UnreadBean implements Serializable {
        public int status;
        public String message;
        public UnreadData data;
    }

    public static class UnreadData implements Serializable {
        public int count;
    }
}
