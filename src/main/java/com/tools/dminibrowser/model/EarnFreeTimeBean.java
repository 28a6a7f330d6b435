package com.tools.dminibrowser.model;

/** One row of the earn-free-time list: its type code (101 video, 102 roulette, 103 ad) and texts. */
public class EarnFreeTimeBean {
    private int type;
    private String title = "";
    private String desc = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
