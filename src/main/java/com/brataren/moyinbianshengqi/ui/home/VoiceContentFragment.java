/*
 * Lists the voices in one package page by page and plays one voice at a time. initView reads the
 * package name and id from the arguments, builds the request maps and sets up the play callback.
 * loadData uses that adapter and those maps to request page 1 and to add later pages on load-more,
 * and the presenter hands each reply to resultContentPackage. A single MediaPlayer is created on
 * first play, paused or stopped as the fragment leaves the screen, and released in finishModule.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.api.Api;
import com.brataren.moyinbianshengqi.base.mvp.BaseMvpFragment;
import com.brataren.moyinbianshengqi.base.mvp.BasePresenter;
import com.brataren.moyinbianshengqi.bean.home.VoiceBean;
import com.brataren.moyinbianshengqi.ui.home.adapter.VoiceContentAdapter;
import com.brataren.moyinbianshengqi.ui.home.mvp.ContentContract;
import com.brataren.moyinbianshengqi.ui.home.mvp.ContentModelImpl;
import com.brataren.moyinbianshengqi.ui.home.mvp.ContentPresenterImpl;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceContentFragment extends BaseMvpFragment<ContentModelImpl, ContentPresenterImpl> implements ContentContract.ContentView {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.more_list)
    RecyclerView moreList;
    private VoiceContentAdapter adapter;
    private List<VoiceBean.ResultBean.ObjectBean> beans1;
    private String packageName;
    private String voiceId;
    /**
     * Page number counted from 1, increased by 1 for each load-more.
     */
    private int page = 1;
    /**
     * Created on the first tap and reused for every later voice.
     */
    private MediaPlayer player;
    private HashMap<String, Object> bodyMap;
    private HashMap<String, Object> headMap;
    /**
     * The name of the row last played; its highlight is cleared when another row starts.
     */
    private TextView playingName;
    /**
     * The system recreates the fragment with this constructor and the saved arguments, which
     * carry packageName and voiceId.
     */
    public VoiceContentFragment() {
    }

    /**
     * Stores both values in the arguments bundle, which initView reads back.
     */
    public VoiceContentFragment(String packageName, String voiceId) {
        super();
        Bundle args = new Bundle();
        args.putString("packageName", packageName);
        args.putString("voiceId", voiceId);
        setArguments(args);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_voice_content;
    }


    @Override
    public void loadData() {
        // Requests page 1 first. The load-more listener that asks for the following pages is
        // installed after that.
        presenter.requestContentPackage(headMap, bodyMap);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page += 1;
                bodyMap.put("requestPage", page);
                presenter.requestContentPackage(headMap, bodyMap);
            }
        });
    }

    @Override
    protected void initView() {
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        isImmersionBar(true);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener((view) -> {
            // The back arrow finishes the whole host activity, not only this fragment.
            getActivity().finish();
        });
        packageName = getArguments().getString("packageName");
        voiceId = getArguments().getString("voiceId");
        toolbarTitle.setText(packageName);
        moreList.setLayoutManager(new LinearLayoutManager(getContext()));
        beans1 = new ArrayList<>();
        adapter = new VoiceContentAdapter(beans1);
        moreList.setAdapter(adapter);
        headMap = new HashMap<>();
        bodyMap = new HashMap<>();
        headMap.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        headMap.put("brand", Api.BRAND);
        headMap.put("channel", "ANDROID");
        headMap.put("deviceModel", Api.DEVICE_MODEL);
        headMap.put("deviceType", "ANDROID");
        headMap.put("uuid", Api.UUID);
        headMap.put("version", MyUtils.getAppVersionName(getContext()));
        // Uses the stored account id, or the given default when none has been saved.
        bodyMap.put("accountId", SharedPreferencesUtil.getAccId(getContext(), "accountId", "accountId_null"));
        // Load-more ends only on an empty page. With 20 voices, page 1 returns 15 rows and page 2
        // returns 5, and only page 3, with 0 rows, ends it.
        bodyMap.put("pageSize", 15);
        bodyMap.put("requestPage", page);
        bodyMap.put("secondCategoryId", voiceId);
        bodyMap.put("timestamp", MyUtils.timeStampDate(System.currentTimeMillis(), null));
        bodyMap.put("vs", 0);
        adapter.setVoicePLayerClick(new VoiceContentAdapter.VoicePLayerClick() {
            @Override
            public void startVoice(VoiceBean.ResultBean.ObjectBean obj, ImageView icon, TextView name) {
                // The player is created lazily, so the lifecycle methods check it for null.
                if (player == null) {
                    player = new MediaPlayer();
                }
                // The row played before loses its highlight: its completion listener is replaced
                // below and will not run.
                if (playingName != null) {
                    playingName.getPaint().setShader(null);
                    playingName.invalidate();
                }
                playingName = name;
                try {
                    icon.setVisibility(View.VISIBLE);
                    //给textView设置渐变色
                    LinearGradient linearGradient = new LinearGradient(0, 0, name.getWidth(), 0, new int[]{Color.parseColor("#5955ED"), Color.parseColor("#C855FD")},
                            new float[]{0, 1}, Shader.TileMode.CLAMP);
                    name.getPaint().setShader(linearGradient);
                    name.invalidate();
                    // reset puts the player back in the idle state, which setDataSource requires,
                    // even if another voice is playing or preparing.
                    player.reset();
                    player.setLooping(false);
                    player.setDataSource(obj.getUrl());
                    // prepareAsync returns at once, and playback starts in the prepared listener.
                    player.prepareAsync();
                    //准备完成后播放
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            player.start();
                        }
                    });
                    //播放结束
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When playback ends, the player returns to idle and the row's icon
                            // and gradient are cleared.
                            player.reset();
                            icon.setVisibility(View.GONE);
                            //取消渐变色
                            name.getPaint().setShader(null);
                            name.invalidate();
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning false makes MediaPlayer call the completion listener after
                            // an error, so a failed voice also loses its highlight.
                            return false;
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing plays, so the row does not show as playing.
                    icon.setVisibility(View.GONE);
                    name.getPaint().setShader(null);
                    name.invalidate();
                }
            }
        });
    }

    @Override
    protected void finishModule() {
        // Frees the player's native resources when the fragment is finished.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only when something is playing, so a player that is idle or preparing is left
        // alone.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Stops the player when the fragment is no longer visible. The next tap calls reset
            // and prepares the player again.
            player.stop();
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return new ContentPresenterImpl();
    }

    @Override
    public void resultContentPackage(VoiceBean voiceBean) {
        // A response that is not successful, or an empty page, ends load-more; otherwise the rows
        // are appended.
        if (voiceBean.isSuccess()) {
            //数据返回
            List<VoiceBean.ResultBean.ObjectBean> response = voiceBean.getResult().getObject();
            if (response.size() == 0) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.addData(response);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }


}
