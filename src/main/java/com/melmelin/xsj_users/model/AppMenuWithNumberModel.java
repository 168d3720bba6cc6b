package com.melmelin.xsj_users.model;

/**
 * A menu entry copied from AppMenuModel.ResultBean, plus the badge number shown on it.
 */
public class AppMenuWithNumberModel {
    private String tag;
    private String icon;
    private String tagIcon;
    private int isOnline;
    private String extra;
    /**
     * 0 until setNumber is called; 0 shows no badge.
     */
    private int number;

    public AppMenuWithNumberModel(AppMenuModel.ResultBean item) {
        tag = item.getTag();
        icon = item.getIcon();
        tagIcon = item.getTagIcon();
        isOnline = item.getIsOnline();
        extra = item.getExtra();
    }

    public String getTag() {
        return tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public String getExtra() {
        return extra;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
