/*
 * Supplies the four main pages and their icon tabs. getItem maps positions to fragments, and each
 * custom tab stores its position in the view tag so tabSelected and tabUnselected can pick the
 * pressed or normal icon from the two parallel arrays. Both arrays must keep the same length as
 * getCount, or a tab lookup indexes past the end.
 */
package com.caldelor.volumebooster.free.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.fragment.FragmentBooster;
import com.caldelor.volumebooster.free.fragment.FragmentEqualizer;
import com.caldelor.volumebooster.free.fragment.FragmentSong;
import com.caldelor.volumebooster.free.fragment.FragmentVolume;
import com.astuetz.PagerSlidingTabStrip;

public class AdapterViewPager extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    /**
     * Normal icons indexed by page position, in the same order as getItem: booster, equalizer,
     * volume, music.
     */
    private final int[] ICONS = new int[]{
            R.drawable.ic_booster,
            R.drawable.ic_equalizer,
            R.drawable.ic_volume,
            R.drawable.ic_play_music
    };
    private final int[] ICONS_PRESS = new int[]{
            R.drawable.ic_booster_press,
            R.drawable.ic_equalizer_press,
            R.drawable.ic_volume_press,
            R.drawable.ic_play_music_press
    };
    private Context context;

    public AdapterViewPager(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is booster, 2 is volume and 3 is song; every other position, including 1,
        // falls through to the equalizer.
        if (position == 2) {
            return new FragmentVolume();
        }else if (position==3){
            return new FragmentSong();
        }
        else if (position==0){
            return new FragmentBooster();
        }
        else {
            return new FragmentEqualizer();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so on notifyDataSetChanged the pager removes
        // and re-adds each page.
        return POSITION_NONE;
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, parent, false);
        view.setTag(position);
        ImageView image = view.findViewById(R.id.image);
        int witdh = context.getResources().getDisplayMetrics().widthPixels;
        // Each icon is one sixth of the screen width; for example a 1080-pixel-wide screen gives
        // 180-pixel icons.
        image.setLayoutParams(new LinearLayout.LayoutParams(witdh / 6, LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setImageResource(ICONS[position]);
        return view;
    }

    @Override
    public void tabSelected(View tab) {
        // The tag set in getCustomTabView is the page position, unboxed here to index the icon
        // arrays.
        int position = (int) tab.getTag();
        ImageView image = tab.findViewById(R.id.image);
        image.setImageResource(ICONS_PRESS[position]);
    }

    @Override
    public void tabUnselected(View tab) {
        int position = (int) tab.getTag();
        ImageView image = tab.findViewById(R.id.image);
        image.setImageResource(ICONS[position]);
    }
}
