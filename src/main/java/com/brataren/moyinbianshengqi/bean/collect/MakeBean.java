/*
 * Holds one recorded voice as read back from the make table: its name, id, audio URL, duration and
 * sType, all as strings. It also carries a selection flag that is not stored in the database.
 */
package com.brataren.moyinbianshengqi.bean.collect;

public class MakeBean {
    private String voiceName;
    private String voiceId;
    private String voiceUrl;
    private String duration;
    private String sType;
    /**
     * Starts false for each new instance and changes only through setSelector; MakeDao never reads
     * or writes it.
     */
    private boolean isSelector = false;

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    /**
     * The argument order is name, id, URL, duration, sType. MakeDao.queryAll passes the cursor
     * values in this order, which differs from the column order of the table.
     */
    public MakeBean(String voiceName, String voiceId, String voiceUrl, String duration, String sType) {
        this.voiceName = voiceName;
        this.voiceId = voiceId;
        this.voiceUrl = voiceUrl;
        this.duration = duration;
        this.sType = sType;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }
}
