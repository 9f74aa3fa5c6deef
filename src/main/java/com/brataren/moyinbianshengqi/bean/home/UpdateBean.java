/*
 * Response of the version check: result.versionInfoVo holds the newest release's title, version,
 * content, link and force flag. Reaching the title takes three getter steps, and result or
 * versionInfoVo is null when its key is missing.
 */
package com.brataren.moyinbianshengqi.bean.home;

/**
 * The newest version's info; a null title means there is no update.
 */
public class UpdateBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private VersionInfoVoBean versionInfoVo;

        public VersionInfoVoBean getVersionInfoVo() {
            return versionInfoVo;
        }

        public static class VersionInfoVoBean {
            private String title;
            private String version;
            private String content;
            private String linkUrl;
            /**
             * A forced update hides the dialog's close icon.
             */
            private boolean forceUp;

            public String getTitle() {
                return title;
            }

            public String getVersion() {
                return version;
            }

            public String getContent() {
                return content;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            /**
             * A primitive boolean, so a missing forceUp key reads as false, meaning the update is
             * not forced.
             */
            public boolean isForceUp() {
                return forceUp;
            }
        }
    }
}
