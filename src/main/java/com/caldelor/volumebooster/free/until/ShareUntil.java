/*
 * Stores five equalizer band levels in private preferences under the keys "0equalizer" to
 * "4equalizer". All five use one scale, where 0 is the lowest level. The levels move between an
 * Equalizer, seek bars and text labels.
 */
package com.caldelor.volumebooster.free.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldelor.volumebooster.free.custom.VerticalSeekBar;

public class ShareUntil {
    private SharedPreferences preferences;

    public ShareUntil(Context context) {
        this.preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    // Band levels are stored as an offset from the lowest supported level
    public void saveEqualizer(Equalizer equalizer) {
        for (int i = 0; i < 5; i++) {
            preferences.edit().putInt(i + "equalizer", equalizer.getBandLevel((short) i) - equalizer.getBandLevelRange()[0]).apply();
        }

    }

    public void saveEqualizer(SeekBar[] seekBars) {
        for (int i = 0; i < 5; i++) {
            preferences.edit().putInt(i + "equalizer", seekBars[i].getProgress()).apply();
        }
    }

    public void setEqualizer(Equalizer equalizer) {
        for (int i = 0; i < 5; i++) {
            // Adds the minimum back: with a minimum of -1500, a stored 1800 sets 300, and a
            // missing key gives the lowest level.
            equalizer.setBandLevel((short) i, (short) (preferences.getInt(i + "equalizer", 0) + equalizer.getBandLevelRange()[0]));
        }
    }

    public void setProgressSb(VerticalSeekBar[] seekBars, TextView[] textViews) {
        for (int i = 0; i < 5; i++) {
            seekBars[i].setProgressAndThumb(preferences.getInt(i + "equalizer", 0));
            // Offset from the bar's middle, shown in whole units of 100 by integer division: with
            // max 3000, a stored 1800 gives y 300 and "3 dB".
            int y = (preferences.getInt(i + "equalizer", 0) - (seekBars[i].getMax() / 2));
            textViews[i].setText(((y / 100) + " dB").trim());
        }
    }
}
