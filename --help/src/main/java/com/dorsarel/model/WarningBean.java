package com.dorsarel.model;

/**
 * Plain holder; toString prints warningId under the label "wid".
 */
public class WarningBean {
   public int warningId;
    public String title;
    public String content;

    @Override
    public String toString() {
        return "WarningBean{" +
                "wid=" + warningId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
