/*
 * Declares the backend endpoints as Retrofit interfaces, nested in four groups that match the path
 * prefixes user, login, pay and voice. Callers get an implementation with create, as ShareDialog
 * does with ApiService.user. Each method sends a POST to its path under the Retrofit base URL. It
 * returns an RxJava Observable that emits the parsed bean, and subscribing starts the request.
 * Every method except QUICK_LOGIN sends appName and device as headers. Every method except
 * REQUEST_HEAD sends a RequestBody the caller has already built.
 */
package com.brataren.moyinbianshengqi.api;

import com.brataren.moyinbianshengqi.bean.home.ChangeBean;
import com.brataren.moyinbianshengqi.bean.home.HomeListBean;
import com.brataren.moyinbianshengqi.bean.home.SearchPackageBean;
import com.brataren.moyinbianshengqi.bean.home.UpdateBean;
import com.brataren.moyinbianshengqi.bean.home.VoiceBean;
import com.brataren.moyinbianshengqi.bean.home.VoiceConfig;
import com.brataren.moyinbianshengqi.bean.home.VoiceOrder;
import com.brataren.moyinbianshengqi.bean.home.VoicePackageBean;
import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;
import com.brataren.moyinbianshengqi.bean.pay.CreateBean;
import com.brataren.moyinbianshengqi.bean.pay.PayChannelBean;
import com.brataren.moyinbianshengqi.bean.pay.ProductBean;
import com.brataren.moyinbianshengqi.bean.pay.QueryOrderBean;
import com.brataren.moyinbianshengqi.bean.pay.SubmitOrderBean;
import com.brataren.moyinbianshengqi.bean.user.CancelBean;
import com.brataren.moyinbianshengqi.bean.user.EditInfoBean;
import com.brataren.moyinbianshengqi.bean.user.FeedBackBean;
import com.brataren.moyinbianshengqi.bean.user.HeadBean;
import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.ReportBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Backend calls. The app name goes in header "appName", the encrypted device fields in header
 * "device", and the body is {"vs": encrypted parameters}.
 */
public interface ApiService {

    interface user {
        /**
         * Returns the profile and VIP state. UserInfoBean's errorCode is S02-A1-9990 when the
         * account id is unknown.
         */
        @POST("user/USER_INFO")
        Observable<UserInfoBean> USER_INFO(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        /**
         * Asks for a fresh account id for the stored mobile and token. NewAccountIdBean reports
         * S02-A1-9991 when they do not match.
         */
        @POST("user/GET_NEW_ACCOUNT")
        Observable<NewAccountIdBean> GET_NEW_ACCOUNT(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("user/EDIT_USER_INFO")
        Observable<EditInfoBean> EDIT_USER_INFO(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //上传头像
        @Multipart
        @POST("user/REQUEST_HEAD")
        Observable<HeadBean> REQUEST_HEAD(@Header("appName") String appName, @Header("device") String device, @Part MultipartBody.Part file, @Part("type") String type);

        /**
         * The answer carries the account's mobile and the apply time of the cancellation.
         */
        @POST("user/CANCEL_ACCOUNT")
        Observable<CancelBean> CANCEL_ACCOUNT(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("user/FEED_BACK")
        Observable<FeedBackBean> FEED_BACK(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        /**
         * ShareDialog calls this with its encrypted header JSON as device and a body whose only
         * field is the encrypted vs string.
         */
        @POST("user/ADD_REPORT")
        Observable<ReportBean> ADD_REPORT(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //版本信息
        @POST("user/BASE")
        Observable<UpdateBean> BASE(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);
    }

    /**
     * QUICK_LOGIN takes no headers. Its body from OneClickInviteLoginParams puts appName and the
     * device fields inside the encrypted vs instead.
     */
    interface login {
        @POST("login/SEND_CODE")
        Observable<CodeBean> SEND_CODE(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("login/LOGIN")
        Observable<LoginBean> LOGIN(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //一键登录
        @POST("login/QUICK_LOGIN")
        Observable<LoginBean> QUICK_LOGIN(@Body RequestBody body);
    }

    /**
     * PAY_CREATE answers with an order id in CreateBean.result. PAY_SUBMIT_ORDER answers with
     * payInfo for the chosen channel. PAY_QUERY_ORDER reports SUCCESS, FAIL or RETRY.
     */
    interface pay {
        @POST("pay/PAY_CHANNEL")
        Observable<PayChannelBean> PAY_CHANNEL(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("pay/PRODUCT_LIST")
        Observable<ProductBean> PRODUCT_LIST(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("pay/PAY_CREATE")
        Observable<CreateBean> PAY_CREATE(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("pay/PAY_SUBMIT_ORDER")
        Observable<SubmitOrderBean> PAY_SUBMIT_ORDER(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        @POST("pay/PAY_QUERY_ORDER")
        Observable<QueryOrderBean> PAY_QUERY_ORDER(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);
    }

    /**
     * VOICE_INFO gives the category list, VOICE_PACKAGE_RES a page of one category's packages, and
     * VOICE_RES a page of one package's voices. VIDEO_ORDER answers with an order id before a
     * reward ad. VOICE_CONFIG answers with only a success flag for the unlock after the ad.
     */
    interface voice {
        //分类列表
        @POST("voice/VOICE_INFO")
        Observable<VoicePackageBean> VOICE_INFO(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //分类下的音包，分页
        @POST("voice/VOICE_PACKAGE_RES")
        Observable<HomeListBean> VOICE_PACKAGE_RES(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //换一批
        @POST("voice/LIST_CONTENT_EXCHANGE")
        Observable<ChangeBean> LIST_CONTENT_EXCHANGE(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //音包内的音频，分页
        @POST("voice/VOICE_RES")
        Observable<VoiceBean> VOICE_RES(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        /**
         * Returns one page of packages whose name matches, as bean.home.ObjectBean entries like
         * the category lists.
         */
        @POST("voice/SEARCH_PACKAGE_VOICE")
        Observable<SearchPackageBean> SEARCH_PACKAGE_VOICE(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //广告解锁下单
        @POST("voice/VIDEO_ORDER")
        Observable<VoiceOrder> VIDEO_ORDER(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);

        //广告看完后解锁
        @POST("voice/VOICE_CONFIG")
        Observable<VoiceConfig> VOICE_CONFIG(@Header("appName") String appName, @Header("device") String device, @Body RequestBody body);
    }
}
