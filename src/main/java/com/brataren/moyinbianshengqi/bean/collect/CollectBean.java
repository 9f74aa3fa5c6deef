package com.brataren.moyinbianshengqi.bean.collect;

/**
 * A row of the collect table, built by CollectDao.Allquery in column order url, name, id.
 */
public class CollectBean {
    private String voiceUrl;
    private String voiceName;
    private String voiceId;

    public CollectBean(String voiceUrl, String voiceName, String voiceId) {
        this.voiceUrl = voiceUrl;
        this.voiceName = voiceName;
        this.voiceId = voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceId() {
        return voiceId;
    }
}
