/*
 * Shows the app version and three entries that each start another screen: the user agreement, the
 * privacy policy and account cancellation. All the work is done in initView, and the other
 * lifecycle hooks are empty.
 */
package com.brataren.moyinbianshengqi.ui.user.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.ui.network.NetworkActivity;
import com.brataren.moyinbianshengqi.ui.user.CancelActivity;
import com.brataren.moyinbianshengqi.utils.MyUtils;

/**
 * 关于我们: the version, the two agreement pages and account cancellation.
 */
public class AboutMeFragment extends BaseFragment {

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_about_me;
    }

    @Override
    protected void initView() {
        View root = getView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        TextView title = root.findViewById(R.id.toolbar_title);
        // Dark status-bar icons for the light toolbar; the toolbar is padded by the bar's height
        // so that its title sits below it.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        // The back arrow closes the host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        title.setText("关于我们");

        TextView version = root.findViewById(R.id.about_version);
        // Reads as "当前版本：V" followed by the version name, e.g. "当前版本：V1.2.0" for versionName
        // 1.2.0.
        version.setText("当前版本：V" + MyUtils.getAppVersionName(getContext()));
        // NetworkActivity: 0 the user agreement, 1 the privacy policy.
        root.findViewById(R.id.about_agreement).setOnClickListener(v -> NetworkActivity.launch(getContext(), 0));
        root.findViewById(R.id.about_privacy).setOnClickListener(v -> NetworkActivity.launch(getContext(), 1));
        // false: CancelActivity sends the request and shows its answer.
        root.findViewById(R.id.about_cancel).setOnClickListener(v -> CancelActivity.launch(getContext(), false));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void finishModule() {

    }
}
