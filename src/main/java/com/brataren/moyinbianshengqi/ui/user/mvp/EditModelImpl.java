/*
 * Sends the edit-user-info request. The vs map becomes JSON, is encrypted and goes into the body
 * under "vs", while the params map is encrypted into the header value. The call runs on the io
 * scheduler, and its result or error reaches the callback on the main thread.
 */
package com.brataren.moyinbianshengqi.ui.user.mvp;

import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class EditModelImpl implements EditContract.EditModel {

    @Override
    public void initEditInfo(HashMap<String, Object> params, HashMap<String, Object> vs, EditCallBack callBack) {

        HashMap<String,Object>body = new HashMap<>();
        body.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(vs),"YOUR_VS_KEY_HERE"));
        String head = EncryptionUtils.encrypt(GsonUtils.toJson(params),"YOUR_HD_KEY_HERE");
        // A new Retrofit service is created on every call. Because results are observed on the
        // main thread, callback code can update views directly.
        RetrofitUtils.getInstance().create(ApiService.user.class)
                .EDIT_USER_INFO("YOUR_APP_ID",head,GsonUtils.toRequestBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EditInfoBean>() {
                    @Override
                    public void accept(EditInfoBean editInfoBean) throws Exception {
                        callBack.onEditInfoSuccess(editInfoBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The message passed on may be null when the throwable carries none.
                        callBack.onError(throwable.getMessage());
                    }
                });

    }
}
