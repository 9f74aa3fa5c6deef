/*
 * Lets the user submit help feedback under a category chosen before launch. initView shows the
 * category label passed in the title extra. loadData then replaces that label in the title field
 * with an API type code and wires the submit button, which checks the text length and builds the
 * device fields and the request fields. feedBack encrypts these as CancelActivity does, posts
 * them, and closes the screen after a successful reply. The title field holds the display label
 * until loadData runs and the type code afterwards.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.user.FeedBackBean;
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

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.help_title)
    TextView helpTitle;
    @BindView(R.id.help_content)
    EditText helpContent;
    @BindView(R.id.help_commit)
    TextView helpCommit;
    /**
     * Holds the launch label, then the type code. A label that matches none of the five cases is
     * sent unchanged as the type.
     */
    private String title;

    public static void launch(Context context,String title) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    protected void loadData() {
        // A missing title extra makes this switch on a null String throw NullPointerException.
        // Example: 产品建议 becomes PROD_SUGGEST, while the header keeps the Chinese text set earlier
        // in initView.
        switch (title){
            case "功能问题":
                title = "FUNCTION";
                break;
            case "内容问题":
                title = "CONTENT";
                break;
            case "界面问题":
                title = "UI";
                break;
            case "产品建议":
                title = "PROD_SUGGEST";
                break;
            case "其他问题":
                title = "OTHER";
                break;
        }
        helpCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only text longer than four characters passes: four characters such as abcd get
               // the toast below, and five go through.
               if(helpContent.getText().toString().length()>4){
                   if (helpContent.getText().toString().isEmpty()){
                       toast("填写内容为空");
                   }else {
                       HashMap<String, Object> map = new HashMap<>();
                       HashMap<String, Object> params = new HashMap<>();
                       map.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                       map.put("brand", Api.BRAND);
                       map.put("channel", "ANDROID");
                       map.put("deviceModel", Api.DEVICE_MODEL);
                       map.put("deviceType", "ANDROID");
                       map.put("uuid", Api.UUID);
                       map.put("version", MyUtils.getAppVersionName(FeedBackActivity.this));
                       // The content is read at click time, so the text sent is whatever the field
                       // holds when the button is pressed.
                       params.put("accountId", SharedPreferencesUtil.getAccId(FeedBackActivity.this,"accountId","accountId_null"));
                       params.put("content", helpContent.getText().toString());
                       params.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(),null));
                       // title is already the mapped type code here, because loadData rewrote it
                       // before setting this listener.
                       params.put("type", title);
                       params.put("vs",0);
                       feedBack(map,params);
                   }
               }else {
                   toast("填写内容不可小于4个字符");
               }
            }
        });

    }

    private void feedBack(HashMap<String, Object> map, HashMap<String, Object> params) {
        HashMap<String, Object> body = new HashMap<>();
        String paramsJson = GsonUtils.toJson(params);
        // As in CancelActivity, only the encrypted params JSON goes in the body and the map
        // contributes only the sign value; the same two keys are used.
        String vs = EncryptionUtils.encrypt(paramsJson, "YOUR_VS_KEY_HERE");
        body.put("vs", vs);
        String json = GsonUtils.toJson(map);
        String sign = EncryptionUtils.encrypt(json, "YOUR_SIGN_KEY_00");
        RequestBody requestBody = GsonUtils.toRequestBody(body);

        RetrofitUtils.getInstance().create(ApiService.user.class)
                .FEED_BACK("MOYINBIANSHENGQI_BRATAREN", sign,requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedBackBean>() {
                    @Override
                    public void accept(FeedBackBean feedBackBean) throws Exception {
                        // A reply that is not successful shows nothing and leaves the screen open,
                        // so the user can press submit again.
                        if(feedBackBean.isSuccess()){
                            toast("提交成功");
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures leave the screen and the typed content as they are.
                        toast("网络异常，请稍后重试");
                    }
                });
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbarTitle.setText("帮助与反馈");
        // Must be read before loadData, which maps it; the header shows this raw label.
        title = getIntent().getStringExtra("title");
        helpTitle.setText(title);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void finishModule() {

    }
}
