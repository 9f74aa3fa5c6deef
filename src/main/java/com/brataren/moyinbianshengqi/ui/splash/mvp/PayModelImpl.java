/*
 * Runs the payment flow for one screen. Every request serializes the shared bodyMap to JSON,
 * encrypts it into the single "vs" key of map, and sends that with a header encrypted once in the
 * constructor; responses arrive on the main thread. payChannel fetches channels and then products,
 * and hands both to the ProductListListener. ProductList2 fetches products for VipInfo and, on one
 * error code, renews the account id through newId and retries. createPay, submitOrder and
 * queryOrder have to run in that order, because each one adds or removes bodyMap keys that the
 * next one needs.
 */
package com.brataren.moyinbianshengqi.ui.splash.mvp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.pay.CreateBean;
import com.brataren.moyinbianshengqi.bean.pay.PayChannelBean;
import com.brataren.moyinbianshengqi.bean.pay.ProductBean;
import com.brataren.moyinbianshengqi.bean.pay.QueryOrderBean;
import com.brataren.moyinbianshengqi.bean.pay.SubmitOrderBean;
import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PayModelImpl {
    /**
     * Header fields, filled once in the constructor and used only to derive headMessage.
     */
    private HashMap<String, Object> headMap;
    /**
     * Plain request parameters shared by all requests except newId. newId, createPay, submitOrder
     * and queryOrder change it in place, so what a request sends depends on which calls ran before
     * it.
     */
    private HashMap<String, Object> bodyMap;
    /**
     * Outgoing body. Before each send, its one "vs" key is overwritten with the freshly encrypted
     * bodyMap.
     */
    private final HashMap<String, Object> map;
    private final String headMessage;
    private VipInfo vipInfo;
    /**
     * Retrofit service, created by whichever request runs first and reused after that.
     */
    private ApiService.pay pay;
    private QueryOrderListener queryOrderListener;
    private SubmitOrderListener submitOrderListener;
    private String id;
    private ProductListListener productListListener;
    /**
     * Channel response stored by payChannel so that ProductList can pass it on together with the
     * products.
     */
    private PayChannelBean payChannelBean1;
    /**
     * Used for preferences and toasts. In newId it is cast to BaseActivity, so it must be one when
     * the expiry branch runs.
     */
    private Context context;

    /**
     * Fields start out null, so both null checks below always pass and the maps are built here.
     */
    public PayModelImpl(Context context) {
        this.context = context;
        if (headMap == null) {
            headMap = new HashMap<>();
            headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
            headMap.put("brand", Api.BRAND);
            headMap.put("channel", "ANDROID");
            headMap.put("deviceModel", Api.DEVICE_MODEL);
            headMap.put("deviceType", "ANDROID");
            headMap.put("uuid", Api.UUID);
            headMap.put("version", MyUtils.getAppVersionName(context));
        }
        // accountId and timestamp are read once here, and every later request from this instance
        // reuses them (accountId until newId renews it).
        if (bodyMap == null) {
            bodyMap = new HashMap<>();
            // Falls back to the literal "accountId_null" when no account id is stored.
            bodyMap.put("accountId", SharedPreferencesUtil.getAccId(context, "accountId", "accountId_null"));
            // The timestamp is taken once, at construction, and later requests from this instance
            // keep sending it.
            bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
            // bodyMap keeps "vs" as 0; the encrypted value goes into map, not into bodyMap.
            bodyMap.put("vs", 0);
        }
        // Reused by every request, so only the latest "vs" value is ever in it.
        map = new HashMap<>();
        // encrypted header shared by all pay requests
        headMessage = EncryptionUtils.encrypt(GsonUtils.toJson(headMap), "YOUR_HD_KEY_HERE");

    }

    /**
     * Requests a fresh account id using the stored mobile and token. It builds its own local map:
     * the JSON with "vs" at 0 is encrypted, and that ciphertext then replaces the 0. The sent body
     * therefore holds mobile, timestamp and token in plain form plus the encrypted "vs".
     */
    private void newId() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", SharedPreferencesUtil.getString(context, "mobile", "mobile_null"));
        map.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        map.put("token", SharedPreferencesUtil.getToken(context, "token", "token_null"));
        map.put("vs", 0);
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(map), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);

        ApiService.user user = RetrofitUtils.getInstance().create(ApiService.user.class);


        (user.GET_NEW_ACCOUNT("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewAccountIdBean>() {
                    @Override
                    public void accept(NewAccountIdBean newAccountIdBean) throws Exception {
                        // On success the new id is written to preferences and to bodyMap, and
                        // ProductList2 runs again with it. If that retry fails with the same code,
                        // newId is called again.
                        if (newAccountIdBean.isSuccess()) {
                            SharedPreferencesUtil.putAccId(context, "accountId", newAccountIdBean.getResult());
                            bodyMap.put("accountId", newAccountIdBean.getResult());
                            ProductList2();

                        } else if (newAccountIdBean.getErrorCode().equals("S02-A1-9991")) {
                            // For code S02-A1-9991 a toast is shown and the user is sent to login,
                            // then the stored id, token and mobile and the skip and VIP flags are
                            // cleared. Any other error code, and any transport error, is ignored.
                            Toast.makeText(context, "身份过期，请重新登录", Toast.LENGTH_SHORT).show();
                            ((BaseActivity) context).goToLogin();
                            SharedPreferencesUtil.clearAccId(context);
                            SharedPreferencesUtil.clearToken(context);
                            SharedPreferencesUtil.removeString(context, "mobile");
                            SharedPreferencesUtil.putBoolean(context, "skip", false);
                            SharedPreferencesUtil.putBoolean(context, "isVip", false);
                            SharedPreferencesUtil.putBoolean(context, "forever_vip", false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });


    }

    /**
     * Starts the product list. On a successful channel response it keeps the bean and chains
     * ProductList. An unsuccessful response or a transport error ends the chain with no callback.
     */
    public void payChannel() {

        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);

        if (pay == null) {
            pay = RetrofitUtils.getInstance().create(ApiService.pay.class);
        }
        (pay.PAY_CHANNEL("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayChannelBean>() {
                    @Override
                    public void accept(PayChannelBean bean) throws Exception {
                        if (bean.isSuccess()) {
                            payChannelBean1 = bean;
                            ProductList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });


    }

    /**
     * Sends the same request as ProductList2 but reports to productListListener. That listener
     * must be set before payChannel runs, because it is called as soon as products arrive.
     */
    private void ProductList() {
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);


        if (pay == null) {
            pay = RetrofitUtils.getInstance().create(ApiService.pay.class);
        }
        (pay.PRODUCT_LIST("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductBean>() {
                    @Override
                    public void accept(ProductBean productBean) throws Exception {
                        if (productBean.isSuccess()) {
                            // payChannelBean1 holds the value stored by the payChannel call that
                            // started this request.
                            productListListener.channel(productBean, payChannelBean1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Fetches products for the VipInfo callback, which must be set first. Error code S02-A1-9990
     * triggers newId, which stores a new account id and then calls this method again.
     */
    public void ProductList2() {

        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);


        if (pay == null) {
            pay = RetrofitUtils.getInstance().create(ApiService.pay.class);
        }
        (pay.PRODUCT_LIST("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductBean>() {
                    @Override
                    public void accept(ProductBean productBean) throws Exception {
                        if (productBean.isSuccess()) {
                            vipInfo.changeVipInfo(productBean);
                        } else if (productBean.getErrorCode().equals("S02-A1-9990")) {
                            newId();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("PayModelImpl", throwable.getMessage());
                    }
                });
    }

    /**
     * Creates an order for productId and, on success, submits it with the given channel. Because
     * the anonymous consumer uses channel, the parameter must stay effectively final.
     */
    public void createPay(final String productId, String channel) {
        if (pay == null) {
            pay = RetrofitUtils.getInstance().create(ApiService.pay.class);
        }
        // productId stays in bodyMap until submitOrder removes it, so a payChannel or ProductList2
        // call made in between sends it too.
        bodyMap.put("productId", productId);
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);
        (pay.PAY_CREATE("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CreateBean>() {
                    @Override
                    public void accept(CreateBean createBean) throws Exception {
                        if (createBean.isSuccess()) {

                            // submitOrder gets the order id as an argument, so it does not depend
                            // on id being assigned first.
                            submitOrder(channel, createBean.getResult());
                            id = createBean.getResult();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * submitOrderListener must be set before createPay, because it is called here when the submit
     * succeeds.
     */
    private void submitOrder(String channel, String id) {

        if (pay == null) {
            pay = RetrofitUtils.getInstance().create(ApiService.pay.class);
        }

        // Reshapes bodyMap for the submit request. Example: after createPay("p", "c"), bodyMap
        // holds accountId, timestamp, vs 0 and productId p. After these four lines it holds
        // accountId, timestamp, vs 0, appId "", orderId and payChannel c.
        bodyMap.remove("productId");
        bodyMap.put("appId", "");
        bodyMap.put("orderId", id);
        bodyMap.put("payChannel", channel);
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);
        (pay.PAY_SUBMIT_ORDER("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubmitOrderBean>() {
                    @Override
                    public void accept(SubmitOrderBean submitOrderBean) throws Exception {
                        if (submitOrderBean.isSuccess()) {
                            submitOrderListener.submit(submitOrderBean);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Polls the order status using the orderId left in bodyMap by the last submitOrder. If no
     * submit has run, the body carries no orderId. queryOrderListener must be set first.
     */
    public void queryOrder() {
        if (pay == null) {
            pay = RetrofitUtils.getInstance().create(ApiService.pay.class);
        }

        // Removing appId and payChannel leaves accountId, timestamp, vs and orderId. orderId is
        // never removed, so later requests from this instance keep sending it.
        bodyMap.remove("appId");
        bodyMap.remove("payChannel");
        String vs = EncryptionUtils.encrypt(GsonUtils.toJson(bodyMap), "YOUR_VS_KEY_HERE");
        map.put("vs", vs);
        (pay.PAY_QUERY_ORDER("MOYINBIANSHENGQI_BRATAREN", headMessage, GsonUtils.toRequestBody(map))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryOrderBean>() {
                    @Override
                    public void accept(QueryOrderBean queryOrderBean) throws Exception {
                        if (queryOrderBean.isSuccess()) {
                            queryOrderListener.queryOrder(queryOrderBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Must be set before ProductList2 runs, or before newId triggers it.
     */
    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Must be set before queryOrder runs.
     */
    public void setQueryOrderListener(QueryOrderListener queryOrderListener) {
        this.queryOrderListener = queryOrderListener;
    }

    public void setSubmitOrderListener(SubmitOrderListener submitOrderListener) {
        this.submitOrderListener = submitOrderListener;
    }

    /**
     * Must be set before payChannel runs.
     */
    public void setProductListListener(ProductListListener productListListener) {
        this.productListListener = productListListener;
    }


    /**
     * Receives successful product responses from ProductList2.
     */
    public interface VipInfo {
        void changeVipInfo(ProductBean bean);
    }

    /**
     * Receives only successful query responses.
     */
    public interface QueryOrderListener {
        void queryOrder(QueryOrderBean bean);
    }

    /**
     * Receives only successful submit responses.
     */
    public interface SubmitOrderListener {
        void submit(SubmitOrderBean bean);
    }

    /**
     * Receives products together with the channel response from the same payChannel chain.
     */
    public interface ProductListListener {
        void channel(ProductBean bean, PayChannelBean productListBean);
    }
}
