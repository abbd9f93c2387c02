/*
 * Renders one row per ItemSong with name, album, formatted length and a play-state icon. The icon
 * depends on the shared MyApp state rather than on the item, so this adapter has to be redrawn
 * when pos or isPlay changes for the icon to move.
 */
package com.caldelor.volumebooster.free.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelor.volumebooster.free.MyApp;
import com.caldelor.volumebooster.free.R;
import com.caldelor.volumebooster.free.item.ItemSong;
import com.caldelor.volumebooster.free.until.OtherUntil;

import java.util.List;

public class AdapterSong extends ArrayAdapter<ItemSong> {
    private MyApp myApp;
    public AdapterSong(Context context, int resource, List<ItemSong> objects, MyApp myApp) {
        super(context, resource, objects);
        this.myApp = myApp;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and cached in a ViewHolder only when no row is recycled; recycled
        // rows take the holder from their tag.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_song,parent,false);
            holder.tvName = convertView.findViewById(R.id.tv_item_name);
            holder.tvDru = convertView.findViewById(R.id.tv_item_dru);
            holder.tvAlbum = convertView.findViewById(R.id.tv_item_album);
            holder.imPlay = convertView.findViewById(R.id.im_item_play);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemSong itemSong = getItem(position);
        if (itemSong!=null){
            holder.tvAlbum.setText(itemSong.getAlbum());
            holder.tvName.setText(itemSong.getName());
            holder.tvDru.setText(OtherUntil.longToString(itemSong.getDru()));
            // pos is compared with this adapter's own row index; for example pos 2 with isPlay
            // true marks the third row. Both branches set the icon because a recycled row may
            // still carry the playing icon from another position.
            if ((myApp.pos == position) && myApp.isPlay) {
                holder.imPlay.setImageResource(R.drawable.ic_playing);
            } else {
                holder.imPlay.setImageResource(R.drawable.ic_music);
            }
        }
        return convertView;
    }

    private class ViewHolder{
        TextView tvName;
        TextView tvDru;
        ImageView imPlay;
        TextView tvAlbum;
    }
}
