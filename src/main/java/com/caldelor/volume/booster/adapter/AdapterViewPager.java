/*
 * Supplies the four pages of the main ViewPager and their icon tabs. Positions map to fragments as
 * 0 booster, 1 equalizer, 2 volume and 3 song list. As the strip's custom tab provider, it
 * inflates one icon tab per position and stores that position in the tab's tag. It then swaps
 * between the normal and pressed icon arrays when the strip reports selection changes.
 */
package com.caldelor.volume.booster.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldelor.volume.booster.R;
import com.caldelor.volume.booster.fragment.FragmentBooster;
import com.caldelor.volume.booster.fragment.FragmentEqualizer;
import com.caldelor.volume.booster.fragment.FragmentSong;
import com.caldelor.volume.booster.fragment.FragmentVolume;
import com.astuetz.PagerSlidingTabStrip;

public class AdapterViewPager extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    /**
     * Both icon arrays are indexed by tab position, so they must follow the page order of getItem
     * and hold getCount entries.
     */
    private final int[] ICONS = new int[]{
            R.drawable.ic_booster, R.drawable.ic_equalizer, R.drawable.ic_volume, R.drawable.ic_play_music
    };
    private final int[] ICONS_PRESS = new int[]{
            R.drawable.ic_booster_press, R.drawable.ic_equalizer_press,
            R.drawable.ic_volume_press, R.drawable.ic_play_music_press
    };
    private Context context;

    public AdapterViewPager(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 2) return new FragmentVolume();
        else if (position == 3) return new FragmentSong();
        else if (position == 0) return new FragmentBooster();
        // Any position other than 0, 2 or 3 lands here; with a count of 4, that is only position
        // 1.
        return new FragmentEqualizer();
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {

        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, parent, false);
        tab.setTag(position);
        ImageView icon = tab.findViewById(R.id.image);
        // Each icon is one sixth of the screen width; on a 1080-pixel-wide screen it is 180
        // pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels / 6;
        icon.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        icon.setImageResource(ICONS[position]);
        return tab;
    }

    @Override
    public void tabSelected(View tab) {
        // Reads back the position that getCustomTabView stored, to pick the matching pressed icon.
        int position = (Integer) tab.getTag();
        ImageView icon = tab.findViewById(R.id.image);
        icon.setImageResource(ICONS_PRESS[position]);
    }

    @Override
    public void tabUnselected(View tab) {
        int position = (Integer) tab.getTag();
        ImageView icon = tab.findViewById(R.id.image);
        icon.setImageResource(ICONS[position]);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // each page is removed and instantiated again.
        return POSITION_NONE;
    }
}
