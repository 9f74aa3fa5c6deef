/*
 * Tests a package's voice list opened as VOICE_CONTENT: fifteen voices a page up to eighteen, and
 * playback that shows the play icon and a shader on the name while a clip runs. It also covers
 * collecting through CollectDao after login, the share dialog, and recreating the fragment from
 * its arguments. setUp gives every MediaPlayer a 1000 ms duration, so idling the main looper for
 * one second ends a clip. The first row's views are reused across several steps, so later
 * assertions depend on row 0 staying bound.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.db.CollectDao;
import com.brataren.moyinbianshengqi.ui.splash.LoginActivity;
import com.brataren.moyinbianshengqi.ui.user.FragmentActivity;
import com.brataren.moyinbianshengqi.widget.ImageViewCheckable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A package's voices fifteen a page; play with the name highlighted; collect and uncollect (login needed); share. */
@RunWith(RobolectricTestRunner.class)
public class VoiceContentFragmentTest {

    @Before
    public void setUp() {
        TestSupport.backend();
        // Every source gets a one-second clip, which lets the looper idle below finish playback
        // deterministically.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void pagesPlaysCollectsAndShares() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("fragmentName", "VOICE_CONTENT").putExtra("packageVoiceName", "萌妹撒娇").putExtra("packageVoiceId", "101");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.more_list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 15 + 1);
        list.scrollToPosition(15);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 18 + 1);
        list.scrollToPosition(0);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView name = row.findViewById(R.id.play_name);
        assertEquals("你好呀", name.getText().toString());

        row.performClick();
        // Runs the posted start work so the playing state is shown.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row.findViewById(R.id.play_img).getVisibility());
        // A non-null shader on the name's paint is the highlight.
        assertNotNull(name.getPaint().getShader());
        // Advancing by the full 1000 ms duration completes the clip, which hides the icon and
        // clears the shader.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, row.findViewById(R.id.play_img).getVisibility());
        assertNull(name.getPaint().getShader());
        // another voice tapped while one plays: only the new one is highlighted
        row.performClick();
        ShadowLooper.idleMainLooper();
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        second.performClick();
        assertNull(name.getPaint().getShader());
        assertNotNull(((TextView) second.findViewById(R.id.play_name)).getPaint().getShader());
        // Lets the second clip finish before the collect steps start.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        ImageViewCheckable collect = row.findViewById(R.id.collect_img);
        collect.performClick();
        // Collecting without a session opens login first.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.signIn("13800000016");
        CollectDao dao = new CollectDao(activity);
        collect.performClick();
        assertTrue(collect.isChecked());
        // The local table holds voice id 10101 after the check and no longer holds it after the
        // uncheck.
        assertTrue(dao.Onequery("10101"));
        collect.performClick();
        assertFalse(collect.isChecked());
        assertFalse(dao.Onequery("10101"));

        row.findViewById(R.id.share_img).performClick();
        // The share dialog shows its share_icon_3 target.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share_icon_3).getVisibility());

        // the system recreates the fragment by its no-argument constructor and hands back its arguments
        Fragment restored = new VoiceContentFragment();
        restored.setArguments(activity.getSupportFragmentManager().findFragmentById(R.id.framelayout).getArguments());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, restored).commitNow();
        assertEquals("萌妹撒娇", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView again = activity.findViewById(R.id.more_list);
        // The restored fragment loads its first page again from the package id in its arguments.
        TestSupport.waitFor(() -> again.getAdapter().getItemCount() == 15 + 1);
    }
}
