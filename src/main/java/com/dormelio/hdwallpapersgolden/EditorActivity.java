/*
 * Shows an image decoded from the app's private file storage, named by the "image" intent extra,
 * and lets the user set it as wallpaper, save it to external storage as a JPEG, share it as a PNG,
 * or move on to the crop, effects, paint and text screens. Wallpaper, save and share work runs on
 * the main-thread handler after a one-second delay while a progress spinner is visible. State
 * shared through TinyDB includes the image view's measured size, written once on the first
 * pre-draw, and the "bitmapapplied" and "image_saved" flags. The back key reads "bitmapapplied"
 * and isSaved to decide whether to offer a save before showing a loaded interstitial and
 * finishing.
 */
package com.dormelio.hdwallpapersgolden;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.example.view.ZoomViewSingle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditorActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Measured height and width of the image view, not of the bitmap; they stay 0 until the first
     * pre-draw callback fills them in.
     */
    public int hBitmap, wBitmap;
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted to it
     * runs on the UI thread and may touch views and show toasts.
     */
    final Handler handler = new Handler();
    /**
     * The image used by the wallpaper, share and save actions; it stays null if the file cannot be
     * opened or decoded.
     */
    public Bitmap bitmap_main;
    /**
     * Holds the external storage path during SaveImage and is set back to null on failure, which
     * is how the method tells success from failure.
     */
    String imgroot;
    ImageView edit_image;
    ImageButton setwall_editor_bttn, save_editor_bttn, share_editor_bttn
            , crop_edit, effect_edit, draw_edit, add_text_edit;
    LinearLayout top_bttn_editor_lay, bottom_layout;
    ZoomViewSingle mZoomViewSingle;
    ProgressBar spinner;
    TinyDB tinydb;
    InterstitialAd mInterstitialAdEd;
    /**
     * Becomes true only after a successful SaveImage in this activity instance; back-key handling
     * reads it to decide whether to ask about saving.
     */
    boolean isSaved = false;
    //Firebase Analytics
    FirebaseAnalytics mFirebaseAnalytics;
    //Google Analytics
    private Tracker mTracker;

    /**
     * Binds every button to this activity for both click and long click, decodes the image, and
     * registers a one-shot listener that measures the image view once it has been laid out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor);
        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The tracker comes from the application class, so the cast fails if the manifest's
        // application is not an AnalyticsApplication; advertising ID collection is then enabled
        // for every hit it sends.
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        //Admob
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        edit_image = (ImageView) findViewById(R.id.img_editor);
        tinydb = new TinyDB(this);
        spinner = (ProgressBar) findViewById(R.id.loading_bitmap);
        top_bttn_editor_lay = (LinearLayout) findViewById(R.id.top_bttn_editor);
        setwall_editor_bttn = (ImageButton) findViewById(R.id.setwall_editor);
        setwall_editor_bttn.setOnClickListener(this);
        setwall_editor_bttn.setOnLongClickListener(this);
        save_editor_bttn = (ImageButton) findViewById(R.id.save_editor);
        save_editor_bttn.setOnClickListener(this);
        save_editor_bttn.setOnLongClickListener(this);
        share_editor_bttn = (ImageButton) findViewById(R.id.share_editor);
        share_editor_bttn.setOnClickListener(this);
        share_editor_bttn.setOnLongClickListener(this);
        crop_edit = (ImageButton) findViewById(R.id.crop_editor);
        crop_edit.setOnClickListener(this);
        crop_edit.setOnLongClickListener(this);
        effect_edit = (ImageButton) findViewById(R.id.effect_editor);
        effect_edit.setOnClickListener(this);
        effect_edit.setOnLongClickListener(this);
        draw_edit = (ImageButton) findViewById(R.id.draw_editor);
        draw_edit.setOnClickListener(this);
        draw_edit.setOnLongClickListener(this);
        add_text_edit = (ImageButton) findViewById(R.id.add_text_editor);
        add_text_edit.setOnClickListener(this);
        add_text_edit.setOnLongClickListener(this);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_bttn_edit);
        // Cleared first so that any failure below leaves null rather than a stale image.
        bitmap_main = null;
        // The name is relative to the app's private files directory, because it is opened with
        // openFileInput.
        String filename = getIntent().getStringExtra("image");
        // Any failure to open or decode is only logged; the activity still starts and shows an
        // empty image view.
        try {
            FileInputStream is = this.openFileInput(filename);
            bitmap_main = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Set the bitmap on imageview
        edit_image.setImageBitmap(bitmap_main);
        //Get the image view height and width
        final ViewTreeObserver vto = edit_image.getViewTreeObserver();
        // Sizes read directly in onCreate would be 0 because layout has not run yet; a pre-draw
        // listener fires after measurement, just before the first frame.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run once; without this, every frame would
                // write the sizes to TinyDB again.
                edit_image.getViewTreeObserver().removeOnPreDrawListener(this);
                hBitmap = edit_image.getMeasuredHeight();
                wBitmap = edit_image.getMeasuredWidth();
                // The keys differ in case ("width" and "Height"), so whatever reads them must use
                // these exact spellings.
                tinydb.putInt("width", wBitmap);
                tinydb.putInt("Height", hBitmap);
                // Returning true lets the pending frame draw as normal.
                return true;
            }
        });
        // onResume reads this view, which is safe to rely on because onCreate always runs before
        // onResume.
        mZoomViewSingle = (ZoomViewSingle) findViewById(R.id.img_zoom);
    }

    /**
     * Shows the button's label as a toast. It returns true for every view, which consumes the long
     * press so no click action follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.setwall_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.setwall), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.save_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.saveimg), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.share_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.shareimg), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.crop_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.cropimg), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.effect_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.effects), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.draw_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.drawimg), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.add_text_editor) {
            Toast.makeText(this, getApplicationContext().getResources().getString(R.string.add_texttoimg), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Dispatches on the view id. Wallpaper, save and share do their work in a delayed runnable;
     * crop, effects, draw and text start another screen right away and finish this one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setwall_editor) {
            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Set Wallpaper Image")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            // The runnable runs on the main thread, so the one-second delay lets the spinner
            // appear before the blocking setBitmap call holds up that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        // The success toast is reached only if setBitmap does not throw an
                        // IOException.
                        myWallpaperManager.setBitmap(bitmap_main);
                        //Toast success
                        Toast.makeText(EditorActivity.this, getApplicationContext().
                                getResources().getString(R.string.wallchanged), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        //Toast failed
                        Toast.makeText(EditorActivity.this, getApplicationContext().
                                getResources().getString(R.string.wallnotchanged), Toast.LENGTH_SHORT).show();
                    }
                    // Placed after the try/catch, so the spinner is hidden whether or not the
                    // wallpaper was changed.
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (v.getId() == R.id.save_editor) {
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SaveImage();
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (v.getId() == R.id.share_editor) {
            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Share Image")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Declared outside the try so that the catch block can still close a stream
                    // that was opened before the failure.
                    FileOutputStream fOut = null;
                    try {
                        // A fixed name in the app's external cache directory, so each share
                        // overwrites the previous temporary file.
                        File file = new File(getExternalCacheDir(), "tempshare.png");
                        fOut = new FileOutputStream(file);
                        // For PNG the quality argument is ignored, because the format is lossless.
                        bitmap_main.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        sendIntent.setType("image/png");
                        // A chooser asks the user to pick the receiving app on every share instead
                        // of reusing a default.
                        startActivity(Intent.createChooser(sendIntent, "Share Image"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed compress leaves the stream open.
                        try {
                            // The null check covers the case where the FileOutputStream
                            // constructor itself threw, so no stream exists yet.
                            if (fOut != null) fOut.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (v.getId() == R.id.crop_editor) {
            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Crop Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            // This runnable only hides the spinner a second later; the hand-off below does not
            // wait for it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            try {
                // The next screen receives the fixed private-file name "bitmap.png" under the same
                // "image" extra that this activity reads in onCreate.
                String filename = "bitmap.png";
                Intent in1 = new Intent(this, CropActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                // Finishing removes the editor from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.effect_editor) {
            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Effects Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            // Same hand-off as crop, but it targets EffectsActivity.
            try {
                String filename = "bitmap.png";
                Intent in1 = new Intent(this, EffectsActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.draw_editor) {
            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Draw Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            // Same hand-off pattern, but it targets PaintActivity.
            try {
                String filename = "bitmap.png";
                Intent in1 = new Intent(this, PaintActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.add_text_editor) {
            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Activity")
                    .setAction("Editor Texts Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            // Same hand-off pattern, but it targets AddTextActivity.
            try {
                String filename = "bitmap.png";
                Intent in1 = new Intent(this, AddTextActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the image as a JPEG into a folder under external storage, asks the media scanner to
     * index it, and on success sets the saved flags and shows a toast. If the folder is missing
     * and cannot be created, nothing is written and no toast appears.
     */
    private void SaveImage() {
        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Editor Activity")
                .setAction("Editor Save Image")
                .build());
        // The timestamp keeps names unique down to the second; a save at 15:04:05 produces a name
        // ending "_150405.JPEG". Two saves within the same second would get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imgroot = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(imgroot + "/HDWallpapers/");
        boolean isDirectoryCreated = myDir.exists();
        // mkdir creates only the last path segment and returns false on failure, which skips the
        // whole save.
        if (!isDirectoryCreated)
            isDirectoryCreated = myDir.mkdir();
        if (isDirectoryCreated) {
            String fname = "Image-" + timeStamp + ".JPEG";
            File file = new File(myDir, fname);
            try {
                // Scaling to the bitmap's own size keeps its dimensions, so a 1080×1920 image is
                // written as 1080×1920.
                int height = bitmap_main.getHeight();
                int width = bitmap_main.getWidth();
                Bitmap resizedBitmap = Bitmap.createBitmap(
                        Bitmap.createScaledBitmap(bitmap_main, width, height, true));
                FileOutputStream out = new FileOutputStream(file);
                // JPEG has no alpha channel, so any transparency in the image is not kept in the
                // saved file.
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Add to gallery
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // The null value marks the failure for the check below.
                imgroot = null;
            }
            if (imgroot != null) {
                // Clearing "bitmapapplied" after a successful save means a later back press skips
                // the save prompt.
                tinydb.putBoolean("image_saved", true);
                tinydb.putBoolean("bitmapapplied", false);
                isSaved = true;
                //Toast success
                Toast savedToast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.savedtogallery), Toast.LENGTH_SHORT);
                savedToast.show();
            } else {
                //Toast failed
                Toast unsavedToast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.imagenotsaved), Toast.LENGTH_SHORT);
                unsavedToast.show();
            }
        }
    }

    /**
     * Resets any zoom left over from before. It also builds and starts loading a new interstitial
     * on every resume, replacing the previous instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mZoomViewSingle.getZoom() > 1.0f) {
            mZoomViewSingle.resetZoom();
        }

        //Load InterstitialAdEd
        mInterstitialAdEd = new InterstitialAd(this);
        mInterstitialAdEd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequestSt = new AdRequest.Builder().build();
        mInterstitialAdEd.loadAd(adRequestSt);
    }

    /**
     * Handles only the back key. The save prompt appears only when "bitmapapplied" is true and
     * nothing has been saved in this instance; in every other case it shows the interstitial if it
     * is loaded, then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean bitmapapplied = tinydb.getBoolean("bitmapapplied");
            if (bitmapapplied) {
                if (!isSaved) {
                    //Dialog to ask whether to save the drawing, if not saved
                    AlertDialog.Builder hDialog = new AlertDialog.Builder(this);
                    hDialog.setTitle(getApplicationContext().getResources().getString(R.string.savedraw));
                    hDialog.setMessage(getApplicationContext().getResources().getString(R.string.savebeforeclosing));
                    hDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Saves synchronously on the main thread without the spinner, and the
                            // activity finishes whatever the save's outcome.
                            SaveImage();
                            if (mInterstitialAdEd.isLoaded()) {
                                mInterstitialAdEd.show();
                                finish();
                            } else {
                                finish();
                            }
                        }
                    });
                    hDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            if (mInterstitialAdEd.isLoaded()) {
                                mInterstitialAdEd.show();
                                finish();
                            } else {
                                finish();
                            }
                            // This line still runs after finish, because finish only schedules
                            // teardown and does not end the method.
                            tinydb.putBoolean("bitmapapplied", false);
                        }
                    });
                    AlertDialog dialog = hDialog.show();
                    //Title Color
                    int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
                    TextView tv = (TextView) dialog.findViewById(textViewId);
                    tv.setTextColor(Color.BLACK);
                    //Divider
                    int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
                    View divider = dialog.findViewById(dividerId);
                    if (divider != null)
                        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                } else {
                    if (mInterstitialAdEd.isLoaded()) {
                        mInterstitialAdEd.show();
                        finish();
                    } else {
                        finish();
                    }
                    tinydb.putBoolean("bitmapapplied", false);
                }
            } else {
                if (mInterstitialAdEd.isLoaded()) {
                    mInterstitialAdEd.show();
                    finish();
                } else {
                    finish();
                }
                tinydb.putBoolean("bitmapapplied", false);
            }
            // Returning true consumes the back key, so the default back behaviour does not also
            // run; other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
