/*
 * Seeds two made-voice rows in the database and opens the made-voice list the way the changer
 * tab's history icon does. It then plays, renames, shares and deletes through each row's buttons.
 * Both rows point at one real audio file copied from a raw resource, and every media source
 * reports a length of 1000 ms. The single test relies on its steps running in order: the name
 * given to row 1 is read again at row 0 once row 0 is deleted. The helpers row, name and click
 * read bound view holders and let the main looper run 100 ms after each click.
 */
package com.brataren.moyinbianshengqi.ui.collect;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.db.MakeDao;
import com.brataren.moyinbianshengqi.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The made voices list plays, renames (not to an empty name), shares and deletes. */
@RunWith(RobolectricTestRunner.class)
public class MakeHistoryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        // Granted before any activity is built, so the activities created below already hold them.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so playing a row
        // needs no real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File wav = new File(app.getFilesDir(), "made.wav");
        // One real file backs both rows, so play and share have audio to open.
        Files.copy(app.getResources().openRawResource(R.raw.bgm_01), wav.toPath());
        // as ChangerActivity saves: duration, effect, path, name and id (the same key), flag "0"
        MakeDao dao = new MakeDao(app);
        // The key is both name and id, so the rows show "k1" and "k2" in insert order, k2 at
        // position 1.
        dao.insert("00:01", "大叔", wav.getPath(), "k1", "k1", "0");
        dao.insert("00:01", "原声", wav.getPath(), "k2", "k2", "0");
        // from the changer tab's history icon
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_history).performClick();
        // The intent HomeActivity queued is reused as it stands, so MakeHistoryActivity gets
        // exactly the extras the icon sends.
        Intent open = shadowOf(home).getNextStartedActivity();
        list = Robolectric.buildActivity(MakeHistoryActivity.class, open).setup().get().findViewById(R.id.rv_make);
        // Lets the adapter bind its rows before the test reads view holders.
        idle();
    }

    @Test
    public void playRenameShareDelete() {
        click(1, R.id.play_img);
        // The selected state of the play icon is what marks the row as playing.
        assertTrue(row(1).findViewById(R.id.play_img).isSelected());

        click(1, R.id.edit_img);
        Dialog edit = ShadowDialog.getLatestDialog();
        // Confirming with the text left empty must only show the toast, and the name stays "k2".
        edit.findViewById(R.id.out_next).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("k2", name(1));
        click(1, R.id.edit_img);
        // Looked up again after the second click, because getLatestDialog returns whatever dialog
        // was shown last.
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit)).setText("新名字");
        edit.findViewById(R.id.out_next).performClick();
        idle();
        assertEquals("新名字", name(1));

        click(0, R.id.share_img);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // report is only for the backend's voices
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.share_icon_3).getVisibility());
        sheet.dismiss();

        click(0, R.id.remove_img);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此条语音吗?", ((TextView) confirm.findViewById(R.id.splash_dialog_title)).getText().toString());
        confirm.findViewById(R.id.out_next).performClick();
        idle();
        // One row is left, and the renamed voice has moved up from position 1 to 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新名字", name(0));
        // Reading a fresh MakeDao shows that both the delete and the rename reached the database,
        // not only the adapter.
        assertEquals(1, new MakeDao(app).queryAll("0").size());
        assertEquals("新名字", new MakeDao(app).queryAll("0").get(0).getVoiceName());
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for an unbound position, so callers idle the
        // looper before reading a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.play_name)).getText().toString();
    }

    private void click(int position, int id) {
        row(position).findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms of Robolectric's clock, which
        // includes delayed UI posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
