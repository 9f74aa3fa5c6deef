/*
 * Lists the fixed feedback categories in a plain ListView and opens FeedBackActivity with the
 * title that was tapped.
 */
package com.brataren.moyinbianshengqi.ui.user.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.ui.user.FeedBackActivity;

/**
 * 帮助与反馈: the feedback categories. A tap opens FeedBackActivity, which maps the title to the
 * type it sends.
 */
public class HelpFragment extends BaseFragment {

    /**
     * This one array backs both the list rows and the click lookup, so a row's position is always
     * its index here.
     */
    private static final String[] TYPES = {"功能问题", "内容问题", "界面问题", "产品建议", "其他问题"};

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initView() {
        View root = getView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        TextView title = root.findViewById(R.id.toolbar_title);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        title.setText("帮助与反馈");

        ListView list = root.findViewById(R.id.help_type_list);
        // Uses the platform's one-line row layout, which shows each string as it is.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, TYPES));
        list.setOnItemClickListener((parent, view, position, id) ->
                FeedBackActivity.launch(getContext(), TYPES[position]));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void finishModule() {

    }
}
