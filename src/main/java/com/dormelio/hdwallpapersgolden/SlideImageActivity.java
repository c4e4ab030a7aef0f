/*
 * Shows a swipeable full-screen gallery of images whose names arrive in the launching intent and
 * offers four actions on the current page: set as wallpaper, save to shared storage, share, or
 * open in the editor. Each page the adapter builds is tagged "img"+index and "zoom"+index, and the
 * click handlers use those tags to find the visible page's views again. An action first copies the
 * pager's current index into position and then runs after a short delay on the main thread. It
 * resets any zoom, renders the ImageView into bitmap_main and hands that bitmap to the wallpaper
 * manager, SaveImage, a share chooser or EditorActivity. The back key shows an interstitial ad if
 * one has loaded, then closes the activity.
 */
package com.dormelio.hdwallpapersgolden;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.ScaleInOutTransformer;
import com.example.utilities.TinyDB;
import com.example.view.ZoomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SlideImageActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Copy of the IMAGE_ARRAY extra sorted in reverse case-insensitive order; the adapter's page
     * count and every page's image come from this list.
     */
    ArrayList<String> image_name;
    String[] mAllImages;
    String[] mAllItemId;
    private Tracker mTracker;
    ViewPager viewpager;
    /**
     * Starts as the intent's index and is overwritten with the pager's current item just before
     * each action posts its delayed task, which reads it when it runs.
     */
    int position;
    Handler handler;
    String imgroot;
    /**
     * Snapshot of the current page shared by the click tasks and SaveImage; it must be assigned
     * before SaveImage runs, because SaveImage reads it rather than taking a parameter.
     */
    Bitmap bitmap_main;
    ProgressBar loading_slide_prog;
    ImageButton setwall_slide_bttn;
    ImageButton save_slide_bttn;
    ImageButton share_slide_bttn;
    ImageButton editor_slide_bttn;
    InterstitialAd mInterstitialAdEd;
    FirebaseAnalytics mFirebaseAnalytics;
    ImagePagerAdapter adapter;
    TinyDB tinyDB;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullimageslider);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        //-----------------Ad-------------------//
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        tinyDB = new TinyDB(this);
        final Intent i = getIntent();
        // Falls back to 0 when the extra is absent; the index is applied to the sorted list, so it
        // picks by sorted order, not by order in the array.
        position = i.getIntExtra("POSITION_ID", 0);
        mAllImages = i.getStringArrayExtra("IMAGE_ARRAY");
        mAllItemId = i.getStringArrayExtra("ITEMID");
        image_name = new ArrayList<>();
        // The list is re-sorted after every add, so it ends fully sorted descending ignoring case:
        // for example "b.jpg", "A.jpg", "c.jpg" become "c.jpg", "b.jpg", "A.jpg".
        for (String aimg_list : mAllImages) {
            image_name.add(aimg_list);
            Collections.sort(image_name, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s2.compareToIgnoreCase(s1);
                }
            });
        }
        //------------Init & Onclick buttons--------------//
        loading_slide_prog = (ProgressBar) findViewById(R.id.loading_slide);
        setwall_slide_bttn = (ImageButton) findViewById(R.id.setwall_slide);
        setwall_slide_bttn.setOnClickListener(this);
        setwall_slide_bttn.setOnLongClickListener(this);
        save_slide_bttn = (ImageButton) findViewById(R.id.save_slide);
        save_slide_bttn.setOnClickListener(this);
        save_slide_bttn.setOnLongClickListener(this);
        share_slide_bttn = (ImageButton) findViewById(R.id.share_slide);
        share_slide_bttn.setOnClickListener(this);
        share_slide_bttn.setOnLongClickListener(this);
        editor_slide_bttn = (ImageButton) findViewById(R.id.editor_slide);
        editor_slide_bttn.setOnClickListener(this);
        editor_slide_bttn.setOnLongClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.image_slider);
        handler = new Handler();
        adapter = new ImagePagerAdapter();
        viewpager.setAdapter(adapter);
        // Called after setAdapter, so the pager already knows the page count when it jumps to the
        // start page.
        viewpager.setCurrentItem(position);
        viewpager.setPageTransformer(true, new ScaleInOutTransformer());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reset the zoom of the page being scrolled
                ZoomView Imgzoom = (ZoomView) viewpager.findViewWithTag("zoom" + position);
                // The scrolled page is looked up by the tag given in instantiateItem, and its zoom
                // is reset only when it is zoomed in beyond 1.0.
                if (Imgzoom.smoothZoom > 1.0f) {
                    Imgzoom.zoomreset();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page-view events are sent only when img_frag is 2, the same value that makes the
                // adapter load images from the app's assets.
                if (tinyDB.getInt("img_frag") == 2) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Slide Image Activity")
                            .setAction("Slide Image - " + String.valueOf(position))
                            .build());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onLongClick(final View view) {
        // Each action button explains itself on a long press with a short toast of its label.
        if (view.getId() == R.id.setwall_slide) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.setwall),
                    Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.save_slide) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.saveimg),
                    Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.share_slide) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.shareimg),
                    Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.editor_slide) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.editor),
                    Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the long press as consumed.
        return true;
    }

    @Override
    public void onClick(final View view) {
        // Every branch logs an analytics event, shows the shared progress bar, records the current
        // page and posts the real work through handler, giving the pager time to settle before the
        // page is captured.
        if (view.getId() == R.id.setwall_slide) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Slide Image Activity")
                    .setAction("Slide Set Wallpaper Image")
                    .build());
            loading_slide_prog.setVisibility(View.VISIBLE);
            position = viewpager.getCurrentItem();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Actions to do after 1 seconds
                    ZoomView Imgzoom = (ZoomView) viewpager.findViewWithTag("zoom" + position);
                    // The zoom is reset before capture here, so the wallpaper is taken from the
                    // page's unzoomed view.
                    if (Imgzoom.smoothZoom > 1.0f) {
                        Imgzoom.zoomreset();
                    }
                    ImageView Imgv = (ImageView) viewpager.findViewWithTag("img" + position);
                    // The bitmap has the on-screen size of the ImageView, not the size of the
                    // source image file.
                    bitmap_main = getBitmapFromView(Imgv);
                    //----Set WallPaper----//
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        // setBitmap can throw IOException; that case logs the stack trace and
                        // shows the "not changed" toast instead of the success toast.
                        myWallpaperManager.setBitmap(bitmap_main);
                        Toast.makeText(SlideImageActivity.this, getApplicationContext().getResources()
                                .getString(R.string.wallchanged), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(SlideImageActivity.this, getApplicationContext().getResources()
                                .getString(R.string.wallnotchanged), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on success and on failure alike, so the progress bar never stays
                    // visible after this action.
                    loading_slide_prog.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (view.getId() == R.id.save_slide) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Slide Image Activity")
                    .setAction("Slide Save Image")
                    .build());
            loading_slide_prog.setVisibility(View.VISIBLE);
            position = viewpager.getCurrentItem();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Actions to do after 1 seconds
                    ZoomView Imgzoom = (ZoomView) viewpager.findViewWithTag("zoom" + position);
                    if (Imgzoom.smoothZoom > 1.0f) {
                        Imgzoom.zoomreset();
                    }
                    ImageView Imgv = (ImageView) viewpager.findViewWithTag("img" + position);
                    // Must run before SaveImage, which writes whatever bitmap_main holds at that
                    // moment.
                    bitmap_main = getBitmapFromView(Imgv);
                    //---Save Image---//
                    SaveImage();
                    loading_slide_prog.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (view.getId() == R.id.share_slide) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Slide Image Activity")
                    .setAction("Slide Share Image")
                    .build());
            loading_slide_prog.setVisibility(View.VISIBLE);
            position = viewpager.getCurrentItem();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Actions to do after 1 seconds
                    ZoomView Imgzoom = (ZoomView) viewpager.findViewWithTag("zoom" + position);
                    if (Imgzoom.smoothZoom > 1.0f) {
                        Imgzoom.zoomreset();
                    }
                    ImageView Imgv = (ImageView) viewpager.findViewWithTag("img" + position);
                    bitmap_main = getBitmapFromView(Imgv);
                    try {
                        // The same file name in the external cache directory is reused, so each
                        // share overwrites the previous temporary image.
                        File file = new File(getExternalCacheDir(), "tempshare.png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        bitmap_main.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        //--share intent--//
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The stream is passed as a file URI that points at the cached PNG just
                        // written.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.setType("image/png");
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loading_slide_prog.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (view.getId() == R.id.editor_slide) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Slide Image Activity")
                    .setAction("Slide Editor Button")
                    .build());
            loading_slide_prog.setVisibility(View.VISIBLE);
            position = viewpager.getCurrentItem();
            // This branch waits only 100 ms and does not hide the progress bar itself; onResume
            // hides it when the user comes back from the editor.
            handler.postDelayed(new Runnable() {
                public void run() {
                    ZoomView Imgzoom = (ZoomView) viewpager.findViewWithTag("zoom" + position);
                    ImageView Imgv = (ImageView) viewpager.findViewWithTag("img" + position);
                    // Unlike the other actions, the capture happens before the zoom reset, so the
                    // editor receives the page as currently zoomed.
                    bitmap_main = getBitmapFromView(Imgv);
                    if (Imgzoom.smoothZoom > 1.0f) {
                        Imgzoom.zoomreset();
                    }
                    try {
                        String filename = "bitmap.png";
                        // The PNG goes to app-private internal storage, and only its file name is
                        // passed to EditorActivity as the "image" extra.
                        FileOutputStream stream = SlideImageActivity.this.openFileOutput(filename,
                                Context.MODE_PRIVATE);
                        bitmap_main.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        //Cleaning all the stuff
                        stream.close();
                        // After recycle this bitmap can no longer be drawn; the next action
                        // replaces bitmap_main with a fresh capture before using it again.
                        bitmap_main.recycle();
                        Intent in1 = new Intent(SlideImageActivity.this, EditorActivity.class);
                        in1.putExtra("image", filename);
                        startActivity(in1);
                        overridePendingTransition(R.anim.enter_right, R.anim.leave_left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    /**
     * Renders any view into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 1080x1920 view needs
     * 1080*1920*4 = 8,294,400 bytes; a view with zero width or height makes createBitmap throw.
     * The background, or solid white when there is none, is painted first so transparent areas
     * come out opaque.
     */
    private Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view,
        // CreateBitmap : Returns a mutable bitmap with the specified width and height
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // Has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // Does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    //----------Save img to gallery----------//
    private void SaveImage() {
        // Names have one-second resolution, such as "Image-" followed by yyyyMMdd_HHmmss and
        // ".JPEG", so two saves within the same second write to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imgroot = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(imgroot + "/HDWallpapers/");
        boolean isDirectoryCreated = myDir.exists();
        if (!isDirectoryCreated) {
            // mkdir creates only the last level, the HDWallpapers folder directly under the
            // external storage root.
            isDirectoryCreated = myDir.mkdir();
        }
        // If the folder neither exists nor can be created, nothing is written and no toast is
        // shown.
        if (isDirectoryCreated) {
            String fname = "Image-" + timeStamp + ".JPEG";
            File file = new File(myDir, fname);
            try {
                int height = bitmap_main.getHeight();
                int width = bitmap_main.getWidth();
                // Both the scaled copy and the copy below keep bitmap_main's own width and height,
                // so the saved file has the captured view's dimensions.
                Bitmap createbitmap = Bitmap.createScaledBitmap(bitmap_main, width, height, true);
                Bitmap resizedBitmap = Bitmap.createBitmap(createbitmap);
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 100; JPEG stores no alpha, so the opaque capture from
                // getBitmapFromView loses nothing here.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The media scan makes the new file visible to gallery apps; its callback only
                // logs the path and the resulting URI.
                MediaScannerConnection.scanFile(SlideImageActivity.this, new String[]{file.toString()},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // imgroot doubles as the success flag: clearing it on any exception selects the
                // "not saved" toast below.
                imgroot = null;
            }
            if (imgroot != null) {
                // A successful save records the "image_saved" flag in TinyDB.
                tinyDB.putBoolean("image_saved", true);
                Toast savedToast = Toast.makeText(getApplicationContext(), getApplicationContext()
                        .getResources().getString(R.string.savedtogallery), Toast.LENGTH_SHORT);
                savedToast.show();
            } else {
                Toast unsavedToast = Toast.makeText(getApplicationContext(), getApplicationContext()
                        .getResources().getString(R.string.imagenotsaved), Toast.LENGTH_SHORT);
                unsavedToast.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a progress bar left visible when the user returns, for example from the editor
        // action, which never hides it itself.
        if (loading_slide_prog.getVisibility() == View.VISIBLE) {
            loading_slide_prog.setVisibility(View.INVISIBLE);
        }
        //---------interstitialAd------------//
        mInterstitialAdEd = new InterstitialAd(this);
        mInterstitialAdEd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest interstitialRequestEd = new AdRequest.Builder().build();
        mInterstitialAdEd.loadAd(interstitialRequestEd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The ad is shown only if loading has finished; either way the activity finishes and
            // the back press is consumed.
            if (mInterstitialAdEd.isLoaded()) {
                mInterstitialAdEd.show();
                finish();
            } else {
                finish();
            }
            return true;
        }
        // All keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //-----------------Adapter-----------------//
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Taken from the activity when the adapter is constructed and reused for every page.
         */
        private LayoutInflater inflater = getLayoutInflater();
        /**
         * These two fields hold only the most recently built page; other code finds a specific
         * page's views by tag instead.
         */
        private ImageView imageView_adap;
        private ZoomView mZoomView;

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            // The page count follows the sorted name list, so it equals the length of IMAGE_ARRAY.
            return image_name.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so identity
            // against the view is enough.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the layout is added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.viewpager_item, container, false);
            assert imageLayout != null;
            imageView_adap = (ImageView) imageLayout.findViewById(R.id.image);
            // These tags are the only link from the click and scroll handlers back to a given
            // page's views.
            imageView_adap.setTag("img" + position);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // The per-page spinner is always hidden; loading progress is not shown per page.
            spinner.setVisibility(View.INVISIBLE);
            mZoomView = (ZoomView) imageLayout.findViewById(R.id.image_zoom);
            mZoomView.setTag("zoom" + position);
            // Two sources are prepared from the same name: an asset path under images_new, and a
            // file URI that treats the name as a path on the device.
            final String imageFilePath = "file:///android_asset/images_new/" + image_name.get(position);
            Uri uri = Uri.fromFile(new File(image_name.get(position)));
            int frag = tinyDB.getInt("img_frag");
            // img_frag 1 loads from the device file and 2 from the assets; with any other value
            // the page stays empty.
            if (frag == 1) {
                Picasso.with(SlideImageActivity.this)
                        .load(uri)
                        .into(imageView_adap);
            } if (frag == 2) {
                Picasso.with(SlideImageActivity.this)
                        .load(imageFilePath)
                        .into(imageView_adap);
            }
            // Index 0 places the page first among the container's children; the pager positions
            // pages itself.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view also drops its tags, so lookups for a destroyed page's index find
            // no view.
            container.removeView((View) object);
        }
    }
}
