/*
 * Exercises the song page on tab 3. It checks the list an AsyncTask fills from MediaStore, a load
 * that ends after its page has been rebuilt, playback started from a row with saved equalizer
 * levels and a foreground notification, and the play, next, previous, seek and completion
 * controls. SongsUntil provides the songs and the players the tests inspect, and deliver() is
 * called after each action before its effects are read. The static equalizer is cleared after each
 * test.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldelor.volumebooster.free.service.ServiceMusic;
import com.caldelor.volumebooster.free.until.Const;
import com.caldelor.volumebooster.free.until.MusicController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPresetEqualizer.class)
public class FragmentSongTest {

    @After
    public void stopMusic() {
        MusicController.mEqualizer = null;
    }

    private MainActivity openSongs() {
        MainActivity main = HostUntil.startMain();
        // Tab 3 is the song page.
        HostUntil.selectTab(main, 3);
        return main;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void songsFromMediaStoreAreListed() {
        new SongsUntil(0);
        ListView list = openSongs().findViewById(R.id.lv_song);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("First", text(row, R.id.tv_item_name));
        assertEquals("Album A", text(row, R.id.tv_item_album));
        // A row shows the length as minutes and seconds, while the player header shows hours too
        // for a longer song.
        assertEquals("01:05", text(row, R.id.tv_item_dru));
        assertEquals(R.drawable.ic_music, HostUntil.drawableId((ImageView) row.findViewById(R.id.im_item_play)));
    }

    @Test
    public void loadThatEndsAfterItsPageIsGoneListsEachSongOnce() {
        new SongsUntil(0);
        List<Runnable> loads = new ArrayList<>();
        // Each AsyncTask is stored instead of run, so the loads can finish only after the page has
        // been rebuilt.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        HostUntil.selectTab(main.get(), 3);
        // The page is built again, as on rotation, while its first load still runs.
        main.recreate();
        HostUntil.idle();
        // One load comes from the first page and one from the rebuilt page.
        assertEquals(2, loads.size());
        for (Runnable load : loads) {
            // Both loads end now, after the first page is gone, and the list must still hold each
            // song once: three rows, not six.
            load.run();
        }
        HostUntil.idle();
        assertEquals(3, ((ListView) main.get().findViewById(R.id.lv_song)).getCount());
    }

    @Test
    public void tappedSongPlaysWithSavedLevelsAndNotification() {
        SongsUntil songs = new SongsUntil(3);
        MainActivity main = openSongs();
        SharedPreferences preferences = main.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Band 2 is saved at progress 2000 before the tap, which must become level 2000 − 1500 =
        // 500.
        preferences.edit().putInt("2equalizer", 2000).apply();
        ListView list = main.findViewById(R.id.lv_song);
        // Position 1 with id 2 taps the second row.
        list.performItemClick(null, 1, 2);
        ServiceMusic service = songs.deliver();

        assertTrue(songs.player().isPlaying());
        assertEquals(500, MusicController.mEqualizer.getBandLevel((short) 2));
        // Band 0 has no saved value and ends at −1500, the level of progress 0.
        assertEquals(-1500, MusicController.mEqualizer.getBandLevel((short) 0));
        assertEquals(Const.N_ID, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflating the RemoteViews into a FrameLayout lets the notification's text be read like
        // any other view.
        View shown = notification.contentView.apply(service, new FrameLayout(service));
        assertEquals("Second", text(shown, R.id.tv_noti_name));
        assertEquals("Album B", text(shown, R.id.tv_noti_album));

        assertEquals("Second", text(main.findViewById(R.id.pager), R.id.tv_name));
        assertEquals("Album B", text(main.findViewById(R.id.pager), R.id.tv_album));
        // The header adds hours for a song this long, unlike the row format.
        assertEquals("1:02:05", text(main.findViewById(R.id.pager), R.id.tv_dru));
        ImageView play = main.findViewById(R.id.im_play);
        assertEquals(R.drawable.ic_pause, HostUntil.drawableId(play));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.ic_playing, HostUntil.drawableId((ImageView) row.findViewById(R.id.im_item_play)));
    }

    @Test
    public void controlsPauseMoveSeekAndGoOnAtTheEnd() {
        SongsUntil songs = new SongsUntil(3);
        MainActivity main = openSongs();
        MyApp app = (MyApp) main.getApplication();
        ((ListView) main.findViewById(R.id.lv_song)).performItemClick(null, 0, 1);
        songs.deliver();
        ImageView play = main.findViewById(R.id.im_play);

        // Play toggles: the first tap pauses, leaving the player PAUSED and the button showing its
        // play image.
        play.performClick();
        songs.deliver();
        assertFalse(app.isPlay);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(songs.player()).getState());
        assertEquals(R.drawable.ic_play_media, HostUntil.drawableId(play));
        play.performClick();
        songs.deliver();
        assertTrue(songs.player().isPlaying());

        // Next and previous move the app position by one and update the header name.
        main.findViewById(R.id.im_next).performClick();
        songs.deliver();
        assertEquals(1, app.pos);
        assertEquals("Second", text(main.findViewById(R.id.pager), R.id.tv_name));
        main.findViewById(R.id.im_pre).performClick();
        songs.deliver();
        assertEquals(0, app.pos);
        assertEquals("First", text(main.findViewById(R.id.pager), R.id.tv_name));

        SeekBar seek = main.findViewById(R.id.sb_play);
        // Dragging from the left edge to the middle of the horizontal bar seeks forward.
        HostUntil.drag(seek, 0, seek.getHeight() / 2f, seek.getWidth() / 2f, seek.getHeight() / 2f);
        songs.deliver();
        assertTrue(seek.getProgress() > 0);
        // Bar progress is in seconds and the player position in milliseconds, hence the division
        // by 1000.
        assertEquals(seek.getProgress(), songs.player().getCurrentPosition() / 1000);

        // When song 0 completes, playback moves to position 1 and starts it without a tap.
        shadowOf(songs.player()).invokeCompletionListener();
        HostUntil.idle();
        assertEquals(1, app.pos);
        assertTrue(songs.player().isPlaying());
        assertEquals("Second", text(main.findViewById(R.id.pager), R.id.tv_name));
    }
}
