/*
 * Response listing the voice categories, each with an id and a display name. Unlike HomeListBean,
 * result here is the list itself, with no object wrapper.
 */
package com.brataren.moyinbianshengqi.bean.home;

import java.util.List;

/**
 * The voice categories shown as rows on the voice tab.
 */
public class VoicePackageBean {
    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
