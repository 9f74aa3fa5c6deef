/*
 * Shows the membership screen. initView asks the pay model for products and hands them to the
 * VipSetView. A tap on the pay button first checks for a login and a lifetime membership, then
 * fetches the pay channels. The channel response sets two flags that decide which pay options the
 * PayDialog offers, and the option checked in the VipSetView picks the product the dialog charges
 * for. One lazily created pay model serves both paths.
 */
package com.brataren.moyinbianshengqi.ui.user.fragment;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.bean.pay.PayChannelBean;
import com.brataren.moyinbianshengqi.bean.pay.ProductBean;
import com.brataren.moyinbianshengqi.ui.splash.mvp.PayModelImpl;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.PayDialog;
import com.brataren.moyinbianshengqi.widget.VipSetView;

public class VipFragment extends BaseFragment {

    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.open_vip_type)
    VipSetView vipSetView;

    @BindView(R.id.pay_button)
    Button pBnt;

    private PayModelImpl payModel;
    private PayDialog payDialog;

    /**
     * Once set to true these flags are never reset, so a channel seen on an earlier click is still
     * offered on later ones.
     */
    private boolean weixinShow = false;
    private boolean aliShow = false;
    /**
     * Product picked on the latest channel response; it keeps its old value, null at first, when
     * getCheck returns anything other than 1, 2 or 3.
     */
    private ProductBean.ResultBean resultBean;

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initView() {
        isImmersionBar(true);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar in immersive mode.
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });
        title.setText("会员中心");
        if (payModel==null) {
            payModel = new PayModelImpl(getContext());
        }
        // The listener is registered before ProductList2 is called, so the product response has
        // somewhere to go.
        payModel.setVipInfo(new PayModelImpl.VipInfo() {
            @Override
            public void changeVipInfo(ProductBean productBean) {
                vipSetView.initView(productBean);
            }
        });
        payModel.ProductList2();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void finishModule() {

    }

    @OnClick(R.id.pay_button)
    public void onViewClicked() {
        // A stored token equal to the default "token_null" means no one is logged in; the "skip"
        // flag is cleared before going to login.
        if (SharedPreferencesUtil.getToken(getContext(), "token", "token_null").equals("token_null")) {
            SharedPreferencesUtil.putBoolean(getContext(), "skip", false);
            ((BaseActivity) getContext()).goToLogin();
            return;
        }
        if (SharedPreferencesUtil.getBoolean(getContext(), "forever_vip",false)) {
            toast("您已开通永久会员");
            return;
        }

        // The purchase flow runs only when isFastClick returns true.
        if (MyUtils.isFastClick()) {

            if (payModel==null) {
                payModel = new PayModelImpl(getContext());
            }
            payModel.payChannel();
            payModel.setProductListListener(new PayModelImpl.ProductListListener() {
                @Override
                public void channel(ProductBean productBean, PayChannelBean bean) {
                    // With one channel only a WeChat entry is recognised. With two or more, WeChat
                    // must be first and Alipay second to be picked up. An empty list reaches the
                    // else branch, where get(0) throws IndexOutOfBoundsException.
                    if (bean.getResult().size()==1) {
                        if (bean.getResult().get(0).getType().equals("WECHAT_PAY")) {
                            weixinShow = true;
                        }

                    }else {
                        if (bean.getResult().get(0).getType().equals("WECHAT_PAY")) {
                            weixinShow = true;
                        }
                        if (bean.getResult().get(1).getType().equals("ALIPAY")) {
                            aliShow = true;
                        }

                    }

                    // the product list is in reverse order of the selectable options
                    switch (vipSetView.getCheck()){
                        case 1:
                            resultBean = productBean.getResult().get(2);
                            break;
                        case 2:
                            resultBean = productBean.getResult().get(1);
                            break;
                        case 3:
                            resultBean = productBean.getResult().get(0);
                            break;
                    }

                    // A new dialog is built on every response, carrying the current flags and the
                    // chosen product.
                    payDialog = new PayDialog(weixinShow,aliShow,getActivity());
                    payDialog.onDialog(getContext(),R.layout.layout_dialog_pay,R.id.pay_layout,resultBean);
                }
            });
        }
    }
}
