package com.brataren.moyinbianshengqi.ui.collect;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseFragment;
import com.brataren.moyinbianshengqi.bean.collect.CollectBean;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.ui.home.adapter.VoiceCollectAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Home tab 2: the voices kept by CollectDao. The adapter uncollects and shares by itself; this tab
 * plays a tapped voice and reads the list again on every resume, since voices are collected on
 * other screens.
 */
public class CollectFragmentNew extends BaseFragment {

    private RecyclerView collectList;
    private TextView emptyText;
    private VoiceCollectAdapter adapter;
    private CollectDao dao;
    private MediaPlayer player;

    @Override
    protected int bindLayoutId() {
        return R.layout.fragment_collect_new;
    }

    @Override
    protected void initView() {
        View root = getView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        TextView title = root.findViewById(R.id.toolbar_title);
        collectList = root.findViewById(R.id.rv_collect);
        emptyText = root.findViewById(R.id.tv_empty);
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        title.setText("我的收藏");
        collectList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        dao = new CollectDao(getContext());
        // The adapter casts its context to BaseActivity for the login redirect: HomeActivity is one.
        adapter = new VoiceCollectAdapter(new ArrayList<>(), getActivity());
        // Called by the adapter once the last voice is uncollected.
        adapter.setRefreshAdapter(() -> emptyText.setVisibility(View.VISIBLE));
        adapter.setVoicePLayerClick((bean, playImg) -> play(bean, playImg));
        collectList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<CollectBean> list = dao.Allquery();
        adapter.addData(list);
        emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One player, reset for each voice. The row's play indicator shows until the voice ends.
     */
    private void play(CollectBean bean, ImageView playImg) {
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            playImg.setVisibility(View.VISIBLE);
            player.reset();
            player.setLooping(false);
            player.setDataSource(bean.getVoiceUrl());
            player.setOnPreparedListener(mp -> player.start());
            player.setOnCompletionListener(mp -> {
                player.reset();
                playImg.setVisibility(View.GONE);
            });
            // false: the completion listener then clears the indicator.
            player.setOnErrorListener((mp, what, extra) -> false);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void finishModule() {
        // The pager may create the view again, and then a new player.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
