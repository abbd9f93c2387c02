/*
 * Shows each equalizer preset name as one list row, reusing recycled row views through a
 * ViewHolder stored in the view tag.
 */
package com.caldelor.volumebooster.free.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldelor.volumebooster.free.R;

import java.util.List;

public class AdapterListEqualizer extends ArrayAdapter<String> {
    public AdapterListEqualizer(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // text view cached in the tag; a recycled row reuses the cached holder and skips
        // findViewById.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_equalizer,parent,false);
            holder.tvEqualizer = convertView.findViewById(R.id.tv_item_equalizer);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String itemEqualizer = getItem(position);
        // A null item leaves whatever text the recycled row already showed.
        if (itemEqualizer!=null){
            holder.tvEqualizer.setText(itemEqualizer);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView tvEqualizer;
    }
}
