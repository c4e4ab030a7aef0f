package com.dormelio.hdwallpapersgolden;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.example.view.CropFrameView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Crops the bitmap named by the "image" extra. The image is shown at its fitted size under a
 * CropFrameView of the same size. Apply cuts the framed part out of the bitmap, in the bitmap's
 * own pixels, writes it to bitmap.png and opens EditorActivity. Cancel and back reopen it without
 * writing anything.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView crop_image;
    CropFrameView mCropFrame;
    TextView apply_crop, cancel_crop;
    ProgressBar spinner;
    public Bitmap bitmap, applied_bitmap;
    TinyDB tinydb;
    final Handler handler = new Handler();
    //Firebase Analytics
    FirebaseAnalytics mFirebaseAnalytics;
    //Google Analytics
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop);
        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        tinydb = new TinyDB(this);
        spinner = (ProgressBar) findViewById(R.id.loading_crop);
        crop_image = (ImageView) findViewById(R.id.img_crop);
        mCropFrame = (CropFrameView) findViewById(R.id.crop_frame);
        apply_crop = (TextView) findViewById(R.id.apply_crop);
        apply_crop.setOnClickListener(this);
        cancel_crop = (TextView) findViewById(R.id.cancel_crop);
        cancel_crop.setOnClickListener(this);
        bitmap = null;
        String filename = getIntent().getStringExtra("image");
        try {
            FileInputStream is = this.openFileInput(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        crop_image.setImageBitmap(bitmap);
    }

    /**
     * Apply writes the framed part of the bitmap to bitmap.png. Cancel writes nothing. Both
     * reopen EditorActivity with the same file name.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_crop) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Crop Activity")
                    .setAction("Apply Crop")
                    .build());
            try {
                // The frame is in the image view's pixels; the view shows the whole bitmap, so
                // the view-to-bitmap ratio turns it into bitmap pixels.
                RectF frame = mCropFrame.getFrame();
                float scaleX = (float) bitmap.getWidth() / crop_image.getWidth();
                float scaleY = (float) bitmap.getHeight() / crop_image.getHeight();
                int x = Math.round(frame.left * scaleX);
                int y = Math.round(frame.top * scaleY);
                int w = Math.min(Math.round(frame.width() * scaleX), bitmap.getWidth() - x);
                int h = Math.min(Math.round(frame.height() * scaleY), bitmap.getHeight() - y);
                applied_bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);

                String filename = "bitmap.png";
                FileOutputStream stream = this.openFileOutput(filename, Context.MODE_PRIVATE);
                applied_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                Intent in1 = new Intent(this, EditorActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                tinydb.putBoolean("bitmapapplied", true);
                finish();
                Toast.makeText(this, getApplicationContext().getResources().getString(R.string.cropapplied), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        } else if (v.getId() == R.id.cancel_crop) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Crop Activity")
                    .setAction("Cancel Crop")
                    .build());
            backToEditor();
        }
    }

    /**
     * Reopens EditorActivity with bitmap.png as it was before this screen.
     */
    private void backToEditor() {
        spinner.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                spinner.setVisibility(View.INVISIBLE);
            }
        }, 1000);
        try {
            String filename = "bitmap.png";
            Intent in1 = new Intent(this, EditorActivity.class);
            in1.putExtra("image", filename);
            startActivity(in1);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back does the same as Cancel. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToEditor();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
