package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class NotifyListCoolkitBean implements Serializable {

    private DataEntity data;
    private int error;
    private String msg;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataEntity implements Serializable {

        private int last_id;
        private List<NotifyInfo> list;

        public int getLast_id() {
            return last_id;
        }

        public void setLast_id(int last_id) {
            this.last_id = last_id;
        }

        public List<NotifyInfo> getList() {
            return list;
        }

        public void setList(List<NotifyInfo> list) {
            this.list = list;
        }
    }

    public static class NotifyInfo implements Serializable {

        private String title;
        private String content;
        private String pic;
        private long addtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }
    }
}
