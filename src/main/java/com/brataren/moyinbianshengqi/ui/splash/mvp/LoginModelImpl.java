package com.brataren.moyinbianshengqi.ui.splash.mvp;

import android.util.Log;

import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Sends the code and login requests. Results are observed on the Android main thread and handed to
 * the given LoginCallback.
 */
public class LoginModelImpl implements LoginContract.LoginModel {
    private ApiService.login login;


    @Override
    public void initGetCode(HashMap<String, Object> headMap, HashMap<String, Object> codeVs, final LoginCallback loginCallback) {
        // the request body carries the encrypted parameters under "vs"
        HashMap<String, Object> map = new HashMap<>();
        // codeVs is serialized to JSON, encrypted and sent as the body's only "vs" field. headMap
        // is encrypted separately and sent as the header value.
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(codeVs), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(headMap), "YOUR_HD_KEY_HERE");
        // The service proxy is created on first use and reused for later requests from this
        // instance.
        if (login == null) {
            login = RetrofitUtils.getInstance().create(ApiService.login.class);
        }

        login.SEND_CODE("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CodeBean>() {
                    // A received response goes to onCodeSuccess; a request error goes to the
                    // second consumer, which reports it through onError.
                    @Override
                    public void accept(CodeBean codeBean) throws Exception {
                        loginCallback.onCodeSuccess(codeBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loginCallback.onError(throwable.getMessage());
                    }
                });

    }

    @Override
    public void initStartLogin(HashMap<String, Object> headMap, HashMap<String, Object> loginVs, final LoginCallback loginCallback) {
        HashMap<String, Object> map = new HashMap<>();
        // Same encoding as initGetCode: loginVs becomes the encrypted "vs" body field, and headMap
        // becomes the encrypted header.
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(loginVs), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(headMap), "YOUR_HD_KEY_HERE");
        // 登录参数含手机号和验证码，不写入日志
        Log.e("login", "initStartLogin");
        if (login == null) {
            login = RetrofitUtils.getInstance().create(ApiService.login.class);
        }

        login.LOGIN("MOYINBIANSHENGQI_BRATAREN", head, GsonUtils.toRequestBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        loginCallback.onLoginSuccess(loginBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loginCallback.onError(throwable.getMessage());
                    }
                });
    }
}
