package com.tools.dminibrowser.model;

/** A theme swatch: its image and whether it is the chosen one (1) or not (0). */
public class ThemeBean {
    private final int res;
    private int selected;

    public ThemeBean(int res, int selected) {
        this.res = res;
        this.selected = selected;
    }

    public int getRes() {
        return res;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
