/*
 * Plays the voices that the make table holds under flag "0", listed by VoiceMakeAdapter. initView
 * wires the adapter's play callback to play(), initData loads the rows once, and play() reuses a
 * single MediaPlayer across taps. The player is paused in onPause and released in finishModule.
 */
package com.brataren.moyinbianshengqi.ui.collect;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.collect.MakeBean;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.ui.home.adapter.VoiceMakeAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The voices saved by ChangerActivity (make_table rows with flag "0"). Rename, share and delete
 * are done by VoiceMakeAdapter itself; this screen plays a tapped voice.
 */
public class MakeHistoryActivity extends BaseActivity {

    private VoiceMakeAdapter adapter;
    private MediaPlayer player;
    /**
     * The play image of the row last tapped, kept so that the next tap can deselect it before
     * another voice starts.
     */
    private ImageView playingImg;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_make_history;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        title.setText("我的制作");

        RecyclerView list = findViewById(R.id.rv_make);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VoiceMakeAdapter(new ArrayList<>());
        adapter.setVoicePLayerClick((bean, playImg) -> play(bean, playImg));
        list.setAdapter(adapter);
        TextView empty = new TextView(this);
        empty.setText("暂无制作的语音");
        empty.setGravity(Gravity.CENTER);
        // The adapter shows this text in place of rows while its list is empty.
        adapter.setEmptyView(empty);
    }

    @Override
    protected void initData() {
        // ChangerActivity saves under flag "0".
        adapter.setList(new MakeDao(this).queryAll("0"));
    }

    /**
     * One player, reset for each voice. The row's play image is selected while it plays.
     */
    private void play(MakeBean bean, ImageView playImg) {
        if (player == null) {
            player = new MediaPlayer();
        }
        // Only one row at a time shows as selected: the earlier row is cleared even if its voice
        // has not ended.
        if (playingImg != null) {
            playingImg.setSelected(false);
        }
        playingImg = playImg;
        try {
            // reset() is needed before setDataSource because the player may still hold the
            // previous voice.
            player.reset();
            player.setLooping(false);
            player.setDataSource(bean.getVoiceUrl());
            // The image is selected only once preparation finishes, so a slow or failing source
            // never shows as playing.
            player.setOnPreparedListener(mp -> {
                player.start();
                playImg.setSelected(true);
            });
            player.setOnCompletionListener(mp -> {
                player.reset();
                playImg.setSelected(false);
            });
            // Returning false makes MediaPlayer call the completion listener, which resets the
            // player and deselects the image.
            player.setOnErrorListener((mp, what, extra) -> false);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            toast("播放失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while something plays; a player that is preparing or idle is left alone.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void finishModule() {
        if (player != null) {
            player.release();
            // Nulled so that a later play() builds a fresh player rather than using a released
            // one.
            player = null;
        }
    }
}
