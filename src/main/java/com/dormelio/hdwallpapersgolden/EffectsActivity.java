/*
 * Shows an image on an OpenGL surface, lets the user pick one of nineteen preset Android media
 * effects from a horizontal list, and saves the drawn result for the editor screen. The UI thread
 * loads the image named by the launching intent, sizes the views and, on each list tap, stores the
 * chosen index and asks for a redraw. On the GL thread the first frame creates the effect context
 * and uploads the image; every frame then rebuilds the chosen effect, draws it and reads the
 * pixels back into applied_bitmap. Apply writes that bitmap as a PNG and opens the editor.
 */
package com.dormelio.hdwallpapersgolden;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.GLToolbox;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TextureRenderer;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as click listener for the apply and cancel buttons and as renderer for its own
 * GLSurfaceView, so the renderer callbacks run on the GL thread while the other methods run on the
 * UI thread.
 */
public class EffectsActivity extends AppCompatActivity implements View.OnClickListener, GLSurfaceView.Renderer  {

    RecyclerView effectPager;
    TextView apply_effect,cancel_effect;
    /**
     * Index of the active effect, 0 meaning none. It is written on the UI thread by
     * setCurrentEffect and read on the GL thread in onDrawFrame, and its values match the list
     * rows and the cases of initEffect.
     */
    public int mCurrentEffect;
    ViewGroup group;
    public GLSurfaceView mEffectView;
    private EffectContext mEffectContext;
    private Effect mEffect;
    /**
     * Two GL texture names: slot 0 holds the uploaded source image and slot 1 receives the effect
     * output.
     */
    private int[] mTextures = new int[2];
    private TextureRenderer mTexRenderer = new TextureRenderer();
    EditorActivity imageEditorActivity;
    /**
     * Becomes true once the first onDrawFrame has created the effect context and loaded the
     * textures, so that setup runs once per activity.
     */
    private boolean mInitialized = false;
    public Bitmap bitmap;
    /**
     * Latest frame read back from the surface by takeScreenshot; it is only ever set there.
     */
    public Bitmap applied_bitmap;
    int mImageWidth,mImageHeight;
    TinyDB tinydb;
    private Tracker mTracker;
    ProgressBar spinner;
    LinearLayout loadinglay;
    final Handler handler = new Handler();
    /**
     * Decoded bitmap size. It fixes the surface buffer size, the texture size and the area read
     * back, so all three stay equal.
     */
    private int mbitmapWidth;
    private int mbitmapHeight;
    ProgressBar effect_spinner;
    /**
     * Row highlighted in the list. It starts at 0, the Original row, and only changes through
     * setEffectpos.
     */
    private int pos_selected;
    EffectsAdapterFactory effectsAdapter;
    MaterialRippleLayout rip_apply_effects_bttn;
    //firebase analytics
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_effects_factory);

        // firebase analytics////////////////////////////////
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ///////////////////////////////////////////////////////////////////////

        //google analytics///////////////
        AnalyticsApplication application = (AnalyticsApplication)getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        ///////////////////////////////////////////////////////////////////////
        rip_apply_effects_bttn = (MaterialRippleLayout) findViewById(R.id.rip_apply_effects);
        mEffectView = new GLSurfaceView(this);
        // Effects from android.media.effect run on an OpenGL ES 2.0 context, hence client version
        // 2.
        mEffectView.setEGLContextClientVersion(2);
        mEffectView.setRenderer(this);
        // The textures are loaded once, from a bitmap recycled afterwards, so the context that
        // holds them is kept while the view is paused.
        mEffectView.setPreserveEGLContextOnPause(true);
        // Frames are drawn only when requestRender is called or the surface changes, so each list
        // tap must request a render to show its effect.
        mEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mCurrentEffect = 0;
        group = (ViewGroup) findViewById(R.id.effectsview);
        group.addView(mEffectView);
        imageEditorActivity = new EditorActivity();

        //recognizing the bitmap

        tinydb = new TinyDB(this);
        spinner = (ProgressBar) findViewById(R.id.loading_imgeffect);
        effect_spinner = (ProgressBar) findViewById(R.id.loading_effects);
        bitmap = null;
        // The extra names a file in app-private storage. On any failure the exception is only
        // printed and the screen closes.
        String filename = getIntent().getStringExtra("image");
        try {
            FileInputStream is = this.openFileInput(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // A missing file or undecodable data leaves bitmap null, and nothing below can run without
        // it.
        if (bitmap == null) {
            finish();
            return;
        }
        //recognizing the size of the image

        mImageWidth = tinydb.getInt("width");
        mImageHeight = tinydb.getInt("Height");
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mImageWidth, mImageHeight);
        group.setLayoutParams(p);
        //take height and width of the bitmap
        mbitmapWidth = bitmap.getWidth();
        mbitmapHeight = bitmap.getHeight();
        // Fixing the buffer to the bitmap size makes surface pixels match image pixels one to one,
        // so takeScreenshot can read exactly mbitmapWidth by mbitmapHeight; a 1080 by 1920 image
        // gets a 1080 by 1920 buffer whatever the on-screen size.
        mEffectView.getHolder().setFixedSize(mbitmapWidth,mbitmapHeight);
        loadinglay = (LinearLayout) findViewById(R.id.loading_layout);

        if (mEffectView != null) {
            // The loading overlay is hidden on a fixed 2000 ms timer, not when the first frame is
            // actually drawn.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadinglay.setVisibility(View.GONE);
                }
            }, 2000);
        }
        //linear layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectPager = (RecyclerView) findViewById(R.id.rc_effects);
        effectPager.setHasFixedSize(true);
        effectPager.setLayoutManager(layoutManager);
        apply_effect = (TextView) findViewById(R.id.apply_effects);
        apply_effect.setOnClickListener(this);
        cancel_effect = (TextView) findViewById(R.id.cancel_effects);
        cancel_effect.setOnClickListener(this);
        effectsAdapter = new EffectsAdapterFactory();
        effectPager.setAdapter(effectsAdapter);
        // A tap on row n selects effect n, redraws the surface, moves the highlight and rebinds
        // every row so the old highlight is cleared.
        effectPager.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Any tap, even on an unsupported effect, makes the apply button visible.
                        if(rip_apply_effects_bttn.getVisibility() == View.INVISIBLE){
                            rip_apply_effects_bttn.setVisibility(View.VISIBLE);
                        }

                        setCurrentEffect(position);
                        mEffectView.requestRender();
                        setEffectpos(position);
                        effectsAdapter.notifyDataSetChanged();
                    }
                }
        ));
        effectsAdapter.notifyDataSetChanged();

    }
    /**
     * Maps a list position to an effect index. Position 0 is always accepted; 1 to 18 are accepted
     * only if the device reports that effect as supported, otherwise a toast is shown and
     * mCurrentEffect keeps its previous value. Positions outside 0 to 18 change nothing. For
     * example, tapping 9 on a device without fisheye support leaves the earlier effect in place,
     * and the caller's requestRender draws that one again.
     */
    public void setCurrentEffect(int effect) {
        {
            if(effect == 0){
                mCurrentEffect = effect;
            }
            if(effect == 1){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_AUTOFIX)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 2){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_VIGNETTE)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 3){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_BRIGHTNESS)) {
                   mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 4){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_CONTRAST)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 5){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_CROSSPROCESS)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }if(effect == 6){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_DOCUMENTARY)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }

            }if(effect == 7){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_DUOTONE)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }if(effect == 8){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_FILLLIGHT)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 9){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_FISHEYE)) {
                   mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            } if(effect == 10){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_GRAIN)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 11){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_GRAYSCALE)) {
                   mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 12){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_LOMOISH)) {
                    mCurrentEffect = effect;

                }else{
                    setIseffect(true);
                }
            }
            if(effect == 13){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_NEGATIVE)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 14){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_POSTERIZE)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 15){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_SATURATE)) {
                   mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 16){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_SEPIA)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 17){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_TEMPERATURE)) {
                   mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
            if(effect == 18){
                if(EffectFactory.isEffectSupported(EffectFactory.EFFECT_TINT)) {
                    mCurrentEffect = effect;
                }else{
                    setIseffect(true);
                }
            }
        }
    }

    /**
     * Shows the not-supported toast when passed true; false does nothing.
     */
    private void setIseffect(boolean i) {
        if(i == true) {
            Toast.makeText(this,getApplicationContext().getResources().getString(R.string.notsupportingeffect),Toast.LENGTH_SHORT).show();
    }
    }





    /**
     * Both branches open EditorActivity with the file name bitmap.png; only apply writes new
     * content to that file first, so cancel hands the editor whatever the file already holds.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.apply_effects){
             /* Build and send an Event.*/
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Effects Activity")
                    .setAction("Apply Effects")
                    .build());

            try {
                String filename = "bitmap.png";
                // MODE_PRIVATE replaces any earlier bitmap.png in app storage.
                FileOutputStream stream = this.openFileOutput(filename, Context.MODE_PRIVATE);
                // applied_bitmap is written on the GL thread in takeScreenshot, so it is read once
                // here on the UI thread: the frame written is the frame recycled.
                Bitmap frame = applied_bitmap;
                // PNG is lossless, so the quality argument of 100 does not change the output.
                frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                // The frame is recycled once written and must not be used again; the next drawn
                // frame creates a fresh bitmap.
                frame.recycle();

                Intent in1 = new Intent(this, EditorActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                // Set only after the file was written and the editor started, so the flag marks a
                // completed save.
                tinydb.putBoolean("bitmapapplied", true);
                finish();
                Toast.makeText(this, getApplicationContext().getResources().getString(R.string.effectapplied), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spinner shows for 1000 ms whether or not the save succeeded.
            effect_spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }else if(v.getId() == R.id.cancel_effects){
             /* Build and send an Event.*/
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Effects Activity")
                    .setAction("Cancel Effects")
                    .build());
            effect_spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            try {
                String filename = "bitmap.png";
                Intent in1 = new Intent(this, EditorActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                // The zoom transition is set on cancel and Back, not on apply.
                overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the spinner for 1000 ms and records the new row only when the tapped row differs from
     * the highlighted one; tapping the highlighted row again does nothing.
     */
    public void setEffectpos(int pos) {
        if(pos_selected == pos){

        }else {
            effect_spinner.setVisibility(View.VISIBLE);
            pos_selected = pos;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
        }

    }

    /**
     * Supplies the effect rows. Row n shows itemData[n] and itemimg[n], and n is the same index
     * used by setCurrentEffect and initEffect, so all of them must keep the same order.
     */
    private class EffectsAdapterFactory extends RecyclerView.Adapter<EffectsAdapterFactory.FilterHolder> {
        private FilterHolder viewHolder;
        /**
         * Nineteen labels for positions 0 to 18; the list length comes from this array, so itemimg
         * needs at least as many entries.
         */
        private String[] itemData = {
                getApplicationContext().getResources().getString(R.string.original),
                getApplicationContext().getResources().getString(R.string.autofix),
                getApplicationContext().getResources().getString(R.string.vignette),
                getApplicationContext().getResources().getString(R.string.brightness),
                getApplicationContext().getResources().getString(R.string.contrast),
                getApplicationContext().getResources().getString(R.string.crossprocess),
                getApplicationContext().getResources().getString(R.string.documentary),
                getApplicationContext().getResources().getString(R.string.duotone),
                getApplicationContext().getResources().getString(R.string.fillight),
                getApplicationContext().getResources().getString(R.string.fisheye),
                getApplicationContext().getResources().getString(R.string.grain),
                getApplicationContext().getResources().getString(R.string.blackwhite),
                getApplicationContext().getResources().getString(R.string.lomoish),
                getApplicationContext().getResources().getString(R.string.negative),
                getApplicationContext().getResources().getString(R.string.posterize),
                getApplicationContext().getResources().getString(R.string.saturate),
                getApplicationContext().getResources().getString(R.string.sepia),
                getApplicationContext().getResources().getString(R.string.hot),
                getApplicationContext().getResources().getString(R.string.tint)
        };
        private int[] itemimg =
                {   R.drawable.original_bttn,
                        R.drawable.autofix_bttn,
                        R.drawable.vignette_bttn,
                        R.drawable.brightness_bttn,
                        R.drawable.contrast_bttn,
                        R.drawable.crossprocess_bttn,
                        R.drawable.documentary_bttn,
                        R.drawable.duotone_bttn,
                        R.drawable.fillight_bttn,
                        R.drawable.fisheye_bttn,
                        R.drawable.grain_bttn,
                        R.drawable.blackandwhite_bttn,
                        R.drawable.lomoish_bttn,
                        R.drawable.negative_bttn,
                        R.drawable.posterize_bttn,
                        R.drawable.saturate_bttn,
                        R.drawable.sepia_bttn,
                        R.drawable.temperature_bttn,
                        R.drawable.tinteffect_bttn
                };

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_effect_item, parent, false);
            viewHolder = new FilterHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, int position) {
            // Label, icon and background all come from the holder's adapter position, so they
            // describe the same row.
            final String text = itemData[holder.getAdapterPosition()];
            holder.effctext.setText(text);
            holder.imgFilter.setImageResource(itemimg[holder.getAdapterPosition()]);
            // Only the row equal to pos_selected gets the selected background; every other row is
            // reset, which matters because holders are reused between rows.
            if (pos_selected == holder.getAdapterPosition()) {
                holder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond_selected);
            }
            else {
                holder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond);
            }
        }

        @Override
        public int getItemCount() {
            return itemData.length;
        }


        class FilterHolder extends RecyclerView.ViewHolder {
            ImageView imgFilter;
            TextView effctext;
            LinearLayout editoreffect_item_lay;

            FilterHolder(final View itemView) {
                super(itemView);
                imgFilter = (ImageView) itemView.findViewById(R.id.effect_item);
                effctext = (TextView) itemView.findViewById(R.id.effect_text);
                editoreffect_item_lay =(LinearLayout) itemView.findViewById(R.id.editoreffect_item);


            }

        }

    }

    /**
     * Must run on the GL thread with the context current, and only once, since the source bitmap
     * is recycled at its end. Texture 0 receives the image; texture 1 is only generated here and
     * filled later by the effect.
     */
    private void loadTextures() {
        // Generate textures
        GLES20.glGenTextures(2, mTextures, 0);
        mTexRenderer.updateTextureSize(mbitmapWidth, mbitmapHeight);
        // Load input bitmap
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLToolbox.initTexParams();
        bitmap.recycle();
    }
    /**
     * Releases the previous effect and builds the one for mCurrentEffect with fixed parameters;
     * case 0 leaves mEffect null, and effects 5, 6, 11 to 14 and 16 keep their default settings.
     * It needs mEffectContext, so it can only run after the first onDrawFrame setup.
     */
    public void initEffect() {
        EffectFactory effectFactory = mEffectContext.getFactory();
        if (mEffect != null) {
            mEffect.release();
        }
        switch (mCurrentEffect) {
            case 0:
                mEffect = null;
                break;
            case 1:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_AUTOFIX);
                mEffect.setParameter("scale", .9f);
                break;

            case 2:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_VIGNETTE);
                mEffect.setParameter("scale", 0.5f);
                break;

            case 3:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                // A brightness of 1.0 leaves the image unchanged; 1.7 lightens it.
                mEffect.setParameter("brightness", 1.7f);
                break;

            case 4:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_CONTRAST);
                // A contrast of 1.0 leaves the image unchanged; 1.4 raises it.
                mEffect.setParameter("contrast", 1.4f);
                break;

            case 5:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                break;

            case 6:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                break;

            case 7:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_DUOTONE);
                mEffect.setParameter("first_color", Color.YELLOW);
                mEffect.setParameter("second_color", Color.DKGRAY);
                break;

            case 8:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_FILLLIGHT);
                mEffect.setParameter("strength", 0.8f);
                break;

            case 9:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_FISHEYE);
                mEffect.setParameter("scale", 0.5f);
                break;

            case 10:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_GRAIN);
                mEffect.setParameter("strength", 1.0f);
                break;

            case 11:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_GRAYSCALE);
                break;

            case 12:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_LOMOISH);
                break;

            case 13:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_NEGATIVE);
                break;

            case 14:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_POSTERIZE);
                break;

            case 15:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_SATURATE);
                mEffect.setParameter("scale", 0.5f);
                break;

            case 16:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_SEPIA);
                break;

            case 17:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_TEMPERATURE);
                mEffect.setParameter("scale", 0.9f);
                break;

            case 18:
                mEffect = effectFactory
                        .createEffect(EffectFactory.EFFECT_TINT);
                mEffect.setParameter("tint", 0xFFFF00FF);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the source texture and writes the result into texture 1 at the bitmap's size. It needs
     * a non-null mEffect, which holds because onDrawFrame calls it only for indexes 1 to 18, each
     * of which creates an effect in initEffect.
     */
    private void applyEffect() {
        mEffect.apply(mTextures[0], mbitmapWidth, mbitmapHeight, mTextures[1]);
    }

    /**
     * Draws the effect output for any nonzero index and the untouched source for 0.
     */
    private void renderResult() {
        if (mCurrentEffect != 0) {
            // render the result of applyEffect()
            mTexRenderer.renderTexture(mTextures[1]);
        }
        else {
            // if no effect is chosen, just render the original bitmap
            mTexRenderer.renderTexture(mTextures[0]);
        }
    }
    /**
     * Runs on the GL thread for each requested frame. Order matters: the context and textures must
     * exist before an effect is built, the effect must fill texture 1 before it is drawn, and
     * pixels are read only after drawing. The effect is recreated on every frame rather than
     * cached.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (!mInitialized) {
            //Only need to do this once
            mEffectContext = EffectContext.createWithCurrentGlContext();
            mTexRenderer.init();
            loadTextures();
            mInitialized = true;
        }
        if (mCurrentEffect != 0) {
            //if an effect is chosen initialize it and apply it to the texture
            initEffect();
            applyEffect();

        }
        renderResult();
        // Refreshes applied_bitmap after every frame, so apply saves what was last drawn.
        takeScreenshot(gl);
    }
    /**
     * Reads the surface back into a new ARGB_8888 bitmap of the image size and stores it in
     * applied_bitmap. glReadPixels returns rows bottom first, so row i is written to row height
     * minus i minus 1; with a height of 3, row 0 goes to row 2 and row 2 to row 0. A 1080 by 1920
     * image needs two buffers of 2,073,600 ints each.
     */
    public Bitmap takeScreenshot(GL10 mGL)
    {
        final int mWidth = mbitmapWidth;
        final int mHeight = mbitmapHeight;
        IntBuffer ib = IntBuffer.allocate(mWidth * mHeight);
        IntBuffer ibt = IntBuffer.allocate(mWidth * mHeight);
        // Pixels arrive as RGBA bytes packed into the int buffer; copyPixelsFromBuffer below
        // copies those bytes as they are.
        mGL.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

// Flip the upside-down GL image vertically.
        for (int i = 0; i < mHeight; i++) {
            for (int j = 0; j < mWidth; j++) {
                ibt.put((mHeight - i - 1) * mWidth + j, ib.get(i * mWidth + j));
            }
        }
        applied_bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        applied_bitmap.copyPixelsFromBuffer(ibt);
        return applied_bitmap;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Passes the on-screen view size to the renderer; the image size was given separately in
        // loadTextures.
        if (mTexRenderer != null) {
            mTexRenderer.updateViewSize(width, height);
        }
    }
    /**
     * Setup waits for the first onDrawFrame, so nothing happens here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    /**
     * Back returns to EditorActivity without saving. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            effect_spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effect_spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);
            try {
                String filename = "bitmap.png";
                Intent in1 = new Intent(this, EditorActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true stops the default Back handling from also running.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Forwards the pause to the surface so its render thread stops while the activity is paused.
     */
    @Override
    public void onPause() {

        super.onPause();
        mEffectView.onPause();
    }

    /**
     * Restarts the surface's render thread when the activity returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        mEffectView.onResume();
    }
}
