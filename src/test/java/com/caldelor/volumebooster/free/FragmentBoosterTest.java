/*
 * Checks the booster tap on the main screen. One tap walks the five streams in turn: it raises
 * each to its maximum while a label names it, then plays a single sound, sends one volume-change
 * broadcast and later releases the player. The looper clock is moved by hand, so each assertion is
 * tied to a point in time after the tap.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentBoosterTest {

    @Test
    public void tapRaisesEveryStreamToItsMaximumThenPlaysAndBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // A duration of 5000 ms with no preparation delay gives the congrats sound a length, so it
        // can end within the last 5000 ms wait.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.congrats),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer made during the test is collected, so the test can assert that only one
        // was created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        MainActivity main = HostUntil.startMain();
        View booster = main.findViewById(R.id.im_booster);
        TextView label = main.findViewById(R.id.tv_stream);

        booster.performClick();
        HostUntil.idle();
        String[] names = {"ALARM", "MUSIC", "NOTIFICATION", "RING", "SYSTEM"};
        int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM};
        for (int i = 0; i < names.length; i++) {
            assertEquals(View.VISIBLE, label.getVisibility());
            assertEquals(names[i], label.getText().toString());
            assertEquals(audioManager.getStreamMaxVolume(streams[i]), audioManager.getStreamVolume(streams[i]));
            if (i == 0) {
                // A second tap during the pass starts nothing.
                booster.performClick();
                HostUntil.idle();
            }
            // Each step moves the clock 500 ms, so stream i is checked i × 500 ms after the tap;
            // for example, SYSTEM is checked at 2000 ms.
            HostUntil.idleFor(500);
        }
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        HostUntil.idleFor(2000);
        int changes = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The action is the package name with VOLUME_CHANGE appended directly, with no
            // separator between them.
            if ((app.getPackageName() + "VOLUME_CHANGE").equals(intent.getAction())) {
                changes++;
            }
        }
        // One broadcast in total, with the second tap counted in.
        assertEquals(1, changes);

        HostUntil.idleFor(5000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
