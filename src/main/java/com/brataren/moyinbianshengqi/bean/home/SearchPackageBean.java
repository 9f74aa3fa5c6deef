package com.brataren.moyinbianshengqi.bean.home;

import java.util.List;

/**
 * One page of the packages whose name matches the search.
 */
public class SearchPackageBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ObjectBean> object;

        public List<ObjectBean> getObject() {
            return object;
        }
    }
}
