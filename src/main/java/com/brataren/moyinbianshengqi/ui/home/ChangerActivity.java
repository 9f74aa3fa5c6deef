/*
 * Lets the user change a recording's pitch and tempo with SoundTouch, optionally mix it with one
 * of thirteen bundled background tracks, preview the result, and then save it to the local
 * database or share it. The recording path arrives through the launch intent. initView formats the
 * recording's duration and starts playback. initData wires a radio group that swaps the page view
 * between the voice-effect list and the background list, and switches both progress bars between
 * pitch/tempo and volume meaning. Picking an effect updates pitchSemi and tempo and replays;
 * picking a background renders mill + "soundTouch.wav", mixes it into mill + "result.wav" and
 * plays that, and save and share pick among the original, rendered and mixed files from effectPos
 * and currPos.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PageRecyclerView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ckr.pageview.view.PageView;
import com.gyf.immersionbar.ImmersionBar;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.base.BaseActivity;
import com.brataren.moyinbianshengqi.bean.home.ItemBean;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.share.ShareDialog;
import com.brataren.moyinbianshengqi.ui.collect.MakeHistoryActivity;
import com.brataren.moyinbianshengqi.ui.home.adapter.ChangerAdapter1;
import com.brataren.moyinbianshengqi.utils.Audioutil.AudioUtilHelper;
import com.brataren.moyinbianshengqi.utils.Audioutil.MixAudioUtil;
import com.brataren.moyinbianshengqi.utils.DataFactory;
import com.brataren.moyinbianshengqi.utils.MyUtils;
import com.brataren.moyinbianshengqi.utils.RxSchedulers;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;
import com.brataren.moyinbianshengqi.widget.RadioButtonBG;
import com.brataren.moyinbianshengqi.widget.ZzHorizontalProgressBarPlus;
import com.smp.soundtouchandroid.OnProgressChangedListener;
import com.smp.soundtouchandroid.SoundStreamAudioPlayer;
import com.smp.soundtouchandroid.SoundStreamFileWriter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ChangerActivity extends BaseActivity {

    @BindView(R.id.tv_time)
    TextView soundTime;
    @BindView(R.id.sound_play)
    ImageView soundPlay;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_img)
    ImageView rImage;
    @BindView(R.id.progressbar_1)
    ZzHorizontalProgressBarPlus proBar1;
    @BindView(R.id.progressbar_2)
    ZzHorizontalProgressBarPlus proBar2;
    @BindView(R.id.radio_group)
    RadioGroup mRg;
    @BindView(R.id.rb_1)
    RadioButtonBG mRb1;
    @BindView(R.id.rb_2)
    RadioButtonBG mRb2;
    @BindView(R.id.tv_sound_save)
    TextView mSave;
    @BindView(R.id.tv_num1)
    TextView num1;
    @BindView(R.id.tv_num2)
    TextView num2;
    @BindView(R.id.pageView)
    PageView pList;
    @BindView(R.id.tv_tx1)
    TextView tx1;
    @BindView(R.id.tv_tx2)
    TextView tx2;

    private ChangerAdapter1 adapter1,adapter2;
    /**
     * Cache folder ending in a separator, so file names are appended to it directly; set in
     * initView.
     */
    String path;
    private SoundStreamAudioPlayer player;
    private File originFile;
    /**
     * Tempo change passed to SoundTouch, kept in -50..+100 by the tempo bar and the presets; it
     * starts at 0, which the bar shows as progress 50.
     */
    private float tempo = 0f;
    /**
     * Pitch shift in semitones, -12..+12 from the pitch bar; applied to each new player in play
     * and to the writer in saveSoundTouch.
     */
    private float pitchSemi = 0f;

    /**
     * bgmName and bgmRes are indexed by the same currPos: the name gives the cache file and the
     * resource fills it the first time.
     */
    private String[] bgmName;
    private Integer[] bgmRes;
    //当前选中的背景音效位置，-1表示未选择
    private int currPos = -1;
    private MakeDao makeDao;
    private String sTime;
    /**
     * Index into DataFactory.getSoundFilterData() for the chosen voice effect; 0 means the
     * unaltered voice, and save records this entry's tag.
     */
    private int effectPos = 0;
    /**
     * Fixed once per activity instance, so every mix, save and share here refers to the same
     * soundTouch.wav and result.wav names.
     */
    String mill = System.currentTimeMillis()+"";
    /**
     * Mix gains; 0.5 equals what a volume bar at progress 100 yields (100 / 2 / 100f).
     */
    private float bgmVolume = 0.5f;
    private float voiceVolume = 0.5f;
    /**
     * Database key of this screen's saved item; because it is fixed per instance, save can detect
     * a second save from the same session.
     */
    String key = System.currentTimeMillis()+"";
    /**
     * Last seen VIP flag; it starts false, so the first resume with a stored true flag also
     * refreshes both lists.
     */
    private boolean wasVip = false;

    /**
     * Starts this screen for the given recording; initView reads the "path" extra and builds
     * originFile from it.
     */
    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, ChangerActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }


    @Override
    protected int bindLayoutId() {
        return R.layout.activity_changer;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
        toolbarTitle.setText("变声器");
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        toolbar.setNavigationIcon(R.mipmap.ic_page_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        rImage.setImageResource(R.mipmap.ic_sound_share);
        bgmName = getBgmName();
        bgmRes = getBgmRes();
        path = getExternalCacheDir() + File.separator + "Audio" + File.separator;

        String soundPath = getIntent().getStringExtra("path");
        originFile = new File(soundPath);
        // mkdir creates only the last folder, so this relies on the external cache folder already
        // existing.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // Duration in milliseconds, shown as whole seconds: 7500 ms gives 7 and "00:07", 45000 ms
        // gives "00:45", and exactly 60 seconds gives "01:00".
        long duration = AudioUtilHelper.getAudioDuration(soundPath);
        Log.e("initView", "initView: " + duration);
        int d = (int) (duration) / 1000;
        if (d == 60) {
            sTime = "01:00";
        } else {
            sTime = d > 9 ? "00:" + d : "00:0" + d;
        }
        soundTime.setText(sTime);
        // Playback starts at once with pitchSemi and tempo still 0.
        play();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both adapters are refreshed only when the stored flag differs from wasVip, which then
        // follows it.
        boolean vip = SharedPreferencesUtil.getBoolean(this, "isVip", false);
        if (vip!=wasVip){
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            wasVip = vip;
        }
    }

    @OnClick({R.id.toolbar_right_img, R.id.tv_sound_save})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_img:
                //分享
                shareAudio();
                break;
            case R.id.tv_sound_save:
                //保存
                saveAudio();
                break;
        }
    }

    /**
     * effectPos 0 with currPos -1 keeps the untouched recording. Any chosen background means the mixed
     * result file. A voice effect alone is rendered first and saved in the writer callback.
     */
    private void saveAudio() {
        if (effectPos == 0 && currPos == -1) {
            save(originFile.getAbsolutePath());
        } else if (effectPos != 0 && currPos != -1) {
            File file = new File(path + mill + "result.wav");
            if (file.exists()) {
                save(file.getAbsolutePath());
            } else {
                toast("音频异常");
            }
        } else if (effectPos !=0 && currPos == -1){
            saveSoundTouch(false,true);
        } else {
            // Background without an effect: result.wav is written by mixAudio, so if the mix
            // started at selection has not finished, the file is missing and only a toast is
            // shown.
            File file = new File(path+mill+ "result.wav");
            if (file.exists()) {
                save(file.getAbsolutePath());
            } else {
                toast("音频异常01");
            }
        }
    }

    /**
     * Same four cases as saveAudio, ending in share instead of save; the effect-only case shares
     * from the writer callback.
     */
    private void shareAudio() {
        if (effectPos == 0 && currPos == -1) {
            share(originFile.getAbsolutePath());
        } else if (effectPos != 0 && currPos != -1) {
            File file = new File(path + mill + "result.wav");
            if (file.exists()) {
                share(file.getAbsolutePath());
            } else {
                toast("音频异常");
            }
        } else if (effectPos !=0 && currPos == -1){
            saveSoundTouch(false,false);
        } else {
            File file = new File(path+mill+ "result.wav");
            if (file.exists()) {
                share(file.getAbsolutePath());
            } else {
                toast("音频异常01");
            }
        }
    }

    private void share(String sourcePath) {
        new ShareDialog().onDialog(this, R.layout.layout_dialog_share, R.id.share_layout, "idid", sourcePath, false);
    }

    /**
     * Stores the item under key unless it already exists, then opens the history list and closes
     * this screen in both cases.
     */
    private void save(String sourcePath) {
        if (makeDao==null){
            makeDao = new MakeDao(this);
        }
        //检查已经存在就不存了
        boolean isExist = makeDao.queryOne(key);
        if (!isExist) {
            // The tag recorded is that of the effect at effectPos, so a background-only save
            // records the entry at 0.
            ItemBean bean = DataFactory.getSoundFilterData().get(effectPos);
            makeDao.insert(sTime, bean.getTag(), sourcePath, key,key, "0");
        } else {
            toast("已经保存过了");
        }
        launch(MakeHistoryActivity.class);
        finish();
    }

    /**
     * Rebuilds the player on each call: any current player is stopped, a new one reads originFile,
     * and the current pitchSemi and tempo are applied. The play button's selected state is false
     * while playing and is set true by onTrackEnd.
     */
    private void play() {
        try {
            if (player != null) {
                stop();
            }
            //实例化播放对象并设置文件
            //0代表播放类型，具体请查看SoundStreamAudioPlayer的参数说明
            player = new SoundStreamAudioPlayer(0, originFile.getPath(), 1.0f, 1.0f);
            //处理状态通知和参数修改的回调接口
            soundPlay.setSelected(false);
            player.setOnProgressChangedListener(new OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int id, double progress, long timeMills) {

                }

                @Override
                public void onTrackEnd(int id) {
                    soundPlay.setSelected(true);
                }

                @Override
                public void onExceptionThrown(String msg) {

                }
            });


        } catch (Exception e) {

            e.printStackTrace();
            Log.e("soundTouchPlay", "play: " + e.getMessage());
            // Without a player there is nothing to start.
            return;
        }
        // The player runs on its own thread; pitchSemi and tempo are applied only after start, on
        // the running player.
        new Thread(player).start();
        player.start();

        player.setPitchSemi(pitchSemi);
        player.setTempoChange(tempo);
    }

    /**
     * Renders originFile with the current tempo and pitchSemi into mill + "soundTouch.wav". When
     * writing succeeds, isMix sends the file to mix; otherwise isSave picks save or share. A write
     * reported as failed, or an IOException from the writer, ends with only a log.
     */
    private void saveSoundTouch(boolean isMix,boolean isSave) {
        try {
            //module是0代表处理保存录音，具体请查看SoundStreamFileWriter的参数说明
            final SoundStreamFileWriter writer = new SoundStreamFileWriter(0, originFile.getPath(), path + mill + "soundTouch.wav", 1.0f, 1.0f);
            new Thread(writer).start();

            writer.setTempoChange(tempo);
            writer.setPitchSemi(pitchSemi);
            writer.start();
            //处理文件处理结束的回调接口
            writer.setFileWritingListener(new SoundStreamFileWriter.FileWritingListener() {
                @Override
                public void onProgressChanged(int id, double progress, long timeMills) {

                }

                @Override
                public void onTrackEnd(int id) {

                }

                @Override
                public void onFinishedWriting(boolean b) {
                    if (b) {
                        if (isMix){
                            mix(path+mill+"soundTouch.wav");
                        } else {
                            if (isSave){
                                save(path+mill+"soundTouch.wav");
                            }else {
                                share(path+mill+"soundTouch.wav");
                            }
                        }
                    }
                }

                @Override
                public void onExceptionThrown(String msg) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("saveSoundTouch", "saveSoundTouch: 变声保存失败");
        }
    }

    /**
     * Plays an already mixed file; unlike play, no pitch or tempo is set here, since the rendered
     * voice inside the mix already carries them. A failure shows the exception message as a toast
     * and skips starting.
     */
    private void playWithBgm(String audioPath) {
        try {
            File file = new File(audioPath);
            if (player != null) {
                stop();
            }
            //实例化播放对象并设置文件
            //0代表播放类型，具体请查看SoundStreamAudioPlayer的参数说明
            player = new SoundStreamAudioPlayer(0, file.getPath(), 1.0f, 0f);
            Log.e("playWithBgm", "playWithBgm: " + file.getPath());
            //处理状态通知和参数修改的回调接口
            soundPlay.setSelected(false);
            player.setOnProgressChangedListener(new OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int id, double progress, long timeMills) {

                }

                @Override
                public void onTrackEnd(int id) {
                    soundPlay.setSelected(true);
                }

                @Override
                public void onExceptionThrown(String msg) {

                }
            });


        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(player).start();
        player.start();
    }

    /**
     * Swallows any exception from the player, so onPause, play and playWithBgm can stop without
     * handling errors.
     */
    private void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        // Both bars get the mode, changeProBar resets their ranges and labels, and the page view's
        // adapter and data are swapped to match the tab.
        mRg.setOnCheckedChangeListener((group,  checkedId) -> {
             proBar1.setMode(checkedId == R.id.rb_1);
             proBar2.setMode(checkedId == R.id.rb_1);
            changeProBar(checkedId == R.id.rb_1);
            if (checkedId==R.id.rb_1){
                pList.setAdapter(adapter1);
                adapter1.updateAll(DataFactory.getSoundFilterData());
            } else if (checkedId == R.id.rb_2){
                pList.setAdapter(adapter2);
                adapter2.updateAll(DataFactory.getSoundBgData());
            }
        });
        initPage();
        setListener();
    }

    private void changeProBar(boolean voiceMode) {
        // Voice mode maps pitch -12..+12 onto 0..24 and tempo -50..+100 onto 0..150. The starting
        // values of 0 give progress 12 and 50. Volume mode uses 0..100 and resets both bars to
        // 100.
        proBar1.setMax(voiceMode ? 24 : 100);
        proBar1.setProgress(voiceMode? (int)(pitchSemi+12):100);
        proBar2.setMax(voiceMode ? 150 : 100);
        proBar2.setProgress(voiceMode? (int)(tempo+50):100);
        tx1.setText(voiceMode?"语调":"人声音量");
        tx2.setText(voiceMode?"语速":"背景音量");
    }

    private void setListener() {
        // Each preset sets pitch in semitones and tempo, then replays; e.g. type 3 gives pitch 8
        // and tempo 45, so the bars show progress 20 and 95. A type outside 0..6 updates effectPos
        // but leaves the sound unchanged.
        adapter1.setListener(type -> {
            effectPos = type;
            switch (type) {
                case 0:
                    setVoiceMode(0, 0);
                    break;
                case 1:
                    setVoiceMode(5, 1);
                    break;
                case 2:
                    setVoiceMode(12, 1);
                    break;
                case 3:
                    setVoiceMode(8, 45);
                    break;
                case 4:
                    setVoiceMode(-8, 1);
                    break;
                case 5:
                    setVoiceMode(2, -35);
                    break;
                case 6:
                    setVoiceMode(-12, -7);
                    break;

            }
        });
        // Picking a background stores its index and renders the voice with the current pitch and
        // tempo; the writer callback then mixes, and the mix callback plays the result.
        adapter2.setListener(i -> {
            currPos = i;
            saveSoundTouch(true,false);

        });
        // Selected means stopped: the click flips the state, calling stop when it becomes
        // selected, and play (which clears it again) otherwise.
        soundPlay.setOnClickListener(v -> {
            soundPlay.setSelected(!soundPlay.isSelected());
            if (soundPlay.isSelected()) {
                stop();
            } else {
                play();
            }
        });
        proBar1.setOnProgressChangedListener(new ZzHorizontalProgressBarPlus.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(ZzHorizontalProgressBarPlus progressBar, int id, int progress, boolean voiceMode) {
                // Voice mode shows the signed value, e.g. progress 17 shows 5; volume mode shows
                // the raw 0..100.
                num1.setText(String.valueOf(voiceMode ? progress - 12 : progress));
            }

            @Override
            public void onProgressChangedFinish(ZzHorizontalProgressBarPlus progressBar, int id, int progress, boolean voiceMode) {
                // In this listener voiceMode picks the branch: true treats the bar as pitch
                // (progress minus 12), false treats it as voice volume, which needs a background
                // already chosen.
                if (voiceMode) {
                    pitchSemi = progress - 12;
                    play();
                }else {
                    if (currPos==-1){
                        toast("还没有选择背景音效");
                        return;
                    }
                    // progress / 2 is integer division before the float divide: 100 gives 0.5, 75
                    // gives 37 and then 0.37. The mix reuses the soundTouch.wav rendered when the
                    // background was picked.
                    voiceVolume = progress/2/100f;
                    mix(path+mill+"soundTouch.wav");
                }

            }
        });
        proBar2.setOnProgressChangedListener(new ZzHorizontalProgressBarPlus.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(ZzHorizontalProgressBarPlus progressBar, int id, int progress, boolean voiceMode) {
                // Voice mode shows tempo as progress minus 50, e.g. 95 shows 45.
                num2.setText(String.valueOf(voiceMode ? progress - 50 : progress));
            }

            @Override
            public void onProgressChangedFinish(ZzHorizontalProgressBarPlus progressBar, int id, int progress, boolean voiceMode) {
                // Voice mode sets tempo and replays; volume mode sets the background gain and,
                // like the first bar, needs a background already chosen.
                if (voiceMode) {
                    tempo = progress - 50;
                    play();
                }else {
                    if (currPos==-1){
                        toast("还没有选择背景音效");
                        return;
                    }
                    bgmVolume = progress/2/100f;
                    mix(path+mill+"soundTouch.wav");
                }


            }
        });
    }

    /**
     * Mixes with the background at currPos: a copy already in the cache folder is used directly,
     * otherwise the raw resource is copied there first. Exceptions from a direct mix are only
     * printed.
     */
    private void mix(String voicePath){
        File file = new File(path + bgmName[currPos]);
        if (file.exists()) {
            try {
                mixAudio(voicePath, file.getAbsolutePath(),bgmVolume,voiceVolume);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initLocalAudio(voicePath,currPos, file.getAbsolutePath(),bgmVolume,voiceVolume);
        }

    }

    //音频写入文件
    private void initLocalAudio(String voicePath, int currPos, String bgmPath,float bgmVolume,float voiceVolume) {
        // The copy runs on the io scheduler; with no observeOn, mixAudio is called from that
        // thread. On a copy failure nothing is emitted, so no mix or playback follows.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            try {
                InputStream inputStream = getResources().openRawResource(bgmRes[currPos]);
                File file = new File(bgmPath);
                MyUtils.writeBytesToFile(inputStream, file);
                emitter.onNext(bgmPath);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("initLocalAudio", "initLocalAudio: 音频写入本地失败");
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> mixAudio(voicePath, o, bgmVolume, voiceVolume), throwable -> {
                    Log.e("initLocalAudio", "initLocalAudio: " + throwable.getMessage());
                });

    }

    /**
     * Writes the mix to mill + "result.wav", the file that save and share look for. Only onFinish
     * emits the path, which passes through RxSchedulers.io_main to playWithBgm; onError and
     * exceptions only log, leaving playback unchanged.
     */
    private void mixAudio(String voicePath, String bgmPath,float bgmVolume,float voiceVolume) {
        String resultPath = path+mill+"result.wav";
        Observable.create(emitter -> {
            try {
                AudioUtilHelper.mixAudio(bgmPath, voicePath, resultPath, bgmVolume, voiceVolume, new MixAudioUtil.MixAudioCallback() {
                    @Override
                    public void onFinish(String audioPath) {
                        emitter.onNext(audioPath);
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("mixAudio", "onError:合成失败 " + msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("mixAudio", "mixAudio: 音频写入本地失败" + e.getMessage());
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(o -> {
                    // The emitter is untyped, so the value is checked before it is used as a path.
                    if (o instanceof String) {
                        playWithBgm((String) o);
                    }
                }, throwable -> {
                    Log.e("mixAudio", "mixAudio: " + throwable.getMessage());
                });
    }

    /**
     * Shared by all presets: updates both fields, moves the bars to match (semi + 12 and tempo +
     * 50), then replays.
     */
    private void setVoiceMode(int semi, int tempo) {
        pitchSemi = semi;
        this.tempo = tempo;
        proBar1.setProgress(semi + 12);
        proBar2.setProgress(tempo + 50);
        play();
    }

    /**
     * Both lists use ChangerAdapter1 and differ only in the boolean passed; the effect list is
     * shown first, matching rb_1. The child lookup expects PageView's first child to be a
     * FrameLayout wrapping a PageRecyclerView, and the casts throw otherwise.
     */
    private void initPage() {
        pList.registerLifeCycleObserver();
        adapter1 = new ChangerAdapter1(this,true);
        adapter2 = new ChangerAdapter1(this,false);
        pList.setAdapter(adapter1);
        adapter1.updateAll(DataFactory.getSoundFilterData());
        FrameLayout frameLayout = (FrameLayout) pList.getChildAt(0);
        PageRecyclerView recyclerView = (PageRecyclerView) frameLayout.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    protected void finishModule() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground; onResume does not restart it.
        stop();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Cache file names; the index is the background position chosen in adapter2, and this array's
     * length bounds currPos.
     */
    private String[] getBgmName() {
        return new String[]{
                "bgm_01.mp3",
                "bgm_02.mp3",
                "bgm_03.mp3",
                "bgm_04.mp3",
                "bgm_05.mp3",
                "bgm_06.mp3",
                "bgm_07.mp3",
                "bgm_08.mp3",
                "bgm_09.mp3",
                "bgm_10.mp3",
                "bgm_11.mp3",
                "bgm_12.mp3",
                "bgm_13.mp3",
        };
    }

    /**
     * Raw resources copied into the cache file at the same index in getBgmName.
     */
    private Integer[] getBgmRes() {
        return new Integer[]{
                R.raw.bgm_01,
                R.raw.bgm_13,
                R.raw.bgm_03,
                R.raw.bgm_04,
                R.raw.bgm_05,
                R.raw.bgm_06,
                R.raw.bgm_07,
                R.raw.bgm_08,
                R.raw.bgm_09,
                R.raw.bgm_10,
                R.raw.bgm_11,
                R.raw.bgm_12,
                R.raw.bgm_02,
        };
    }
}
