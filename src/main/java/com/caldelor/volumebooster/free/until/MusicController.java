/*
 * Drives one MediaPlayer over the song list and index held in MyApp, and keeps myApp.isPlay, an
 * Equalizer, a foreground notification and a once-a-second position broadcast in step with it.
 * loadMedia starts each song: it releases the old player, creates one for myApp.pos, restores the
 * saved band levels, starts playback and refreshes the notification. startMedia and pauseMedia
 * flip isPlay, start or stop the ticker and call the service's callback. next and pre move the
 * index and call loadMedia again.
 */
package com.caldelor.volumebooster.free.until;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.caldelor.volumebooster.free.MainActivity;
import com.caldelor.volumebooster.free.MyApp;
import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.item.ItemSong;
import com.caldelor.volumebooster.free.service.ServiceMusic;

import java.io.File;

public class MusicController implements MediaPlayer.OnCompletionListener {
    private MediaPlayer mMediaPlayer;
    private Handler handler;
    private ServiceMusic context;
    private MyApp myApp;
    private Notification notification;
    private RemoteViews notiSmall, notiBig;
    private ChangeSongCallBack changeSongCallBack;
    // Broadcasts the current playback position (in seconds) once per second
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intentDru = new Intent(Const.DRU_SONG);
            intentDru.putExtra("data", getCurrent());
            context.sendBroadcast(intentDru);
            handler.postDelayed(this, 1000);

        }
    };
    private ShareUntil shareUntil;
    /**
     * Static, so the current equalizer can be reached without a controller; it is null after
     * stopMedia or resetMedia until the next load.
     */
    public static Equalizer mEqualizer;

    public MusicController(ServiceMusic context, MyApp myApp, ChangeSongCallBack changeSongCallBack) {
        this.context = context;
        this.myApp = myApp;
        this.changeSongCallBack = changeSongCallBack;
        handler = new Handler();
        shareUntil = new ShareUntil(this.context);

    }

    public void loadMedia() {
        // With no songs there is nothing to load.
        if (myApp.arrPlay.size() == 0) {
            return;
        }
        // Frees the previous player and saves its band levels before the new player replaces it.
        resetMedia();
        mMediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(myApp.arrPlay.get(myApp.pos).getData())));
        // On failure only a toast is shown and playback is off; no notification and no broadcast
        // follow.
        if (mMediaPlayer == null) {
            myApp.isPlay = false;
            Toast.makeText(context, "Load fail", Toast.LENGTH_SHORT).show();
            return;
        }
        // Attached with priority 0 to the new player's audio session, then switched on or off from
        // myApp and given the saved band levels.
        mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());
        mEqualizer.setEnabled(myApp.enableEqualizer);
        shareUntil.setEqualizer(mEqualizer);

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setVolume(1.0f, 1.0f);
        mMediaPlayer.setOnCompletionListener(this);

        startMedia();
        // The first successful load builds the notification and enters the foreground; later loads
        // only change its texts.
        if (notification == null) {
            initNoty();
        }
        updateNoti();
        // The action string is the package name followed by PLAY_NEW_MUSIC, so receivers must
        // register that combined string.
        context.sendBroadcast(new Intent(context.getPackageName() + Const.PLAY_NEW_MUSIC));

    }

    /**
     * With no player, loadMedia creates one and calls back into this method, so the recursion ends
     * after one level. With an empty list or a failed load nothing plays, but the ticker below
     * still starts.
     */
    public void startMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            if (!myApp.isPlay) {
                myApp.isPlay = true;
            }
            changeSongCallBack.changeCallBack();

        } else {
            loadMedia();

        }

        // Removing first keeps a single ticker chain even when start is called while already
        // playing.
        handler.removeCallbacks(runnable);
        handler.post(runnable);

        if (notification != null) {
            pausePlayNoti();
        }

    }

    /**
     * Saves the band levels and releases the equalizer along with the player, then stops the
     * ticker; with no player it does nothing.
     */
    public void stopMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // A stopped player can't start again, so startMedia loads the song anew.
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (myApp.isPlay) {
                myApp.isPlay = false;

            }
            shareUntil.saveEqualizer(mEqualizer);
            mEqualizer.release();
            mEqualizer = null;

            handler.removeCallbacks(runnable);
        }
    }

    public void pauseMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            // The callback and icon change only when the state actually flips from playing, so
            // pausing twice notifies once.
            if (myApp.isPlay) {
                myApp.isPlay = false;
                changeSongCallBack.changeCallBack();
                pausePlayNoti();
            }
        }
        // Runs even with no player, so no position broadcasts are sent until startMedia.
        handler.removeCallbacks(runnable);

    }

    private void resetMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            shareUntil.saveEqualizer(mEqualizer);
            mEqualizer.release();
            mEqualizer = null;
        }

    }

    /**
     * Wraps to the start: with 3 songs, pos 2 becomes 3 and is reset to 0.
     */
    public void next() {
        myApp.pos++;
        if (myApp.pos >= myApp.arrPlay.size()) {
            myApp.pos = 0;
        }
        loadMedia();
    }

    /**
     * Stops at the first song instead of wrapping: pos 0 becomes -1, is reset to 0, and the first
     * song reloads from the beginning.
     */
    public void pre() {
        myApp.pos--;
        if (myApp.pos < 0) {
            myApp.pos = 0;
        }
        loadMedia();

    }

    private int getCurrent() {
        if (mMediaPlayer != null) {
            // Whole seconds, truncated: 65,900 ms gives 65.
            return mMediaPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    public void setCurrent(int secon) {
        if (mMediaPlayer != null) {
            // Takes seconds in the unit getCurrent reports them: 65 seeks to 65,000 ms.
            mMediaPlayer.seekTo(secon * 1000);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        next();
    }

    /**
     * Four buttons in both layouts each start this service with one action. The request codes are
     * all 0, but the actions differ, so PendingIntent keeps them as separate intents.
     */
    private void initNoty() {
        notiSmall = new RemoteViews(context.getPackageName(), R.layout.notifi_small);
        notiBig = new RemoteViews(context.getPackageName(), R.layout.notifi_big);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Intent preIntent = new Intent(context, ServiceMusic.class);
        preIntent.setAction(Const.PRE);
        PendingIntent prePe = PendingIntent.getService(context, 0, preIntent, 0);

        Intent playIntent = new Intent(context, ServiceMusic.class);
        playIntent.setAction(Const.PLAY);
        PendingIntent pePlay = PendingIntent.getService(context, 0, playIntent, 0);

        Intent nextIntent = new Intent(context, ServiceMusic.class);
        nextIntent.setAction(Const.NEXT);
        PendingIntent peNext = PendingIntent.getService(context, 0, nextIntent, 0);

        Intent closeIntent = new Intent(context, ServiceMusic.class);
        closeIntent.setAction(Const.CLOSE);
        PendingIntent peClose = PendingIntent.getService(context, 0, closeIntent, 0);
        notiSmall.setOnClickPendingIntent(R.id.im_noti_play, pePlay);
        notiBig.setOnClickPendingIntent(R.id.im_noti_play, pePlay);
        notiSmall.setOnClickPendingIntent(R.id.im_noti_next, peNext);
        notiBig.setOnClickPendingIntent(R.id.im_noti_next, peNext);
        notiSmall.setOnClickPendingIntent(R.id.im_noti_pre, prePe);
        notiBig.setOnClickPendingIntent(R.id.im_noti_pre, prePe);
        notiSmall.setOnClickPendingIntent(R.id.im_noti_close, peClose);
        notiBig.setOnClickPendingIntent(R.id.im_noti_close, peClose);
        // The first build follows startMedia, so the button starts out on the pause icon.
        notiSmall.setImageViewResource(R.id.im_noti_play, R.drawable.ic_pause);
        notiBig.setImageViewResource(R.id.im_noti_play, R.drawable.ic_pause);
        notification = new NotificationCompat.Builder(context).build();
        notification.contentView = notiSmall;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The expanded view field exists from Jelly Bean on, so older versions get only the
            // small layout.
            notification.bigContentView = notiBig;
        }

        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_noti;
        notification.contentIntent = pendingIntent;
        context.startForeground(Const.N_ID, notification);
    }

    private void updateNoti() {
        // Reads the song at myApp.pos, so pos must already point at the loaded song.
        ItemSong item = myApp.arrPlay.get(myApp.pos);
        notiSmall.setTextViewText(R.id.tv_noti_name, item.getName());
        notiBig.setTextViewText(R.id.tv_noti_name, item.getName());
        notiSmall.setTextViewText(R.id.tv_noti_album, item.getAlbum());
        notiBig.setTextViewText(R.id.tv_noti_album, item.getAlbum());

        context.startForeground(Const.N_ID, notification);
    }

    private void pausePlayNoti() {
        if (myApp.isPlay) {
            notiSmall.setImageViewResource(R.id.im_noti_play, R.drawable.ic_pause);
            notiBig.setImageViewResource(R.id.im_noti_play, R.drawable.ic_pause);
        } else {
            notiSmall.setImageViewResource(R.id.im_noti_play, R.drawable.ic_play_media);
            notiBig.setImageViewResource(R.id.im_noti_play, R.drawable.ic_play_media);
        }
        context.startForeground(Const.N_ID, notification);

    }

    public interface ChangeSongCallBack {
        void changeCallBack();
    }

    /**
     * Only stops the ticker; the player is released in stopMedia.
     */
    public void destroy() {
        handler.removeCallbacks(runnable);
    }
}
