package com.dorsarel.lib.livi.base.entity.keep;

/**
 * 常见问题的实体类
 */

public class QuestionBean {

    public int id;
    public String title;
    public String content;
    public String lang;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Derived from title and marked transient, so it is treated as a cache rather than stored
     * state.
     */
    public transient String lowTitle;
    /**
     * 转小写标题
     */
    public String getLowTitle() {
        // Filled on the first call with a non-null title and then kept. setTitle does not reset
        // it, and toLowerCase uses the default locale.
        if(lowTitle == null && title != null){
            lowTitle = title.toLowerCase();
        }
        return lowTitle;
    }


    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "QuestionBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", lang='" + lang + '\'' +
                '}';
    }
}
