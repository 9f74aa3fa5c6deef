/*
 * Home screen that starts voice recording, opens the history, help and local-file screens, and
 * controls a floating window behind a VIP check. initData restores the floating-window switch from
 * the stored is_show_float flag. It then installs a listener that either toggles the window
 * through FloatManager or, when the isVip flag is unset, opens the VIP page and flips the switch
 * back. Recording needs audio and storage permissions. requestPermission opens the recording
 * dialog when both are already held and otherwise asks for them.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.ui.collect.MakeHistoryActivity;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.utils.FloatManager;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.AudioDialog;

import java.util.List;

public class ChangerFragment extends BaseFragment {

    @BindView(R.id.sound_luru)
    ImageView luruSound;
    @BindView(R.id.iv_history)
    ImageView history;
    @BindView(R.id.iv_help)
    ImageView help;
    @BindView(R.id.iv_add)
    ImageView add;
    @BindView(R.id.iv_banner)
    ImageView banner;
    /**
     * Its state changes are handled by the listener set in initData. Its clicks also reach
     * onViewClicked, which has no case for it.
     */
    @BindView(R.id.btn_switch)
    Switch floatSwitch;
    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_changer;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

        //判断悬浮窗状态
        if (SharedPreferencesUtil.getBoolean(getContext(), "is_show_float", false)){
            // This runs before the listener is attached, so restoring the checked state skips the
            // VIP check and does not call checkFloat a second time.
            FloatManager.getInstance(getActivity()).checkFloat(true);
            floatSwitch.setChecked(true);
        }
        floatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: isVip is unset and the user turns the switch on. The VIP page opens and
                // setChecked(false) returns the switch to off, so checkFloat is not called for
                // that toggle.
                if (!SharedPreferencesUtil.getBoolean(getContext(), "isVip",false)){
                    FragmentActivity.launch(getContext(), FragmentActivity.VIP);
                    floatSwitch.setChecked(!isChecked);
                }else {
                    FloatManager.getInstance(getActivity()).checkFloat(isChecked);
                }
            }
        });
    }

    @Override
    protected void finishModule() {

    }

    @OnClick({R.id.sound_luru,R.id.iv_history,R.id.iv_help,R.id.iv_add,R.id.iv_banner,R.id.btn_switch})
    public void onViewClicked(View view) {
        // Each case matches an id in the OnClick list. btn_switch has no case, so its clicks do
        // nothing here.
        switch (view.getId()) {
            case R.id.sound_luru:
                requestPermission();

                break;
            case R.id.iv_history:
                launch(MakeHistoryActivity.class);
                break;
            case R.id.iv_help:
                launch(HelpActivity.class);
                break;
            case R.id.iv_add:
                launch(LocalFileActivity.class);
                break;
            case R.id.iv_banner:
                FragmentActivity.launch(getContext(), FragmentActivity.VIP);
                break;
        }
    }

    protected void requestPermission() {
        // When both permissions are already held, no request is made and the recording dialog
        // opens directly.
        if (XXPermissions.isHasPermission(getContext(), Permission.RECORD_AUDIO) && XXPermissions.isHasPermission(getContext(),Permission.Group.STORAGE)) {
            new AudioDialog(getContext()).show();
            return;
        }
        XXPermissions.with(getActivity())
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is false when only some of the requested permissions were granted.
                        // The toast then tells the user the feature needs them.
                        if (!isAll) {
                            toast("请授予应用权限以使用此功能！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is true, the app's permission settings page is opened. The
                        // toast is shown in either case.
                        if (quick) {
                            XXPermissions.gotoPermissionSettings(getContext());
                        }
                        toast("请授予应用权限以使用此功能！");
                    }
                });
    }
}
