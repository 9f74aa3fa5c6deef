/*
 * Makes the two user requests the same way. The vs map is turned into JSON, encrypted and sent in
 * the body under "vs", and the params map is encrypted into the header value. The Retrofit service
 * is created once per instance and reused. Calls run on the io scheduler, and results return on
 * the main thread to the matching UserCallBack method.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import android.util.Log;

import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class UserModelImpl implements UserContract.UserModel {

    /**
     * Created by whichever request method runs first, then shared by both.
     */
    private ApiService.user user;
    @Override
    public void initUserInfo(HashMap<String, Object> params, HashMap<String, Object> vs, UserCallBack callBack) {
        HashMap<String,Object>body = new HashMap<>();
        // The body and the header are encrypted with separate keys.
        body.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(vs),"YOUR_VS_KEY_HERE"));
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(params),"YOUR_HD_KEY_HERE");
        if (user==null){
            user = RetrofitUtils.getInstance().create(ApiService.user.class);
        }
        user.USER_INFO("YOUR_APP_ID",head,GsonUtils.toRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoBean>() {
                    @Override
                    public void accept(UserInfoBean userInfoBean) throws Exception {
                        callBack.onUserInfoSuccess(userInfoBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is only logged; the callback is not called, so the view
                        // gets no result.
                        Log.e("UserModelImpl","initUserInfo: "+throwable.getMessage());
                    }
                });
    }

    @Override
    public void initNewAccountId(HashMap<String, Object> params, HashMap<String, Object> vs, UserCallBack callBack) {
        HashMap<String,Object>body = new HashMap<>();
        body.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(vs),"YOUR_VS_KEY_HERE"));
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(params),"YOUR_HD_KEY_HERE");
        if (user==null){
            user = RetrofitUtils.getInstance().create(ApiService.user.class);
        }
        // Builds the body and header the same way as initUserInfo; only the endpoint and the
        // result type differ.
        user.GET_NEW_ACCOUNT("YOUR_APP_ID",head,GsonUtils.toRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewAccountIdBean>() {
                    @Override
                    public void accept(NewAccountIdBean bean) throws Exception {
                        callBack.onNewAccountId(bean);
                    }
                }, new Consumer<Throwable>() {
                    // Here a failure is neither logged nor passed on, and the callback is not
                    // called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
