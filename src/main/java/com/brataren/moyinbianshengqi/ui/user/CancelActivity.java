/*
 * Shows the account-deletion request screen. initView reads the isCancel flag and fills the phone
 * and time labels from SharedPreferences; initData then calls loadData, which sends the deletion
 * request only when that flag is false. requestCancel turns the request fields into JSON, encrypts
 * them into the body's single vs field, and encrypts the device fields into a sign value sent with
 * the app name. On a successful reply it stores the apply time and mobile, then redraws the labels
 * from storage. The keys canceltime and cancelMobel are shared by initView and the reply handler.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.user.CancelBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;

public class CancelActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cancel_phone)
    TextView cancelPhone;
    @BindView(R.id.cancel_time)
    TextView cancelTime;
    @BindView(R.id.cancel_but)
    TextView cancelBut;
    /**
     * Set in initView from the launch extra. True is the default when the extra is missing, and it
     * keeps loadData from sending any request, so only screens launched with false submit a
     * deletion.
     */
    private boolean isCancel;

    /**
     * Passing false is the only way to make the screen submit a deletion request, because a
     * missing extra reads back as true.
     */
    public static void launch(Context context, boolean cancel) {
        Intent intent = new Intent(context, CancelActivity.class);
        intent.putExtra("isCancel", cancel);
        context.startActivity(intent);
    }

    protected void loadData() {
        // These device and app fields are not sent as they are; they travel only as the encrypted
        // sign value built in requestCancel.
        HashMap<String, Object> map = new HashMap<>();
        map.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        map.put("brand", Api.BRAND);
        map.put("channel", "ANDROID");
        map.put("deviceModel", Api.DEVICE_MODEL);
        map.put("deviceType", "ANDROID");
        map.put("uuid", Api.UUID);
        map.put("version", MyUtils.getAppVersionName(this));
        // These request fields end up encrypted inside the body. The vs entry of 0 is part of this
        // JSON and is separate from the encrypted vs string that the body carries.
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", SharedPreferencesUtil.getAccId(this, "accountId", "accountId_null"));
        params.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        params.put("vs", 0);
        // Reads isCancel, so initView must have run first; before that the field is still false
        // and a request would go out.
        if (!isCancel)
            requestCancel(map, params);
    }

    private void requestCancel(HashMap<String, Object> map, HashMap<String, Object> params) {
        // The body holds only the encrypted params string under vs. The map never travels in plain
        // form, only through the sign derived from its JSON.
        HashMap<String, Object> body = new HashMap<>();
        String paramsJson = GsonUtils.toJson(params);
        String vs = EncryptionUtils.encrypt(paramsJson, "YOUR_VS_KEY_HERE");
        body.put("vs", vs);
        String json = GsonUtils.toJson(map);
        String sign = EncryptionUtils.encrypt(json, "YOUR_SIGN_KEY_00");
        RequestBody requestBody = GsonUtils.toRequestBody(body);


        // Network work runs on the io scheduler and the callbacks run on the main thread, since
        // both callbacks touch views or show toasts.
        RetrofitUtils.getInstance().create(ApiService.user.class)
                .CANCEL_ACCOUNT("MOYINBIANSHENGQI_BRATAREN", sign,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CancelBean>() {
                    @Override
                    public void accept(CancelBean cancelBean) throws Exception {
                        // A result that is not successful skips storing, so the labels below show
                        // what an earlier success stored, or the cancel_null and mobel_null
                        // defaults.
                        if (cancelBean.isSuccess()){
                            SharedPreferencesUtil.putString(CancelActivity.this,"canceltime", cancelBean.getResult().getApplyTime());
                            SharedPreferencesUtil.putString(CancelActivity.this,"cancelMobel", cancelBean.getResult().getMobile());

                        }
                        // Reads the values back from storage rather than from the response, so
                        // success and non-success share one display path.
                        String time = SharedPreferencesUtil.getString(CancelActivity.this,"canceltime", "cancel_null");
                        String mobile = SharedPreferencesUtil.getString(CancelActivity.this,"cancelMobel", "mobel_null");
                        cancelPhone.setText("注销账号："+mobile);
                        cancelTime.setText("注销申请时间："+time);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only show a retry toast; the labels keep the values initView
                        // placed there.
                        toast("网络异常，请稍后重试");
                    }
                });

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        isCancel = getIntent().getBooleanExtra("isCancel", true);
        toolbarTitle.setText("账号注销");
        toolbar.setPadding(0,ImmersionBar.getStatusBarHeight(this),0,0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The bottom button only closes the screen; the request itself is sent from initData, not
        // on click.
        cancelBut.setOnClickListener(v -> finish());
        // Shows the last stored values at once. A successful response in loadData replaces them.
        String time = SharedPreferencesUtil.getString(this,"canceltime", "cancel_null");
        String mobile = SharedPreferencesUtil.getString(this,"cancelMobel", "mobel_null");
        cancelPhone.setText("注销账号："+mobile);
        cancelTime.setText("注销申请时间："+time);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_cancel;
    }

    @Override
    protected void finishModule() {

    }
}
