/*
 * Response for one page of a package's voices. result.object lists entries, each with a voice id,
 * name and audio url. The nested ObjectBean is its own class, separate from bean.home.ObjectBean
 * despite the same simple name, so an import must pick the intended one.
 */
package com.brataren.moyinbianshengqi.bean.home;

import java.util.List;

/**
 * One page of the voices in a package.
 */
public class VoiceBean {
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

        public static class ObjectBean {
            private String voiceId;
            private String voiceName;
            private String url;

            public String getVoiceId() {
                return voiceId;
            }

            public String getVoiceName() {
                return voiceName;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
