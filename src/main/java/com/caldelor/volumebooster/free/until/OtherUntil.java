/*
 * Static helpers for the UI and for loading the song list. They build a looping spin animation,
 * format seconds as clock text, and run a MediaStore query that turns each music row into an
 * ItemSong.
 */
package com.caldelor.volumebooster.free.until;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.caldelor.volumebooster.free.item.ItemSong;

import java.util.ArrayList;

public class OtherUntil {
    /**
     * Full turn about the view's centre at constant speed, repeating forever.
     */
    public static RotateAnimation animRotate(int duration) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Keeps the final rotation applied when the animation ends instead of snapping back.
        rotateAnimation.setFillAfter(true);
        // Time for one full turn, in milliseconds.
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        return rotateAnimation;

    }

    /**
     * Hours appear only when nonzero and are not padded, while minutes and seconds always have two
     * digits. For 3725 the parts are hour 1, min 2 and sec 5, giving "1:02:05"; 59 gives "00:59".
     */
    public static String longToString(long seconed) {
        String kq = "";
        long hour = seconed / (60 * 60);
        if (hour > 0) {
            kq += hour + ":";
        }
        // Modulo 60 drops whole hours, so minutes stay between 0 and 59.
        long min = (seconed / 60) % 60;
        if (min > 9) {
            kq += min + ":";
        } else {
            kq += "0" + min + ":";
        }
        long sec = seconed % 60;
        if (sec > 9) {
            kq += sec;
        } else {
            kq += "0" + sec;
        }

        return kq;
    }

    /**
     * Returns an empty list when the query yields no cursor or no rows. Rows keep the provider's
     * default order because no sort order is given.
     */
    public static ArrayList<ItemSong> getAllSong(Context context) {
        ArrayList<ItemSong> arrSong = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection =
                {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.DURATION
                };
        // Keeps only audio that the media store marks as music.
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";
        Cursor cursor = contentResolver.query(uri, projection, selection, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws if a projected column is absent, so a row is never
                // built with missing fields.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                long artist_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                long album_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                // Duration arrives in milliseconds and is stored as whole seconds: 215,600 ms
                // becomes 215.
                int dru = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000;

                ItemSong item = new ItemSong(id, data, title, artist, album, dru, album_id, artist_id);
                arrSong.add(item);

            }
            cursor.close();
        }
        return arrSong;
    }
}
