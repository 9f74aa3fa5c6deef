/*
 * Shows the usage-help screen: a toolbar under a transparent status bar and a vertical list filled
 * from the help.json file. initView styles the window and toolbar. initData parses the JSON into a
 * HelpMsgBean and passes its getAllList() result to HelpAdapter.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.collect.HelpMsgBean;
import com.brataren.moyinbianshengqi.ui.home.adapter.HelpAdapter;
import com.brataren.moyinbianshengqi.utils.GsonUtils;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.rv_help)
    RecyclerView hList;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_help2;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(false)   //状态栏字体为亮色
                .init();
        toolbarTitle.setText("使用帮助");
        // Because the status bar is transparent, the toolbar is padded down by the status bar
        // height so its content does not sit underneath the bar.
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this),0,0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

        hList.setLayoutManager(new LinearLayoutManager(this));
        // Sets change and move animations to 300 ms each on the list's current item animator.
        hList.getItemAnimator().setChangeDuration(300);
        hList.getItemAnimator().setMoveDuration(300);
        // The JSON text is loaded from help.json and parsed into a HelpMsgBean before the adapter
        // is built.
        String jsonData = GsonUtils.getJsonFile(this,"help.json");
        HelpMsgBean msgBean = GsonUtils.fromJson(jsonData,HelpMsgBean.class);
        HelpAdapter adapter = new HelpAdapter(msgBean.getAllList(),this);
        hList.setAdapter(adapter);
    }

    @Override
    protected void finishModule() {

    }
}
