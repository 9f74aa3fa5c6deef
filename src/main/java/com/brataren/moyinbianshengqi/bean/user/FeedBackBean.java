package com.brataren.moyinbianshengqi.bean.user;

/**
 * Answer to a feedback post.
 */
public class FeedBackBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
