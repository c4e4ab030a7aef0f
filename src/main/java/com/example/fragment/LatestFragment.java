/*
 * Builds the tab that shows the wallpapers bundled in the app's images_new assets. onCreateView
 * first loads a banner ad. It then lists the asset names, sizes the grid columns from the screen
 * width and attaches a LatestGridAdapter. Tapping a cell opens SlideImageActivity with the tapped
 * position and the asset name array. The three helper calls must run in their written order,
 * because each uses a field that the one before it sets.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.adapter.LatestGridAdapter;
import com.example.utilities.JsonUtils;
import com.example.utilities.TinyDB;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dormelio.hdwallpapersgolden.MainActivity;
import com.dormelio.hdwallpapersgolden.R;
import com.dormelio.hdwallpapersgolden.SlideImageActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LatestFragment extends Fragment {

    GridView grid;
    JsonUtils util;
    /**
     * Asset names in descending, case-insensitive order; this is the list the adapter displays.
     */
    ArrayList<String> image_name;
    MainActivity mainActivity;
    ArrayList<String> allListImage;
    private RelativeLayout gridlayout;
    private int columnWidth;
    private LatestGridAdapter adapter;
    /**
     * Asset names in the order AssetManager.list returned them; this array is what the click
     * handler sends to the viewer.
     */
    private String[] FilePathStrings;
    LinearLayout menubttn;
    final Handler handler = new Handler();
    private TinyDB tinydb;
    AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        mainActivity = (MainActivity) getActivity();

        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        grid = (GridView) rootView.findViewById(R.id.latest_grid);
        gridlayout = (RelativeLayout) rootView.findViewById(R.id.grid_layout);
        tinydb = new TinyDB(getActivity());

        // ImageListFiles creates util, which InitilizeGridLayout needs for the screen width.
        // InitilizeGridLayout sets columnWidth, which showimage passes to the adapter. The adapter
        // is non-null only after showimage has run.
        ImageListFiles();
        InitilizeGridLayout();
        showimage();
        adapter.notifyDataSetChanged();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), SlideImageActivity.class);
                i.putExtra("POSITION_ID", position);
                i.putExtra("IMAGE_ARRAY", FilePathStrings);
                i.putExtra("ITEMID", id);
                startActivity(i);
                // Stores 2 under "img_frag"; the saved tab stores 1 under the same key when it
                // opens the viewer.
                tinydb.putInt("img_frag", 2);
            }
        });

        return rootView;
    }

    private void ImageListFiles() {
        AssetManager am = getActivity().getAssets();
        try {
            // Throws IOException if the folder can't be listed; the catch only prints the trace,
            // so image_name is not assigned in that case.
            FilePathStrings = am.list("images_new");
            image_name = new ArrayList<>();
            for (String aFilePathStrings : FilePathStrings) {
                image_name.add(aFilePathStrings);

                // The comparator swaps its arguments, so once the loop ends the names are in
                // reverse order ignoring case, e.g. "b.jpg", "a1.jpg", "A.jpg".
                Collections.sort(image_name, new Comparator<String>() {
                    public int compare(String o1, String o2) {
                        return o2.compareToIgnoreCase(o1);
                    }
                });

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        allListImage = new ArrayList<>();
        util = new JsonUtils(getActivity());
    }

    // Delcare Method for Initialize GridView and set padding
    @SuppressWarnings("deprecation")
    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                getResources().getInteger(R.integer.GRID_PADDING), r.getDisplayMetrics());

        // Subtracts (columns + 2) paddings plus 4 px from the screen width and splits the rest
        // evenly. For example, a 1080 px screen, 3 columns and 8 px padding give (1080 − (5 × 8 +
        // 4)) / 3 = 345 after truncation.
        columnWidth = (int) ((util.getScreenWidth() - ((getResources().getInteger(
                R.integer.NUM_OF_COLUMNS) + 2) * padding + 4)) / getResources()
                .getInteger(R.integer.NUM_OF_COLUMNS));

        grid.setNumColumns(getResources().getInteger(R.integer.NUM_OF_COLUMNS));
        grid.setColumnWidth(columnWidth);
        // STRETCH_COLUMN_WIDTH lets the GridView widen the columns to use any leftover width.
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);

        // Setting horizontal and vertical spacing
        grid.setHorizontalSpacing((int) padding);
        grid.setVerticalSpacing((int) padding);

    }

    // Method for set attractive img gridview
    private void showimage() {
        adapter = new LatestGridAdapter(getActivity(), image_name, columnWidth, this);
        grid.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cells when the tab comes back; the asset list itself is not read again here.
        adapter.notifyDataSetChanged();
    }
}
