/*
 * Builds the tab that lists wallpapers saved in the HDWallpapers folder on external storage and
 * lets the user select and delete them. A tap normally opens SlideImageActivity. A long press
 * turns on selection mode, after which taps toggle cells and a bottom menu offers cancel and
 * delete. Selection state is shared with SavedGridAdapter through TinyDB: "check" means selection
 * mode is on, "delimage" plus a position marks that cell, and imgDelete holds the matching file
 * paths. Cancel, delete and onResume each clear "check", remove the "delimage" keys and hide the
 * menu.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.SavedGridAdapter;
import com.example.utilities.JsonUtils;
import com.example.utilities.TinyDB;
import com.dormelio.hdwallpapersgolden.MainActivity;
import com.dormelio.hdwallpapersgolden.R;
import com.dormelio.hdwallpapersgolden.SlideImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SavedFragment extends Fragment implements View.OnClickListener {

    /**
     * The saved-wallpaper directory; onCreateView and onResume both count its entries to choose
     * between the grid and the empty-folder text.
     */
    File root;
    GridView grid;
    JsonUtils util;
    /**
     * Directory entries sorted by name in descending order; showimage turns them into
     * FilePathStrings.
     */
    private File[] listFile;
    MainActivity mainActivity;
    ArrayList<String> allListImage;
    ArrayList<String> allListImageCatName;
    private int columnWidth;
    /**
     * Absolute paths in grid order. The adapter displays this array, the click handler sends it to
     * the viewer, and the "delimage" keys use its indices.
     */
    private String[] FilePathStrings;
    private TinyDB tinydb;
    LinearLayout delete_saved_menu_lay;
    RelativeLayout grid_lay_saved;
    SavedGridAdapter adapter;
    Button cancelbttn;
    Button deletebttn;
    TextView textView_saved_txt;
    Animation showanim, hideanim;
    final Handler handler = new Handler();
    /**
     * Paths chosen for deletion, kept in step with the "delimage" keys: each toggle adds or
     * removes the path at that position.
     */
    ArrayList<String> imgDelete = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_saved, container, false);
        mainActivity = (MainActivity) getActivity();

        grid = (GridView) rootView.findViewById(R.id.saved_grid);
        textView_saved_txt = (TextView) rootView.findViewById(R.id.textView_saved);
        tinydb = new TinyDB(getActivity());
        grid_lay_saved = (RelativeLayout) rootView.findViewById(R.id.grid_layout_saved);
        delete_saved_menu_lay = (LinearLayout) rootView.findViewById(R.id.delete_saved_menu);
        cancelbttn = (Button) rootView.findViewById(R.id.cancel_saved);
        cancelbttn.setOnClickListener(this);

        deletebttn = (Button) rootView.findViewById(R.id.delete_saved);
        deletebttn.setOnClickListener(this);

        showanim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_f_down);
        hideanim = AnimationUtils.loadAnimation(getActivity(), R.anim.leave_to_down);

        ImageListFiles();
        // An empty folder shows the text and skips grid setup, so the adapter stays null until the
        // view is created again with files present.
        if (root.listFiles().length == 0) {
            textView_saved_txt.setVisibility(View.VISIBLE);
            grid.setVisibility(View.INVISIBLE);
        } else {
            textView_saved_txt.setVisibility(View.INVISIBLE);
            grid.setVisibility(View.VISIBLE);
            InitilizeGridLayout();
            showimage();
        }

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With selection mode off, a tap opens the viewer; with it on, the tap toggles the
                // tapped cell.
                boolean vicheck = tinydb.getBoolean("check");
                if (!vicheck) {
                    Intent i = new Intent(getActivity(), SlideImageActivity.class);
                    i.putExtra("POSITION_ID", position);
                    i.putExtra("IMAGE_ARRAY", FilePathStrings);
                    i.putExtra("ITEMID", id);
                    startActivity(i);
                    tinydb.putInt("img_frag", 1);
                } else {

                    // The redraw this requests runs on a later layout pass, after this handler has
                    // updated the key below, so the cell shows its new state.
                    adapter.notifyDataSetChanged();
                    boolean checkedimg = tinydb.getBoolean("delimage" + String.valueOf(position));
                    // For position 2, the first tap stores true and adds FilePathStrings[2]; the
                    // second tap stores false and removes it.
                    if (!checkedimg) {
                        tinydb.putBoolean("delimage" + String.valueOf(position), true);
                        imgDelete.add(FilePathStrings[position]);
                    } else {
                        tinydb.putBoolean("delimage" + String.valueOf(position), false);
                        imgDelete.remove(FilePathStrings[position]);
                    }
                    // The button label shows the delete text followed by the current number of
                    // selected paths.
                    deletebttn.setText(getContext().getResources().getString(R.string.delete) + "\f" + imgDelete.size());
                }

            }
        });

        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only a long press while the menu is hidden enters selection mode; otherwise the
                // press does nothing but is still consumed.
                if (delete_saved_menu_lay.getVisibility() == View.INVISIBLE) {
                    adapter.notifyDataSetChanged();
                    tinydb.putBoolean("check", true);
                    delete_saved_menu_lay.setVisibility(View.VISIBLE);
                    delete_saved_menu_lay.startAnimation(showanim);
                    // 350 ms later the grid's container gets MATCH_PARENT params placed above the
                    // delete menu, so the grid ends where the menu begins.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            p.addRule(RelativeLayout.ABOVE, R.id.delete_saved_menu);
                            grid_lay_saved.setLayoutParams(p);
                        }
                    }, 350);

                    // The long-pressed cell becomes the first selected item.
                    tinydb.putBoolean("delimage" + String.valueOf(position), true);
                    imgDelete.add(FilePathStrings[position]);
                    deletebttn.setText(getContext().getResources().getString(R.string.delete) + "\f" + imgDelete.size());
                }
                // Returning true consumes the long press, so onItemClick is not also called for
                // it.
                return true;
            }
        });

        return rootView;
    }

    private void ImageListFiles() {
        root = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "/HDWallpapers/");
        // Asks the media scanner to scan the folder path; the callback only logs the scanned path
        // and URI.
        MediaScannerConnection.scanFile(getActivity(), new String[]{root.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
        // Created when missing, so listFiles below has a directory to read.
        boolean isDirectoryCreated = root.exists();
        if (!isDirectoryCreated) {
            root.mkdir();
        }
        if (root.isDirectory()) {
            listFile = root.listFiles();
            // Sized to the number of entries but left empty here; showimage fills it.
            FilePathStrings = new String[listFile.length];
            // Sorted by name, descending and case-sensitive, e.g. "img_20.jpg" before
            // "img_10.jpg".
            if (listFile.length > 1) {
                Arrays.sort(listFile, new Comparator<File>() {
                    public int compare(File object1, File object2) {
                        return object2.getName()
                                .compareTo(object1.getName());
                    }
                });
            }
        }
        allListImage = new ArrayList<>();
        allListImageCatName = new ArrayList<>();
        // util is needed by InitilizeGridLayout for the screen width.
        util = new JsonUtils(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves selection mode without touching any files.
        if (v.getId() == R.id.cancel_saved) {
            adapter.notifyDataSetChanged();
            tinydb.putBoolean("check", false);
            imgDelete.clear();
            // Removes every key from "delimage0" up to the last index, which clears all cells, not
            // just the selected ones.
            for (int x = 0; x < FilePathStrings.length; x++)
                tinydb.remove("delimage" + String.valueOf(x));

            deletebttn.setText(R.string.delete);
            delete_saved_menu_lay.startAnimation(hideanim);
            delete_saved_menu_lay.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            grid_lay_saved.setLayoutParams(p);

        } else if (v.getId() == R.id.delete_saved) {
            // Selection mode is switched off before the files are removed.
            tinydb.putBoolean("check", false);
            delete_saved_menu_lay.startAnimation(hideanim);
            delete_saved_menu_lay.setVisibility(View.INVISIBLE);
            for (final String dimg : imgDelete) {
                File file = new File(dimg);
                // Paths whose file no longer exists are skipped. Each delete result is stored
                // under "deleted", so only the last file's result remains.
                if (file.exists()) {
                    boolean delete = file.delete();
                    tinydb.putBoolean("deleted", delete);
                    try {
                        // Also removes the MediaStore row whose DATA column equals the file path,
                        // so the media index no longer lists it; a failure here is printed and the
                        // loop goes on.
                        getActivity().getContentResolver().delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?"
                                , new String[]{file.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Notifies the ViewPager adapter held by MainActivity; this fragment's own
            // FilePathStrings is not reread here.
            mainActivity.viewPager.getAdapter().notifyDataSetChanged();
            // The count comes from imgDelete before it is cleared below, so it counts every
            // selected path, including any that were skipped.
            Toast.makeText(getActivity(), "\f" + imgDelete.size() + "\f" + getContext().getResources().getString(R.string.imagedeleted), Toast.LENGTH_SHORT).show();
            imgDelete.clear();
            for (int x = 0; x < FilePathStrings.length; x++)
                tinydb.remove("delimage" + String.valueOf(x));

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            grid_lay_saved.setLayoutParams(p);
            adapter.notifyDataSetChanged();
        }
    }

    // Delcare Method for Initialize GridView and set padding
    @SuppressWarnings("deprecation")
    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                getResources().getInteger(R.integer.GRID_PADDING), r.getDisplayMetrics());

        // Same formula as the latest tab: for a 720 px screen, 2 columns and 6 px padding, (720 −
        // (4 × 6 + 4)) / 2 = 346.
        columnWidth = (int) ((util.getScreenWidth() - ((getResources().getInteger(
                R.integer.NUM_OF_COLUMNS) + 2) * padding + 4)) / getResources()
                .getInteger(R.integer.NUM_OF_COLUMNS));

        grid.setNumColumns(getResources().getInteger(R.integer.NUM_OF_COLUMNS));
        grid.setColumnWidth(columnWidth);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);

        // Setting horizontal and vertical spacing
        grid.setHorizontalSpacing((int) padding);
        grid.setVerticalSpacing((int) padding);

    }

    // Method for set attractive img gridview
    private void showimage() {
        // Each toArray call copies the list so far into FilePathStrings, which has room for every
        // entry; after the last call it holds all absolute paths in listFile order.
        for (File aListFile : listFile) {
            allListImage.add(aListFile.getAbsolutePath());
            FilePathStrings = allListImage.toArray(FilePathStrings);
        }
        // The adapter gets the same array that the click handlers index, so cell positions and
        // paths match.
        adapter = new SavedGridAdapter(getActivity(), FilePathStrings, columnWidth, this);
        grid.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks again whether the folder is empty, but FilePathStrings and the
        // adapter's data are not rebuilt here.
        if (root.listFiles().length == 0) {
            textView_saved_txt.setVisibility(View.VISIBLE);
            grid.setVisibility(View.INVISIBLE);
        } else {
            textView_saved_txt.setVisibility(View.INVISIBLE);
            grid.setVisibility(View.VISIBLE);

            // Any selection in progress is dropped on resume: "check" is cleared, each path is
            // taken out of imgDelete and every "delimage" key is removed.
            tinydb.putBoolean("check", false);
            for (int x = 0; x < FilePathStrings.length; x++) {
                imgDelete.remove(FilePathStrings[x]);
                tinydb.remove("delimage" + String.valueOf(x));
            }
            delete_saved_menu_lay.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            grid_lay_saved.setLayoutParams(p);
            // A folder that was empty when the page was made has no adapter yet.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
