/*
 * Binds a list of asset file names to square grid cells and loads each picture from the app's
 * images_new asset folder with Glide. Each row is inflated once, and its child views are cached in
 * a ViewHolder stored as the view's tag, so a recycled cell is only resized and reloaded.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.fragment.LatestFragment;
import com.example.utilities.TinyDB;
import com.dormelio.hdwallpapersgolden.R;

import java.util.ArrayList;

public class LatestGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Asset file names in display order; the cell at position n shows data.get(n).
     */
    private ArrayList<String> data;
    private static LayoutInflater inflater = null;
    /**
     * Side length in pixels, applied to both the width and the height of every cell's container.
     */
    private int imageWidth;
    private LatestFragment latfragment;
    private TinyDB tinydb;

    public LatestGridAdapter(Activity a, ArrayList<String> b, int width, LatestFragment latFragment) {
        activity = a;
        data = b;
        latfragment = latFragment;
        imageWidth = width;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tinydb = new TinyDB(a.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the file name, so callers get an Integer.
     */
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
            vi = inflater.inflate(R.layout.latest_grid_item, parent, false);

            // A clickable or focusable row would take the touch itself; turning both off lets the
            // GridView's item click listener fire.
            vi.setClickable(false);
            vi.setFocusable(false);

            holder.image = (ImageView) vi.findViewById(R.id.item);
            holder.layoutlast = (RelativeLayout) vi.findViewById(R.id.itemreal);

            vi.setTag(holder);

        } else
            holder = (ViewHolder) vi.getTag();

        // Set on every bind, recycled cells included, so each cell stays a square of imageWidth
        // pixels.
        ViewGroup.LayoutParams lp = holder.layoutlast.getLayoutParams();
        lp.height = imageWidth;
        lp.width = imageWidth;

        String imageFilePath = "file:///android_asset/images_new/" + data.get(position);

        Glide.with(activity.getApplicationContext()).load(imageFilePath).into(holder.image);

        return vi;
    }

    private class ViewHolder {
        RelativeLayout layoutlast;
        ImageView image;
        Drawable drawable;
    }

}
