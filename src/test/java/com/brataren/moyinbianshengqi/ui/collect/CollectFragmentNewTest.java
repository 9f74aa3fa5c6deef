package com.brataren.moyinbianshengqi.ui.collect;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.bean.login.CodeBean;
import com.brataren.moyinbianshengqi.bean.login.LoginBean;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginCallback;
import com.brataren.moyinbianshengqi.ui.splash.mvp.LoginModelImpl;
import com.brataren.moyinbianshengqi.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the collect tab plays, shares and uncollects the collected voices. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentNewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        File wav = new File(app.getFilesDir(), "voice.wav");
        Files.copy(app.getResources().openRawResource(R.raw.bgm_01), wav.toPath());
        CollectDao dao = new CollectDao(app);
        dao.InsertPhotoCollect(wav.getPath(), "声音一", "v1");
        dao.InsertPhotoCollect(wav.getPath(), "声音二", "v2");
    }

    @Test
    public void playShareAndUncollect() {
        logIn("13812345678");
        openTab();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("声音二", text(1));

        View playing = row(1).findViewById(R.id.play_img);
        row(1).performClick();
        idle(100);
        assertEquals(View.VISIBLE, playing.getVisibility());
        idle(1000);
        assertEquals(View.GONE, playing.getVisibility());

        row(0).findViewById(R.id.share_img).performClick();
        // the backend's voices can be reported
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share_icon_3).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        row(0).findViewById(R.id.collect_img).performClick();
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("声音二", text(0));
        assertFalse(new CollectDao(app).Onequery("v1"));
        row(0).findViewById(R.id.collect_img).performClick();
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void uncollectWithoutLoginOpensLogin() {
        openTab();
        row(0).findViewById(R.id.collect_img).performClick();
        idle(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Logs in on the backend through the app's login model and stores what LoginActivity stores. */
    private void logIn(String mobile) {
        HashMap<String, Object> head = new HashMap<>();
        head.put("appName", "MOYINBIANSHENGQI_BRATAREN");
        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        LoginBean[] login = new LoginBean[1];
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onCodeSuccess(CodeBean bean) {
            }

            @Override
            public void onLoginSuccess(LoginBean bean) {
                login[0] = bean;
            }
        };
        LoginModelImpl model = new LoginModelImpl();
        model.initGetCode(head, body, callback);
        TestSupport.waitFor(() -> TestSupport.backend().codeFor(mobile) != null);
        body.put("verifyCode", TestSupport.backend().codeFor(mobile));
        model.initStartLogin(head, body, callback);
        TestSupport.waitFor(() -> login[0] != null);
        SharedPreferencesUtil.putToken(app, "token", login[0].getResult().getToken());
        SharedPreferencesUtil.putAssId(app, "accountId", login[0].getResult().getAccountId());
    }

    private void openTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radio_collect).performClick();
        idle(500);
        list = home.findViewById(R.id.rv_collect);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.play_name)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
