/*
 * Started service that turns intent actions into calls on one MusicController, which it builds in
 * onCreate and tears down in onDestroy. The notification buttons send these actions back to this
 * service. Each change in play state is announced with an ACTION_UPDATE broadcast through the
 * controller's callback. Play state is shared through the MyApp instance, so the PLAY action reads
 * myApp.isPlay to choose between pausing and starting.
 */
package com.caldelor.volumebooster.free.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.caldelor.volumebooster.free.MyApp;
import com.caldelor.volumebooster.free.until.Const;
import com.caldelor.volumebooster.free.until.MusicController;

public class ServiceMusic extends Service {
    private MyApp myApp;
    private MusicController musicController;

    public ServiceMusic() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = (MyApp) getApplication();
        musicController = new MusicController(this, myApp, new MusicController.ChangeSongCallBack() {
            @Override
            public void changeCallBack() {
                sendBroadcast(new Intent(Const.ACTION_UPDATE));
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case Const.START:
                    musicController.loadMedia();

                    break;
                case Const.SEEK_TO:
                    // The extra holds a position in seconds, and a missing extra seeks to 0.
                    musicController.setCurrent(intent.getIntExtra(Const.SEEK_TO, 0));
                    break;
                case Const.PLAY:
                    if (myApp.isPlay) {
                        musicController.pauseMedia();
                    } else {
                        musicController.startMedia();
                    }
                    break;
                case Const.NEXT:
                    musicController.next();
                    sendBroadcast(new Intent(Const.ACTION_UPDATE));
                    break;
                case Const.PRE:
                    musicController.pre();
                    sendBroadcast(new Intent(Const.ACTION_UPDATE));
                    break;
                case Const.CLOSE:
                    // The close broadcast goes out before playback stops; stopSelf then leads to
                    // onDestroy, which stops the position ticker.
                    sendBroadcast(new Intent(Const.CLOSE));
                    musicController.stopMedia();
                    stopSelf();

                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        musicController.destroy();
    }
}
