/*
 * Checks the volume page, where each of five bars follows one stream's volume and maximum. The
 * bars show the volumes when the page opens, a drag sets only its own stream, and a VOLUME_CHANGE
 * broadcast makes every bar read its stream again.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentVolumeTest {
    /**
     * The bars and streams arrays are parallel: index i pairs a bar with its stream.
     */
    private final int[] bars = {R.id.sb_alarm, R.id.sb_media, R.id.sb_noti, R.id.sb_ring, R.id.sb_system};
    private final int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};

    private void assertBarsShowVolumes(MainActivity main, AudioManager audioManager) {
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = main.findViewById(bars[i]);
            assertEquals(audioManager.getStreamMaxVolume(streams[i]), bar.getMax());
            assertEquals(audioManager.getStreamVolume(streams[i]), bar.getProgress());
        }
    }

    @Test
    public void barsShowAndSetEachStream() {
        MainActivity main = HostUntil.startMain();
        AudioManager audioManager = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        for (int i = 0; i < streams.length; i++) {
            // Distinct volumes 1 to 5, set before the tab opens, catch a bar bound to the wrong
            // stream.
            audioManager.setStreamVolume(streams[i], i + 1, 0);
        }
        HostUntil.selectTab(main, 2);
        assertBarsShowVolumes(main, audioManager);

        SeekBar media = main.findViewById(R.id.sb_media);
        // Dragging from the middle to the right edge must set the music stream to its maximum.
        HostUntil.drag(media, media.getWidth() / 2f, media.getHeight() / 2f, media.getWidth() - 1, media.getHeight() / 2f);
        assertEquals(media.getMax(), media.getProgress());
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The alarm keeps its 1, so the drag changed only the music stream.
        assertEquals(1, audioManager.getStreamVolume(AudioManager.STREAM_ALARM));

        for (int stream : streams) {
            // The volumes change without the page knowing, and only the broadcast tells it.
            audioManager.setStreamVolume(stream, 4, 0);
        }
        main.sendBroadcast(new Intent(main.getPackageName() + "VOLUME_CHANGE"));
        HostUntil.idle();
        assertBarsShowVolumes(main, audioManager);
    }
}
