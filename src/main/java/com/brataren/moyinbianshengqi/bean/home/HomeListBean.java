/*
 * Response for one page of packages. The page's ObjectBean list sits under result.object, so
 * callers read getResult().getObject(), and either level is null when its key is missing.
 */
package com.brataren.moyinbianshengqi.bean.home;

import java.util.List;

/**
 * One page of a category's packages.
 */
public class HomeListBean {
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
