/*
 * Mutable model of one voice package, shared by HomeListBean and SearchPackageBean pages. Id,
 * name, access flag and both logos have setters, so code can build or edit an entry. Size and
 * count have getters only.
 */
package com.brataren.moyinbianshengqi.bean.home;

/**
 * A voice package (second category) in the package lists and search results.
 */
public class ObjectBean {
    private String secondCategoryId;
    private String secondCategoryName;
    /**
     * FREE, ADVERT or VIP.
     */
    private String accessFlag;
    private String logoUrl;
    private String logoUrlNew;
    /**
     * Total size in bytes.
     */
    private String size;
    /**
     * A primitive int, so a missing count key reads as 0.
     */
    private int count;

    public String getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public String getAccessFlag() {
        return accessFlag;
    }

    public void setAccessFlag(String accessFlag) {
        this.accessFlag = accessFlag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoUrlNew(String logoUrlNew) {
        this.logoUrlNew = logoUrlNew;
    }

    public String getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }
}
