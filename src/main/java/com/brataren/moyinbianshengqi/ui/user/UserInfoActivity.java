/*
 * Shows the user's avatar and a list of profile fields, and sends edits to the server. The launch
 * extras fill headImg, the field strings and editStr. Tapping row 0 or 2 opens FragmentActivity;
 * an Ebean event then reaches editInfo, which updates editStr and bodyMap and calls
 * presenter.requestEditInfo. Tapping the avatar opens an EasyPhotos picker, and requestHead
 * uploads the chosen file, stores the returned URL in bodyMap and sends the same profile request.
 * On success, resultEditInfo reloads the avatar and rebuilds the list; headMap and bodyMap exist
 * only after initView has run.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.mvp.BaseMvpActivity;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.bean.user.Ebean;
import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;
import com.brataren.moyinbianshengqi.bean.user.HeadBean;
import com.brataren.moyinbianshengqi.ui.user.mvp.EditContract;
import com.brataren.moyinbianshengqi.ui.user.mvp.EditModelImpl;
import com.brataren.moyinbianshengqi.ui.user.mvp.EditPresenterImpl;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GlideEngine;
import com.brataren.moyinbianshengqi.utils.GlideUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseMvpActivity<EditModelImpl,EditPresenterImpl> implements EditContract.EditView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.edit_list)
    ListView editList;
    private BaseAdapter adapter;
    @BindView(R.id.info_user_icon)
    ImageView editHead;
    /**
     * headImg holds the launch URL at first, then a picked local path, then the server URL
     * returned by the upload.
     */
    private String headImg,nickName,mobile,signature;
    /**
     * Display values indexed like editTitles: 0 is the nickname, 1 the masked mobile, 2 the
     * signature.
     */
    private String[] editStr;
    private String[] editTitles = {"昵称","绑定手机号",
            "个性签名"};
    /**
     * headMap carries app and device metadata; bodyMap is the full profile payload, sent whole on
     * every edit so that unchanged fields keep their current values.
     */
    private HashMap<String ,Object> headMap,bodyMap;

    private ArrayList<String> selectedPhotoPathList = new ArrayList<>();
    /**
     * Runs when the EasyPhotos album returns a selection; the album is started with
     * enableSingleCheckedBack, and only the first path is used.
     */
    private SelectCallback callback = new SelectCallback() {
        @Override
        public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
            selectedPhotoPathList.clear();
            selectedPhotoPathList.addAll(paths);

            headImg = selectedPhotoPathList.get(0);

            File file = new File(headImg);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"),file);
            // Wraps the file as the multipart form field "multipartFile", using the file's own
            // name as the upload file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("multipartFile",file.getName(),requestBody);

            requestHead(part);
        }
    };

    /**
     * initView reads these extras back under the same keys; mobile must be non-null and at least 3
     * characters long, or the masking in initView throws.
     */
    public static void launch(Context context, String headImg,String nickName,String mobile,String signature){
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("headImg",headImg);
        intent.putExtra("nickName",nickName);
        intent.putExtra("mobile",mobile);
        intent.putExtra("signature",signature);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {

        // Registers for Ebean events delivered to editInfo; finishModule removes the registration.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        headImg = intent.getStringExtra("headImg");
        nickName = intent.getStringExtra("nickName");
        mobile = intent.getStringExtra("mobile");
        StringBuffer stringBuffer = new StringBuffer(mobile);
        // Masks characters 3 to 6, so "12345678901" becomes "123****8901"; a value shorter than 7
        // characters has everything from index 3 replaced.
        stringBuffer.replace(3,7,"****");
        signature = intent.getStringExtra("signature");
        // editStr is built before the null-to-"" defaults below, so a missing nickname or
        // signature stays null here and getView shows it as empty text, while bodyMap receives "".
        editStr = new String[]{nickName,stringBuffer.toString(),
                signature
        };

        GlideUtils.loadCornersImage(UserInfoActivity.this,headImg,editHead,150);

        if (nickName == null){
            nickName = "";
        }

        if (signature == null){
            signature = "";
        }

        // One row per entry of editTitles; each row takes its value from editStr at the same
        // index.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return editTitles.length;
            }

            @Override
            public Object getItem(int i) {
                return editTitles[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {

                if (convertView == null){
                    convertView = View.inflate(UserInfoActivity.this,R.layout.layout_edit_item,null);
                }
                // A recycled row is filled again for its new position.
                ImageView imageView = convertView.findViewById(R.id.t1);
                TextView editName = convertView.findViewById(R.id.edit_name);
                TextView editContent = convertView.findViewById(R.id.edit_content);

                if (i == 1){
                    //绑定手机号 不可更改，所以不显示小箭头
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }

                editName.setText(editTitles[i]);
                if (editStr[i] != null){
                    // A value of 14 or more characters shows its first 13 characters plus "...",
                    // so a 20-character nickname appears as 13 characters and the ellipsis; 13
                    // characters show in full.
                    if ((editStr[i].length()) >= 14){
                        //截取部分字符串
                        String s = editStr[i].substring(0,13);
                        editContent.setText(s+"...");
                    }else {
                        editContent.setText(editStr[i]);
                    }
                }else {
                    editContent.setText("");
                    return convertView;
                }
                return convertView;
            }
        };

        editList.setAdapter(adapter);
        editList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Both current values are trimmed and passed to either editor; the 1 or 2 given as
                // the mode matches the flag values that editInfo handles.
                String currentName = editStr[0] == null ? "" : editStr[0].trim();
                String currentSignature = editStr[2] == null ? "" : editStr[2].trim();
                if (i == 0){
                    FragmentActivity.launch(UserInfoActivity.this,FragmentActivity.EDIT_INFO,1,currentName,currentSignature);
                }else if (i == 1){
                    return;
                }else if (i == 2){
                    FragmentActivity.launch(UserInfoActivity.this,FragmentActivity.EDIT_INFO,2,currentName,currentSignature);
                }
            }
        });

        editHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the album with cropping and compression turned on; the picked photo goes
                // to callback.
                EasyPhotos.createAlbum(UserInfoActivity.this, true, GlideEngine.getInstance())
                        //是否使用预览界面的裁剪
                        .isCrop(true)
                        .isCompress(true)
                        .enableSingleCheckedBack(true)
                        .start(callback);
            }
        });

        // Built once, so every request from this screen sends the same metadata.
        headMap = new HashMap<>();
        headMap.put("appName","MOYINBIANSHENGQI_BRATAREN");
        headMap.put("brand", Api.BRAND);
        headMap.put("channel","ANDROID");
        headMap.put("deviceModel", Api.DEVICE_MODEL);
        headMap.put("deviceType","ANDROID");
        headMap.put("uuid", Api.UUID);
        headMap.put("version",MyUtils.getAppVersionName(this));

        bodyMap = new HashMap<>();
        // Falls back to "accountId_null" when no account id is stored.
        bodyMap.put("accountId",SharedPreferencesUtil.getAccId(this,"accountId","accountId_null"));
        bodyMap.put("autograph",signature);
        bodyMap.put("birthday","");
        bodyMap.put("headImg",headImg);
        bodyMap.put("nickname",nickName);
        bodyMap.put("sexual","");
        // Computed once in initView, so every later profile request reuses this timestamp.
        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        bodyMap.put("vs",0);
    }

    /**
     * Flag 1 replaces the nickname and flag 2 the signature; any other flag is ignored. editStr
     * changes at once, but the list only redraws when resultEditInfo installs a new adapter.
     */
    @Subscribe
    public void editInfo(Ebean ebean){
        int flag = ebean.getFlag();
        if (flag == 1){
            editStr[0] = ebean.getName();
            bodyMap.put("nickname",ebean.getName());
            if (bodyMap != null){
                presenter.requestEditInfo(headMap,bodyMap);
            }
        }else if (flag == 2){
            editStr[2] = ebean.getName();
            bodyMap.put("autograph",ebean.getName());
            if (bodyMap != null){
                presenter.requestEditInfo(headMap,bodyMap);
            }
        }
    }

    @Override
    protected void loadData() {

        isImmersionBar(true);
        // Pads the toolbar by the status-bar height so that its content sits below the status bar
        // in immersive mode.
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this),0,0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        title.setText("编辑个人信息");
    }

    @Override
    protected void finishModule() {
        // Pairs with the register call in initView, so that editInfo stops receiving events after
        // the screen closes.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public BasePresenter initPresenter() {
        return new EditPresenterImpl();
    }

    @Override
    public void resultEditInfo(EditInfoBean bean) {

        if (bean.isSuccess()){

            toast("修改成功");

            GlideUtils.loadCornersImage(UserInfoActivity.this,headImg,editHead,150);

            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return editTitles.length;
                }

                @Override
                public Object getItem(int i) {
                    return editTitles[i];
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup viewGroup) {

                    if (convertView == null) {
                        convertView = View.inflate(UserInfoActivity.this, R.layout.layout_edit_item, null);
                    }
                    // A recycled row is filled again for its new position.
                    ImageView imageView = convertView.findViewById(R.id.t1);
                    TextView editName = convertView.findViewById(R.id.edit_name);
                    TextView editContent = convertView.findViewById(R.id.edit_content);

                    if (i == 1) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }

                    editName.setText(editTitles[i]);
                    if (editStr[i] != null) {
                        if ((editStr[i].length()) >= 14) {
                            //截取部分字符串
                            String s = editStr[i].substring(0, 13);
                            editContent.setText(s + "...");
                        } else {
                            editContent.setText(editStr[i]);
                        }
                    } else {
                        editContent.setText("");
                        return convertView;
                    }
                    return convertView;
                }
            };

            editList.setAdapter(adapter);
        }

    }

    @Override
    public void resultEditError() {
        // Called for failed edit requests; the same message is used when the avatar upload fails.
        toast("网络异常，请稍后重试");
    }

    /**
     * Serializes headMap to JSON and encrypts it into the sign argument. The upload runs on the IO
     * scheduler and its result is handled on the main thread. If isSuccess is false nothing
     * further happens; otherwise the returned URL becomes headImg and goes out in a second,
     * profile-update request.
     */
    private void requestHead(MultipartBody.Part part){
        String headJson = GsonUtils.toJson(headMap);
        //加密
        String sign = EncryptionUtils.encrypt(headJson, "YOUR_HD_KEY_HERE");

        RetrofitUtils.getInstance().create(ApiService.user.class)
                .REQUEST_HEAD("MOYINBIANSHENGQI_BRATAREN",sign,part,"head")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HeadBean>() {
                    @Override
                    public void accept(HeadBean headBean) throws Exception {

                        if (headBean.isSuccess()){

                            headImg = headBean.getResult();

                            // replace only changes a key that already exists; initView put
                            // "headImg" into bodyMap.
                            bodyMap.replace("headImg",headImg);
                            presenter.requestEditInfo(headMap,bodyMap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常，请稍后重试");
                    }
                });
    }
}
