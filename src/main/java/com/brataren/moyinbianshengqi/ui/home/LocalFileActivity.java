/*
 * Finds the .wav files on the device and lists them with their length and size. initData runs
 * scan() on an IO thread through RxJava and hands the result to FileAdapter on the main thread.
 * Until then the empty view reads "searching"; afterwards, whether the scan succeeded or failed,
 * it reads "none found". The row's play image previews a file through one shared MediaPlayer, and
 * a tap on the row stops playback and opens the file in ChangerActivity. finishModule disposes the
 * scan and releases the player.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.media.MediaPlayer;
import android.os.Environment;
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
import com.brataren.moyinbianshengqi.ui.home.adapter.FileAdapter;
import com.brataren.moyinbianshengqi.utils.Audioutil.AudioUtilHelper;
import com.brataren.moyinbianshengqi.utils.MyUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the audio files found on the device's storage. The play image plays one here; a tap on the
 * row opens it in ChangerActivity.
 */
public class LocalFileActivity extends BaseActivity {

    // The voice changer (the SoundTouch stand-in) reads 16-bit PCM WAV, so only those are offered.
    private static final String[] TYPES = {".wav"};

    private FileAdapter adapter;
    private TextView emptyText;
    private MediaPlayer player;
    /**
     * Held so that finishModule can cancel a scan still running, so that its callback does not
     * touch the views afterwards.
     */
    private Disposable disposable;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_local_file;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        title.setText("本地音频");

        RecyclerView list = findViewById(R.id.rv_file);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter(new ArrayList<>());
        adapter.setVoicePLayerClick((bean, playImg) -> play(bean, playImg));
        adapter.setOnItemClickListener((a, view, position) -> {
            // Stops the preview so that it does not keep sounding over ChangerActivity.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            // The row's bean carries the file's absolute path as its voice URL.
            ChangerActivity.launch(this, adapter.getData().get(position).getVoiceUrl());
        });
        list.setAdapter(adapter);
        emptyText = new TextView(this);
        emptyText.setText("正在查找本地音频...");
        emptyText.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyText);
    }

    @Override
    protected void initData() {
        // Walking the storage and reading durations is slow, so it runs off the main thread.
        disposable = Observable.fromCallable(this::scan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    // The empty view shows this only when the list comes back empty; otherwise the
                    // rows hide it.
                    emptyText.setText("没有找到本地音频");
                    adapter.setList(files);
                }, throwable -> emptyText.setText("没有找到本地音频"));
    }

    /**
     * The shared storage, then the app's own files dir, which may lie outside what the first
     * walk can read.
     */
    private List<MakeBean> scan() {
        // seen holds every directory already walked, shared by both walks.
        List<MakeBean> files = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        scanDir(Environment.getExternalStorageDirectory(), files, seen);
        // When the app's files dir lies inside the shared storage, the first walk has already
        // added its path to seen, so this call returns at once and no file is listed twice.
        scanDir(getExternalFilesDir(null), files, seen);
        return files;
    }

    private void scanDir(File dir, List<MakeBean> files, Set<String> seen) {
        // A null dir (for example, when getExternalFilesDir has no storage) or a path already
        // walked ends the branch.
        if (dir == null || !seen.add(dir.getAbsolutePath())) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null for a directory that cannot be read or is not a directory, and
        // that branch is skipped.
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                scanDir(f, files, seen);
            } else if (isAudio(f.getName())) {
                String path = f.getAbsolutePath();
                // Bean fields: name, id, url, duration, and the size as sType, to which FileAdapter
                // adds "MB" itself.
                files.add(new MakeBean(f.getName(), path, path,
                        formatTime(AudioUtilHelper.getAudioDuration(path)), MyUtils.byteToMB(f.length()).replace("MB", "")));
            }
        }
    }

    private static boolean isAudio(String name) {
        // Lower-casing with Locale.ROOT makes "CLIP.WAV" match ".wav" whatever the device
        // language.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    // ms as mm:ss
    private static String formatTime(long ms) {
        // Whole seconds, truncated: 125400 ms gives 125 s, shown as "02:05". Minutes are not
        // capped, so 3725000 ms shows as "62:05".
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    private void play(MakeBean bean, ImageView playImg) {
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            player.reset();
            player.setLooping(false);
            player.setDataSource(bean.getVoiceUrl());
            player.setOnPreparedListener(mp -> player.start());
            // Unlike the other lists, no row image is changed here: completion only resets the
            // player.
            player.setOnCompletionListener(mp -> player.reset());
            // Returning false makes MediaPlayer call the completion listener, which resets the
            // player.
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
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void finishModule() {
        // Cancels the scan subscription so that its result is dropped if it arrives after the
        // screen closes.
        if (disposable != null) {
            disposable.dispose();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
