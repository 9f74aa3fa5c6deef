/*
 * Defines the voice screen's MVP wiring: each of the three presenter request methods maps to one
 * model method, and that method's VoiceCallback result comes back to the matching view method
 * (resultVoicePackage, resultListById or resultChange).
 */
package com.brataren.moyinbianshengqi.ui.home.mvp;

import android.content.Context;

import com.brataren.moyinbianshengqi.base.mvp.BaseModel;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.base.mvp.BaseView;
import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.ObjectBean;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;

import java.util.HashMap;
import java.util.List;

public interface VoiceContract {
    //定制Model
    interface VoiceModel extends BaseModel {
        //获取所有分类
        void initVoicePackage(HashMap<String, Object> map1, HashMap<String, Object> map2, VoiceCallback callback);

        //根据分类id获取分类列表
        void initListById(Context context, List<String> list, VoiceCallback callback);

        //获取换一批
        void initChange(HashMap<String, Object> map1, HashMap<String, Object> map2, VoiceCallback callback);
    }

    //定制View
    interface VoiceView extends BaseView {
        void resultVoicePackage(VoicePackageBean voicePackageBean);

        /**
         * Receives one inner list of ObjectBean per category response, in the order the responses
         * arrived.
         */
        void resultListById(List<List<ObjectBean>> lists);

        void resultChange(ChangeBean changeBean);
    }

    //定制P
    abstract class VoicePresenter extends BasePresenter<VoiceModel, VoiceView> {

        /**
         * Each presenter request therefore works on a model whose cached service and collected
         * lists start empty.
         */
        @Override
        public VoiceModel getModel() {
            return new VoiceModelImpl();
        }

        //提供给View层进行调用请求
        public abstract void requestVoicePackage(HashMap<String, Object> map1, HashMap<String, Object> map2);

        /**
         * Needs a Context only so the model can read the app version name for the request head.
         */
        public abstract void requestListById(Context context, List<String> list);

        public abstract void requestChange(HashMap<String, Object> map1, HashMap<String, Object> map2);
    }

}
