/*
 * Drives the local-file import end to end under Robolectric. It writes a twelve-second WAV and a
 * small text file into the emulated external storage's Music folder, then opens the picker from
 * the home screen's add button. It checks that only the audio file is listed, with its name, size
 * and duration. It then plays that row through a captured MediaPlayer and taps the row to open the
 * changer screen with the file's path. Finally it confirms that playback stopped and that the
 * changer shows the same duration.
 */
package com.brataren.moyinbianshengqi.ui.home;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brataren.moyinbianshengqi.AudioFiles;
import com.brataren.moyinbianshengqi.R;
import com.brataren.moyinbianshengqi.TestSupport;
import com.brataren.moyinbianshengqi.ui.home.adapter.FileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Importing a local file from the changer tab's "+". */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Test
    public void listsTheAudioFilesWithSizeAndDurationPlaysOneAndOpensThePickedOne() throws Exception {
        File song = AudioFiles.write(new File(Environment.getExternalStorageDirectory(), "Music/song.wav"),
                44100, 1, AudioFiles.tone(440, 44100, 12));
        // A ten-byte non-audio file sits beside the song, and the single-row assertion below shows
        // that the list leaves it out.
        Files.write(new File(song.getParentFile(), "notes.txt").toPath(), new byte[10]);
        // Robolectric's MediaPlayer has no real decoder, so the song's 12000 ms duration is
        // registered for its path; without this the duration text could not read 00:12.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures whichever player the screen builds. It is held in a
        // one-element array because the lambda can only write through an effectively final
        // reference.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalFileActivity.class.getName(), intent.getComponent().getClassName());
        LocalFileActivity local = Robolectric.buildActivity(LocalFileActivity.class, intent).setup().get();
        RecyclerView list = local.findViewById(R.id.rv_file);
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        // The list is filled asynchronously, so the test polls until the adapter has data before
        // it reads any row.
        TestSupport.waitFor(() -> adapter.getData().size() > 0);
        assertEquals(1, adapter.getData().size());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("song.wav", ((TextView) row.findViewById(R.id.play_name)).getText().toString());
        assertEquals("1.01MB", ((TextView) row.findViewById(R.id.play_type)).getText().toString());
        assertEquals("00:12", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        // Tapping the play icon must start the captured player; the wait polls until it reports
        // playing.
        row.findViewById(R.id.play_img).performClick();
        TestSupport.waitFor(() -> player[0] != null && player[0].isPlaying());

        row.performClick();
        intent = shadowOf(local).getNextStartedActivity();
        assertEquals(ChangerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(song.getPath(), intent.getStringExtra("path"));
        // Opening the changer must have stopped the preview started above.
        assertFalse(player[0].isPlaying());
        ChangerActivity changer = Robolectric.buildActivity(ChangerActivity.class, intent).setup().get();
        assertEquals("00:12", ((TextView) changer.findViewById(R.id.tv_time)).getText().toString());
    }
}
