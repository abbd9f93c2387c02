/*
 * Drives the equalizer page against an Equalizer set in the static MusicController.mEqualizer,
 * with the effect shadowed by ShadowPresetEqualizer. Band bars map progress 0..3000 to levels
 * −1500..1500 millibels, and the progress is saved in preferences and restored on a new page. The
 * switch turns the effect on and off. Presets need a bound equalizer, and picking one rewrites
 * every bar and saved value. The static field is set inside each test and cleared after it, so no
 * test sees another's effect.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelor.volumebooster.free.custom.DialogCustomEqualizer;
import com.caldelor.volumebooster.free.custom.VerticalSeekBar;
import com.caldelor.volumebooster.free.until.MusicController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPresetEqualizer.class)
public class FragmentEqualizerTest {

    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** The equalizer that a playing song binds. */
    private Equalizer playing() {
        // Priority 0 on audio session 1; the test assigns the static field directly instead of
        // playing a song.
        MusicController.mEqualizer = new Equalizer(0, 1);
        return MusicController.mEqualizer;
    }

    @After
    public void stopMusic() {
        // The field is static, so leaving it set would let a later test, such as presetsNeedMusic,
        // find an equalizer.
        MusicController.mEqualizer = null;
    }

    @Test
    public void dragSetsBandAndIsRestoredOnANewPage() {
        Equalizer equalizer = playing();
        MainActivity main = HostUntil.startMain();
        VerticalSeekBar bar = main.findViewById(R.id.sb_1);
        TextView label = main.findViewById(R.id.tv_change_1);
        // Progress 0..3000 stands for levels −1500..1500 millibels, so the untouched bar at 0
        // reads −15 dB.
        assertEquals(3000, bar.getMax());
        assertEquals("-15 dB", label.getText().toString());

        // From the bottom to a quarter below the top: about three quarters of the range.
        HostUntil.drag(bar, bar.getWidth() / 2f, bar.getHeight() - 1, bar.getWidth() / 2f, bar.getHeight() / 4f);
        // The range 2000..2500 allows for padding around 3/4 × 3000 = 2250.
        int progress = bar.getProgress();
        assertTrue(progress > 2000 && progress < 2500);
        // Worked example: progress 2250 gives level 750 millibels, and integer division turns that
        // into the label 7 dB.
        assertEquals((progress - 1500) / 100 + " dB", label.getText().toString());
        assertEquals(progress - 1500, equalizer.getBandLevel((short) 0));
        // The preference under the band index plus "equalizer" keeps the bar progress, not the
        // level; for example, it stores 2250 rather than 750.
        assertEquals(progress, preferences().getInt("0equalizer", -1));

        // A second MainActivity reads the saved progress back into both the bar and its label.
        MainActivity again = HostUntil.startMain();
        assertEquals(progress, ((VerticalSeekBar) again.findViewById(R.id.sb_1)).getProgress());
        assertEquals(label.getText().toString(), ((TextView) again.findViewById(R.id.tv_change_1)).getText().toString());
    }

    @Test
    public void switchTurnsTheEqualizerOnAndOff() {
        Equalizer equalizer = playing();
        MainActivity main = HostUntil.startMain();
        MyApp app = (MyApp) main.getApplication();
        ImageView imSwitch = main.findViewById(R.id.im_enable_equalizer);
        assertEquals(R.drawable.switch_off, HostUntil.drawableId(imSwitch));

        // Each tap flips the app flag, the effect's enabled state and the switch image together.
        imSwitch.performClick();
        assertTrue(app.enableEqualizer);
        assertTrue(equalizer.getEnabled());
        assertEquals(R.drawable.switch_on, HostUntil.drawableId(imSwitch));

        imSwitch.performClick();
        assertFalse(app.enableEqualizer);
        assertFalse(equalizer.getEnabled());
        assertEquals(R.drawable.switch_off, HostUntil.drawableId(imSwitch));
    }

    @Test
    public void presetsNeedMusic() {
        MainActivity main = HostUntil.startMain();
        // No equalizer was bound, so the tap shows only a toast and opens no dialog.
        main.findViewById(R.id.tv_more_equalizer).performClick();
        assertEquals("Please play music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPresetIsAppliedSavedAndShown() {
        Equalizer equalizer = playing();
        MainActivity main = HostUntil.startMain();
        main.findViewById(R.id.tv_more_equalizer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCustomEqualizer);
        ListView list = dialog.findViewById(R.id.lv_equalizer);
        // The shadowed equalizer offers two presets, and the row at position 1 is named Jazz.
        assertEquals(2, list.getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_item_equalizer);
        assertEquals("Jazz", row.getText().toString());

        // Position 1 with id 1 picks Jazz; the pick sets the preset, closes the dialog and
        // rewrites all five bands.
        list.performItemClick(null, 1, 1);
        assertEquals(1, equalizer.getCurrentPreset());
        assertFalse(dialog.isShowing());
        int[] bars = {R.id.sb_1, R.id.sb_2, R.id.sb_3, R.id.sb_4, R.id.sb_5};
        for (int band = 0; band < 5; band++) {
            // Saved progress is the preset's level plus 1500, the reverse of the progress − 1500
            // mapping.
            int saved = ShadowPresetEqualizer.presetLevel(1, band) + 1500;
            assertEquals(saved, preferences().getInt(band + "equalizer", -1));
            assertEquals(saved, ((VerticalSeekBar) main.findViewById(bars[band])).getProgress());
        }
        // The fifth band has left its starting −15 dB.
        assertNotEquals("-15 dB", ((TextView) main.findViewById(R.id.tv_change_5)).getText().toString());
    }
}
