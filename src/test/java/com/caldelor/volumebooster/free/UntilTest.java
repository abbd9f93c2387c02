/*
 * Robolectric tests for the app's helpers in OtherUntil and ShareUntil. ShadowPresetEqualizer
 * serves as Equalizer's shadow, giving every equalizer a level range of -1500..1500 mB. The tests
 * check time formatting, saving band levels to shared preferences and loading them into a second
 * equalizer and its seek bars, and that getAllSong finds nothing when no MediaStore provider is
 * set up.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.audiofx.Equalizer;
import android.widget.TextView;

import com.caldelor.volumebooster.free.custom.VerticalSeekBar;
import com.caldelor.volumebooster.free.until.OtherUntil;
import com.caldelor.volumebooster.free.until.ShareUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPresetEqualizer.class)
public class UntilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void longToStringPadsMinutesAndSecondsAndShowsHoursOnlyWhenThere() {
        // 65 s gives "01:05"; 3725 s is 1 h 2 min 5 s and gives "1:02:05", with the hour left
        // unpadded.
        assertEquals("01:05", OtherUntil.longToString(65));
        assertEquals("59:59", OtherUntil.longToString(3599));
        assertEquals("1:02:05", OtherUntil.longToString(3725));
    }

    @Test
    public void levelsAreSavedAsOffsetsFromTheLowestAndRestoredBack() {
        ShareUntil shareUntil = new ShareUntil(app);
        Equalizer equalizer = new Equalizer(0, 1);
        short[] levels = {-1500, -200, 0, 700, 1500};
        for (short band = 0; band < 5; band++) {
            equalizer.setBandLevel(band, levels[band]);
        }
        shareUntil.saveEqualizer(equalizer);
        // Each level is saved as its offset from the lowest level: -1500 - (-1500) = 0, and for
        // band 3, 700 + 1500 = 2200.
        assertEquals(0, app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("0equalizer", -1));
        assertEquals(2200, app.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("3equalizer", -1));

        // A second equalizer on another audio session shows the levels come back from the
        // preferences, not from the first equalizer.
        Equalizer next = new Equalizer(0, 2);
        shareUntil.setEqualizer(next);
        VerticalSeekBar[] bars = new VerticalSeekBar[5];
        TextView[] labels = new TextView[5];
        for (short band = 0; band < 5; band++) {
            assertEquals(levels[band], next.getBandLevel(band));
            bars[band] = new VerticalSeekBar(app);
            bars[band].setMax(3000);
            labels[band] = new TextView(app);
        }
        shareUntil.setProgressSb(bars, labels);
        // Band 1 at -200 mB is offset 1300 on a 0..3000 bar, and -200 mB reads as -2 dB.
        assertEquals(1300, bars[1].getProgress());
        assertEquals("-2 dB", labels[1].getText().toString());
    }

    @Test
    public void noMediaStoreGivesNoSongs() {
        // This test sets up no provider for MediaStore, so the query finds no songs.
        assertTrue(OtherUntil.getAllSong(app).isEmpty());
    }
}
