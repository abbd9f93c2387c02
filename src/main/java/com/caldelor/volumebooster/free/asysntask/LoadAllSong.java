/*
 * Runs OtherUntil.getAllSong off the main thread and returns its song list as the task result; the
 * stored context is used only for that query.
 */
package com.caldelor.volumebooster.free.asysntask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.caldelor.volumebooster.free.item.ItemSong;
import com.caldelor.volumebooster.free.until.OtherUntil;

import java.util.ArrayList;

public class LoadAllSong extends AsyncTask<Void,Void, ArrayList<ItemSong>> {
    @SuppressLint("StaticFieldLeak")
    private Context context;

    public LoadAllSong(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList<ItemSong> doInBackground(Void... voids) {
        return OtherUntil.getAllSong(context);
    }
}
