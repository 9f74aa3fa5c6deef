/*
 * Edits one profile text, chosen by the flag given in the constructor, and hands the result on
 * through EventBus. initView fills the field from name or signature and, on save, posts the
 * trimmed text with the same flag before closing the host activity.
 */
package com.brataren.moyinbianshengqi.ui.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.bean.user.Ebean;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nickname (flag 1) or the signature (flag 2). Saving posts an Ebean with the text and
 * the flag, which UserInfoActivity sends to the backend, and closes the screen.
 */
public class EditInfoFragment extends BaseFragment {

    private int flag;
    private String name;
    private String signature;

    /**
     * A fragment built this way keeps flag 0 and so opens in signature mode with no text.
     */
    public EditInfoFragment() {
    }

    public EditInfoFragment(int flag, String name, String signature) {
        this.flag = flag;
        this.name = name;
        this.signature = signature;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_edit_info;
    }

    @Override
    protected void initView() {
        View root = getView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        TextView title = root.findViewById(R.id.toolbar_title);
        TextView save = root.findViewById(R.id.toolbar_right_text);
        EditText edit = root.findViewById(R.id.edit_info_text);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());

        // Only flag 1 means the nickname; any other value edits the signature.
        if (flag == 1) {
            title.setText("修改昵称");
            edit.setHint("请输入昵称");
            edit.setText(name);
        } else {
            title.setText("修改签名");
            edit.setHint("请输入个性签名");
            edit.setText(signature);
        }
        // Puts the cursor at the end of the prefilled text.
        edit.setSelection(edit.getText().length());

        save.setOnClickListener(v -> {
            // Trimmed before posting, so "  abc " is sent as "abc"; an empty or all-space field
            // posts an empty string.
            String text = edit.getText().toString().trim();
            EventBus.getDefault().post(new Ebean(text, flag));
            // Closes only after posting, so the event is already on the bus when the screen goes.
            getActivity().finish();
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void finishModule() {

    }
}
