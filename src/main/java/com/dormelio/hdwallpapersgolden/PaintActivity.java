/*
 * Runs the painting screen over an image read from an app-private file. The user paints on a
 * PaintingView laid over that image, then either saves the composite to the private file
 * bitmap.png and opens EditorActivity, or goes back to EditorActivity without writing anything.
 * Brush state is split between fields here (the HSV array, opacity, size, selected type) and flags
 * on the PaintingView (erase, random color, rainbow, line). Most control changes end in
 * setBrushSizeIndicator, which redraws the preview, opacity track and brush button and pushes
 * size, color and alpha to the PaintingView. Opening the brush or clear panel pauses drawing;
 * closing a panel through onPaintClickUpdate records the color in a six-slot recent-colors row.
 */
package com.dormelio.hdwallpapersgolden;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.example.view.Brush_Type_List;
import com.example.view.Brush_Type_button;
import com.example.view.ColorPickerView;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomViewDraw;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, long clicks, PaintingView touch callbacks and the
 * zoom view's two-finger callback, so every button is dispatched by view id in onClick and
 * onLongClick.
 */
public class PaintActivity extends AppCompatActivity implements View.OnClickListener,View.OnLongClickListener,PaintingView.OnPaintTouchListener,ZoomViewDraw.ZoomViewListener2
{

    //Animations Dialog
    AnimationSet animationSet;
    /**
     * Loaded once in onCreate and reused; show_fTop, hide_toTop and hide_toBottom get a 300 ms
     * duration set each time before they are started.
     */
    Animation show_fTop,hide_toTop,hide_toBottom,enter_f_down_anim;

    /**
     * Composite produced by saveDraw; the apply branch of onClick calls saveDraw first and then
     * compresses this bitmap to the output file.
     */
    public Bitmap applied_bitmap;

    //Bitmap
    FrameLayout masterpiece_lay;
    ProgressBar loading_draw_prog; //Loading screen

    RecyclerView rc_brush_types_view;
    /**
     * Source of mask filters indexed by brush position in setpaintbttncolor; the list adapter
     * keeps its own instance for the rows.
     */
    BrushTypesArray typesArray=new BrushTypesArray();
    private BrushTypeAdapter mBrushTypeAdapter;

    //Main
    private LinearLayout top_bttn_draw_lay,p_bottombtts_lay; //Layout to disappear all buttons
    MaterialRippleLayout rip_clear_paint_bttn,rip_brush_paint_lay_bttn; //RippleLayout Brush
    ImageView mpaint_backs_imgview; //ImageView Background

    //Bitmaps
    BrushTypes mBrushTypes;

    //Top
    private ImageButton paint_bttn_undo,paint_bttn_redo; //Undo and Redo
    ImageButton remove_brush_size_bttn,add_brush_size_bttn; //Remove or Add Size
    private ImageButton clear_paint_bttn; //Clear button
    private ImageButton brush_paint_bttn; //Brush button
    Brush_Type_button brush_paint_bttn_type; //Button Brush change color
    TextView cancel_draw_bttn,apply_draw_bttn;

    //SeekBars and TextView
    public SeekBar mSeekBar_opacity; //Alpha Seekbar
    //Concurrents dialog
    private String emptycanvastxt,emptytxt,sizetxt;
    //Concurrents setText
    String level_brush_size;
    private SeekBar mSeekBar_brush_seek_size; //Size Seekbar
    TextView seek_p_brush_size_txt; //TextView ProgressBar Text

    //Positions
    private int brush_size=20;
    /**
     * Index of the selected brush type, written only by setbrushType; the adapter highlights this
     * row. The brush size field above starts at 20 and follows the size seekbar, which the
     * listeners keep between 1 and 100.
     */
    private int pos_selected_brush;

    //ZoomLayout
    private ZoomViewDraw mZoomView;
    RelativeLayout draw_alllayout_lay;

    //Color picker
    private ColorPickerView colorPickerView; //Class Color Palette
    View viewHue;

    ImageView viewCursor_1;
    ImageView viewCursor_2;
    ImageView viewTarget_1;
    ImageView viewTarget_2;
    ViewGroup viewContainer;

    /**
     * Picker color as hue (0 up to 360), saturation (0 to 1) and value (0 to 1). It starts as all
     * zeros, so the first brush color is black.
     */
    final float[] currentColorHsv = new float[3];
    /**
     * Last color passed to rainbowAlpha2; the brush button checks it against the rainbow marker
     * value to decide whether the rebuilt thumb keeps its rainbow shader.
     */
    private int rainbow_shader2;

    //Brush alpha
    private int color_opacity=255;

    //Last Colors
    //Favorites Last Colors
    private LastColorsView_1 lastColorsView_1;
    private LastColorsView_2 lastColorsView_2;
    private LastColorsView_3 lastColorsView_3;
    private LastColorsView_4 lastColorsView_4;
    private LastColorsView_5 lastColorsView_5;
    private LastColorsView_6 lastColorsView_6;

    /**
     * Six recent-color slots, 1 newest to 6 oldest; -1 marks an empty slot, and a click on an
     * empty slot only shows a toast.
     */
    int lastcolor1,lastcolor2,lastcolor3,lastcolor4,lastcolor5,lastcolor6;
    /**
     * Opacity stored with each recent slot, on the 0 to 255 scale of color_opacity; the slot click
     * handlers turn it back into a seekbar percentage.
     */
    private int lastopqSize1,lastopqSize2,lastopqSize3,lastopqSize4,lastopqSize5,lastopqSize6;
    private float lastsat1,lastsat2,lastsat3,lastsat4,lastsat5,lastsat6;
    private float lastval1,lastval2,lastval3,lastval4,lastval5,lastval6;
    private float lasthue1,lasthue2,lasthue3,lasthue4,lasthue5,lasthue6;

    /**
     * newcolor holds the picker color being recorded by lastColorsStore; lastopacity is the
     * percentage restored to the opacity seekbar by a recent-color click.
     */
    int newcolor,lastopacity;

    //Arraylist last colors ready to be stored or extracted
    ArrayList<Integer> color_last1=new ArrayList<>();
    /**
     * Each list acts as a stack: lastColorsStore pushes the value slot 1 to 5 had at its start,
     * and pops it to shift that value into the next slot. Slot 6 has no list because its old value
     * is simply dropped.
     */
    ArrayList<Integer> color_last2=new ArrayList<>();
    ArrayList<Integer> color_last3=new ArrayList<>();
    ArrayList<Integer> color_last4=new ArrayList<>();
    ArrayList<Integer> color_last5=new ArrayList<>();

    /**
     * Same snapshot scheme for the saturation, value, hue and opacity of slots 1 to 5, kept in
     * step with the color lists.
     */
    ArrayList<Float> sat_last1=new ArrayList<>();
    ArrayList<Float> sat_last2=new ArrayList<>();
    ArrayList<Float> sat_last3=new ArrayList<>();
    ArrayList<Float> sat_last4=new ArrayList<>();
    ArrayList<Float> sat_last5=new ArrayList<>();

    ArrayList<Float> val_last1=new ArrayList<>();
    ArrayList<Float> val_last2=new ArrayList<>();
    ArrayList<Float> val_last3=new ArrayList<>();
    ArrayList<Float> val_last4=new ArrayList<>();
    ArrayList<Float> val_last5=new ArrayList<>();

    ArrayList<Float> hue_last1=new ArrayList<>();
    ArrayList<Float> hue_last2=new ArrayList<>();
    ArrayList<Float> hue_last3=new ArrayList<>();
    ArrayList<Float> hue_last4=new ArrayList<>();
    ArrayList<Float> hue_last5=new ArrayList<>();

    ArrayList<Integer> opacity_last1=new ArrayList<>();
    ArrayList<Integer> opacity_last2=new ArrayList<>();
    ArrayList<Integer> opacity_last3=new ArrayList<>();
    ArrayList<Integer> opacity_last4=new ArrayList<>();
    ArrayList<Integer> opacity_last5=new ArrayList<>();

    //Backgrounds
    ShapeDrawable thumbdrawb_brush; //Thumb Alpha drawable
    /**
     * Two choices inside the clear panel: one resets the zoom, the other clears the canvas after a
     * confirmation dialog.
     */
    LinearLayout lay_clear_zoom_paint_bttn, //Clear layout Zoom
            lay_clear_draw_paint_bttn;
    private LinearLayout clear_paint_dialog_lay, //Dialog clear
            brush_paint_dialog_lay; //Dialog brush

    //ImageViews
    PaintingView mPaintingView; //Draw ImageView
    /**
     * Image loaded in onCreate; its pixel width and height size the drawing container and are the
     * size saveDraw scales the capture to.
     */
    public Bitmap bitmap;

    //IconButtons
    private ImageButton eraser_bttn;
    private ImageButton random_bttn;
    private ImageButton rainbow_bttn;

    //Draw
    private MaskFilter mMaskFilter;
    /**
     * Copied from the PaintingView in setbrushType and applied to the preview paint;
     * setpaintbttncolor only checks whether it is null.
     */
    private DashPathEffect mDash;

    //Draw Seek Brush Size Indicator
    private ImageView paint_backs_size_indicator_img;
    private RelativeLayout paint_backs_size_rel_lay;
    /**
     * Pixel size of the brush preview area, read in the brush-button branch of onClick.
     * setBrushSizeIndicator creates its bitmap at this size, and Bitmap.createBitmap rejects zero,
     * so these must be filled in before the preview is drawn.
     */
    private int brush_lay_width,brush_lay_height;
    /**
     * Size of the opacity seekbar, also captured on the brush-button click; setupSeekBarOpacity
     * builds the track bitmap at this size under the same non-zero requirement.
     */
    private int height_seek_opc,width_seek_opc;

    //Tiny DB
    TinyDB tinydb;

    //Analytics
    private Tracker mTracker;

    //Firebase
    FirebaseAnalytics mFirebaseAnalytics;

    //Handler
    final Handler handler=new Handler();

    /**
     * Wires up every view and listener, loads the image to paint on and sets the starting brush:
     * size 20, full opacity, type 0 and black. If the image can't be loaded the activity finishes
     * before any drawing view is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_activity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        //Animations
        show_fTop=AnimationUtils.loadAnimation(this,R.anim.enter_f_top);
        hide_toTop=AnimationUtils.loadAnimation(this,R.anim.leave_to_top);
        hide_toBottom=AnimationUtils.loadAnimation(this,R.anim.leave_to_down);
        enter_f_down_anim=AnimationUtils.loadAnimation(this,R.anim.enter_f_down);

        //Tiny DB
        tinydb = new TinyDB(this);

        //Bitmap
        masterpiece_lay = (FrameLayout)findViewById(R.id.masterpiece);

        //RecyclerView
        LinearLayoutManager layoutManager= new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rc_brush_types_view=(RecyclerView)findViewById(R.id.rc_brush_types);
        rc_brush_types_view.setHasFixedSize(true);
        rc_brush_types_view.setLayoutManager(layoutManager);

        mBrushTypeAdapter = new BrushTypeAdapter(this);
        rc_brush_types_view.setAdapter(mBrushTypeAdapter);

        //Loading Layout
        loading_draw_prog=(ProgressBar) findViewById(R.id.loading_draw);

        //Undo and Redo
        paint_bttn_undo=(ImageButton)findViewById(R.id.paint_undo);
        paint_bttn_undo.setOnClickListener(this);

        paint_bttn_redo=(ImageButton)findViewById(R.id.paint_redo);
        paint_bttn_redo.setOnClickListener(this);

        //Paint Main Bottom Ripple Brush Layouts
        rip_brush_paint_lay_bttn=(MaterialRippleLayout) findViewById(R.id.rip_brush_paint_lay);
        rip_clear_paint_bttn=(MaterialRippleLayout) findViewById(R.id.rip_clear_paint);

        //Apply and Cancel
        cancel_draw_bttn=(TextView) findViewById(R.id.cancel_draw);
        cancel_draw_bttn.setOnClickListener(this);

        apply_draw_bttn=(TextView) findViewById(R.id.apply_draw);
        apply_draw_bttn.setOnClickListener(this);

        //Brush Border Buttons
        brush_paint_bttn=(ImageButton)findViewById(R.id.brush_paint);
        brush_paint_bttn.setOnClickListener(this);

        //Clear Button Bottom
        clear_paint_bttn=(ImageButton)findViewById(R.id.clear_paint);
        clear_paint_bttn.setOnClickListener(this);

        //Clear Layouts
        lay_clear_zoom_paint_bttn=(LinearLayout)findViewById(R.id.lay_clear_zoom_paint);
        lay_clear_zoom_paint_bttn.setOnClickListener(this);

        lay_clear_draw_paint_bttn=(LinearLayout)findViewById(R.id.lay_clear_draw_paint);
        lay_clear_draw_paint_bttn.setOnClickListener(this);

        clear_paint_dialog_lay=(LinearLayout)findViewById(R.id.clear_paint_dialog);
        brush_paint_dialog_lay=(LinearLayout)findViewById(R.id.brush_paint_dialog);

        mpaint_backs_imgview=(ImageView)findViewById(R.id.paint_backs_imgview);

        // If the file can't be opened or read, the exception is only printed and the screen
        // closes.
        bitmap = null;
        // The extra carries a file name in the app's private storage, which openFileInput
        // resolves; it is not a path.
        String filename = getIntent().getStringExtra("image");

        try {
            FileInputStream is = this.openFileInput(filename);
            // decodeStream returns null for data it can't decode, so the null check below covers
            // both a failed open and an unreadable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            finish();
            return;
        }

        Drawable g = new BitmapDrawable(getResources(), bitmap);
        mpaint_backs_imgview.setBackground(g);

        draw_alllayout_lay=(RelativeLayout)findViewById(R.id.draw_alllayout);
        // The container is sized in pixels to the image, so the drawing area matches the image's
        // own dimensions before any zoom.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(bitmap.getWidth(),bitmap.getHeight());
        draw_alllayout_lay.setLayoutParams(p);

        //Backgrounds
        paint_backs_size_rel_lay=(RelativeLayout)findViewById(R.id.paint_backs_size_rel);
        paint_backs_size_indicator_img=(ImageView)findViewById(R.id.paint_backs_size_indicator);

        //ZoomView
        mZoomView = (ZoomViewDraw) findViewById(R.id.layout_paint);
        mZoomView.setZoomViewListener2(this);

        //Linear Layouts Top and Bottom buttons
        p_bottombtts_lay=(LinearLayout) findViewById(R.id.p_bottombtts);
        top_bttn_draw_lay=(LinearLayout) findViewById(R.id.top_bttn_draw);

        //*******************************Drawing*****************************************

        mPaintingView = (PaintingView)findViewById(R.id.drawing);
        mPaintingView.setOnPaintTouchListener(this);

        //Eraser Bttn
        eraser_bttn=(ImageButton)findViewById(R.id.eraser);
        eraser_bttn.setOnClickListener(this);
        eraser_bttn.setOnLongClickListener(this);

        //Random Color
        random_bttn=(ImageButton) findViewById(R.id.random);
        random_bttn.setOnClickListener(this);
        random_bttn.setOnLongClickListener(this);

        //Rainbow Color
        rainbow_bttn=(ImageButton) findViewById(R.id.rainbow);
        rainbow_bttn.setOnClickListener(this);
        rainbow_bttn.setOnLongClickListener(this);

        //SeekBar transparent
        mSeekBar_opacity=(SeekBar)findViewById(R.id.v_alpha_slider);
        // Starts at 100 percent, which setBrushSizeIndicator turns into color_opacity 255.
        mSeekBar_opacity.setMax(100);
        mSeekBar_opacity.setProgress(100);

        //SeekBars
        mSeekBar_brush_seek_size=(SeekBar)findViewById(R.id.brush_seek_size);
        seek_p_brush_size_txt=(TextView)findViewById(R.id.p_brush_size_txt);
        mSeekBar_brush_seek_size.setMax(100);

        //Translate
        sizetxt=getApplicationContext().getResources().getString(R.string.size);
        emptycanvastxt=getApplicationContext().getResources().getString(R.string.emptycanvas);
        emptytxt=getApplicationContext().getResources().getString(R.string.empty);

        // Label for the starting size of 20; the size listeners build the same label from the
        // seekbar progress with the same separator.
        level_brush_size = sizetxt+"\f"+"20%";
        seek_p_brush_size_txt.setText(level_brush_size);
        // Set before the change listener is attached below, so it does not trigger a preview
        // redraw while the preview size is still zero.
        mSeekBar_brush_seek_size.setProgress(brush_size);
        mPaintingView.setBrushSize(brush_size);

        //Brush size buttons
        remove_brush_size_bttn=(ImageButton)findViewById(R.id.remove_brush_size);
        remove_brush_size_bttn.setOnClickListener(this);
        remove_brush_size_bttn.setOnLongClickListener(this);

        add_brush_size_bttn=(ImageButton)findViewById(R.id.add_brush_size);
        add_brush_size_bttn.setOnClickListener(this);
        add_brush_size_bttn.setOnLongClickListener(this);

        // Picking a type applies it, redraws the preview in the current color (the PaintingView's
        // color in random mode) and rebinds the list so the highlight moves to the new row.
        rc_brush_types_view.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        setbrushType(position);
                        if(mPaintingView.isRandomColor)
                            setBrushSizeIndicator(mPaintingView.getPaintColor());
                        else
                            setBrushSizeIndicator(getColor());

                        mBrushTypeAdapter.notifyDataSetChanged();

                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Draw Activity")
                                .setAction("Brush Types-"+String.valueOf(position))
                                .build());
                    }
                })
        );

        // Only swaps the thumb image between pressed and normal; returning false lets the SeekBar
        // still handle the touch and move its thumb.
        mSeekBar_brush_seek_size.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:

                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Draw Activity")
                                .setAction("Brush Size SeekBar")
                                .build());

                        mSeekBar_brush_seek_size.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.seekbar_thumb_size_pressed));

                        break;
                    case MotionEvent.ACTION_UP:
                        mSeekBar_brush_seek_size.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.seekbar_thumb_size));
                        break;
                }
                return false;
            }
        });

        mSeekBar_brush_seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Progress 0 is not allowed: setProgress(1) fires this listener again with 1,
                // which takes this branch and updates brush_size and the preview. Example:
                // dragging to the far left ends showing 1% with brush_size 1.
                if(progress!=0)
                {
                    String level = sizetxt + "\f" + String.valueOf(progress) + "%";
                    seek_p_brush_size_txt.setText(level);

                    brush_size = progress;
                    if(mPaintingView.isRandomColor)
                        setBrushSizeIndicator(mPaintingView.getPaintColor());
                    else
                        setBrushSizeIndicator(getColor());
                }
                else
                {
                    String level = sizetxt+"\f"+String.valueOf(1)+"%";
                    seek_p_brush_size_txt.setText(level);

                    mPaintingView.setBrushSize(1);
                    mSeekBar_brush_seek_size.setProgress(1);
                }

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

        });

        mSeekBar_opacity.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:

                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Draw Activity")
                                .setAction("Brush Alpha SeekBar")
                                .build());

                        // The thumb is tinted gray when the picker color is pure white, else with
                        // the brush color, at alpha 200 while pressed. On release setColor
                        // replaces the whole ARGB value, which brings the alpha back to full. In
                        // random mode the white test still reads the picker color while the tint
                        // reads the PaintingView's color.
                        if(mPaintingView.isRandomColor)
                        {
                            if (getColor() == Color.parseColor("#ffffff"))
                                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                            else
                                thumbdrawb_brush.getPaint().setColor(mPaintingView.getPaintColorOnly());

                            thumbdrawb_brush.getPaint().setAlpha(200);
                            mSeekBar_opacity.setThumb(thumbdrawb_brush);
                        }
                        else
                        {
                            if (getColor() == Color.parseColor("#ffffff"))
                                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                            else
                                thumbdrawb_brush.getPaint().setColor(getColor());

                            thumbdrawb_brush.getPaint().setAlpha(200);
                            mSeekBar_opacity.setThumb(thumbdrawb_brush);

                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if(mPaintingView.isRandomColor)
                        {
                            if (getColor() == Color.parseColor("#ffffff"))
                                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                            else
                                thumbdrawb_brush.getPaint().setColor(mPaintingView.getPaintColorOnly());

                            mSeekBar_opacity.setThumb(thumbdrawb_brush);

                        }
                        else
                        {
                            if (getColor() == Color.parseColor("#ffffff"))
                                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                            else
                                thumbdrawb_brush.getPaint().setColor(getColor());

                            mSeekBar_opacity.setThumb(thumbdrawb_brush);

                        }
                        break;
                }
                return false;
            }
        });

        mSeekBar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Any opacity change rebuilds the preview, and with it color_opacity from this
                // progress; it also takes the brush out of eraser mode and re-applies the selected
                // type.
                if(mPaintingView.isRandomColor)
                    setBrushSizeIndicator(mPaintingView.getPaintColorOnly());
                else
                    setBrushSizeIndicator(getColor());

                if(mPaintingView.erase)
                {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                }

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

        });

        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_viewSatBri);
        viewHue = findViewById(R.id.color_picker_viewHue);
        viewCursor_1 = (ImageView) findViewById(R.id.color_picker_cursor_1);
        viewCursor_2 = (ImageView) findViewById(R.id.color_picker_cursor_2);
        viewTarget_1 = (ImageView) findViewById(R.id.color_picker_target_1);
        viewTarget_2 = (ImageView) findViewById(R.id.color_picker_target_2);
        viewContainer = (ViewGroup) findViewById(R.id.color_picker_viewContainer);

        colorPickerView.setHue(getHue());

        viewHue.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean update = false;


                // DOWN, MOVE and UP all set the hue, so a tap alone picks a color; returning true
                // for them keeps the rest of the gesture coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                {

                    float y = event.getY();

                    if (y < 0.f)
                        y = 0.f;

                    if (y > viewHue.getMeasuredHeight())
                        y = viewHue.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.

                    // Top of the bar maps to 360 and bottom to 0, and 360 is wrapped to 0 below.
                    // Example: on a 360 px bar, y = 90 gives 360 - 1 × 90 = 270.
                    float hue = 360.f - 360.f / viewHue.getMeasuredHeight() * y;

                    if (hue == 360.f)
                        hue = 0.f;

                    // setHue stores the hue and invalidates the picker, the picker is given the
                    // hue, and moveCursor repositions the cursor, which also switches off random
                    // and rainbow modes.
                    setHue(hue);
                    colorPickerView.setHue(getHue());

                    moveCursor();

                    if(mPaintingView.erase)
                    {
                        eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                        mPaintingView.setErase(false);
                        setbrushType(pos_selected_brush);
                    }

                    if(getColor()==Color.parseColor("#ffffff"))
                        thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                    else
                        thumbdrawb_brush.getPaint().setColor(getColor());

                    // Clears the thumb's rainbow shader unless the picked color equals the rainbow
                    // marker value.
                    rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

                    mSeekBar_opacity.setThumb(thumbdrawb_brush);

                    // Pushes the new color to the preview, the opacity track, the brush button and
                    // the PaintingView.
                    setBrushSizeIndicator(getColor());

                    update = true;

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Draw Activity")
                            .setAction("ColorPicker Hue Brush")
                            .build());

                }

                return update;
            }

        });

        colorPickerView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean update = false;

                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                {

                    float x = event.getX();
                    float y = event.getY();

                    // The touch is clamped to the picker so saturation and value stay between 0
                    // and 1 when the finger slides off its edges.
                    if (x < 0.f)
                        x = 0.f;

                    if (x > colorPickerView.getMeasuredWidth())
                        x = colorPickerView.getMeasuredWidth();

                    if (y < 0.f)
                        y = 0.f;

                    if (y > colorPickerView.getMeasuredHeight())
                        y = colorPickerView.getMeasuredHeight();

                    // Saturation rises left to right and value falls top to bottom. Example: a 200
                    // × 100 picker touched at (50, 25) gives saturation 0.25 and value 0.75.
                    setSat(1.f / colorPickerView.getMeasuredWidth() * x);
                    setVal(1.f - (1.f / colorPickerView.getMeasuredHeight() * y));

                    moveTarget();

                    if(mPaintingView.erase)
                    {
                        eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                        mPaintingView.setErase(false);
                        setbrushType(pos_selected_brush);
                    }

                    if(getColor()==Color.parseColor("#ffffff"))
                        thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                    else
                        thumbdrawb_brush.getPaint().setColor(getColor());

                    rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());


                    mSeekBar_opacity.setThumb(thumbdrawb_brush);

                    setBrushSizeIndicator(getColor());


                    update = true;

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Draw Activity")
                            .setAction("ColorPicker Val Brush")
                            .build());

                }

                return update;
            }

        });

        // Cursor and target need measured sizes, so they are placed after the first layout pass
        // and the listener removes itself to run once. With the starting black color the target
        // lands at the picker's bottom-left corner.
        ViewTreeObserver vto = colorPickerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                moveCursor();
                moveTarget();

                PaintActivity.this.colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        //Last Colors
        lastColorsView_1 = (LastColorsView_1) findViewById(R.id.lastcolor_1);
        lastColorsView_1.setOnClickListener(this);

        lastColorsView_2 = (LastColorsView_2) findViewById(R.id.lastcolor_2);
        lastColorsView_2.setOnClickListener(this);

        lastColorsView_3 = (LastColorsView_3) findViewById(R.id.lastcolor_3);
        lastColorsView_3.setOnClickListener(this);

        lastColorsView_4 = (LastColorsView_4) findViewById(R.id.lastcolor_4);
        lastColorsView_4.setOnClickListener(this);

        lastColorsView_5 = (LastColorsView_5) findViewById(R.id.lastcolor_5);
        lastColorsView_5.setOnClickListener(this);

        lastColorsView_6 = (LastColorsView_6) findViewById(R.id.lastcolor_6);
        lastColorsView_6.setOnClickListener(this);

        // -1 is the empty-slot marker; opaque white is also -1 as an int, which lastColorsStore
        // relies on.
        lastcolor1=-1;
        lastcolor2=-1;
        lastcolor3=-1;
        lastcolor4=-1;
        lastcolor5=-1;
        lastcolor6=-1;

        // Empty slots start with opacity 0.
        lastopqSize1=0;
        lastopqSize2=0;
        lastopqSize3=0;
        lastopqSize4=0;
        lastopqSize5=0;
        lastopqSize6=0;

        // Applies brush type 0 and draws the brush button with the starting black color and full
        // opacity, using the PaintingView's type position and line flag.
        setbrushType(0);
        setpaintbttncolor(getColor(),color_opacity,pos_selected_brush,mDash,mPaintingView.typepos,mPaintingView.isLine);

    }

    /**
     * Shows a short label naming the long-pressed tool; returning true consumes the long press, so
     * the normal click does not also fire on release.
     */
    @Override
    public boolean onLongClick(View view)
    {

        if(view.getId()==R.id.eraser)
            Toast.makeText(this,"Eraser",Toast.LENGTH_SHORT).show();
        else if(view.getId()==R.id.remove_brush_size)
            Toast.makeText(this,"Brush size -1",Toast.LENGTH_SHORT).show();
        else if(view.getId()==R.id.add_brush_size)
            Toast.makeText(this,"Brush size +1",Toast.LENGTH_SHORT).show();
        else if(view.getId()==R.id.random)
            Toast.makeText(this,"Random color",Toast.LENGTH_SHORT).show();
        else if(view.getId()==R.id.rainbow)
            Toast.makeText(this,"Rainbow color",Toast.LENGTH_SHORT).show();

        return true;
    }

    /**
     * Gives the thumb paint a radial rainbow when the color is the marker value, otherwise removes
     * its shader, and remembers the color in rainbow_shader2. Example: a 55 px thumb gets center
     * (27, 27) and radius 45, the gradient mirrored beyond that radius.
     */
    private void rainbowAlpha2(int color, Paint mPaint)
    {

        rainbow_shader2=color;

        if(color==Color.parseColor("#62060f")) //Marker color for the rainbow thumb
            mPaint.setShader(new RadialGradient(thumbdrawb_brush.getIntrinsicWidth()/2, thumbdrawb_brush.getIntrinsicHeight() / 2, thumbdrawb_brush.getIntrinsicHeight()-10, new int[]{
                    Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3"),}, new float[] {0, 1f/6f, 2f/6f, 3f/6f, 4f/6f, 5f/6f, 1}, Shader.TileMode.MIRROR));
        else
            mPaint.setShader(null);



    }

    /**
     * Inverse of the hue touch mapping: hue 270 on a 360 px bar puts the cursor at y = 90. Hue 0
     * would land at the bottom and is moved to the top, where a touch also yields 0. Both cursor
     * images share one set of layout params, the second tinted with the pure hue at full
     * saturation and value.
     */
    protected void moveCursor() {
        float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360.f);

        if (y == viewHue.getMeasuredHeight())
            y = 0.f;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor_1.getLayoutParams();
        // The cursor is centered on the hue bar's left edge; width / 2 is already integer
        // division, so Math.floor changes nothing.
        layoutParams.leftMargin = (int) (viewHue.getLeft() - Math.floor(viewCursor_1.getMeasuredWidth() / 2));
        layoutParams.topMargin = (int) (viewHue.getTop() + y - Math.floor(viewCursor_1.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());
        layoutParams.bottomMargin = -5;

        viewCursor_1.setLayoutParams(layoutParams);
        viewCursor_2.setLayoutParams(layoutParams);

        viewCursor_2.setColorFilter(Color.HSVToColor(new float[]{getHue(), 1, 1}));
        viewTarget_2.setColorFilter(getColor());

        // Because this runs on every hue change, recent-color restore and the first layout pass,
        // each of them switches random and rainbow modes off.
        setRainbowRandomfalse(); //Applies to brush color change

    }

    /**
     * Places the target at saturation × width and (1 - value) × height inside the picker, centered
     * on that point and corrected for the container's padding. Example: saturation 0.25 and value
     * 0.75 on a 200 × 100 picker gives (50, 25).
     */
    protected void moveTarget() {

        float x = getSat() * colorPickerView.getMeasuredWidth();
        float y = (1.f - getVal()) * colorPickerView.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget_1.getLayoutParams();
        layoutParams.leftMargin = (int) (colorPickerView.getLeft() + x - Math.floor(viewTarget_1.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
        layoutParams.topMargin = (int) (colorPickerView.getTop() + y - Math.floor(viewTarget_1.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

        viewTarget_1.setLayoutParams(layoutParams);
        viewTarget_2.setLayoutParams(layoutParams);

        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse(); //Applies to brush color change

    }

    /**
     * HSVToColor with a three-value array gives a fully opaque color; brush opacity is kept apart
     * in color_opacity.
     */
    public int getColor() {
        return Color.HSVToColor(currentColorHsv);
    }

    private float getHue() {
        return currentColorHsv[0];
    }

    private float getSat() {
        return currentColorHsv[1];
    }

    private float getVal() {
        return currentColorHsv[2];
    }

    /**
     * Only the hue setter invalidates the picker; saturation and value changes are shown by
     * moveTarget, which callers run after them.
     */
    private void setHue(float hue) {
        currentColorHsv[0] = hue;

        colorPickerView.invalidate();
    }

    private void setSat(float sat) {
        currentColorHsv[1] = sat;

    }

    private void setVal(float val) {
        currentColorHsv[2] = val;

    }

    /**
     * When the zoom view reports a two-finger touch, the PaintingView's current path is emptied
     * and the view redrawn.
     */
    @Override
    public void isTwoFingers()
    {
        mPaintingView.mPath.reset();
        mPaintingView.invalidate();
    }

    //Events from PaintingView
    @Override
    public void onPaintClickUpdate()
    {
        // Closes whichever of the clear and brush dialogs is open and shows the top bar again.
        // Then it records the current color in the recent colors and re-enables drawing 100 ms
        // later.
        if(clear_paint_dialog_lay.getVisibility()==View.VISIBLE)
        {
            // Shrinks and fades the panel out over 300 ms toward the clear button's x and the
            // bottom bar's y.
            clear_paint_dialog_lay.startAnimation(setAnimDialog(2,rip_clear_paint_bttn.getX(),p_bottombtts_lay.getY()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
            clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

            if(top_bttn_draw_lay.getVisibility()==View.INVISIBLE)
            {
                top_bttn_draw_lay.setVisibility(View.VISIBLE);
                show_fTop.setDuration(300);
                top_bttn_draw_lay.startAnimation(show_fTop);
            }
        }
        if(brush_paint_dialog_lay.getVisibility()==View.VISIBLE)
        {
            brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX(),p_bottombtts_lay.getY()));
            brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
            brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

            if(top_bttn_draw_lay.getVisibility()==View.INVISIBLE)
            {
                top_bttn_draw_lay.setVisibility(View.VISIBLE);
                show_fTop.setDuration(300);
                top_bttn_draw_lay.startAnimation(show_fTop);
            }
        }

        // Runs whether a panel was open or not, so every call records the current picker color in
        // the recent row.
        lastColorsStore();

        // In random mode the brush button shows the PaintingView's current color, not the
        // picker's.
        if(mPaintingView.isRandomColor)
            setpaintbttncolor(mPaintingView.getPaintColor(),color_opacity,pos_selected_brush,mDash,mPaintingView.typepos,mPaintingView.isLine);

        // Opening a panel set isDraw to false; it is restored 100 ms later on the thread that owns
        // the handler, which was created with the activity.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(!mPaintingView.isDraw)
                    mPaintingView.isDraw=true; //Return back
            }
        }, 100);

    }

    /**
     * Called with the touch position while painting. A touch within the top bar's height hides the
     * top bar, and one within the bottom bar's height of the zoom view's bottom edge hides the
     * bottom bar; moving away brings each back with a 300 ms slide from its own edge. The
     * analytics event is sent on every call, before the isDraw check.
     */
    @Override
    public void hideToolBars(float y, float x)
    {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Draw Activity")
                .setAction("Hide Button when move")
                .build());

        if(mPaintingView.isDraw) //Just when it's possible draw
        {

            // Example: with a 120 px top bar, a touch at y = 100 hides it and one at y = 130
            // brings it back.
            if (y <= top_bttn_draw_lay.getMeasuredHeight())
            {

                if(top_bttn_draw_lay.getVisibility()==View.VISIBLE)
                {
                    hide_toTop.setDuration(300);
                    top_bttn_draw_lay.startAnimation(hide_toTop);
                    top_bttn_draw_lay.setVisibility(View.INVISIBLE);
                }

            }
            else
            {

                // The return slide goes from minus the bar's height to 0 and is set as a layout
                // animation with a 0.30 child delay.
                if(top_bttn_draw_lay.getVisibility()==View.INVISIBLE) //Slow appear up layout -> down
                {
                    top_bttn_draw_lay.setVisibility(View.VISIBLE);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation a = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, -(top_bttn_draw_lay.getMeasuredHeight()),
                            Animation.ABSOLUTE, 0);
                    a.setDuration(300);
                    a.setFillAfter(true);
                    animationSet.addAnimation(a);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
                    top_bttn_draw_lay.setLayoutAnimation(controller);
                }
            }

            // Example: zoom view 1600 px tall and bottom bar 200 px means any y of 1400 or more
            // hides the bottom bar.
            if (y >= (mZoomView.getHeight()-p_bottombtts_lay.getMeasuredHeight()))
            {

                if(p_bottombtts_lay.getVisibility()==View.VISIBLE)
                {
                    hide_toBottom.setDuration(300);
                    p_bottombtts_lay.startAnimation(hide_toBottom);
                    p_bottombtts_lay.setVisibility(View.INVISIBLE);

                }

            }
            else
            {

                if(p_bottombtts_lay.getVisibility()==View.INVISIBLE)
                {
                    p_bottombtts_lay.setVisibility(View.VISIBLE);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation a = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, p_bottombtts_lay.getMeasuredHeight(),
                            Animation.ABSOLUTE, 0);
                    a.setDuration(300);
                    a.setFillAfter(true);
                    animationSet.addAnimation(a);
                    LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
                    p_bottombtts_lay.setLayoutAnimation(controller);
                }
            }
        }
    }

    /**
     * On lift, shows any hidden bar again while drawing is enabled, using the same slide-in setup
     * as hideToolBars.
     */
    @Override
    public void touchUp()
    {

        if(mPaintingView.isDraw)
        {

            if(top_bttn_draw_lay.getVisibility()==View.INVISIBLE)
            {
                animationSet = new AnimationSet(true);
                TranslateAnimation a = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, -(top_bttn_draw_lay.getMeasuredHeight()),
                        Animation.ABSOLUTE, 0);
                a.setDuration(300);
                a.setFillAfter(true);
                animationSet.addAnimation(a);
                LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
                top_bttn_draw_lay.setLayoutAnimation(controller);
                top_bttn_draw_lay.setVisibility(View.VISIBLE);
            }


            if(p_bottombtts_lay.getVisibility()==View.INVISIBLE)
            {
                p_bottombtts_lay.setVisibility(View.VISIBLE);
                animationSet = new AnimationSet(true);
                TranslateAnimation a = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, p_bottombtts_lay.getMeasuredHeight(),
                        Animation.ABSOLUTE, 0);
                a.setDuration(300);
                a.setFillAfter(true);
                animationSet.addAnimation(a);
                LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.30f);
                p_bottombtts_lay.setLayoutAnimation(controller);
            }
        }

    }

    /**
     * Switches the undo icon between active and normal; when it turns normal and eraser mode is
     * on, eraser mode is left and the selected brush type and preview are restored.
     */
    @Override
    public void updateUndo(boolean undo)
    {

        if(undo)
            paint_bttn_undo.setImageResource(R.drawable.undo_active);
        else
        {

            paint_bttn_undo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.undo));


            if(mPaintingView.erase)
            {
                mPaintingView.setErase(false);
                setbrushType(pos_selected_brush);
                setBrushSizeIndicator(getColor());
                eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);

            }

        }
    }

    /**
     * Only switches the redo icon between its active and normal images.
     */
    @Override
    public void updateRedo(boolean redo)
    {
        if(redo)
            paint_bttn_redo.setImageResource(R.drawable.redo_active);
        else
        {
            paint_bttn_redo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.redo));

        }



    }

    /**
     * Moves the picker color to the front of the six recent colors. Slots 1 to 5 are pushed first;
     * for a new color, slot 1 takes it with the current opacity and HSV and each slot n+1 is
     * refilled from slot n's stack, so [A,B,C,D,E,F] becomes [G,A,B,C,D,E] and F is dropped. A
     * color already in a slot only updates that slot's opacity. All six views are then redrawn.
     */
    private void lastColorsStore()
    {

        newcolor=getColor();

        //Arraylists
        color_last1.add(lastcolor1);
        color_last2.add(lastcolor2);
        color_last3.add(lastcolor3);
        color_last4.add(lastcolor4);
        color_last5.add(lastcolor5);

        sat_last1.add(lastsat1);
        sat_last2.add(lastsat2);
        sat_last3.add(lastsat3);
        sat_last4.add(lastsat4);
        sat_last5.add(lastsat5);

        val_last1.add(lastval1);
        val_last2.add(lastval2);
        val_last3.add(lastval3);
        val_last4.add(lastval4);
        val_last5.add(lastval5);

        hue_last1.add(lasthue1);
        hue_last2.add(lasthue2);
        hue_last3.add(lasthue3);
        hue_last4.add(lasthue4);
        hue_last5.add(lasthue5);

        opacity_last1.add(lastopqSize1);
        opacity_last2.add(lastopqSize2);
        opacity_last3.add(lastopqSize3);
        opacity_last4.add(lastopqSize4);
        opacity_last5.add(lastopqSize5);

        // Because -1 is both the empty marker and the int value of opaque white, white is never
        // recorded.
        if(newcolor!=-1)
        {
            // Slots are checked from 1 to 6; the first match only takes the current opacity and
            // the order stays as it was.
            if(lastcolor1!=newcolor)
            {
                if(lastcolor2!=newcolor)
                {
                    if(lastcolor3!=newcolor)
                    {
                        if(lastcolor4!=newcolor)
                        {
                            if(lastcolor5!=newcolor)
                            {
                                if(lastcolor6!=newcolor)
                                {
                                    //New
                                    lastcolor1 = newcolor;
                                    lastopqSize1 = color_opacity;
                                    lastsat1 = getSat();
                                    lastval1 = getVal();
                                    lasthue1 = getHue();
                                    //New Delete => Old
                                    //Delete 6 and move back next lasts
                                    lastcolor2 = color_last1.remove(color_last1.size() - 1);
                                    lastopqSize2 = opacity_last1.remove(opacity_last1.size() - 1);
                                    lastsat2 = sat_last1.remove(sat_last1.size() - 1);
                                    lastval2 = val_last1.remove(val_last1.size() - 1);
                                    lasthue2 = hue_last1.remove(hue_last1.size() - 1);
                                    lastcolor3 = color_last2.remove(color_last2.size() - 1);
                                    lastopqSize3 = opacity_last2.remove(opacity_last2.size() - 1);
                                    lastsat3 = sat_last2.remove(sat_last2.size() - 1);
                                    lastval3 = val_last2.remove(val_last2.size() - 1);
                                    lasthue3 = hue_last2.remove(hue_last2.size() - 1);
                                    lastcolor4 = color_last3.remove(color_last3.size() - 1);
                                    lastopqSize4 = opacity_last3.remove(opacity_last3.size() - 1);
                                    lastsat4 = sat_last3.remove(sat_last3.size() - 1);
                                    lastval4 = val_last3.remove(val_last3.size() - 1);
                                    lasthue4 = hue_last3.remove(hue_last3.size() - 1);
                                    lastcolor5 = color_last4.remove(color_last4.size() - 1);
                                    lastopqSize5 = opacity_last4.remove(opacity_last4.size() - 1);
                                    lastsat5 = sat_last4.remove(sat_last4.size() - 1);
                                    lastval5 = val_last4.remove(val_last4.size() - 1);
                                    lasthue5 = hue_last4.remove(hue_last4.size() - 1);
                                    lastcolor6 = color_last5.remove(color_last5.size() - 1);
                                    lastopqSize6 = opacity_last5.remove(opacity_last5.size() - 1);
                                    lastsat6 = sat_last5.remove(sat_last5.size() - 1);
                                    lastval6 = val_last5.remove(val_last5.size() - 1);
                                    lasthue6 = hue_last5.remove(hue_last5.size() - 1);

                                }
                                else
                                    lastopqSize6 = color_opacity; //Update opacity of same color "last"
                            }
                            else
                                lastopqSize5 = color_opacity; //Update opacity of same color "last"
                        }
                        else
                            lastopqSize4 = color_opacity; //Update opacity of same color "last"
                    }
                    else
                        lastopqSize3 = color_opacity; //Update opacity of same color "last"
                }
                else
                    lastopqSize2 = color_opacity; //Update opacity of same color "last"
            }
            else
                lastopqSize1 = color_opacity; //Update opacity of same color "last"
        }

        // Each view receives its slot's color, opacity and HSV; the click handlers read them back
        // from these views.
        lastColorsView_1.setLastColorsView1(lastcolor1,lastopqSize1,lastsat1,lastval1,lasthue1);
        lastColorsView_2.setLastColorsView2(lastcolor2,lastopqSize2,lastsat2,lastval2,lasthue2);
        lastColorsView_3.setLastColorsView3(lastcolor3,lastopqSize3,lastsat3,lastval3,lasthue3);
        lastColorsView_4.setLastColorsView4(lastcolor4,lastopqSize4,lastsat4,lastval4,lasthue4);
        lastColorsView_5.setLastColorsView5(lastcolor5,lastopqSize5,lastsat5,lastval5,lasthue5);
        lastColorsView_6.setLastColorsView6(lastcolor6,lastopqSize6,lastsat6,lastval6,lasthue6);





    }



    //Updater
    private void setpaintbttncolor(int mColor, int opacity, int mask, DashPathEffect dashef, int pos, boolean line)
    {

        // Builds the brush button icon from scratch on each call. The mask filter is taken by
        // brush index from typesArray, so mask must be a valid index into that array. A fixed
        // 4-on, 10-off dash is used only when dashef is non-null, and the line flag and type
        // position are copied as given.
        brush_paint_bttn_type =new Brush_Type_button();
        MaskFilter maskFilter=typesArray.getMask()[mask];
        DashPathEffect dash = new DashPathEffect(new float[]{ 4, 10}, 1);
        brush_paint_bttn_type.setColor(mColor);
        brush_paint_bttn_type.setPaintAlpha(opacity);
        brush_paint_bttn_type.setMFilter(maskFilter);

        if(dashef!=null)
            brush_paint_bttn_type.setDashEffect(dash);
        else
            brush_paint_bttn_type.setDashEffect(null);

        brush_paint_bttn_type.setLine(line);
        brush_paint_bttn_type.typepos=pos;

        // In rainbow mode the icon gets a seven-color gradient along the short segment from (15,
        // 40) to (55, 30), mirrored beyond it.
        if(mPaintingView.isRainbow)
            brush_paint_bttn_type.setRainbow(new LinearGradient(15, 40, 55, 30,new int[]{
                    Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3"),}, new float[] {0, 1f/6f, 2f/6f, 3f/6f, 4f/6f, 5f/6f, 1}, Shader.TileMode.MIRROR));
        else
            brush_paint_bttn_type.setRainbow(null);

        // Eraser styling and the normal look use two different padding dimensions around the icon.
        if(mPaintingView.erase)
        {
            brush_paint_bttn_type.setErase(true);
            int padding = (int)getApplicationContext().getResources().getDimension(R.dimen.padding_icon);
            brush_paint_bttn.setPadding(padding, padding, padding, padding);
        }
        else
        {
            brush_paint_bttn_type.setErase(false);
            int padding = (int)getApplicationContext().getResources().getDimension(R.dimen.padding_icon_med);
            brush_paint_bttn.setPadding(padding, padding, padding, padding);
        }

        // Brushbttn renders the icon bitmap, which is wrapped in a new drawable on each call.
        BitmapDrawable buttonDrawable = new BitmapDrawable(getResources(), brush_paint_bttn_type.Brushbttn(this));

        brush_paint_bttn.setImageDrawable(buttonDrawable);



    }

    private void setBrushSizeIndicator(int mColor)
    {

        // Central update for any brush change: opacity is read from its seekbar, the preview path
        // for the current type is drawn into a fresh bitmap, then the opacity track, the
        // PaintingView's size, color and alpha, and the brush button are refreshed. Example:
        // opacity progress 50 gives round(0.5 × 255) = 128.
        color_opacity=Math.round((mSeekBar_opacity.getProgress()/100f)*255);

        Paint mBrushIndicatorPaint=new Paint();
        mBrushIndicatorPaint.setAntiAlias(true);
        mBrushIndicatorPaint.setColor(mColor);
        mBrushIndicatorPaint.setStyle(Paint.Style.STROKE);
        mBrushIndicatorPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushIndicatorPaint.setAlpha(color_opacity);
        // Default preview stroke is a third of the brush size in integer math, so size 20 gives 6;
        // some types below replace it.
        mBrushIndicatorPaint.setStrokeWidth(brush_size/3);

        mBrushTypes=new BrushTypes();
        Path mPath = new Path();
        // Needs the preview size captured on the brush-button click; createBitmap throws for a
        // zero width or height.
        Bitmap indicatorBitmap = Bitmap.createBitmap(brush_lay_width,brush_lay_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(indicatorBitmap);

        // In eraser mode the paint clears pixels, and the rainbow strip drawn first across the
        // whole preview makes the cleared stroke show as a gap in it.
        if(mPaintingView.erase)
        {
            mBrushIndicatorPaint.setMaskFilter(null);
            mBrushIndicatorPaint.setPathEffect(null);
            mBrushIndicatorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            GradientDrawable rainbow = new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
                    Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3")
            });
            rainbow.setCornerRadius( 5.f );
            rainbow.setBounds(0, 0, brush_lay_width, brush_lay_height);
            rainbow.draw(canvas);

        }
        else
        {

            // Otherwise the preview uses the mask filter and dash of the selected brush, which
            // setbrushType copied from the PaintingView.
            mBrushIndicatorPaint.setMaskFilter(mMaskFilter);
            mBrushIndicatorPaint.setPathEffect(mDash);
            mBrushIndicatorPaint.setXfermode(null);

        }

        if(mPaintingView.isRainbow)
        {
            // The rainbow spans x = 30 to width - 30 at mid height, the same ends as the default
            // stroke.
            mBrushIndicatorPaint.setShader(new LinearGradient(30, brush_lay_height/2, (brush_lay_width)-30, brush_lay_height/2, new int[]{
                    Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3"),}, new float[] {0, 1f/6f, 2f/6f, 3f/6f, 4f/6f, 5f/6f, 1}, Shader.TileMode.MIRROR));
        }
        else
            mBrushIndicatorPaint.setShader(null);


        //Important***** Start
        mPath.moveTo(30,brush_lay_height/2);

        // Line mode draws a straight segment whatever the type; otherwise typepos picks the shape.
        // A type outside 0 to 7 leaves only the starting point, which draws nothing.
        if(!mPaintingView.isLine)
        {

            switch (mPaintingView.typepos)
            {

                case 0:
                    // Example with a 400 × 100 preview: from (30, 50) through controls (87, 95)
                    // and (261, 5) to (370, 50), a wave that dips and then rises.
                    mPath.cubicTo((brush_lay_width-50)/4,(brush_lay_height-5),((brush_lay_width-50)/4)*3,(brush_lay_height+5)-brush_lay_height,brush_lay_width-30,brush_lay_height/2);
                    break;
                case 1:
                    // Types 1, 2, 3, 5 and 7 take their shapes from BrushTypes; types 2 and 3 fit
                    // a box inset 25 px horizontally and 22 px vertically.
                    mBrushTypes.addtype1(mPath,brush_lay_width/2,brush_lay_height/2,brush_lay_width/2,3);
                    break;
                case 2:
                    mBrushTypes.addtype2(mPath,25,22,brush_lay_width-25,brush_lay_height-22);
                    break;
                case 3:
                    mBrushTypes.addtype3(mPath,25,22,brush_lay_width-25,brush_lay_height-22);
                    break;
                case 4:

                    // Stroke is capped at 10. Four curves form a closed loop around the center;
                    // with size 20 the offsets are (20 + 44) / 2 = 32, (20 + 70) / 2 = 45 and (20
                    // + 64) / 2 = 42 px.
                    float mX2=brush_lay_width/2;
                    float mY2=brush_lay_height/2;
                    if(brush_size<=10)
                        mBrushIndicatorPaint.setStrokeWidth(brush_size);
                    else
                        mBrushIndicatorPaint.setStrokeWidth(10);

                    mPath.reset();
                    mPath.moveTo(mX2,mY2);
                    mPath.cubicTo(mX2,mY2-((brush_size+44)/2),mX2-((brush_size+70)/2),mY2-((brush_size+44)/2),mX2-((brush_size+64)/2),mY2);
                    mPath.cubicTo(mX2-((brush_size+64)/2),mY2,mX2-((brush_size+64)/2),mY2+((brush_size+44)/2),mX2,mY2+((brush_size+70)/2));
                    mPath.cubicTo(mX2,mY2+((brush_size+70)/2),mX2+((brush_size+64)/2),mY2+((brush_size+44)/2),mX2+((brush_size+64)/2),mY2);
                    mPath.cubicTo(mX2+((brush_size+70)/2),mY2-((brush_size+44)/2),mX2,mY2-((brush_size+44)/2),mX2,mY2);

                    break;
                case 5:
                    // Stroke width and shape size are both a fifth of the brush size, 4 for size
                    // 20.
                    mBrushIndicatorPaint.setStrokeWidth(brush_size / 5);
                    mBrushTypes.addtype5(brush_size/5,mPath,brush_lay_width/2,brush_lay_height/2);
                    break;
                case 6:

                    // Stroke is capped at 20. The loop starts above the center and returns there;
                    // with size 20 the top point is (20 + 45) / 2 = 32 px up while the sides and
                    // bottom are (20 + 15) / 2 = 17 px out, so the top is pointed.
                    if(brush_size<=20)
                        mBrushIndicatorPaint.setStrokeWidth(brush_size);
                    else
                        mBrushIndicatorPaint.setStrokeWidth(20);

                    float mX3=brush_lay_width/2;
                    float mY3=brush_lay_height/2;

                    mPath.reset();
                    mPath.moveTo(mX3,mY3-((brush_size+45)/2));
                    mPath.cubicTo(mX3,mY3-((brush_size+45)/2),mX3-((brush_size+15)/2),mY3-((brush_size+15)/2),mX3-((brush_size+15)/2),mY3);
                    mPath.cubicTo(mX3-((brush_size+15)/2),mY3,mX3-((brush_size+15)/2),mY3+((brush_size+15)/2),mX3,mY3+((brush_size+15)/2));
                    mPath.cubicTo(mX3,mY3+((brush_size+15)/2),mX3+((brush_size+15)/2),mY3+((brush_size+15)/2),mX3+((brush_size+15)/2),mY3);
                    mPath.cubicTo(mX3+((brush_size+15)/2),mY3,mX3+((brush_size+15)/2),mY3-((brush_size+15)/2),mX3,mY3-((brush_size+45)/2));


                    break;
                case 7:
                    // Stroke is capped at 15, and BrushTypes gets a quarter of the size, 5 for
                    // size 20.
                    if(brush_size<=15)
                        mBrushIndicatorPaint.setStrokeWidth(brush_size);
                    else
                        mBrushIndicatorPaint.setStrokeWidth(15);

                    mBrushTypes.addtype7(brush_size/4,mPath,brush_lay_width/2,brush_lay_height/2);

                    break;
            }


        }
        else
        {

            // Straight segment between the same two ends as the default curve.
            mPath.lineTo(brush_lay_width-30,brush_lay_height/2);

        }
        //Important***** End

        //Draw Path Brush
        canvas.drawPath(mPath,mBrushIndicatorPaint);

        // The new bitmap replaces the preview; the paint's alpha already held color_opacity while
        // drawing.
        paint_backs_size_indicator_img.setImageBitmap(indicatorBitmap);

        // Order matters only in that each step reads the fields set above. setupSeekBarOpacity
        // also recolors the thumb and needs the seekbar size captured on the brush-button click.
        setupSeekBarOpacity(mColor);//Second Seekbar transparent updating
        mPaintingView.setBrushSize(brush_size);
        mPaintingView.setColor(mColor);
        mPaintingView.setPaintAlpha(color_opacity);
        setpaintbttncolor(mColor,color_opacity,pos_selected_brush,mDash,mPaintingView.typepos,mPaintingView.isLine);

    }

    /**
     * Dispatches every button by view id. Most branches send an analytics event first; branches
     * that change the brush end by calling setBrushSizeIndicator, and the cancel and apply
     * branches leave for EditorActivity.
     */
    @Override
    public void onClick(View v)
    {

        if(v.getId()==R.id.clear_paint)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Clear Button")
                    .build());

            ////////////////////////////////////////////////////////////////////////////////////
            if(clear_paint_dialog_lay.getVisibility()==View.INVISIBLE)
            {
                // Opening the clear panel pauses drawing and hides the top bar; a second click
                // closes it through onPaintClickUpdate, which re-enables drawing 100 ms later.
                mPaintingView.isDraw=false;
                clear_paint_dialog_lay.setVisibility(View.VISIBLE);
                clear_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_clear_paint_bttn.getX(), p_bottombtts_lay.getY()));
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);


                if(top_bttn_draw_lay.getVisibility()==View.VISIBLE)
                {
                    hide_toTop.setDuration(300);
                    top_bttn_draw_lay.startAnimation(hide_toTop);
                    top_bttn_draw_lay.setVisibility(View.INVISIBLE);
                }


            }
            else
                onPaintClickUpdate();
            ////////////////////////////////////////////////////////////////////////////////////

            if(brush_paint_dialog_lay.getVisibility()==View.VISIBLE)
            {
                // The two panels are exclusive: opening one closes the other here, without
                // touching isDraw.
                brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX(), p_bottombtts_lay.getY()));
                brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

        }
        else if(v.getId()==R.id.lay_clear_zoom_paint)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Clear Zoom")
                    .build());

            // Closes the panel, resets the zoom and re-enables drawing at once.
            clear_paint_dialog_lay.startAnimation(setAnimDialog(2,rip_clear_paint_bttn.getX(),p_bottombtts_lay.getY()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
            clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

            mZoomView.zoomreset();
            mPaintingView.isDraw=true;

        }
        else if(v.getId()==R.id.lay_clear_draw_paint)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Clear Canvas")
                    .build());

            // With nothing in the history only a toast is shown and the panel stays open.
            if(mPaintingView.historyCount<=0)
                Toast.makeText(this,emptycanvastxt,Toast.LENGTH_SHORT).show();
            else
            {

                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

                if(top_bttn_draw_lay.getVisibility()==View.INVISIBLE)
                {
                    top_bttn_draw_lay.setVisibility(View.VISIBLE);
                    show_fTop.setDuration(300);
                    top_bttn_draw_lay.startAnimation(show_fTop);
                }

                // Drawing is re-enabled before the dialog opens; the canvas is cleared only by the
                // positive button, while the negative one just cancels.
                mPaintingView.isDraw=true;

                AlertDialog.Builder hDialog=new AlertDialog.Builder(this);
                hDialog.setTitle(getApplicationContext().getResources().getString(R.string.clear_canvas));
                hDialog.setMessage(getApplicationContext().getResources().getString(R.string.clearallcanvas));
                hDialog.setPositiveButton(getApplicationContext().getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface jdialog, int which) {

                        mPaintingView.clearDrawing();

                    }
                });
                hDialog.setNegativeButton(getApplicationContext().getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface jdialog, int id) {

                        jdialog.cancel();
                    }
                });

                AlertDialog dialog = hDialog.show();
                // Styling is applied after show(), once the dialog's views exist.
                setAlertDialogStyle(dialog);

            }

        }
        else if(v.getId()==R.id.brush_paint)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Brush Button")
                    .build());

            // The opacity thumb is recreated as an oval 5 px smaller than the seekbar's height.
            // This is the only place it is created; every other handler that tints it works on
            // this instance.
            thumbdrawb_brush=new ShapeDrawable(new OvalShape());
            thumbdrawb_brush.setIntrinsicWidth(mSeekBar_opacity.getHeight() - 5);
            thumbdrawb_brush.setIntrinsicHeight(mSeekBar_opacity.getHeight() - 5);

            if (getColor() == Color.parseColor("#ffffff"))
                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
            else
                thumbdrawb_brush.getPaint().setColor(getColor());


            // If the last color given to rainbowAlpha2 was the marker value, the new thumb keeps
            // the rainbow shader; otherwise the shader follows the picker color.
            if(rainbow_shader2==Color.parseColor("#62060f"))
                rainbowAlpha2(Color.parseColor("#62060f"), thumbdrawb_brush.getPaint());
            else
                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

            mSeekBar_opacity.setThumb(thumbdrawb_brush);


            // Read at click time, after layout has run; the preview and the opacity track are
            // drawn at these sizes from here on.
            brush_lay_width=paint_backs_size_rel_lay.getWidth();
            brush_lay_height=paint_backs_size_rel_lay.getHeight();

            height_seek_opc=mSeekBar_opacity.getHeight();
            width_seek_opc=mSeekBar_opacity.getWidth(); //Opacity Seekbar

            if(mPaintingView.isRandomColor)
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            else
                setBrushSizeIndicator(getColor());

            // Scrolls the type list so the selected type is in view.
            rc_brush_types_view.smoothScrollToPosition(pos_selected_brush);

            ////////////////////////////////////////////////////////////////////////////////////
            if(brush_paint_dialog_lay.getVisibility()==View.INVISIBLE)
            {
                mPaintingView.isDraw=false;
                brush_paint_dialog_lay.setVisibility(View.VISIBLE);
                brush_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_brush_paint_lay_bttn.getX(), p_bottombtts_lay.getY()));
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);

                if(top_bttn_draw_lay.getVisibility()==View.VISIBLE)
                {
                    hide_toTop.setDuration(300);
                    top_bttn_draw_lay.startAnimation(hide_toTop);
                    top_bttn_draw_lay.setVisibility(View.INVISIBLE);
                }

            }
            else
                onPaintClickUpdate();
            ////////////////////////////////////////////////////////////////////////////////////

            if(clear_paint_dialog_lay.getVisibility()==View.VISIBLE)
            {
                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX(), p_bottombtts_lay.getY()));
                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }

        }
        else if(v.getId()==R.id.remove_brush_size)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Remove Brush Size")
                    .build());

            // Lowers the size by one but never below 1; setProgress also fires the size listener,
            // which updates the same label, size and preview.
            int size=mSeekBar_brush_seek_size.getProgress();

            if(size>1)
            {

                size=size-1;
                mSeekBar_brush_seek_size.setProgress(size);

                String level = sizetxt + "\f" + String.valueOf(size) + "%";
                seek_p_brush_size_txt.setText(level);

                brush_size=size;
                if(mPaintingView.isRandomColor)
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                else
                    setBrushSizeIndicator(getColor());

            }

        }
        else if(v.getId()==R.id.add_brush_size)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Add Brush Size")
                    .build());

            int size=mSeekBar_brush_seek_size.getProgress();

            // Raises the size by one up to 100; the non-short-circuit & evaluates both
            // comparisons, which gives the same result for these ints.
            if(size<100 & size>=1)
            {

                size=size+1;
                mSeekBar_brush_seek_size.setProgress(size);

                String level = sizetxt + "\f" + String.valueOf(size) + "%";
                seek_p_brush_size_txt.setText(level);

                brush_size=size;

                if(mPaintingView.isRandomColor)
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                else
                    setBrushSizeIndicator(getColor());

            }

        }
        else if(v.getId()==R.id.lastcolor_1)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("LastColor-1")
                    .build());

            if(lastcolor1!=-1)
            {

                // Stored opacity goes back to a percentage: 128 gives round(50.2) = 50. If that
                // changes the seekbar, its listener first redraws the preview with the picker's
                // old color.
                lastopacity=Math.round((lastColorsView_1.getOpqsize1()/255f)*100);
                mSeekBar_opacity.setProgress(lastopacity);

                // The preview and PaintingView take the stored color at once; the stored HSV then
                // moves the target and cursor to the same color, and moveCursor turns random and
                // rainbow off.
                setBrushSizeIndicator(lastColorsView_1.getLastColor1());
                setSat(lastColorsView_1.sat);
                setVal(lastColorsView_1.val);
                moveTarget();
                setHue(lastColorsView_1.hue);
                colorPickerView.setHue(lastColorsView_1.hue);
                moveCursor();

                if(mPaintingView.erase)
                {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }


                // Thumb tint follows the restored color, gray for pure white, and rainbowAlpha2
                // clears its rainbow shader unless the color equals the marker.
                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

            }
            else
                Toast.makeText(this,emptytxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.lastcolor_2)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("LastColor-2")
                    .build());

            // Same restore sequence as slot 1, reading slot 2's stored opacity, color and HSV.
            if(lastcolor2!=-1)
            {

                lastopacity=Math.round((lastColorsView_2.getOpqsize2()/255f)*100);
                mSeekBar_opacity.setProgress(lastopacity);

                setBrushSizeIndicator(lastColorsView_2.getLastColor2());

                setSat(lastColorsView_2.sat);
                setVal(lastColorsView_2.val);
                moveTarget();
                setHue(lastColorsView_2.hue);
                colorPickerView.setHue(lastColorsView_2.hue);
                moveCursor();

                if(mPaintingView.erase)
                {

                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());

                }


                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

            }
            else
                Toast.makeText(this,emptytxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.lastcolor_3)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("LastColor-3")
                    .build());

            // Same restore sequence as slot 1, reading slot 3's values.
            if(lastcolor3!=-1)
            {

                lastopacity=Math.round((lastColorsView_3.getOpqsize3()/255f)*100);
                mSeekBar_opacity.setProgress(lastopacity);

                setBrushSizeIndicator(lastColorsView_3.getLastColor3());

                setSat(lastColorsView_3.sat);
                setVal(lastColorsView_3.val);
                moveTarget();
                setHue(lastColorsView_3.hue);
                colorPickerView.setHue(lastColorsView_3.hue);
                moveCursor();

                if(mPaintingView.erase)
                {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

            }
            else
                Toast.makeText(this,emptytxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.lastcolor_4)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("LastColor-4")
                    .build());

            // Same restore sequence as slot 1, reading slot 4's values.
            if(lastcolor4!=-1)
            {

                lastopacity=Math.round((lastColorsView_4.getOpqsize4()/255f)*100);
                mSeekBar_opacity.setProgress(lastopacity);

                setBrushSizeIndicator(lastColorsView_4.getLastColor4());

                setSat(lastColorsView_4.sat);
                setVal(lastColorsView_4.val);
                moveTarget();
                setHue(lastColorsView_4.hue);
                colorPickerView.setHue(lastColorsView_4.hue);
                moveCursor();

                if(mPaintingView.erase)
                {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());


            }
            else
                Toast.makeText(this,emptytxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.lastcolor_5)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("LastColor-5")
                    .build());

            // Same restore sequence as slot 1, reading slot 5's values.
            if(lastcolor5!=-1)
            {

                lastopacity=Math.round((lastColorsView_5.getOpqsize5()/255f)*100);
                mSeekBar_opacity.setProgress(lastopacity);

                setBrushSizeIndicator(lastColorsView_5.getLastColor5());

                setSat(lastColorsView_5.sat);
                setVal(lastColorsView_5.val);
                moveTarget();
                setHue(lastColorsView_5.hue);
                colorPickerView.setHue(lastColorsView_5.hue);
                moveCursor();

                if(mPaintingView.erase)
                {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }

                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

            }
            else
                Toast.makeText(this,emptytxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.lastcolor_6)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("LastColor-6")
                    .build());

            // Same restore sequence as slot 1, reading slot 6's values.
            if(lastcolor6!=-1)
            {
                lastopacity=Math.round((lastColorsView_6.getOpqsize6()/255f)*100);
                mSeekBar_opacity.setProgress(lastopacity);

                setBrushSizeIndicator(lastColorsView_6.getLastColor6());

                setSat(lastColorsView_6.sat);
                setVal(lastColorsView_6.val);
                moveTarget();
                setHue(lastColorsView_6.hue);
                colorPickerView.setHue(lastColorsView_6.hue);
                moveCursor();

                if(mPaintingView.erase)
                {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }


                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

            }
            else
                Toast.makeText(this,emptytxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.paint_undo)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Undo")
                    .build());

            mPaintingView.undo();

        }
        else if(v.getId()==R.id.paint_redo)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Redo")
                    .build());
            mPaintingView.redo();
        }
        else if(v.getId()==R.id.eraser)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Eraser")
                    .build());


            // The eraser can only be switched on while the drawing has history. Switching it on
            // also turns off line mode, random color and rainbow, giving the thumb a plain tint if
            // rainbow was on.
            if(mPaintingView.historyCount>0)
            {

                if(!mPaintingView.erase)
                {

                    mPaintingView.setLine(false);
                    mPaintingView.setErase(true);

                    if(mPaintingView.isRandomColor)
                    {
                        mPaintingView.setRandomColors(false);
                        random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                    }

                    if(mPaintingView.isRainbow)
                    {
                        mPaintingView.setRainbow(false);
                        rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);

                        if(getColor()==Color.parseColor("#ffffff"))
                            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                        else
                            thumbdrawb_brush.getPaint().setColor(getColor());

                        rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

                        mSeekBar_opacity.setThumb(thumbdrawb_brush);


                    }

                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond_selected);

                    // The preview then shows the cleared stroke across the rainbow strip.
                    setBrushSizeIndicator(getColor());

                }
                else
                {

                    // Switching it off re-applies the selected brush type, which restores its mask
                    // and dash, before the preview is redrawn.
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);

                }

            }
            else
                Toast.makeText(this,emptycanvastxt,Toast.LENGTH_SHORT).show();

        }
        else if(v.getId()==R.id.random)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Random")
                    .build());

            // Random mode excludes eraser and rainbow: both are turned off before it is switched
            // on, then the preview is redrawn with the picker color.
            if(!mPaintingView.isRandomColor)
            {
                // Drops the thumb's rainbow shader unless the picker color equals the marker
                // value.
                rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());

                if(mPaintingView.erase)
                {

                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);

                }

                if(mPaintingView.isRainbow)
                {
                    rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                    mPaintingView.setRainbow(false);
                }

                mPaintingView.setRandomColors(true);
                random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond_selected);

                //In order able to change color update
                setBrushSizeIndicator(getColor());
            }
            else
            {
                // Switching random off re-applies the selected type and redraws everything with
                // the picker color.
                random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                mPaintingView.setRandomColors(false);
                setbrushType(pos_selected_brush);
                setBrushSizeIndicator(getColor());
            }

        }
        else if(v.getId()==R.id.rainbow)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Rainbow")
                    .build());


            if(!mPaintingView.isRainbow)
            {

                // Gives the thumb the rainbow shader and stores the marker in rainbow_shader2, so
                // a later brush-button click rebuilds the same thumb.
                rainbowAlpha2(Color.parseColor("#62060f"), thumbdrawb_brush.getPaint());

                mSeekBar_opacity.setThumb(thumbdrawb_brush);

                if(mPaintingView.erase)
                {

                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);

                }

                if(mPaintingView.isRandomColor)
                {
                    mPaintingView.setRandomColors(false);
                    random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                }

                // Rainbow is set before the preview update, so the preview, opacity track and
                // brush button all pick up their rainbow gradients.
                mPaintingView.setRainbow(true);
                setBrushSizeIndicator(getColor());

                rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond_selected);

            }
            else
            {

                // Switching rainbow off restores a plain tinted thumb, then redraws the preview
                // and re-applies the selected type.
                rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);

                mPaintingView.setRainbow(false);

                if(getColor()==Color.parseColor("#ffffff"))
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                else
                    thumbdrawb_brush.getPaint().setColor(getColor());

                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());

                mSeekBar_opacity.setThumb(thumbdrawb_brush);

                setBrushSizeIndicator(getColor());
                setbrushType(pos_selected_brush);

            }

        }

        else if (v.getId() == R.id.cancel_draw)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Cancel")
                    .build());

            // The loading bar is shown and then hidden by the handler after 1000 ms.
            loading_draw_prog.setVisibility(View.VISIBLE);

            //Hide loading
            handler.postDelayed(new Runnable() {
                public void run() {
                    loading_draw_prog.setVisibility(View.INVISIBLE);
                }
            }, 1000);

            // The editor is opened with bitmap.png without writing that file here, then this
            // screen closes.
            try {
                String filename= "bitmap.png";
                Intent in1 = new Intent(this, EditorActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);
                overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if (v.getId() == R.id.apply_draw)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("Draw Apply")
                    .build());

            loading_draw_prog.setVisibility(View.VISIBLE);

            //Hide loading
            handler.postDelayed(new Runnable() {
                public void run() {
                    loading_draw_prog.setVisibility(View.INVISIBLE);
                }
            }, 1000);


            // The composite has to be captured before applied_bitmap is compressed below.
            saveDraw();

            try {
                // write bytes to file
                String filename = "bitmap.png";
                // Overwrites bitmap.png in private storage; PNG is lossless, so the quality
                // argument of 100 has no effect.
                FileOutputStream stream = this.openFileOutput(filename, Context.MODE_PRIVATE);
                applied_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();

                Intent in1 = new Intent(this, EditorActivity.class);
                in1.putExtra("image", filename);
                startActivity(in1);

                // The flag is stored after the editor is started; an exception while writing skips
                // it, the finish and the toast, and this screen stays open.
                tinydb.putBoolean("bitmapapplied",true);
                finish();

                Toast.makeText(this,getApplicationContext().getResources().getString(R.string.drawapplied),Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Captures whatever masterpiece_lay draws through its drawing cache and scales it to the
     * loaded image's pixel size, so the output has the input's dimensions whatever the on-screen
     * size. Example: a 540 × 960 cache with a 1080 × 1920 image is scaled up by 2.
     */
    public void saveDraw()
    {
        masterpiece_lay.setDrawingCacheEnabled(true);
        masterpiece_lay.buildDrawingCache();

        applied_bitmap=Bitmap.createBitmap(Bitmap.createScaledBitmap(masterpiece_lay.getDrawingCache(), bitmap.getWidth(), bitmap.getHeight(), true));
        masterpiece_lay.destroyDrawingCache();

    }

    /**
     * Looks up the platform title and divider views by resource name and recolors them;
     * getIdentifier returns 0 for an unknown name, and the divider is only recolored when it is
     * found.
     */
    private void setAlertDialogStyle(AlertDialog dialog)
    {

        int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle",null,null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        tv.setTextColor(Color.BLACK);
        int titleDividerId = getResources().getIdentifier("titleDivider", "id", "android");
        View titleDivider = dialog.findViewById(titleDividerId);

        if (titleDivider != null)
        {
            titleDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * Builds the panel animation around a pivot half the brush button's width right of x, at
     * height y. Click 1 grows from 0 to full size while fading in over 350 ms; click 2 does the
     * reverse over 300 ms. Example: x = 300 with an 80 px button gives pivot x 340.
     */
    private AnimationSet setAnimDialog(int click, float x, float y)
    {

        if (click == 1)
        {
            animationSet = new AnimationSet(true);
            ScaleAnimation a = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.ABSOLUTE,brush_paint_bttn.getWidth()/2+x,Animation.ABSOLUTE,y);
            a.setDuration(350);
            a.setFillAfter(true);
            AlphaAnimation b = new AlphaAnimation(0, 1);
            b.setDuration(350);
            b.setFillAfter(true);
            animationSet.addAnimation(a);
            animationSet.addAnimation(b);
        }
        if (click == 2)
        {
            animationSet = new AnimationSet(true);
            ScaleAnimation a = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.ABSOLUTE,brush_paint_bttn.getWidth()/2+x,Animation.ABSOLUTE,y);
            a.setDuration(300);
            a.setFillAfter(true);
            AlphaAnimation b = new AlphaAnimation(1, 0);
            b.setDuration(300);
            b.setFillAfter(true);
            animationSet.addAnimation(a);
            animationSet.addAnimation(b);
        }

        // Any other click value returns the set built by the previous call, since the field is
        // reused.
        return animationSet;

    }

    /**
     * Turns off random and rainbow modes on the PaintingView and resets their buttons; moveCursor
     * and moveTarget call it on every picker move.
     */
    private void setRainbowRandomfalse()
    {

        if(mPaintingView.isRandomColor)
        {
            mPaintingView.setRandomColors(false);
            random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);

        }
        if(mPaintingView.isRainbow)
        {
            mPaintingView.setRainbow(false);
            rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);

        }

    }

    /**
     * Applies a brush type. Eraser mode is left first and the preview redrawn, still with the old
     * mask and dash. The index is then stored, the PaintingView switched, and its mask filter and
     * dash copied for later previews and the button, so callers that want the new type shown call
     * setBrushSizeIndicator afterwards.
     */
    public void setbrushType(int position)
    {

        if(mPaintingView.erase)
        {

            mPaintingView.setErase(false);

            if(mPaintingView.isRandomColor)
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            else
                setBrushSizeIndicator(getColor());

            eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
        }

        pos_selected_brush=position;

        mPaintingView.setbrushTypeView(position);

        // These copies are what setBrushSizeIndicator applies to the preview paint.
        mMaskFilter=mPaintingView.mMaskFilter;
        mDash=mPaintingView.mDash;

    }

    /**
     * Draws the opacity track as a 7 px line across the seekbar. For white it fades from
     * transparent to white over width - 100. Any other color fades from white to the color
     * over width + 50, clamped, so the right end stops short of the full color: at width 400 the
     * line ends at 396/450, about 0.88 of the way. In rainbow mode a mirrored rainbow replaces
     * either gradient, its first stops having rising alpha.
     */
    private void setupSeekBarOpacity(int color)
    {

        Paint mBrushOpacity;
        mBrushOpacity=new Paint();
        mBrushOpacity.setAntiAlias(true);
        mBrushOpacity.setColor(color);
        mBrushOpacity.setStyle(Paint.Style.STROKE);
        mBrushOpacity.setStrokeJoin(Paint.Join.ROUND);
        mBrushOpacity.setStrokeCap(Paint.Cap.ROUND);
        mBrushOpacity.setAlpha(255);
        mBrushOpacity.setStrokeWidth(7);

        if(color==Color.WHITE)
            mBrushOpacity.setShader(new LinearGradient(0, 0, (width_seek_opc-100), 0,Color.TRANSPARENT,Color.WHITE, Shader.TileMode.CLAMP));
        else
            mBrushOpacity.setShader(new LinearGradient(0, 0, width_seek_opc+50, 0,Color.WHITE,color, Shader.TileMode.CLAMP));

        // Rainbow mode overrides whichever gradient was chosen above.
        if(mPaintingView.isRainbow)
            mBrushOpacity.setShader(new LinearGradient(0, 0, width_seek_opc+50, 0, new int[]{
                    Color.parseColor("#00FF0000"), Color.parseColor("#1AFF7F00"),
                    Color.parseColor("#40FFFF00"), Color.parseColor("#6600FF00"), Color.parseColor("#0000FF"), Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3"),}, new float[] {0, 1f/6f, 2f/6f, 3f/6f, 4f/6f, 5f/6f, 1}, Shader.TileMode.MIRROR));

        // The gray test reads the picker color while the tint uses the argument; the two differ in
        // random mode.
        if(getColor()==Color.parseColor("#ffffff"))
            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
        else
            thumbdrawb_brush.getPaint().setColor(color);

        mSeekBar_opacity.setThumb(thumbdrawb_brush);

        Path mPath = new Path();
        // Built at the seekbar size captured on the brush-button click; createBitmap throws if
        // that is still zero.
        Bitmap trackBitmap = Bitmap.createBitmap(width_seek_opc,height_seek_opc, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(trackBitmap);

        // The track runs from x = 5 to width - 4 at mid height, for example 5 to 396 on a 400 px
        // seekbar.
        mPath.moveTo(5,height_seek_opc/2);
        mPath.lineTo(width_seek_opc-4,height_seek_opc/2);

        //Draw Path Brush
        canvas.drawPath(mPath,mBrushOpacity);
        BitmapDrawable trackDrawable = new BitmapDrawable(getResources(), trackBitmap);

        // The drawn bitmap replaces the seekbar's progress drawable on each call.
        mSeekBar_opacity.setProgressDrawable(trackDrawable);

    }

    /////////////////////////////Brush Adapter

    private class BrushTypeAdapter extends RecyclerView.Adapter<BrushTypeAdapter.BrushTypeHolder>
    {
        /**
         * The adapter lists one button per mask filter from its own BrushTypesArray, each drawn as
         * a brush preview and highlighted when it matches pos_selected_brush.
         */
        private Context mContext;
        BrushTypesArray typesArray=new BrushTypesArray();
        private MaskFilter[] filters=typesArray.getMask();
        /**
         * Rows drawn with a dashed preview: 5, 11, 17, 23 and 29, every sixth position starting at
         * 5.
         */
        private ArrayList<Integer> dashpos=new ArrayList<>();
        /**
         * Only the most recently created holder is kept; binding works on the holder passed in.
         */
        private BrushTypeHolder viewHolder;

        class BrushTypeHolder extends RecyclerView.ViewHolder
        {

            Brush_Type_List mBrush_type_list;
            ImageButton brush_type_bttn;

            BrushTypeHolder(View itemView)
            {
                super(itemView);
                brush_type_bttn=(ImageButton)itemView.findViewById(R.id.brush_type_item);
            }
        }

        BrushTypeAdapter(Context context)
        {
            this.mContext = context;

            dashpos.add(5);
            dashpos.add(11);
            dashpos.add(17);
            dashpos.add(23);
            dashpos.add(29);


        }

        @Override
        public BrushTypeHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated without attaching to the parent, as RecyclerView requires for item views.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brush_type_item, parent, false);
            viewHolder=new BrushTypeHolder(itemView);
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(BrushTypeHolder holder, int position)
        {

            // position and adapter position both identify the row; the dash test, highlight and
            // drawing use the adapter position, the mask uses position.
            final int adpPos = holder.getAdapterPosition();

            MaskFilter mask=filters[position];
            // The same 4-on, 10-off dash with phase 1 that the brush button uses.
            DashPathEffect dash = new DashPathEffect(new float[]{ 4, 10}, 1);

            holder.mBrush_type_list=new Brush_Type_List();

            if(dashpos.contains(holder.getAdapterPosition()))
                holder.mBrush_type_list.setDashEffect(dash);
            else
                holder.mBrush_type_list.setDashEffect(null);

            holder.mBrush_type_list.setMFilter(mask);

            // Only the selected row gets the selected background; onItemClick's
            // notifyDataSetChanged rebinds every row so the old highlight is cleared.
            if(pos_selected_brush==holder.getAdapterPosition())
                holder.brush_type_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond_selected);
            else
                holder.brush_type_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);

            // drawBrush renders the row's preview bitmap for this position, wrapped in a new
            // drawable.
            BitmapDrawable brushDrawable = new BitmapDrawable(getResources(), holder.mBrush_type_list.drawBrush(mContext,adpPos));

            holder.brush_type_bttn.setImageDrawable(brushDrawable);


        }

        @Override
        public int getItemCount()
        {
            // The count equals the mask array length, so any bound position is a valid index into
            // filters.
            return filters.length;
        }

    }


    ///////////////////////////////Back Key////////////////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Back closes an open panel, or otherwise returns to the editor the same way the cancel
        // button does; returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Activity")
                    .setAction("BackKey Button")
                    .build());


            // The non-short-circuit | reads both visibilities, which gives the same result as ||
            // here.
            if((brush_paint_dialog_lay.getVisibility()==View.VISIBLE) | (clear_paint_dialog_lay.getVisibility()==View.VISIBLE))
                onPaintClickUpdate();
            else
            {

                // Loading bar shown and hidden after 1000 ms, as in the cancel branch.
                loading_draw_prog.setVisibility(View.VISIBLE);

                //Hide loading
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loading_draw_prog.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                try {
                    String filename= "bitmap.png";
                    Intent in1 = new Intent(this, EditorActivity.class);
                    in1.putExtra("image", filename);
                    startActivity(in1);
                    overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return true;
        }

        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Only defers to the superclass; no state is refreshed here.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }



}
