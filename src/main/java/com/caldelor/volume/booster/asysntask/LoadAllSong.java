/*
 * Loads the device's songs off the main thread by running OtherUntil.getAllSong inside an
 * AsyncTask. Callers receive the list through get() or an onPostExecute override, since no result
 * handler is defined here.
 */
package com.caldelor.volume.booster.asysntask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.caldelor.volumebooster.free.item.ItemSong;
import com.caldelor.volumebooster.free.until.OtherUntil;

import java.util.ArrayList;

public class LoadAllSong extends AsyncTask<Void, Void, ArrayList<ItemSong>> {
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
