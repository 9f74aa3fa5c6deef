package com.brataren.moyinbianshengqi.bean.user;

/**
 * Answer to a report on a voice.
 */
public class ReportBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
