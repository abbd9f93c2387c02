/*
 * Sends actions straight to ServiceMusic, as its notification buttons do, over a queue read with
 * OtherUntil.getAllSong into the app's list. The tests check the app position, the isPlay flag,
 * player states and the CLOSE broadcast. They cover wrapping at the ends, playing again after a
 * close, songs that fail to load, an empty queue and an intent with no action. The static
 * equalizer is cleared after each test.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.caldelor.volumebooster.free.service.ServiceMusic;
import com.caldelor.volumebooster.free.until.Const;
import com.caldelor.volumebooster.free.until.MusicController;
import com.caldelor.volumebooster.free.until.OtherUntil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPresetEqualizer.class)
public class ServiceMusicTest {
    private MyApp app;

    @Before
    public void setUp() {
        // This test's application object holds the queue, position and isPlay flag that the
        // service works on.
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopMusic() {
        MusicController.mEqualizer = null;
    }

    /** The queue that the song page fills from MediaStore, with a song picked. */
    private SongsUntil queue(int playable, int picked) {
        SongsUntil songs = new SongsUntil(playable);
        // The list is replaced first, then the picked index is set into it.
        app.resetArr(OtherUntil.getAllSong(app));
        app.setPos(picked);
        return songs;
    }

    private ServiceMusic send(SongsUntil songs, String action) {
        // The intent carries only an action, so which song plays comes from the app's position.
        return songs.start(new Intent(app, ServiceMusic.class).setAction(action));
    }

    private void clickNotification(View shown, int button, SongsUntil songs) {
        shown.findViewById(button).performClick();
        songs.deliver();
    }

    @Test
    public void notificationButtonsReachTheService() {
        SongsUntil songs = queue(3, 0);
        ServiceMusic service = send(songs, Const.START);
        // The foreground notification's views are inflated so that its buttons can be clicked.
        View shown = shadowOf(service).getLastForegroundNotification().contentView.apply(service, new FrameLayout(service));

        clickNotification(shown, R.id.im_noti_next, songs);
        assertEquals(1, app.pos);
        clickNotification(shown, R.id.im_noti_pre, songs);
        assertEquals(0, app.pos);
        clickNotification(shown, R.id.im_noti_play, songs);
        assertFalse(app.isPlay);
        clickNotification(shown, R.id.im_noti_play, songs);
        assertTrue(app.isPlay);

        // Close ends playback completely: it broadcasts CLOSE, clears isPlay, moves the player to
        // END and stops the service.
        clickNotification(shown, R.id.im_noti_close, songs);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(Const.CLOSE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertFalse(app.isPlay);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(songs.player()).getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nextWrapsToTheFirstSongAndPreStaysAtTheFirst() {
        SongsUntil songs = queue(3, 2);
        send(songs, Const.START);
        // From the last of three songs, NEXT wraps to 0, and PRE at 0 stays at 0.
        send(songs, Const.NEXT);
        assertEquals(0, app.pos);
        send(songs, Const.PRE);
        assertEquals(0, app.pos);
        assertTrue(songs.player().isPlaying());
        // Every player except the newest has reached END, so each change of song releases the old
        // player.
        for (int i = 0; i < songs.players.size() - 1; i++) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(songs.players.get(i)).getState());
        }
    }

    @Test
    public void stoppedSongPlaysAgainOnPlayOrNext() {
        SongsUntil songs = queue(3, 0);
        send(songs, Const.START);
        // As on a phone, a call that the player can't take in its state fails it.
        shadowOf(songs.player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Play must start song 0 again after a close, and Next must move on to song 1 after
        // another.
        send(songs, Const.CLOSE);
        send(songs, Const.PLAY);
        assertEquals(0, app.pos);
        assertTrue(songs.player().isPlaying());

        send(songs, Const.CLOSE);
        send(songs, Const.NEXT);
        assertEquals(1, app.pos);
        assertTrue(songs.player().isPlaying());
    }

    @Test
    public void songThatDoesNotLoadShowsLoadFailAndNoNotification() {
        SongsUntil songs = queue(0, 0);
        ServiceMusic service = send(songs, Const.START);
        // With SongsUntil(0), the picked song fails to load: a toast appears, no foreground
        // notification is posted, and playback stays off.
        assertEquals("Load fail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(app.isPlay);
    }

    @Test
    public void songThatDoesNotLoadAfterOneThatPlayedLeavesPlaybackOff() {
        // With one loadable song, the first plays and the next fails, after which isPlay must be
        // back to false.
        SongsUntil songs = queue(1, 0);
        send(songs, Const.START);
        send(songs, Const.NEXT);
        assertEquals("Load fail", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isPlay);
    }

    @Test
    public void buttonsWithNoSongsPlayNothing() {
        // queue() is not called, so the app's list stays as the fresh application has it, and no
        // button may create a player.
        SongsUntil songs = new SongsUntil(3);
        send(songs, Const.PLAY);
        send(songs, Const.NEXT);
        send(songs, Const.PRE);
        assertTrue(songs.players.isEmpty());
        assertFalse(app.isPlay);
    }

    @Test
    public void intentWithoutActionIsIgnored() {
        SongsUntil songs = queue(3, 0);
        // With no action on the intent, no player is made and nothing is broadcast.
        songs.start(new Intent(app, ServiceMusic.class));
        assertTrue(songs.players.isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
