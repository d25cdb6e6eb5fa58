/*
 * Renders each DataItem as a list_item row, with its name and a thumbnail decoded from the item's
 * stored image bytes. It reuses the recycled row the list passes in and inflates a new one only
 * when there is none.
 */
package com.dalnerel.peridownload.model.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnerel.peridownload.R;
import com.dalnerel.peridownload.model.sql.DataItem;

import java.util.List;

public class DataItemAdapterListView extends ArrayAdapter<DataItem> {

    public DataItemAdapterListView(Context context, List<DataItem> items) {
        super(context, R.layout.list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row from the list. Every field is set below, so nothing from
        // the item it showed before stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }
        DataItem item = getItem(position);
        TextView tvName = convertView.findViewById(R.id.item_tvName);
        ImageView imgThumb = convertView.findViewById(R.id.item_imgThumb);
        tvName.setText(item.getItemName());
        byte[] thumbBytes = item.getThumbBytes();
        // decodeByteArray returns null for bytes that are not an image, which leaves the thumbnail
        // empty. The bytes themselves must be non-null, since their length is read here.
        imgThumb.setImageBitmap(BitmapFactory.decodeByteArray(thumbBytes, 0, thumbBytes.length));
        return convertView;
    }
}
