/*
 * Shows the user tab. It holds a fixed four-row menu, the account's avatar, nickname, signature
 * and membership status, and it sends taps to login, membership, help, about or app settings. Each
 * onResume reads the saved token and rebuilds the shared header and body maps; if a token exists,
 * it asks the presenter for user info. Replies arrive through resultUserInfo or through the
 * HomeActivity callback registered in initView, and both go to updateInfo. When a failed reply
 * carries the checked error code, a new account id is requested, and resultNewAccountId either
 * retries the info request or clears the saved session.
 */
package com.brataren.moyinbianshengqi.ui.user;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.base.mvp.BaseMvpFragment;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.bean.user.NewAccountIdBean;
import com.brataren.moyinbianshengqi.bean.user.UserInfoBean;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.user.mvp.UserContract;
import com.brataren.moyinbianshengqi.ui.user.mvp.UserModelImpl;
import com.brataren.moyinbianshengqi.ui.user.mvp.UserPresenterImpl;
import com.brataren.moyinbianshengqi.utils.GlideUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.NetUtils;
import com.brataren.moyinbianshengqi.utils.RegexUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class UserFragment extends BaseMvpFragment<UserModelImpl, UserPresenterImpl> implements UserContract.UserView {

    /**
     * These arrays are read with the same index by the adapter, so they must keep the same order,
     * and the click switch in initView assumes positions 0 to 3 match these titles.
     */
    private String[] menuTitles = {"会员中心", "帮助与反馈", "关于我们", "权限管理"};
    private Integer[] menuIcons = {R.mipmap.ic_vip, R.mipmap.ic_for_back, R.mipmap.ic_about_me, R.mipmap.ic_about_me};
    /**
     * Re-read in every onResume; the literal "token_null" is the default when nothing is stored,
     * and every logged-out check in this class compares against it.
     */
    private String token;
    /**
     * Set only by a successful updateInfo, so the profile link does nothing while it is still
     * null.
     */
    private UserInfoBean.ResultBean result;
    /**
     * Built in onResume and reused by resultNewAccountId, which replaces only accountId in the
     * body before it retries.
     */
    private HashMap<String, Object> iheadMap;
    private HashMap<String, Object> ibodyMap;


    @BindView(R.id.user_list)
    ListView userList;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_nick_name)
    TextView userNickName;
    @BindView(R.id.user_signature)
    TextView userSignature;
    @BindView(R.id.user_launch_to_info)
    TextView userLaunchToInfo;
    @BindView(R.id.vip_status)
    TextView vipStatus;
    @BindView(R.id.vip_function)
    Button vipFunction;
    @BindView(R.id.vip_layout)
    RelativeLayout vipLayout;
    @BindView(R.id.user_vip_img)
    ImageView vipImg;




    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void loadData() {

        // getCount comes from menuTitles, so menuIcons needs at least as many entries or getView
        // fails on the last rows.
        userList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return menuTitles.length;
            }

            @Override
            public Object getItem(int i) {
                return menuTitles[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = View.inflate(getContext(), R.layout.layout_user_item, null);
                }
                // A recycled row is filled again for its new position.
                ImageView icon = view.findViewById(R.id.item_icon);
                TextView text = view.findViewById(R.id.item_text);
                text.setText(menuTitles[i]);
                icon.setImageResource(menuIcons[i]);
                return view;
            }
        });
    }

    @Override
    protected void initView() {
        isImmersionBar(true);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 needs both a network and a token, position 1 needs only a token, and
                // positions 2 and 3 need neither.
                switch (i) {
                    case 0:
                        if (NetUtils.isAvailable(getContext())) {
                            if (!token.equals("token_null")) {
                                FragmentActivity.launch(getContext(), FragmentActivity.VIP);
                            } else {
                                toLogin();
                            }
                        } else {
                            toast("无网络连接");
                        }

                        break;
                    case 1:
                        if (!token.equals("token_null")) {
                            FragmentActivity.launch(getContext(), FragmentActivity.HELP);
                        } else {
                            toLogin();
                        }

                        break;
                    case 2:
                        FragmentActivity.launch(getContext(), FragmentActivity.ABOUT_ME);
                        break;
                    case 3:
                        MyUtils.toSelfSetting(getContext());
                        break;
                }
            }
        });
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-out tap does anything; it takes the same two steps as toLogin.
                if (token.equals("token_null")) {
                    SharedPreferencesUtil.putBoolean(getContext(), "skip", false);
                    ((BaseActivity) getActivity()).goToLogin();
                }
            }
        });
        // onResume repeats this same network check and placeholder text each time it runs.
        if (!NetUtils.isAvailable(getContext())) {
            toast("无网络连接");
            userNickName.setText("账号");
            userSignature.setText("个性签名");
            vipLayout.setVisibility(View.INVISIBLE);
            vipImg.setVisibility(View.INVISIBLE);
        }
        // Lets HomeActivity push info to this fragment without the fragment sending its own
        // request.
        doInfo();
    }

    /**
     * Every logged-out path here sets "skip" to false before opening login.
     */
    private void toLogin() {
        SharedPreferencesUtil.putBoolean(getContext(), "skip", false);
        ((BaseActivity) getActivity()).goToLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read first because both branches below and every click handler compare it with
        // "token_null".
        token = SharedPreferencesUtil.getToken(getContext(), "token", "token_null");
        iheadMap = new HashMap<>();
        ibodyMap = new HashMap<>();
        iheadMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        iheadMap.put("brand", Api.BRAND);
        iheadMap.put("channel", "ANDROID");
        iheadMap.put("deviceModel", Api.DEVICE_MODEL);
        iheadMap.put("deviceType", "ANDROID");
        iheadMap.put("uuid", Api.UUID);
        iheadMap.put("version", MyUtils.getAppVersionName(getContext()));
        // A missing account id is sent as "accountId_null"; resultNewAccountId later puts in the
        // id the server returns.
        ibodyMap.put("accountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
        // Taken once per resume, so a retry from resultNewAccountId sends this same timestamp.
        ibodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        ibodyMap.put("vs", 0);
        // A logged-out user gets local placeholders and no request.
        if ("token_null".equals(token)) {
            userNickName.setText("未登录");
            userSignature.setVisibility(View.GONE);
            vipStatus.setText("立即开通，尊享特权");
            GlideUtils.loadCornersImage(getContext(), R.drawable.ic_launch_logo, userIcon, 150);
        } else {
            userSignature.setVisibility(View.VISIBLE);
            // The reply comes back through resultUserInfo.
            presenter.requestUserInfo(iheadMap, ibodyMap);
        }
        // Runs after the token branch, so offline placeholder text overrides what it set; when
        // online, only the membership views are revealed.
        if (!NetUtils.isAvailable(getContext())) {
            userNickName.setText("账号");
            userSignature.setText("个性签名");
            vipLayout.setVisibility(View.INVISIBLE);
            vipImg.setVisibility(View.INVISIBLE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
            vipImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void finishModule() {

    }

    /**
     * The cast means this only works while hosted by HomeActivity; errors are only logged.
     */
    private void doInfo() {
        //更新UI
        ((HomeActivity) getActivity()).setCallback(new HomeActivity.UserInfoCallback() {
            @Override
            public void onInfo(UserInfoBean bean) {
                updateInfo(bean);
            }

            @Override
            public void onError(String s) {
                Log.e("infoError", "onError: "+s);
            }
        });
    }

    /**
     * 查看个人资料或开通会员
     */
    @OnClick({R.id.user_launch_to_info, R.id.vip_function})
    public void onViewClicked(View view) {
        // The profile link toasts when offline, logs in when logged out, and opens the profile
        // only once result is loaded; the membership button decides between a toast and the
        // membership page by the label text that the FOREVER_VIP case sets.
        switch (view.getId()) {
            case R.id.user_launch_to_info:
                if (NetUtils.isAvailable(getContext())) {
                    if (token.equals("token_null")) {
                        toLogin();
                    } else {
                        if (result!=null){
                            UserInfoActivity.launch(getContext(), result.getHeadImg(),result.getNickname(),result.getMobile(),result.getAutograph());
                        }
                    }
                } else {
                    toast("无网络连接");
                }

                break;
            case R.id.vip_function:
                if (vipStatus.getText().toString().equals("您已开通永久会员")) {
                    toast("您已开通永久会员");

                } else {
                    FragmentActivity.launch(getContext(), FragmentActivity.VIP);
                }
                break;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new UserPresenterImpl();
    }

    //更新数据
    @Override
    public void resultUserInfo(UserInfoBean bean) {
        updateInfo(bean);
    }

    private void updateInfo(UserInfoBean bean) {
        // On success it caches result, stores the mobile number and posts result as a sticky
        // EventBus event, so subscribers that register later still receive it, and then it fills
        // the header views.
        if (bean.isSuccess()) {
            result = bean.getResult();
            // An empty string keeps the length check and substring below from hitting null.
            if (result.getAutograph() == null) {
                result.setAutograph("");
            }
            SharedPreferencesUtil.putString(getContext(), "mobile", result.getMobile());
            EventBus.getDefault().postSticky(result);
            GlideUtils.loadCornersImage(getContext(), result.getHeadImg(), userIcon, 150);
            userNickName.setText(result.getNickname());
            userSignature.setText(result.getAutograph());
            // A 10-character signature shows its first 7 characters plus "..."; a 6-character one
            // keeps the full text set above.
            if (result.getAutograph().length() >= 7) {
                String s = result.getAutograph().substring(0, 7);
                userSignature.setText(s + "...");
            }
            //中文昵称达到6个字时截断
            boolean chinese = RegexUtils.isChinese(result.getNickname());
            if (chinese) {
                if (result.getNickname().length() >= 6) {
                    String s = result.getNickname().substring(0, 6);
                    userNickName.setText(s + "...");
                }
            } else {
                userNickName.setText(result.getNickname());
            }
            //会员身份判断
            switch (result.getType()) {
                case "NORMAL":
                    vipStatus.setText("立即开通，尊享特权");
                    vipFunction.setText("立即开通");
                    SharedPreferencesUtil.putBoolean(getContext(), "isVip", false);
                    break;
                case "VIP":
                    String[] strs = result.getVipExpireTime().split(" ");
                    vipStatus.setText("有效期至" + strs[0]);
                    vipFunction.setText("立即续费");
                    SharedPreferencesUtil.putBoolean(getContext(), "isVip", true);
                    break;
                // The button text is left as it was; outside this case, forever_vip is set back to
                // false only on resultNewAccountId's expired-session path.
                case "FOREVER_VIP":
                    vipStatus.setText("您已开通永久会员");
                    SharedPreferencesUtil.putBoolean(getContext(), "isVip", true);
                    SharedPreferencesUtil.putBoolean(getContext(), "forever_vip", true);
                    break;
            }
        } else {
            // Only this error code triggers recovery, and any other failure is ignored; the local
            // maps hide the fields, so the shared request maps stay untouched, and accountId moves
            // into the header while the body carries the stored mobile number and token.
            if (bean.getErrorCode().equals("S02-A1-9990")) {
                HashMap<String, Object> iheadMap = new HashMap<>();
                HashMap<String, Object> ibodyMap = new HashMap<>();
                iheadMap.put("accountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
                iheadMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                iheadMap.put("brand", Api.BRAND);
                iheadMap.put("channel", "ANDROID");
                iheadMap.put("deviceModel", Api.DEVICE_MODEL);
                iheadMap.put("deviceType", "ANDROID");
                iheadMap.put("uuid", Api.UUID);
                iheadMap.put("version", MyUtils.getAppVersionName(getContext()));
                ibodyMap.put("mobile", SharedPreferencesUtil.getString(getContext(), "mobile", "mobile_null"));
                ibodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
                ibodyMap.put("token", SharedPreferencesUtil.getToken(getContext(), "token", "token_null"));
                ibodyMap.put("vs", 0);
                presenter.requestNewAccountId(iheadMap, ibodyMap);
            }
        }
    }

    @Override
    public void resultNewAccountId(NewAccountIdBean bean) {
        // The saved id is also written into the shared ibodyMap before retrying, which relies on
        // onResume having built both maps.
        if (bean.isSuccess()) {
            SharedPreferencesUtil.putAccId(getContext(), "accountId", bean.getResult());
            ibodyMap.put("accountId", bean.getResult());
            presenter.requestUserInfo(iheadMap, ibodyMap);
        } else {
            // This error code ends the session: the user is sent to login, then the account id,
            // token, mobile number and the skip and membership flags are cleared.
            if (bean.getErrorCode().equals("S02-A1-9991")) {
                toast("身份过期，请重新登录");
                ((BaseActivity) getActivity()).goToLogin();
                SharedPreferencesUtil.clearAccId(getContext());
                SharedPreferencesUtil.clearToken(getContext());
                SharedPreferencesUtil.removeString(getContext(), "mobile");
                SharedPreferencesUtil.putBoolean(getContext(), "skip", false);
                SharedPreferencesUtil.putBoolean(getContext(), "isVip", false);
                SharedPreferencesUtil.putBoolean(getContext(), "forever_vip", false);
            }
        }
    }
}
