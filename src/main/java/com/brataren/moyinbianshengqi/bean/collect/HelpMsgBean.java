package com.brataren.moyinbianshengqi.bean.collect;

import java.util.List;

/**
 * Help entries parsed from assets/help.json: {"allList":[{"titleItem":"..","contentList":[{"content":".."}]}]}.
 */
public class HelpMsgBean {
    private List<AllList> allList;

    public List<AllList> getAllList() {
        return allList;
    }

    public static class AllList {
        private String titleItem;
        /**
         * Must not be empty; HelpAdapter shows the entry's picture only when it has content.
         */
        private List<ContentList> contentList;

        public String getTitleItem() {
            return titleItem;
        }

        public List<ContentList> getContentList() {
            return contentList;
        }

        public static class ContentList {
            private String content;
        }
    }
}
