package com.brataren.moyinbianshengqi.utils.Audioutil;

import com.brataren.moyinbianshengqi.AudioFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules under mixing and durations: WAV reading and writing, the two volumes, the background's format. */
@RunWith(RobolectricTestRunner.class)
public class AudioUtilHelperTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    private final String[] result = new String[2];
    private final MixAudioUtil.MixAudioCallback callback = new MixAudioUtil.MixAudioCallback() {
        @Override
        public void onFinish(String audioPath) {
            result[0] = audioPath;
        }

        @Override
        public void onError(String msg) {
            result[1] = msg;
        }
    };

    /** A WAV as other programs write it: an odd-sized LIST chunk (padded) between fmt and data. */
    private File wavWithList(String name, int rate, int channels, short[] pcm) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(56 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(48 + pcm.length * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("LIST".getBytes()).putInt(3).put(new byte[4]).put("data".getBytes()).putInt(pcm.length * 2);
        b.asShortBuffer().put(pcm);
        File f = new File(dir, name);
        Files.write(f.toPath(), b.array());
        return f;
    }

    private short[] mix(File bg, File voice, float bgVol, float voiceVol) throws Exception {
        String out = new File(dir, "out.wav").getPath();
        AudioUtilHelper.mixAudio(bg.getPath(), voice.getPath(), out, bgVol, voiceVol, callback);
        assertEquals(out, result[0]);
        return AudioFiles.read(new File(out));
    }

    @Test
    public void eachSourceTakesItsVolumeTheBackgroundLoopsAndLoudSumsClip() throws Exception {
        File voice = AudioFiles.write(new File(dir, "voice.wav"), 44100, 1, new short[]{1000, -1000, 30000, -30000, 100});
        File bg = AudioFiles.write(new File(dir, "bg.wav"), 44100, 1, new short[]{2000, -8000});
        assertArrayEquals(new short[]{3000, -9000, 32000, -32768, 2100}, mix(bg, voice, 1, 1));
        assertArrayEquals(new short[]{500, -500, 15000, -15000, 50}, mix(bg, voice, 0, 0.5f));
        assertArrayEquals(new short[]{1000, -4000, 1000, -4000, 1000}, mix(bg, voice, 0.5f, 0));
    }

    @Test
    public void backgroundOfAnotherRateAndChannelsFollowsTheVoice() throws Exception {
        File voice = AudioFiles.write(new File(dir, "voice.wav"), 44100, 1, new short[4]);
        File bg = wavWithList("bg.wav", 22050, 2, new short[]{100, 300, 500, 700});
        assertArrayEquals(new short[]{200, 400, 600, 400}, mix(bg, voice, 1, 1));
        byte[] out = Files.readAllBytes(new File(result[0]).toPath());
        ByteBuffer h = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, h.getShort(22));
        assertEquals(44100, h.getInt(24));
    }

    @Test
    public void aFileThatIsNoWavIsReportedAndNothingIsWritten() throws Exception {
        File voice = AudioFiles.write(new File(dir, "voice.wav"), 44100, 1, new short[4]);
        File mp3 = new File(dir, "bg.mp3");
        Files.write(mp3.toPath(), "ID3\u0003\u0000 not a wave".getBytes());
        AudioUtilHelper.mixAudio(mp3.getPath(), voice.getPath(), new File(dir, "out.wav").getPath(), 1, 1, callback);
        assertEquals(null, result[0]);
        assertEquals("not a WAV file", result[1]);
        assertFalse(new File(dir, "out.wav").exists());
    }

    @Test
    public void durationComesFromTheWavHeaderOrElseFromThePlayer() throws Exception {
        File wav = wavWithList("stereo.wav", 22050, 2, new short[22050 * 2 * 3 / 2]);
        assertEquals(1500, AudioUtilHelper.getAudioDuration(wav.getPath()));
        File mp3 = new File(dir, "song.mp3");
        Files.write(mp3.toPath(), new byte[100]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        assertEquals(5000, AudioUtilHelper.getAudioDuration(mp3.getPath()));
        assertEquals(0, AudioUtilHelper.getAudioDuration(new File(dir, "gone.mp3").getPath()));
    }
}
