/*
 * Checks the main screen's four-page pager and its tab icons, and the back path through
 * DialogRate. Exit closes the screen, Rate opens the store page, and once rated a later back
 * closes at once without a new dialog. The rated flag lives in app preferences, so a second
 * activity in the same test sees it.
 */
package com.caldelor.volumebooster.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.caldelor.volumebooster.free.dialog.DialogRate;
import com.hn.home_lib.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private int tabIcon(MainActivity main, int position) {
        return HostUntil.drawableId((ImageView) HostUntil.tab(main, position).findViewById(R.id.image));
    }

    @Test
    public void fourTabsShowTheSelectedOnePressed() {
        MainActivity main = HostUntil.startMain();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Opening the screen starts ServiceLove first.
        assertEquals(ServiceLove.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_booster_press, tabIcon(main, 0));

        HostUntil.selectTab(main, 3);
        assertEquals(3, pager.getCurrentItem());
        // Only the selected tab shows its pressed icon, and the others go back to their plain
        // ones.
        assertEquals(R.drawable.ic_play_music_press, tabIcon(main, 3));
        assertEquals(R.drawable.ic_booster, tabIcon(main, 0));
        assertEquals(R.drawable.ic_equalizer, tabIcon(main, 1));
        assertEquals(R.drawable.ic_volume, tabIcon(main, 2));
    }

    private Dialog pressBack(MainActivity main) {
        main.onBackPressed();
        HostUntil.idle();
        // Returns the latest dialog, which stays the old one if this back showed none.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksForRatingAndExitCloses() {
        MainActivity main = HostUntil.startMain();
        Dialog dialog = pressBack(main);
        assertTrue(dialog instanceof DialogRate);
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog.findViewById(R.id.bt_exit).performClick();
        assertTrue(main.isFinishing());
        // Exit closes the screen without recording a rating.
        assertFalse(((DialogRate) dialog).checkRated());
    }

    @Test
    public void rateOpensTheStoreAndLaterBackClosesAtOnce() {
        MainActivity main = HostUntil.startMain();
        pressBack(main).findViewById(R.id.bt_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI ends with the application id.
        assertEquals("market://details?id=com.caldelor.volumebooster.free", store.getDataString());
        assertTrue(main.isFinishing());

        Dialog last = ShadowDialog.getLatestDialog();
        MainActivity again = HostUntil.startMain();
        // The same dialog as before means back showed no new one, and the activity finishes
        // straight away.
        assertSame(last, pressBack(again));
        assertTrue(again.isFinishing());
    }
}
