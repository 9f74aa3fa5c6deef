/*
 * Shows one of two bundled HTML pages in a WebView, chosen by an integer flag passed in the
 * starting intent. launch puts the flag under the extra "i", and initView reads it back with a
 * default of -1 after setting up the toolbar. initData then configures the WebView and loads the
 * matching page, or shows a toast and finishes for any other value. The toolbar's back icon steps
 * back through the WebView history before closing, and finishModule tears the WebView down.
 */
package com.brataren.moyinbianshengqi.ui.network;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;

/**
 * 网络协议
 */
public class NetworkActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.load_network)
    WebView mWeb;
    //        页面标记，0网络协议，1隐私政策
    private int mShowFlag;

    /**
     * Only 0 and 1 load a page; any other flag makes initData close the screen again.
     */
    public static void launch(Context context, int flag) {
        Intent intent = new Intent(context, NetworkActivity.class);
        intent.putExtra("i", flag);
        context.startActivity(intent);
    }

    @Override
    protected void finishModule() {
        if (mWeb != null){
            // Replacing the content with an empty page before destroy stops the current page, and
            // mWeb is nulled afterwards so a second call does nothing.
            mWeb.loadDataWithBaseURL(null, "", "text/html","utf-8", null);
            mWeb.clearHistory();
            mWeb.destroy();
            mWeb = null;
        }
    }

    @Override
    protected void initData() {
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置Web视图
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The javascript: URL calls setCompanyName inside the page, so it waits until
                // network.html has loaded and relies on JavaScript being enabled above.
                if (mShowFlag == 0) {
                    view.loadUrl("javascript:setCompanyName()");
                }
            }
        });
        //支持通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // mShowFlag is set in initView, so this switch sees the intent's value only when initView
        // has already run; a missing extra gives -1 and falls to the default branch.
        switch (mShowFlag) {
            case 0:
                mWeb.loadUrl("file:///android_asset/network.html");
                break;
            case 1:
                mWeb.loadUrl("file:///android_asset/yinsi.html");
                break;
            default:
                toast("网络异常，请稍后重试");
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        isImmersionBar(true);
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_preview_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the WebView's own history, for example after a link was
                // followed inside the page, and closes the screen only when none is left.
                if (mWeb.canGoBack()){
                    mWeb.goBack();
                }else {
                    finish();
                }
            }
        });
        mShowFlag = getIntent().getIntExtra("i", -1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_network;
    }
}
