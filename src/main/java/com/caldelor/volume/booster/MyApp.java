/*
 * Keeps app-wide playback state that screens and adapters read directly: the play list, the
 * playing index, a playing flag and an equalizer flag.
 */
package com.caldelor.volume.booster;

import android.app.Application;

import com.caldelor.volumebooster.free.item.ItemSong;

import java.util.ArrayList;

public class MyApp extends Application {
    public ArrayList<ItemSong> arrPlay;
    public int pos;
    public boolean isPlay;
    public boolean enableEqualizer;

    @Override
    public void onCreate() {
        super.onCreate();
        arrPlay = new ArrayList<>();
    }

    /**
     * Fills the existing list in place, so holders of arrPlay see the new songs, then rewinds to
     * the first one.
     */
    public void resetArr(ArrayList<ItemSong> newArr) {
        arrPlay.clear();
        arrPlay.addAll(newArr);
        pos = 0;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
