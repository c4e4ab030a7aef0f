/*
 * Shows saved wallpaper files in square grid cells and draws the selection state that
 * SavedFragment keeps. The selection lives in TinyDB, not in the adapter. The boolean "check"
 * turns selection mode on, and "delimage" plus a position marks that cell as selected. Every bind
 * reads these keys, so the fragment only has to call notifyDataSetChanged after changing them.
 * Child views are cached in a ViewHolder stored as the row's tag.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.fragment.SavedFragment;
import com.example.utilities.TinyDB;
import com.dormelio.hdwallpapersgolden.R;

import java.io.File;

public class SavedGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Absolute file paths; index n is both the grid position and the suffix of that cell's
     * "delimage" key.
     */
    private String[] data;
    private static LayoutInflater inflater = null;
    private int imageWidth;
    private SavedFragment savedfragment;
    private TinyDB tinydb;

    public SavedGridAdapter(Activity a, String[] b, int width, SavedFragment savedFragment) {
        activity = a;
        data = b;
        savedfragment = savedFragment;
        imageWidth = width;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tinydb = new TinyDB(a.getApplicationContext());
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.saved_grid_item, parent, false);

            // Keeps the row from taking touches, so the GridView's click and long-click listeners
            // receive them.
            vi.setClickable(false);
            vi.setFocusable(false);

            holder.image = (ImageView) vi.findViewById(R.id.item_saved);
            holder.layoutsaved = (RelativeLayout) vi.findViewById(R.id.itemreal_saved);
            holder.checkbox = (CheckBox) vi.findViewById(R.id.itemCheckBox);
            holder.checkbox.setTag(position);
            holder.backimg = (ImageView) vi.findViewById(R.id.back_check);

            vi.setTag(holder);

        } else
            holder = (ViewHolder) vi.getTag();

        ViewGroup.LayoutParams lp = holder.layoutsaved.getLayoutParams();
        lp.height = imageWidth;
        lp.width = imageWidth;

        // Read on every bind rather than once, because the fragment flips this flag while the grid
        // is on screen.
        boolean vicheck = tinydb.getBoolean("check");
        if (vicheck) {
            holder.checkbox.setVisibility(View.VISIBLE);
            // For position 4 the key is "delimage4".
            boolean checkedbox = tinydb.getBoolean("delimage" + String.valueOf(position));
            if (checkedbox) {
                holder.checkbox.setChecked(true);
                // Selected cells get the grayalpha color behind backimg. Unselected cells are set
                // back to transparent, so a recycled view does not keep an earlier tint.
                holder.backimg.setBackgroundColor(ContextCompat.getColor(activity, R.color.grayalpha));
            } else {
                holder.checkbox.setChecked(false);
                holder.backimg.setBackgroundColor(ContextCompat.getColor(activity,
                        com.balysv.materialripple.R.color.transparent));
            }
        } else {
            // INVISIBLE rather than GONE, so the checkbox still takes its layout space when
            // selection mode is off.
            holder.checkbox.setVisibility(View.INVISIBLE);
            holder.backimg.setBackgroundColor(ContextCompat.getColor(activity,
                    com.balysv.materialripple.R.color.transparent));
        }

        // The paths are plain files on external storage, so they are turned into file URIs for
        // Glide.
        Uri uri = Uri.fromFile(new File(data[position]));
        Glide.with(activity.getApplicationContext()).load(uri).into(holder.image);

        return vi;
    }

    private class ViewHolder {
        RelativeLayout layoutsaved;
        ImageView image, backimg;
        CheckBox checkbox;
    }

}
