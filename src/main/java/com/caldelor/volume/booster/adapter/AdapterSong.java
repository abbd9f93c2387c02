/*
 * Binds songs to list rows that show the name, the album, the formatted duration and a status
 * icon, reusing rows through a cached view holder. The icon depends on MyApp's shared pos and
 * isPlay fields. After those fields change, the list has to be redrawn, for example through
 * notifyDataSetChanged, before the icons show the new state.
 */
package com.caldelor.volume.booster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelor.volume.booster.MyApp;
import com.caldelor.volume.booster.R;
import com.caldelor.volumebooster.free.item.ItemSong;
import com.caldelor.volumebooster.free.until.OtherUntil;

import java.util.List;

public class AdapterSong extends ArrayAdapter<ItemSong> {
    private MyApp myApp;

    public AdapterSong(Context context, int resource, List<ItemSong> items, MyApp myApp) {
        super(context, resource, items);
        this.myApp = myApp;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_song, parent, false);
            holder.tvName = convertView.findViewById(R.id.tv_item_name);
            holder.tvDru = convertView.findViewById(R.id.tv_item_dru);
            holder.tvAlbum = convertView.findViewById(R.id.tv_item_album);
            holder.imPlay = convertView.findViewById(R.id.im_item_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemSong item = getItem(position);
        if (item != null) {
            holder.tvAlbum.setText(item.getAlbum());
            holder.tvName.setText(item.getName());
            holder.tvDru.setText(OtherUntil.longToString(item.getDru()));
            // The match is by row index. With pos 2 and isPlay true, the third row gets the
            // playing icon and every other row gets the music icon. Setting the icon in both
            // branches also clears a stale playing icon from a recycled row.
            if (myApp.pos == position && myApp.isPlay) {
                holder.imPlay.setImageResource(R.drawable.ic_playing);
            } else {
                holder.imPlay.setImageResource(R.drawable.ic_music);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvName, tvDru, tvAlbum;
        ImageView imPlay;
    }
}
