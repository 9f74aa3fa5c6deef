/*
 * Response model for the exchange call: a success flag plus a list of package rows, each with ids,
 * name, access flag and two logo URLs. It has getters only.
 */
package com.brataren.moyinbianshengqi.bean.home;

import java.util.List;

/**
 * Another batch of packages for one category row ("换一批").
 */
public class ChangeBean {
    private boolean success;
    /**
     * No field has an initialiser, so a key missing from the parsed JSON leaves its field null, or
     * false for success.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String secondCategoryId;
        private String secondCategoryName;
        private String accessFlag;
        private String logoUrl;
        private String logoThirdUrl;

        public String getSecondCategoryId() {
            return secondCategoryId;
        }

        public String getSecondCategoryName() {
            return secondCategoryName;
        }

        public String getAccessFlag() {
            return accessFlag;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getLogoThirdUrl() {
            return logoThirdUrl;
        }
    }
}
