/*
 * Shows each equalizer preset name as one row, using the item_equalizer layout. Rows are recycled:
 * a row is inflated only when no old view is passed in, and its TextView is cached in the view's
 * tag so later binds skip the lookup.
 */
package com.caldelor.volume.booster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldelor.volume.booster.R;

import java.util.List;

public class AdapterListEqualizer extends ArrayAdapter<String> {

    public AdapterListEqualizer(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_equalizer, parent, false);
            holder.tvEqualizer = convertView.findViewById(R.id.tv_item_equalizer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        // A null item leaves the recycled row's earlier text unchanged.
        if (item != null) holder.tvEqualizer.setText(item);
        return convertView;
    }

    private class ViewHolder {
        TextView tvEqualizer;
    }
}
