/*
 * Feeds a GridView from an array of drawable resource ids: the count is the array length, each
 * item is the id at that position, the item id is the position itself, and each cell is an
 * ImageView showing that resource.
 */
package com.main.nicegirls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MyGridAdapter extends BaseAdapter {
    private Context context;
    private int pictures[];

    public MyGridAdapter(Context context, int pictures[]) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.length;
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any recycled view came from this adapter, so it is already an
        // ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
        }
        imageView.setImageResource(pictures[position]);
        return imageView;
    }
}
