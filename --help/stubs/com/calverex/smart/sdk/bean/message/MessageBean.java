// Stand-in for the device SDK's message record.
package com.calverex.smart.sdk.bean.message;

public class MessageBean {
    public String id;
    public String dateTime;
    public String icon = "";
    public String msgContent;
    public String msgTypeContent;
    public long time;

    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getMsgContent() { return msgContent; }
    public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
    public String getMsgTypeContent() { return msgTypeContent; }
    public void setMsgTypeContent(String msgTypeContent) { this.msgTypeContent = msgTypeContent; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
