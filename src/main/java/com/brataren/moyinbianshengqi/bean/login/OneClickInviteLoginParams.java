package com.brataren.moyinbianshengqi.bean.login;

import android.content.Context;

import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * Parameters of the one-key login: the SDK's token with the device fields. The context is only
 * read here, never kept, so the fields serialise as they are.
 */
public class OneClickInviteLoginParams {
    private String token;
    private String appName = "MOYINBIANSHENGQI_BRATAREN";
    private String brand = Api.BRAND;
    private String channel = "ANDROID";
    private String deviceModel = Api.DEVICE_MODEL;
    private String deviceType = "ANDROID";
    private String uuid = Api.UUID;
    private String version;
    private String timestamp;

    public OneClickInviteLoginParams(String token, Context context) {
        this.token = token;
        this.version = MyUtils.getAppVersionName(context);
        this.timestamp = MyUtils.timeStampDate(System.currentTimeMillis(), null);
    }

    /**
     * The body is {"vs": encrypted JSON of these fields}, as in the other requests.
     */
    public RequestBody convert2RequestBody() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(this), "YOUR_VS_KEY_HERE"));
        return GsonUtils.toRequestBody(map);
    }
}
