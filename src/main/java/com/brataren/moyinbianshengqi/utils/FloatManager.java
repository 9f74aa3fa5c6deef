/*
 * Runs one app-wide floating window, tagged "index", where the user picks a playback delay and
 * sends collected or self-made voices to ShareService. getInstance returns the shared instance and
 * swaps in the current Activity. checkFloat opens the window, asking for overlay permission first
 * if needed, or closes it, and records the result under is_show_float. Inside the window one
 * RecyclerView is reused: initHomeAdapter shows a three-row menu whose rows switch the list to the
 * delay picker or the collect or make lists. mStatus tracks which page is showing, and backStatus
 * returns to the menu.
 */
package com.brataren.moyinbianshengqi.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.share.ShareService;
import com.brataren.moyinbianshengqi.ui.floatui.CollectAdapter;
import com.brataren.moyinbianshengqi.ui.floatui.DelayAdapter;
import com.brataren.moyinbianshengqi.ui.floatui.HomeAdapter;
import com.brataren.moyinbianshengqi.ui.floatui.MakeAdapter;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;

import java.util.ArrayList;

/**
 * 说明：悬浮框工具类，单例模式
 */
public class FloatManager {

    /**
     * Page codes for mStatus; the touch callback treats any value above HOME as a second-level
     * page.
     */
    interface ShowType {
        int INDEX = 0;
        int HOME = 1;
        int DELAY = 2;
        int MAKE = 3;
        int COLLECT = 4;
    }

    private static volatile FloatManager mManager;
    /**
     * Row text for both the home menu and the delay picker; each of those methods clears and
     * refills it before use.
     */
    private ArrayList<String> menuItems;
    private Activity mActivity;

    private int mStatus = ShowType.INDEX;  // 当前显示页面状态
    private RecyclerView list;
    private HomeAdapter adapterHome;
    private MakeAdapter makeAdapter;
    private CollectAdapter collectAdapter;
    private DelayAdapter delayAdapter;
    private MakeDao makeDao;
    private CollectDao collectDao;
    /**
     * Delay in seconds, 0 to 10, equal to the row picked in the delay list and sent with every
     * playback request.
     */
    private int delay = 0; //延迟播放时间

    /**
     * 获取单例模式FloatManager
     */
    public static FloatManager getInstance(Activity mActivity) {
        // Double-checked creation; the field is volatile so another thread never sees a half-built
        // instance.
        if (mManager == null) {
            synchronized (FloatManager.class) {
                if (mManager == null) {
                    mManager = new FloatManager(mActivity);
                }
            }
        }
        // 换成当前的Activity，不让单例一直持有已销毁的那个
        mManager.mActivity = mActivity;
        return mManager;
    }

    private FloatManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 重置状态字
     */
    private void resetStatus() {
        mStatus = ShowType.INDEX;
    }

    /**
     * 返回上一级的状态
     */
    private void backStatus(View back, TextView title) {
        // Only the delay, make and collect pages step back to HOME and hide the title and back
        // arrow; from INDEX or HOME nothing changes.
        switch (mStatus) {
            case ShowType.DELAY:
            case ShowType.MAKE:
            case ShowType.COLLECT:
                mStatus = ShowType.HOME;
                title.setVisibility(View.INVISIBLE);
                back.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 打开或关闭悬浮窗，打开时无悬浮权限则先申请
     */
    public void checkFloat(boolean isOpenFloat) {
        if (isOpenFloat) {
            // With overlay permission already granted, the window opens at once; otherwise it
            // opens from the permission callback.
            if (PermissionUtils.checkPermission(mActivity)) {
                showFloatIndex();
            } else {
                PermissionUtils.requestPermission(mActivity, new OnPermissionResult() {
                    @Override
                    public void permissionResult(boolean isOpen) {
                        if (isOpen) {
                            showFloatIndex();
                        } else {
                            // A refused permission stores is_show_float false, so the saved flag
                            // matches the fact that no window opened.
                            SharedPreferencesUtil.putBoolean(mActivity, "is_show_float", false);
                            Toast.makeText(mActivity, "请授予权限以使用悬浮窗功能", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            // Closing is acted on only when the index window is showing, so repeated close calls
            // do nothing.
            if (EasyFloat.isShow("index")) {
                EasyFloat.dismiss("index");
                resetStatus();
                // 首页列表的点击监听持有本窗口的视图，重新打开时随新窗口重建
                adapterHome = null;
                SharedPreferencesUtil.putBoolean(mActivity, "is_show_float", false);
            }
        }
    }

    /**
     * 显示首页悬浮窗
     */
    private void showFloatIndex() {
        // Saved before the window is built, so the flag reads true as soon as opening starts.
        SharedPreferencesUtil.putBoolean(mActivity, "is_show_float", true);
        // 首页显示内容
        EasyFloat.with(mActivity)
                // 设置浮窗xml布局文件，并可设置详细信息
                .setLayout(R.layout.layout_dialog, view -> {
                    // The list field must be set here, before dialogLogic, because dialogLogic and
                    // the adapters work on that field.
                    list = view.findViewById(R.id.rv_list);
                    dialogLogic(view);
                })
                // 设置浮窗显示类型
                .setShowPattern(ShowPattern.ALL_TIME)
                // 设置吸附方式
                .setSidePattern(SidePattern.RESULT_LEFT)
                // 设置浮窗的标签，用于区分多个浮窗
                .setTag("index")
                // 设置浮窗是否可拖拽
                .setDragEnable(true)
                // 设置宽高是否充满全屏
                .setMatchParent(false, false)
                // 设置浮窗的出入动画
                .setAnimator(new DefaultAnimator())
                // 监听浮窗的各种事件回调
                .registerCallbacks(new OnFloatCallbacks() {
                    @Override
                    public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                    }

                    @Override
                    public void show(@NonNull View view) {
                    }

                    @Override
                    public void hide(@NonNull View view) {
                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void touchEvent(@NonNull View view, @NonNull MotionEvent motionEvent) {
                        // 二级页面只允许在顶部区域拖拽
                        if (mStatus > ShowType.HOME){
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                // Only the top fifth starts a drag: with a 500px tall window
                                // limitY is 100, so a press at y 80 enables dragging and one at y
                                // 150 disables it, leaving the rest for list taps.
                                int limitY = view.getHeight() / 5;
                                EasyFloat.dragEnable(motionEvent.getY() <= limitY, "index");
                            }
                        }
                    }

                    @Override
                    public void drag(@NonNull View view, @NonNull MotionEvent motionEvent) {
                    }

                    @Override
                    public void dragEnd(@NonNull View view) {
                    }
                })
                .show();
    }

    /**
     * 首页点击状态处理
     */
    private void dialogLogic(View view) {
        View layoutOne = view.findViewById(R.id.layout_1);
        View layoutTwo = view.findViewById(R.id.layout_2);
        View iv_shouqi = view.findViewById(R.id.iv_shouqi);
        View iv_back = view.findViewById(R.id.iv_back);
        TextView tv_title = view.findViewById(R.id.tv_title);
        // The layout manager is set before initHomeAdapter at the end attaches the first adapter.
        list.setLayoutManager(new LinearLayoutManager(mActivity));

        iv_back.setOnClickListener(v -> {
            //返回处理
            backStatus(iv_back, tv_title);
            // After stepping back, the menu is rebuilt so its counts and delay text reflect
            // changes made on the sub-page.
            initHomeAdapter(list, tv_title, iv_back);
        });
        // iv_shouqi collapses to layoutOne and tapping layoutOne expands layoutTwo; both fade over
        // 300 ms while visibility changes at once.
        iv_shouqi.setOnClickListener(v -> {
            layoutOne.animate().alpha(1.0f).setDuration(300).start();
            layoutTwo.animate().alpha(0.0f).setDuration(300).start();
            layoutTwo.setVisibility(View.GONE);
        });
        layoutOne.setOnClickListener(v -> {
            layoutOne.animate().alpha(0.0f).setDuration(300).start();
            layoutTwo.animate().alpha(1.0f).setDuration(300).start();
            layoutTwo.setVisibility(View.VISIBLE);
        });

        initHomeAdapter(list, tv_title, iv_back);
    }

    private void initHomeAdapter(RecyclerView list, TextView title, View back) {
        // The Daos are needed for the counts below, so they are created first.
        getMakeDao();
        getCollectDao();
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }
        // Each row is a label and a value joined by a comma; for example, delay 3 gives
        // 延后播放:,延后3秒播放.
        if (delay == 0) {
            menuItems.add("延后播放:,不延后");
        } else {
            menuItems.add("延后播放:,延后" + delay + "秒播放");
        }
        // Counts come from fresh queries each time the menu is built, so returning from a sub-page
        // updates them.
        menuItems.add("我收藏的语音:," + "(" + collectDao.Allquery().size() + ")");
        menuItems.add("我制作的语音:," + "(" + makeDao.queryAll("0").size() + ")");
        if (adapterHome == null) {
            adapterHome = new HomeAdapter(menuItems);
            adapterHome.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Positions follow the order rows were added above: 0 is delay, 1 is collect,
                    // 2 is make.
                    switch (position) {
                        case 0:
                            mStatus = ShowType.DELAY;
                            title.setText("延后播放");
                            initDelay(list);
                            break;
                        case 2:
                            mStatus = ShowType.MAKE;
                            title.setText("我的制作");
                            initMakeOrCollect(list, false);
                            break;
                        case 1:
                            mStatus = ShowType.COLLECT;
                            title.setText("我的收藏");
                            initMakeOrCollect(list, true);
                            break;
                    }
                    title.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                }
            });
        }
        // Setting the home adapter again swaps the list back from whichever sub-page adapter was
        // showing.
        list.setAdapter(adapterHome);
    }

    private void initDelay(RecyclerView list) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        } else {
            menuItems.clear();
        }
        // Eleven rows, 0 to 10, where the row index equals the seconds, so the tapped position is
        // stored directly as delay.
        for (int i = 0; i <= 10; i++) {
            if (i == 0) {
                menuItems.add("不延后");
            } else {
                menuItems.add("延后" + i + "秒播放");
            }
        }
        if (delayAdapter == null) {
            delayAdapter = new DelayAdapter(menuItems);
            delayAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    delay = position;
                    delayAdapter.setPos(position);
                }
            });
        }
        list.setAdapter(delayAdapter);
        // Called after attaching so the row for the current delay is marked each time the page
        // opens, even though the adapter is reused.
        delayAdapter.setPos(delay);
    }

    /**
     * Switches the list to the collect or make adapter, each created once with no data, and
     * reloads its rows from the database on every visit.
     */
    private void initMakeOrCollect(RecyclerView list, boolean isCollect) {
        getMakeDao();
        getCollectDao();
        if (isCollect) {
            if (collectAdapter == null) {
                collectAdapter = new CollectAdapter(null);
                collectAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Marks the tapped row, then starts ShareService with that item's voice
                        // URL and the current delay, read at tap time.
                        collectAdapter.setPos(position);
                        // 开启服务传输数据
                        Intent share = new Intent(mActivity, ShareService.class);
                        share.putExtra("url",collectAdapter.getData().get(position).getVoiceUrl());
                        share.putExtra("delay",delay);
                        mActivity.startService(share);
                    }
                });
            }
            list.setAdapter(collectAdapter);
            // setList after setAdapter replaces rows left from the previous visit with the current
            // query result.
            collectAdapter.setList(collectDao.Allquery());
        } else {
            if (makeAdapter == null) {
                makeAdapter = new MakeAdapter(null);
                makeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        makeAdapter.setPos(position);
                        // 开启服务传输数据
                        Intent share = new Intent(mActivity, ShareService.class);
                        share.putExtra("url",makeAdapter.getData().get(position).getVoiceUrl());
                        share.putExtra("delay",delay);
                        mActivity.startService(share);
                    }
                });
            }
            list.setAdapter(makeAdapter);
            // queryAll gets the same "0" argument used for the menu count, so the list and the
            // count agree.
            makeAdapter.setList(makeDao.queryAll("0"));
        }
    }

    /**
     * 获取制作数据的数据库Dao
     */
    private void getMakeDao() {
        // Built from the application context, so the Dao does not hold on to mActivity, which
        // getInstance may later replace.
        if (makeDao == null) {
            makeDao = new MakeDao(mActivity.getApplicationContext());
        }
    }

    /**
     * 获取收藏数据的数据库Dao
     */
    private void getCollectDao() {
        if (collectDao == null) {
            collectDao = new CollectDao(mActivity.getApplicationContext());
        }
    }
}
