/*
 * Holds play state shared across screens: the current song list, the playing index and the
 * playback and equalizer flags.
 */
package com.caldelor.volumebooster.free;

import android.app.Application;

import com.caldelor.volumebooster.free.item.ItemSong;

import java.util.ArrayList;

public class MyApp extends Application {
    public ArrayList<ItemSong> arrPlay;
    public boolean isPlay;
    public int pos;



    @Override
    public void onCreate() {
        super.onCreate();
        arrPlay = new ArrayList<>();

    }

    /**
     * Refills the existing list in place, so anyone holding arrPlay sees the new songs, then moves
     * back to index 0.
     */
    public void resetArr(ArrayList<ItemSong> arr){
        arrPlay.clear();
        arrPlay.addAll(arr);
        pos = 0;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean enableEqualizer;
}
