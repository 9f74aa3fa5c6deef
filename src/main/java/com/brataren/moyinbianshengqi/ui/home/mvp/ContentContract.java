/*
 * Connects the content screen's model, view and presenter: the view calls requestContentPackage,
 * the presenter hands both maps to the model, and the model's ContentCallback result reaches
 * resultContentPackage.
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import com.brataren.moyinbianshengqi.base.mvp.BaseModel;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.base.mvp.BaseView;
import com.brataren.moyinbianshengqi.bean.home.VoiceBean;

import java.util.HashMap;

public interface ContentContract {
    //定制Model
    interface ContentModel extends BaseModel {
        //获取详内容
        void initContentPackage(HashMap<String, Object> map1, HashMap<String, Object> map2, ContentCallback callback);
    }

    //定制View
    interface ContentView extends BaseView {
        void resultContentPackage(VoiceBean voiceBean);
    }

    //定制P
    abstract class ContentPresenter extends BasePresenter<ContentModel, ContentView> {

        /**
         * Each call builds a new ContentModelImpl, so no model state carries over between
         * requests.
         */
        @Override
        public ContentModel getModel() {
            return new ContentModelImpl();
        }

        //提供给View层进行调用请求
        public abstract void requestContentPackage(HashMap<String, Object> map1, HashMap<String, Object> map2);
    }
}
