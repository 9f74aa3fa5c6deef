package com.brataren.moyinbianshengqi.bean.home;

/**
 * One cell of the changer pages: a drawable id and its label.
 */
public class ItemBean {
    private int icon;
    private String tag;

    public ItemBean(int icon, String tag) {
        this.icon = icon;
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }
}
