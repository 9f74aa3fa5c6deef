/*
 * Shows a share sheet anchored to the bottom of the screen. From it the user can file a content
 * report, or pick a playback delay and pass an audio url to ShareService, in some cases after
 * opening another app. onDialog builds the sheet, stores the url in the instance field, wires the
 * four icons and slides the container up with popUp. Icons 1, 2 and 4 call startShare with types
 * 1, 2 and 3, which opens a second dialog listing delays. The report icon shows a reason menu and
 * posts an encrypted report off the main thread, then reports the outcome with a toast on the main
 * thread.
 */
package com.brataren.moyinbianshengqi.share;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.api.ApiService;
import com.brataren.moyinbianshengqi.bean.user.ReportBean;
import com.brataren.moyinbianshengqi.utils.EncryptionUtils;
import com.brataren.moyinbianshengqi.utils.GsonUtils;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RetrofitUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.kongzue.dialog.v2.CustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog {

    /**
     * Audio url from the latest onDialog call, read later when a delay is picked in startShare. If
     * one instance gets a second onDialog call, a delay dialog still open from the first call
     * sends the new url.
     */
    private String url;


    /**
     * context must be an AppCompatActivity because the report menu casts it. The layout must
     * contain a LinearLayout with id containerId that holds the five share views. resourceId is
     * only put into the report body, and canReport only sets the report icon's visibility.
     */
    public void onDialog(Context context, int layoutId, int containerId, String resourceId, String url, boolean canReport) {
        Dialog dialog = new Dialog(context);
        this.url = url;
        dialog.setContentView(layoutId);
        // Pins the window to the bottom at full width and content height. Clearing the background
        // drawable leaves only the layout's own background drawn.
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(null);

        dialog.show();

        // Every view below is looked up inside this container, so the share ids must be its
        // descendants, not siblings elsewhere in the layout.
        LinearLayout linearLayout = dialog.getWindow().findViewById(containerId);

        TextView share_dis = linearLayout.findViewById(R.id.share_dis);
        TextView share_icon_1 = linearLayout.findViewById(R.id.share_icon_1);
        TextView share_icon_2 = linearLayout.findViewById(R.id.share_icon_2);
        TextView share_icon_3 = linearLayout.findViewById(R.id.share_icon_3);
        TextView share_icon_4 = linearLayout.findViewById(R.id.share_icon_4);

        share_dis.setOnClickListener(v -> dialog.dismiss());
        // INVISIBLE rather than GONE keeps the report icon's slot, so the other icons stay in
        // place when canReport is false.
        share_icon_3.setVisibility(canReport ? View.VISIBLE : View.INVISIBLE);
        share_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The menu shows these labels in this order. The switch below matches on the
                // tapped label text, not on the index, so a label must be changed in both places
                // together.
                List<String> reason = new ArrayList<>();
                reason.add("内容缺失、错误");
                reason.add("不雅问题");
                reason.add("版权问题");
                reason.add("政治敏感");
                reason.add("广告营销");
                BottomMenu.build((AppCompatActivity) context, reason, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // Maps the label to a code, then the code to a report type. Example:
                        // tapping the advertising label gives i = 3 and type
                        // ADVERTISING_MARKETING. The content-error label (i = 4) and any unmatched
                        // label (i stays -1) both fall to the default, CONTENT_ERROR.
                        int i = -1;
                        switch (text) {
                            case "内容缺失、错误":
                                i = 4;
                                break;
                            case "不雅问题":
                                i = 0;
                                break;
                            case "广告营销":
                                i = 3;
                                break;
                            case "政治敏感":
                                i = 2;
                                break;
                            case "版权问题":
                                i = 1;
                                break;
                            default:
                                break;
                        }
                        String type;
                        switch (i) {
                            case 0:
                                type = "INDECENT";
                                break;
                            case 1:
                                type = "COPYRIGHT";
                                break;
                            case 2:
                                type = "POLITICALLY_SENSITIVE";
                                break;
                            case 3:
                                type = "ADVERTISING_MARKETING";
                                break;
                            default:
                                type = "CONTENT_ERROR";
                                break;
                        }
                        // Device and app metadata. It is not sent as it stands: it is serialised
                        // to JSON and encrypted into the sign argument below.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("appName", "MOYINBIANSHENGQI_BRATAREN");
                        params.put("brand", Api.BRAND);
                        params.put("channel", "ANDROID");
                        params.put("deviceModel", Api.DEVICE_MODEL);
                        params.put("deviceType", "ANDROID");
                        params.put("uuid", Api.UUID);
                        params.put("version", MyUtils.getAppVersionName(context));

                        // Report fields. accountId is read from preferences with a fallback string
                        // as the third argument. timestamp is the current time formatted by
                        // MyUtils with a null pattern argument.
                        HashMap<String,Object> params_body = new HashMap<>();
                        params_body.put("accountId", SharedPreferencesUtil.getAccId(context,"accountId","accountId_null"));
                        params_body.put("content", "");
                        params_body.put("resourceId", resourceId);
                        params_body.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
                        params_body.put("type", type);
                        params_body.put("vs", 0);

                        // The request body holds a single key, vs, whose value is the body JSON
                        // encrypted with a key different from the one used for sign.
                        HashMap<String,Object> params_root = new HashMap<>();
                        params_root.put("vs", EncryptionUtils.encrypt(GsonUtils.toJson(params_body), "ASKIJHUJGJUJ9999"));

                        String sign = EncryptionUtils.encrypt(GsonUtils.toJson(params), "ASKIJHUJGJUJ88r8");
                        // The request is subscribed on the io scheduler and its results are
                        // observed on the main thread, so the toasts can run. A response with
                        // isSuccess false and a thrown error both show the same failure toast.
                        RetrofitUtils.getInstance()
                                .create(ApiService.user.class)
                                .ADD_REPORT("MOYINBIANSHENGQI_BRATAREN",sign, GsonUtils.toRequestBody(params_root))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ReportBean>() {
                                    @Override
                                    public void accept(ReportBean baseBean) throws Exception {
                                        if (baseBean.isSuccess()){
                                            Toast.makeText(context, "投诉成功", Toast.LENGTH_SHORT).show();
                                        }else {
                                            Toast.makeText(context, "投诉失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Toast.makeText(context, "投诉失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }, true, "取消").showDialog();
            }
        });
        // Each share icon closes the sheet before opening the delay dialog. Types 1 and 2 launch
        // another app first; type 3 (icon 4) does not.
        share_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                startShare(1, context);
            }
        });

        share_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startShare(2, context);
            }
        });

        share_icon_4.setOnClickListener(view -> {
            dialog.dismiss();
            startShare(3, context);
        });

        // Starts the slide-up on the container after the dialog is already showing.
        popUp(linearLayout);
    }

    /**
     * Slides root up over 150 ms from one full height of itself below its place to its place.
     * Fill-after keeps it at the end position. The listener callbacks do nothing.
     */
    private void popUp(View root) {
        final TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(150);
        ta.setFillAfter(true);
        ta.setFillEnabled(true);
        root.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * Opens the delay picker for the given share type. Each bound dialog keeps its own service
     * intent, created on first use.
     */
    private void startShare(int shareType, Context context) {
        CustomDialog.show(context, R.layout.layout_dialog_share_rl, new CustomDialog.BindView() {

            private Intent shareIntent;

            @Override
            public void onBind(CustomDialog dialog, View v) {

                TextView dt1 = v.findViewById(R.id.dt1);
                TextView dt2 = v.findViewById(R.id.dt2);
                ImageView close_share = v.findViewById(R.id.close_share);
                close_share.setOnClickListener(view -> dialog.doDismiss());
                GridView g_list = v.findViewById(R.id.g_list);
                // Values 0 to 10 make eleven cells. Each value is the delay in seconds sent to
                // ShareService; 0 means play as soon as the audio is ready.
                List<Integer> second = new ArrayList<>();
                for (int i = 0; i <= 10; i++) {
                    second.add(i);
                }
                g_list.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return second.size();
                    }

                    @Override
                    public Object getItem(int index) {
                        return second.get(index);
                    }

                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        if (view == null) {
                            view = View.inflate(context, R.layout.layout_grid_item, null);
                        }
                        TextView tv = view.findViewById(R.id.s_bnt);

                        // Cell 0 shows the "off" label. The others show the number with a seconds
                        // suffix, so cell 5 reads 5秒.
                        if (i == 0) {
                            tv.setText("不开启");
                        } else {
                            tv.setText(second.get(i) + "秒");
                        }
                        return view;
                    }

                    @Override
                    public long getItemId(int index) {
                        return index;
                    }
                });
                g_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        dialog.doDismiss();
                        // For types 1 and 2 the service starts only if the app launch returns
                        // true. If the launch fails, the intent is kept and its extras are
                        // overwritten on the next pick. Example: cell 5 with type 1 opens the app,
                        // then starts ShareService with delay 5, which waits 5000 ms.
                        switch (shareType) {
                            case 1:
                                if (shareIntent == null) {
                                    shareIntent = new Intent(context, ShareService.class);
                                }
                                shareIntent.putExtra("url", url);
                                shareIntent.putExtra("delay", second.get(i));
                                if (launchToWeChat(context)) {
                                    context.startService(shareIntent);
                                    // Cleared after starting, so the next pick builds a new
                                    // intent.
                                    shareIntent = null;
                                }
                                break;
                            case 2:
                                if (shareIntent == null) {
                                    shareIntent = new Intent(context, ShareService.class);
                                }
                                shareIntent.putExtra("url", url);
                                shareIntent.putExtra("delay", second.get(i));
                                if (launchToQQ(context)) {
                                    context.startService(shareIntent);
                                    shareIntent = null;
                                }
                                break;
                            case 3:
                                if (shareIntent == null) {
                                    shareIntent = new Intent(context, ShareService.class);
                                }
                                shareIntent.putExtra("url", url);
                                shareIntent.putExtra("delay", second.get(i));
                                context.startService(shareIntent);
                                shareIntent = null;
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }).setCanCancel(true);
    }


    /**
     * 直接打开微信
     */
    private boolean launchToWeChat(Context context) {
        // Starts the launcher activity of the named package in a new task; NEW_TASK lets the
        // launch work from a non-activity context. If no such activity exists, a toast shows and
        // false tells startShare not to start the service.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请检查是否安装最新版微信", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 直接打开QQ
     */
    private boolean launchToQQ(Context context) {
        // Uses the package's own launch intent. Any exception from the lookup or the start shows a
        // toast and returns false, so no service is started.
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请检查是否安装最新版QQ", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
