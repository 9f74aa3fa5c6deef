/*
 * Shows a bottom-sheet payment dialog for one product and starts a WeChat or Alipay payment
 * through PayModelImpl. onDialog builds the dialog, shows the channel rows allowed by the
 * constructor flags, makes the two channel icons act as a single choice and slides the panel up.
 * Pressing pay creates an order for the chosen channel. The submit callback either hands the
 * returned payInfo to the WeChat SDK, or runs Alipay's blocking payV2 on a worker thread and
 * routes its result through the handler, which queries the order and records VIP status. The
 * handler reads the context set by onDialog, so onDialog must run first.
 */
package com.brataren.moyinbianshengqi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.bean.pay.PayResult;
import com.brataren.moyinbianshengqi.bean.pay.ProductBean;
import com.brataren.moyinbianshengqi.bean.pay.QueryOrderBean;
import com.brataren.moyinbianshengqi.bean.pay.SubmitOrderBean;
import com.brataren.moyinbianshengqi.bean.pay.WxPayBean;
import com.brataren.moyinbianshengqi.ui.splash.mvp.PayModelImpl;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayDialog {

    /**
     * Created lazily on first use, by the pay button or by the handler, and reused afterwards.
     */
    private PayModelImpl payModel;
    /**
     * Set by onDialog rather than the constructor; the handler and every callback read it, so it
     * is null until onDialog has run.
     */
    private Context context;
    private Activity activity;
    private boolean wxShow;
    private boolean aLiShow;

    public PayDialog(boolean wxShow, boolean aLiShow, Activity activity) {
        this.wxShow = wxShow;
        this.activity = activity;
        this.aLiShow = aLiShow;

    }

    //定义Handler对象
    private Handler handler = new Handler() {
        // The handler uses the no-argument Handler constructor, so it delivers on the Looper of
        // the thread that created this PayDialog. The Alipay worker thread posts here so that the
        // order query and the toasts run on that thread, not on the worker.
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // what == 1 is the only code sent, by the Alipay runnable, with the payV2 result
                // map in msg.obj. The outcome shown to the user comes from the server order query
                // below, not from that map.
                case 1:
                    //支付宝返回此次的信息
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 向服务器查询订单的支付结果

                    if (payModel == null) {
                        payModel = new PayModelImpl(context);
                    }

                    payModel.queryOrder();
                    payModel.setQueryOrderListener(new PayModelImpl.QueryOrderListener() {
                        @Override
                        public void queryOrder(QueryOrderBean queryOrderBean) {
                            // Only SUCCESS, FAIL and RETRY are handled, and any other code shows
                            // nothing; SUCCESS also stores isVip = true in shared preferences.
                            String result_code = queryOrderBean.getResult().getResultCode();
                            switch (result_code) {
                                case "SUCCESS":
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    SharedPreferencesUtil.putBoolean(context,"isVip",true);
                                    break;
                                case "FAIL":
                                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case "RETRY":
                                    Toast.makeText(context, "请重试", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                // case 1 has no break, so it falls into this empty default, which does nothing.
                default:
                    break;
            }
        };
    };


    /**
     * Builds and shows the payment sheet. layoutid is the content layout and dialogid the
     * LinearLayout inside it that holds the pay views and is animated. resultBean supplies the
     * product id sent with the order and the price shown as ¥ followed by getDiscountPrice().
     */
    public void onDialog(Context context, int layoutid, int dialogid, ProductBean.ResultBean resultBean) {
        Dialog dialog = new Dialog(context);
        this.context = context;
        dialog.setContentView(layoutid);
        // The window attributes are edited after setContentView and then applied back, anchoring
        // the dialog to the bottom at full width and content height.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();
        // Views are looked up after show(), through the window, inside the dialogid container.
        LinearLayout viewGroup = dialog.getWindow().findViewById(dialogid);
        ImageView payClose = viewGroup.findViewById(R.id.pay_close);
        payClose.setOnClickListener(v -> dialog.dismiss());
        ImageViewCheckable setWX = viewGroup.findViewById(R.id.set_weixin);
        ImageViewCheckable setALI = viewGroup.findViewById(R.id.set_ali);
        TextView pay_price = viewGroup.findViewById(R.id.pay_price);
        showPayChannels(viewGroup);
        payCheck(setWX, setALI);
        pay_price.setText("¥" + resultBean.getDiscountPrice());
        Button payButton = viewGroup.findViewById(R.id.pay_bnt);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payModel == null) {
                    payModel = new PayModelImpl(context);
                }
                // WeChat is used if it is checked, otherwise Alipay if that is checked; with
                // neither checked, the click only creates payModel.
                if (setWX.isChecked()) {
                    // The channel string sent with the product id selects the payment method for
                    // the order, and the created order arrives in the listener set next.
                    payModel.createPay(resultBean.getProductId(), "WECHAT_PAY");
                    payModel.setSubmitOrderListener(new PayModelImpl.SubmitOrderListener() {
                        @Override
                        public void submit(SubmitOrderBean submitOrderBean) {
                            Gson gson = new Gson();
                            // For WeChat, payInfo is a JSON string parsed into WxPayBean. Each
                            // PayReq field is copied from it, and its app id also creates and
                            // registers the IWXAPI before the request is sent.
                            WxPayBean bean = gson.fromJson(submitOrderBean.getResult().getPayInfo(), WxPayBean.class);
                            IWXAPI api = WXAPIFactory.createWXAPI(context, bean.getAppid());
                            api.registerApp(bean.getAppid());
                            PayReq payReq = new PayReq();
                            payReq.appId = bean.getAppid();
                            payReq.partnerId = bean.getPartnerid();
                            payReq.prepayId = bean.getPrepayid();
                            payReq.nonceStr = bean.getNoncestr();
                            payReq.timeStamp = bean.getTimestamp();
                            payReq.packageValue = bean.getPackageValue();
                            payReq.sign = bean.getSign();
                            api.sendReq(payReq);
                            dialog.dismiss();
                        }
                    });

                } else if (setALI.isChecked()) {
                    payModel.createPay(resultBean.getProductId(), "ALIPAY");
                    payModel.setSubmitOrderListener(new PayModelImpl.SubmitOrderListener() {
                        @Override
                        public void submit(SubmitOrderBean submitOrderBean) {
                            // payV2 blocks until Alipay returns, so it runs on a new thread and
                            // passes its result map to the handler as message 1. It needs the
                            // Activity given to the constructor, not the dialog context.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    //构造PayTask 对象
                                    PayTask alipay = new PayTask(activity);
                                    //调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(submitOrderBean.getResult().getPayInfo(), true);
                                    //构造Message 对象
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    //发送消息
                                    handler.sendMessage(msg);

                                }
                            };

                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                            // The dialog is dismissed as soon as the thread starts, without
                            // waiting for the payment result.
                            dialog.dismiss();
                        }
                    });
                }


            }
        });
        popUp(viewGroup);
    }

    /**
     * Rows are only ever switched to VISIBLE; a false flag leaves that row with the visibility the
     * layout gives it.
     */
    private void showPayChannels(LinearLayout viewGroup) {
        ConstraintLayout ali_layout=viewGroup.findViewById(R.id.ali_layout);
        ConstraintLayout weixin_layout=viewGroup.findViewById(R.id.weixin_layout);
        if(wxShow){
            weixin_layout.setVisibility(View.VISIBLE);
        }
        if(aLiShow){
            ali_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Makes the two icons act as one choice. Example: WeChat is checked and Alipay is not; tapping
     * Alipay turns it on and WeChat off. Tapping WeChat while it is the only one checked flips it
     * off, then, because Alipay is off, sets it back to !false = true, so tapping a selected
     * channel cannot clear it.
     */
    private void payCheck(ImageViewCheckable setWX, ImageViewCheckable setALI) {
        setWX.setChecked(true);
        setWX.setOnClickListener(v -> {
            setWX.setChecked(!setWX.isChecked());
            if (setALI.isChecked()) {
                setALI.setChecked(!setALI.isChecked());
            } else {
                setWX.setChecked(!setALI.isChecked());
            }
        });
        setALI.setOnClickListener(v -> {
            setALI.setChecked(!setALI.isChecked());
            //另一项已选中时取消它,否则保持当前项选中
            if (setWX.isChecked()) {
                setWX.setChecked(!setWX.isChecked());
            } else {
                setALI.setChecked(!setWX.isChecked());
            }

        });
    }

    private void popUp(LinearLayout linearLayout) {
        // The panel moves from one of its own heights below its final place (fromY 1.0 relative to
        // itself) up to 0 over 200 ms, and fill-after keeps it at the end position.
        TranslateAnimation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        t.setDuration(200);
        t.setFillAfter(true);
        t.setFillEnabled(true);
        linearLayout.startAnimation(t);
        t.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
