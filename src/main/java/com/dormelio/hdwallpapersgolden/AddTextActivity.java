/*
 * A screen for placing text stickers on an image and saving the result. onCreate reads the image
 * named by the "image" intent extra from app-private storage, uses it as the background of a
 * sticker panel, and adds a first placeholder sticker. Tapping a sticker makes it the current
 * TextViewItem, which the edit box, the color list and the font list then change. Every change
 * redraws each sticker in textsticker_map. Apply snapshots the panel into "bitmap.png" and opens
 * EditorActivity; cancel and back open EditorActivity with the file left as it was.
 */
package com.dormelio.hdwallpapersgolden;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.item.TextViewItem;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.example.view.ColorsView_List;
import com.example.view.TextStickerView;
import com.example.view.ZoomViewSingle2;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Acts as its own click listener and receives sticker callbacks (tap, move, delete) and zoom-view
 * callbacks (toolbar hiding, touch up, outside tap), so all UI state is kept in the fields below.
 */
public class AddTextActivity extends AppCompatActivity implements View.OnClickListener,
        TextStickerView.OnStickerTextTouchListener, ZoomViewSingle2.ZoomViewListener2 {

    // MAIN Variable...................................
    ProgressBar spinner;
    /**
     * Always the most recently created sticker, since only addStikerTextView assigns it; apply and
     * the new-text button test its text for the placeholder.
     */
    TextStickerView mTextStickerView;
    /**
     * Keys come from ++txt_position, so they run 1, 2, 3 with no gaps, and entries are never
     * removed, even after a delete; loops that call get(x) for x from 1 to size() depend on that.
     */
    private LinkedHashMap<Integer, TextStickerView> textsticker_map = new LinkedHashMap<>();

    private EditText mInputText;

    LinearLayout top_bttn_addtxt_lay, editor_txt_lay, edittxt_lay;
    RelativeLayout menu_layout, view_layout, layoutStiker;
    /**
     * bitmap is the decoded source image and also fixes the output size; applied_bitmap holds the
     * snapshot made by saveText until it is written and recycled.
     */
    public Bitmap bitmap, applied_bitmap;
    TinyDB tinydb;
    TextView apply_addtext, cancel_addtxt;
    ImageButton color_addtxt, font_addtxt, newtxt_addtxt;
    Animation show_fTop, hide_toTop, hide_toBottom, open_txt_color, close_txt_color, enter_f_down_anim;
    AnimationSet animationSet;
    TextPaint mTextPaint;
    private Typeface mTypeface;
    String[] font_list;
    ZoomViewSingle2 mZoomViewSingle;
    /**
     * Read from TinyDB in onCreate and used only to size view_layout.
     */
    int wBitmap, hBitmap;

    private RecyclerView txt_color_rec, txt_font_rec;
    private AddTextColorAdapter text_color_Adapter;
    private AddTextFontAdapter text_font_Adapter;

    //   LIST_VIEW PARAMS
    ArrayList<String> font_name = new ArrayList<>();

    /**
     * Counter behind the keys of textsticker_map, starting at 0, so the first sticker gets key 1.
     */
    private int txt_position;
    /**
     * Created during construction, so its callbacks run on the thread that builds the activity;
     * used only to hide the spinner after 1000 ms.
     */
    final Handler handler = new Handler();
    /**
     * Items the user has tapped, each at most once, in first-tap order; untapped stickers are
     * never in it, so it can be shorter than the panel's child list.
     */
    public ArrayList<TextViewItem> text_item = new ArrayList<>();
    /**
     * The sticker item that the edit box, color list and font list currently change; it is set by
     * a tap or a delete callback.
     */
    TextViewItem textViewItem;
    char[] text_lang;
    /**
     * True while typing has changed text that the editor action or onClickToHide has not yet
     * finished; both then set the language to "en" and clear it.
     */
    boolean isNewText = false;
    /**
     * True until the first sticker tap; while set, the color and font controls show a toast
     * instead of acting, because there is no textViewItem to change yet.
     */
    private boolean isFirstStiker;
    String newtext;
    /**
     * Set by the first text change; apply does nothing but show a toast until then.
     */
    private boolean isApplyon = false;
    /**
     * Selected palette and font positions; the adapters compare them with each row's position to
     * draw the highlight, and setTextColor or setTextFont set them before the adapters are
     * notified.
     */
    int pos_selected_color;
    public int pos_selected_font;
    // TEXTVIEW STUFF......................
    String textcolors;

    // FIREBASE & ANALYTICS.................
    FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_add_text);

        // FIREBASE & ANALYTICS...........................
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        // Enable Advertising Features.
        mTracker.enableAdvertisingIdCollection(true);


        // MAIN STUFF..........................................
        edittxt_lay = (LinearLayout) findViewById(R.id.textlay_edittxt);
        top_bttn_addtxt_lay = (LinearLayout) findViewById(R.id.top_bttn_addtxt);
        editor_txt_lay = (LinearLayout) findViewById(R.id.editor_txt);
        mInputText = (EditText) findViewById(R.id.edittxt_img);
        mZoomViewSingle = (ZoomViewSingle2) findViewById(R.id.layer_image_zoom);
        mZoomViewSingle.setOnZoomViewTouchListener(this);
        layoutStiker = (RelativeLayout) findViewById(R.id.text_sticker_panel);
        layoutStiker.setOnClickListener(this);
        view_layout = (RelativeLayout) findViewById(R.id.text_sticker_view);
        menu_layout = (RelativeLayout) findViewById(R.id.text_sticker_Recycl);
        show_fTop = AnimationUtils.loadAnimation(this, R.anim.enter_f_top);
        hide_toTop = AnimationUtils.loadAnimation(this, R.anim.leave_to_top);
        hide_toBottom = AnimationUtils.loadAnimation(this, R.anim.leave_to_down);
        enter_f_down_anim = AnimationUtils.loadAnimation(this, R.anim.enter_f_down);

        // Two separate managers are needed because a RecyclerView LayoutManager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        txt_color_rec = (RecyclerView) findViewById(R.id.rc_addtxt_color);
        txt_color_rec.setHasFixedSize(true);
        txt_color_rec.setLayoutManager(layoutManager1);

        txt_font_rec = (RecyclerView) findViewById(R.id.rc_addtxt_font);
        txt_font_rec.setHasFixedSize(true);
        txt_font_rec.setLayoutManager(layoutManager2);

        text_color_Adapter = new AddTextColorAdapter();
        txt_color_rec.setAdapter(text_color_Adapter);
        text_font_Adapter = new AddTextFontAdapter(this);
        txt_font_rec.setAdapter(text_font_Adapter);

        tinydb = new TinyDB(this);


//   READING FONT FILES FROM ASSETS FOLDER.........................
        final AssetManager assets = getAssets();
        // Fonts are every entry under assets/fonts; font_name ends up sorted case-insensitively,
        // and each font position kept by the font list and the stickers indexes this sorted order.
        try {
            font_list = assets.list("fonts");
            // assets.list returns an empty array rather than null for a missing folder, so the
            // toast shows only on null; an empty list makes setTextFont(0) in addStikerTextView
            // throw.
            if (font_list == null) {
                Toast.makeText(AddTextActivity.this, "Empty Fonts", Toast.LENGTH_SHORT).show();
            } else {
                for (String aFont_list : font_list) {
                    font_name.add(aFont_list);
                    Collections.sort(font_name, new Comparator<String>() {
                        public int compare(String s1, String s2) {
                            return s1.compareToIgnoreCase(s2);
                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        spinner = (ProgressBar) findViewById(R.id.loading_spintext);
        bitmap = null;
        // The extra names a file in app-private storage; a missing file or failed decode leaves
        // bitmap null and is caught below.
        String filename = getIntent().getStringExtra("image");
        try {
            FileInputStream is = this.openFileInput(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a readable image there is nothing to write on, so the screen closes.
        if (bitmap == null) {
            finish();
            return;
        }
//      ######################## BitmapWidth and Height ##################################
        wBitmap = tinydb.getInt("width");
        hBitmap = tinydb.getInt("Height");

        // view_layout takes the stored size, while the sticker panel takes the image's pixel size
        // so that its snapshot maps to the image pixel for pixel.
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(wBitmap, hBitmap);
        view_layout.setLayoutParams(p1);
        // This needs the decoded bitmap, which the check above ensures.
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutStiker.setLayoutParams(p2);

        Drawable g = new BitmapDrawable(getResources(), bitmap);
        layoutStiker.setBackground(g);
        // The first sticker must exist before setEditText, since addStikerTextView is what creates
        // mTextStickerView.
        addStikerTextView();
        mTextStickerView.setEditText(mInputText);

        open_txt_color = AnimationUtils.loadAnimation(this, R.anim.slidefrombottom_text);
        close_txt_color = AnimationUtils.loadAnimation(this, R.anim.slidedown_text);
//      #######################################ATTACH LISTENER WITH BUTTONS############################
        apply_addtext = (TextView) findViewById(R.id.apply_addtxt);
        apply_addtext.setOnClickListener(this);
        cancel_addtxt = (TextView) findViewById(R.id.cancel_addtxt);
        cancel_addtxt.setOnClickListener(this);
        color_addtxt = (ImageButton) findViewById(R.id.imgtext_color);
        color_addtxt.setOnClickListener(this);
        // setTextColor must run before textcolors is parsed, because the parse reads the hex
        // string it sets; position 0 gives black.
        setTextColor(0);
        settxtbttncolor(Color.parseColor(textcolors));
        font_addtxt = (ImageButton) findViewById(R.id.imgtext_font);
        font_addtxt.setOnClickListener(this);
        newtxt_addtxt = (ImageButton) findViewById(R.id.imgtext_newtext);
        newtxt_addtxt.setOnClickListener(this);


        // A color tap sets the palette position, the button swatch, and the current item's paint
        // color and stored position, so the choice comes back when that sticker is tapped again.
        txt_color_rec.addOnItemTouchListener(new RecyclerItemClickListener(this, new
                RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        if (!isFirstStiker) {
                            setTextColor(position);
                            settxtbttncolor(Color.parseColor(textcolors));
                            textViewItem.setPainttxtcolor(Color.parseColor(textcolors));
                            textViewItem.setcolorPos(position);
                            text_color_Adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AddTextActivity.this, "Tap to add Text", Toast.LENGTH_SHORT).show();
                        }

                        // Only the current sticker's item changed, but every sticker is redrawn;
                        // keys run from 1 to size() with no gaps, so get(x) never returns null.
                        for (int x = 1; x <= textsticker_map.size(); x++) {
                            textsticker_map.get(x).invalidate();
                        }
                    }
                }));

        txt_font_rec.addOnItemTouchListener(new RecyclerItemClickListener(this, new
                RecyclerItemClickListener.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Same flow as colors: setTextFont loads mTypeface first, and the item
                        // stores both the typeface and its position.
                        if (!isFirstStiker) {
                            setTextFont(position);
                            textViewItem.setPainttxtFont(mTypeface);
                            textViewItem.setFontPos(position);
                            text_font_Adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(AddTextActivity.this, "Tap to add Text", Toast.LENGTH_SHORT).show();
                        }

                        for (int x = 1; x <= textsticker_map.size(); x++) {
                            textsticker_map.get(x).invalidate();
                        }
                    }
                }));


        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change, including the ones made by setText in onTextClickCurrentText,
                // enables apply; the stored text is trimmed, so "  hi " is drawn as "hi".
                isApplyon = true;
                newtext = s.toString().trim();
                mTextPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                int nums = textViewItem.getNums();
                // Input longer than the item's getNums() limit is not copied to the sticker. With
                // a limit of 20, for example, a 21st character stays in the box but not on the
                // image.
                if (s.length() <= nums) {
                    isNewText = true;
                    // A lone sticker that gets text becomes deletable; txt_position is the newest
                    // key, so this always marks the newest sticker.
                    if (layoutStiker.getChildCount() <= 1 && s.length() != 0) {
                        textsticker_map.get(txt_position).showDelete = true;
                    }
                    textViewItem.setTextView(newtext);
                    for (int x = 1; x <= textsticker_map.size(); x++) {
                        textsticker_map.get(x).invalidate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action closes the edit panel and keyboard, but the analytics event
                // below is sent for every editor action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    edittxt_lay.setVisibility(View.INVISIBLE);
                    edittxt_lay.startAnimation(close_txt_color);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    textViewItem.setTextLang("en");
                    isNewText = false;
                }
                mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Activity").setAction("EditText Button").build());
                // Returning false lets the framework also run its default handling of the action.
                return false;
            }
        });

// TEXTVIEW LANGUAGE............................
        text_lang = "tap".toCharArray();
        // Notified so that both lists bind with the positions set to 0 by addStikerTextView.
        text_font_Adapter.notifyDataSetChanged();
        text_color_Adapter.notifyDataSetChanged();

        // Set last, so the item listeners registered above refuse to act until a sticker is
        // tapped.
        isFirstStiker = true;

    }

//    ################### ADD TEXT PROCESS ################
    private void addStikerTextView() {
        // Each new sticker starts black, centered, at the large text size and anti-aliased,
        // showing the placeholder "TAP TO ADD TEXT", which other methods compare against to spot
        // untouched stickers.
        mTextStickerView = new TextStickerView(this);
        mTextStickerView.setOnStickerTextTouchListener(this);
        int txt_size_first = (int) getApplicationContext().getResources().getDimension(R.dimen.text_Size_big);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(txt_size_first);
        mTextPaint.setAntiAlias(true);
        mTextStickerView.setText("TAP TO ADD TEXT", mTextPaint);
        // The white glow is set on the paint after setText; the text watcher clears it with a
        // zero-radius transparent layer once typing starts.
        mTextPaint.setShadowLayer(5, 0, 0, Color.WHITE);
        // The pre-increment gives keys 1, 2, 3..., and txt_position is left on the key of this new
        // sticker, which the lines below and the text watcher read.
        textsticker_map.put(++txt_position, mTextStickerView);

        // Resetting both lists to position 0 also sets mTypeface to the first sorted font.
        setTextColor(0);
        setTextFont(0);
        layoutStiker.addView(textsticker_map.get(txt_position));

        // The delete control is hidden while the new sticker is the panel's only child, so a lone
        // sticker cannot be deleted until it gets text.
        if (layoutStiker.getChildCount() <= 1) {
            textsticker_map.get(txt_position).showDelete = false;
        } else {
            textsticker_map.get(txt_position).showDelete = true;
        }

    }

    @Override
    public void onTextDelete(TextStickerView stickerView, TextViewItem textItem, TextViewItem tapped_position) {

        textViewItem = textItem;
        // A placeholder or empty sticker is renamed "delete" before removal; if it was
        // mTextStickerView, the new-text button no longer finds the placeholder and can add
        // another sticker.
        if (textViewItem.getTextView().equals("TAP TO ADD TEXT") || textViewItem.getTextView().equals("")) {
            textViewItem.setTextView("delete");
            stickerView.mText = "delete";
        }
        // The sticker leaves the panel and text_item but stays in textsticker_map, so key
        // numbering is unchanged.
        layoutStiker.removeView(stickerView);
        text_item.remove(textItem);

        if (edittxt_lay.getVisibility() == View.VISIBLE) {
            edittxt_lay.setVisibility(View.INVISIBLE);
            edittxt_lay.startAnimation(close_txt_color);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        if (txt_color_rec.getVisibility() == View.VISIBLE) {
            txt_color_rec.setVisibility(View.INVISIBLE);
            txt_color_rec.startAnimation(close_txt_color);
        }
        if (txt_font_rec.getVisibility() == View.VISIBLE) {
            txt_font_rec.setVisibility(View.INVISIBLE);
            txt_font_rec.startAnimation(close_txt_color);
        }
        // When the last sticker goes, a fresh placeholder is added and the color button goes back
        // to black, matching its position-0 color.
        if (layoutStiker.getChildCount() == 0) {
            addStikerTextView();
            settxtbttncolor(Color.parseColor("#000000"));
        } else if (!text_item.isEmpty()) {
            // Otherwise the last tapped sticker still on the panel is focused. text_item holds
            // only tapped stickers, so it may be shorter than the panel, or empty.
            onTextClickCurrentText(text_item.get(text_item.size() - 1));
        }
    }

    @Override
    public void onTextClickCurrentText(TextViewItem textItem) {
        // Makes the tapped item current, records it in text_item once, and ends the first-sticker
        // state so the color and font controls work.
        textViewItem = textItem;
        if (!text_item.contains(textViewItem)) {
            text_item.add(textViewItem);
        }
        isFirstStiker = false;
        // If the color or font list is open, it is swapped for the edit panel, so at most one of
        // the three stays shown.
        if (txt_color_rec.getVisibility() == View.VISIBLE) {
            txt_color_rec.setVisibility(View.INVISIBLE);
            txt_color_rec.startAnimation(close_txt_color);
            edittxt_lay.setVisibility(View.VISIBLE);
            edittxt_lay.startAnimation(open_txt_color);
        }
        if (txt_font_rec.getVisibility() == View.VISIBLE) {
            txt_font_rec.setVisibility(View.INVISIBLE);
            txt_font_rec.startAnimation(close_txt_color);
            edittxt_lay.setVisibility(View.VISIBLE);
            edittxt_lay.startAnimation(open_txt_color);
        }
        if (edittxt_lay.getVisibility() == View.INVISIBLE) {
            edittxt_lay.setVisibility(View.VISIBLE);
            edittxt_lay.startAnimation(open_txt_color);
        }
        // The button swatch and both list positions come from the item's own stored state, so each
        // sticker keeps its color and font across taps.
        settxtbttncolor(textViewItem.getPainttxt().getColor());

        // setTextColor also updates textcolors and setTextFont reloads mTypeface, so a later list
        // tap starts from this sticker's values.
        setTextColor(textViewItem.getcolorPos());
        setTextFont(textViewItem.getFontPos());
        txt_font_rec.smoothScrollToPosition(textViewItem.getFontPos());
        txt_color_rec.smoothScrollToPosition(textViewItem.getcolorPos());

        text_color_Adapter.notifyDataSetChanged();
        text_font_Adapter.notifyDataSetChanged();
        // setText runs the text watcher. A placeholder sticker gets an empty box, and the watcher
        // then sets its text to "" (an empty string is within any limit of zero or more).
        if (!textViewItem.getTextView().equals("TAP TO ADD TEXT")) {
            mInputText.setText(textViewItem.getTextView());
            mInputText.setSelection(textViewItem.getTextView().length());
        } else {
            mInputText.setText("");
        }
        // Puts the placeholder back after the watcher emptied it, so an untapped-looking sticker
        // still shows "TAP TO ADD TEXT".
        if (textViewItem.getTextView().equals("")) {
            textViewItem.setTextView("TAP TO ADD TEXT");
        }
        // Cleared on a tap and set again by onStickerMove; the zoom view reads it.
        mZoomViewSingle.isOutClick = false;

    }

    @Override
    public void onStickerMove() {
        // Moving a sticker hides the keyboard and sets the zoom view's flag back.
        mZoomViewSingle.isOutClick = true;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The guard is needed because textViewItem stays unset until the first tap; an emptied
        // sticker gets the placeholder back so it does not vanish.
        if (!isFirstStiker) {
            if (textViewItem.getTextView().equals("")) {
                textViewItem.setTextView("TAP TO ADD TEXT");
            }
        }
    }

    @Override
    public void hideToolBars(float y, float x) {
        // A touch inside the top bar's height hides the bar, and a touch anywhere lower shows it
        // again. With a bar 150 px high, y = 100 hides it and y = 200 brings it back.
        if (y <= top_bttn_addtxt_lay.getMeasuredHeight()) {
            if (top_bttn_addtxt_lay.getVisibility() == View.VISIBLE) {
                hide_toTop.setDuration(300);
                top_bttn_addtxt_lay.startAnimation(hide_toTop);
                top_bttn_addtxt_lay.setVisibility(View.INVISIBLE);
            }
        } else {
            if (top_bttn_addtxt_lay.getVisibility() == View.INVISIBLE) {
                top_bttn_addtxt_lay.setVisibility(View.VISIBLE);
                animationSet = new AnimationSet(true);
                TranslateAnimation a = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, -top_bttn_addtxt_lay.getMeasuredHeight(),
                        Animation.ABSOLUTE, 0.0f);
                a.setDuration(300);
                a.setFillAfter(true);
                animationSet.addAnimation(a);

                // The layout animation slides each child down from one bar height above; a delay
                // of 0.3 of the 300 ms duration starts each child 90 ms after the previous one.
                LayoutAnimationController controller = new LayoutAnimationController(
                        animationSet, 0.3f);
                top_bttn_addtxt_lay.setLayoutAnimation(controller);

            }
        }

        // The bottom bar hides when the touch is within its height of the zoom view's bottom. With
        // a view 1000 px high and a bar of 120 px, any y of 880 or more hides it.
        if (y >= mZoomViewSingle.getHeight() - editor_txt_lay.getMeasuredHeight()) {
            if (editor_txt_lay.getVisibility() == View.VISIBLE) {
                hide_toBottom.setDuration(300);
                editor_txt_lay.startAnimation(hide_toBottom);
                editor_txt_lay.setVisibility(View.INVISIBLE);
            }
        } else {

            if (editor_txt_lay.getVisibility() == View.INVISIBLE) {
                editor_txt_lay.setVisibility(View.VISIBLE);
                animationSet = new AnimationSet(true);
                TranslateAnimation a = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, editor_txt_lay.getMeasuredHeight(),
                        Animation.ABSOLUTE, 0.0f);
                a.setDuration(300);
                a.setFillAfter(true);
                animationSet.addAnimation(a);

                LayoutAnimationController controller = new LayoutAnimationController(
                        animationSet, 0.3f);
                editor_txt_lay.setLayoutAnimation(controller);
            }
        }
    }

    @Override
    public void touchUp() {
        // On release, whichever bar was hidden slides back in from its own edge, using the same
        // 300 ms staggered slide as hideToolBars.
        if (top_bttn_addtxt_lay.getVisibility() == View.INVISIBLE) {
            animationSet = new AnimationSet(true);
            TranslateAnimation a = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, -top_bttn_addtxt_lay.getMeasuredHeight(),
                    Animation.ABSOLUTE, 0.0f);
            a.setDuration(300);
            a.setFillAfter(true);
            animationSet.addAnimation(a);

            LayoutAnimationController controller = new LayoutAnimationController(
                    animationSet, 0.3f);
            top_bttn_addtxt_lay.setLayoutAnimation(controller);
            top_bttn_addtxt_lay.setVisibility(View.VISIBLE);
        }

        if (editor_txt_lay.getVisibility() == View.INVISIBLE) {
            editor_txt_lay.setVisibility(View.VISIBLE);
            animationSet = new AnimationSet(true);

            TranslateAnimation a = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, editor_txt_lay.getMeasuredHeight(),
                    Animation.ABSOLUTE, 0.0f);
            a.setDuration(300);
            a.setFillAfter(true);
            animationSet.addAnimation(a);

            LayoutAnimationController controller = new LayoutAnimationController(
                    animationSet, 0.3f);
            editor_txt_lay.setLayoutAnimation(controller);
        }
    }

    @Override
    public void onClickToHide() {
        // An outside tap closes whichever panel is open; the edit panel also hides the keyboard
        // and puts back the placeholder for emptied text.
        if (edittxt_lay.getVisibility() == View.VISIBLE) {
            edittxt_lay.setVisibility(View.INVISIBLE);
            edittxt_lay.startAnimation(close_txt_color);
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (textViewItem.getTextView().equals("")) {
                textViewItem.setTextView("TAP TO ADD TEXT");
            }
        }

        if (txt_color_rec.getVisibility() == View.VISIBLE) {
            txt_color_rec.setVisibility(View.INVISIBLE);
            txt_color_rec.startAnimation(close_txt_color);
        }
        if (txt_font_rec.getVisibility() == View.VISIBLE) {
            txt_font_rec.setVisibility(View.INVISIBLE);
            txt_font_rec.startAnimation(close_txt_color);
        }

        // Ends the typing session the same way the editor's Done action does.
        if (isNewText) {
            textViewItem.setTextLang("en");
            isNewText = false;
        }
    }
    //           ################### END OF ADD TEXT PROCESS ################


    public void settxtbttncolor(int mColor) {
        // Draws a 50 by 50 swatch of two circles of radius 20 at the center. paint, with alpha 190
        // and a glow shadow, is drawn first; paint_back is then drawn over it with the color's
        // full alpha, so mostly the glow of paint shows around the edge.
        Paint paint_back = new Paint();
        paint_back.setAntiAlias(true);
        paint_back.setStyle(Paint.Style.FILL);
        paint_back.setColor(mColor);


        Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Palette entry 2 is drawn as a seven-stop gradient with evenly spaced stops 0, 1/6 ... 1.
        // paint_back runs top to bottom, paint runs diagonally, and MIRROR reflects both past the
        // 50 px span.
        if (mColor == Color.parseColor("#62060f")) {
            paint_back.setShader(new LinearGradient(50, 0, 50, 50, new int[]{
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"),
                    Color.parseColor("#00FF00"),
                    Color.parseColor("#0000FF"),
                    Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3")}, new float[]{
                    0f / 6, 1f / 6, 2f / 6, 3f / 6, 4f / 6, 5f / 6, 6f / 6}, Shader.TileMode.MIRROR));
            paint.setShader(new LinearGradient(0, 0, 50, 50, new int[]{
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"),
                    Color.parseColor("#00FF00"),
                    Color.parseColor("#0000FF"),
                    Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3")}, new float[]{
                    0f / 6, 1f / 6, 2f / 6, 3f / 6, 4f / 6, 5f / 6, 6f / 6}, Shader.TileMode.MIRROR));
        } else {
            paint_back.setShader(null);
            paint.setShader(null);
        }
        // White gets a gray glow of radius 4 so it stays visible; any other color glows in itself
        // at radius 5.3.
        if (mColor == Color.WHITE) {
            paint.setShadowLayer(4, 0, 0, Color.GRAY);
        } else {
            paint.setShadowLayer(5.3f, 0, 0, mColor);
        }
        paint.setAlpha(190);
        Bitmap buttonBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(buttonBitmap);
        canvas.drawCircle(25f, 25f, 20, paint);
        canvas.drawCircle(25f, 25f, 20, paint_back);
        final BitmapDrawable buttonDrawable = new BitmapDrawable(getResources(), buttonBitmap);
        buttonDrawable.setBounds(0, 0, 50, 50);
        color_addtxt.setImageDrawable(buttonDrawable);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.apply_addtxt) {

            // Apply needs at least one text change first; otherwise it only shows the
            // empty-sticker toast.
            if (isApplyon) {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Activity").setAction("Apply Text Button").build());
                // The newest sticker is removed when it is still the placeholder; the loop below
                // also removes older ones whose text contains it, so no placeholder gets into the
                // snapshot.
                if (mTextStickerView.mText.equals("TAP TO ADD TEXT")) {
                    layoutStiker.removeView(mTextStickerView);
                }
                for (int x = 1; x <= textsticker_map.size(); x++) {
                    if (textsticker_map.get(x).mText.contains("TAP TO ADD TEXT")) {
                        layoutStiker.removeView(textsticker_map.get(x));
                    }
                    // Clearing the help box on every sticker keeps the selection frame out of the
                    // snapshot.
                    textsticker_map.get(x).isShowHelpBox = false;
                }
                // saveText must run after the removals above, because it captures the panel
                // exactly as it is drawn.
                saveText();
//               ################################   PASSING BITMAP STUFF ############################
                try {
                    String filename = "bitmap.png";
                    FileOutputStream stream = this.openFileOutput(filename, Context.MODE_PRIVATE);
                    // PNG is lossless, so the quality of 100 is ignored; the file overwrites
                    // "bitmap.png", which EditorActivity is given by name.
                    applied_bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    // The snapshot is recycled right after writing, since only the file is passed
                    // on.
                    applied_bitmap.recycle();
                    Intent in1 = new Intent(this, EditorActivity.class);
                    in1.putExtra("image", filename);
                    startActivity(in1);
                    // Sets a TinyDB flag telling other screens the text was applied; any exception
                    // above skips this, the activity start and finish.
                    tinydb.putBoolean("bitmapapplied", true);
                    finish();
                    Toast.makeText(this, getApplicationContext().getResources().getString(R.string.textapplied), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The spinner runs even after finish, then hides after 1000 ms through the
                // handler.
                spinner.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            } else {
                Toast.makeText(AddTextActivity.this, getApplicationContext().getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
                }

        } else if (view.getId() == R.id.cancel_addtxt) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Activity").setAction("Cancel Text Button").build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 1000);

            // Cancel reopens EditorActivity on the existing "bitmap.png", which this screen writes
            // only on apply, so none of the text edits are kept.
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

        } else if (view.getId() == R.id.imgtext_color) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Activity").setAction("Colors Text Button").build());
            // Colors need a tapped sticker first, since the selection is written into
            // textViewItem.
            if (isFirstStiker) {
                Toast.makeText(AddTextActivity.this, getApplicationContext().getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            } else {
                // Scrolls to the current sticker's color before the list is shown, so the
                // highlighted swatch is in view.
                txt_color_rec.smoothScrollToPosition(pos_selected_color);
                if (edittxt_lay.getVisibility() == View.VISIBLE) {
                    edittxt_lay.setVisibility(View.INVISIBLE);
                    edittxt_lay.startAnimation(close_txt_color);
                }
                if (txt_font_rec.getVisibility() == View.VISIBLE) {
                    txt_font_rec.setVisibility(View.INVISIBLE);
                    txt_font_rec.startAnimation(close_txt_color);
                }
                // Toggles the list: hidden shows it with a slide, shown hides it. The edit and
                // font panels were closed above, so only one panel is open.
                if (txt_color_rec.getVisibility() == View.INVISIBLE) {
                    txt_color_rec.setVisibility(View.VISIBLE);
                    // The slide starts one button height below, in pixels, and reaches 0 in 200
                    // ms.
                    float height = getResources().getDimension(R.dimen.button_flat_height);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation a = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, height,
                            Animation.ABSOLUTE, 0.0f);
                    a.setDuration(200);
                    a.setFillAfter(true);
                    animationSet.addAnimation(a);
                    // 0.25 of 200 ms starts each swatch 50 ms after the previous one.
                    LayoutAnimationController controller = new LayoutAnimationController(
                            animationSet, 0.25f);
                    txt_color_rec.setLayoutAnimation(controller);
                } else {
                    txt_color_rec.setVisibility(View.INVISIBLE);
                    txt_color_rec.startAnimation(close_txt_color);
                }
            }
        } else if (view.getId() == R.id.imgtext_font) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Activity").setAction("Fonts Text Button").build());
            // Same rules as the color button: no action before the first tap, other panels close,
            // and the font list toggles with the same 200 ms staggered slide.
            if (isFirstStiker) {
                Toast.makeText(AddTextActivity.this, getApplicationContext().getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            } else {
                if (edittxt_lay.getVisibility() == View.VISIBLE) {
                    edittxt_lay.setVisibility(View.INVISIBLE);
                    edittxt_lay.startAnimation(close_txt_color);
                }
                if (txt_color_rec.getVisibility() == View.VISIBLE) {
                    txt_color_rec.setVisibility(View.INVISIBLE);
                    txt_color_rec.startAnimation(close_txt_color);
                }
                if (txt_font_rec.getVisibility() == View.INVISIBLE) {
                    txt_font_rec.setVisibility(View.VISIBLE);
                    float height = getResources().getDimension(R.dimen.button_flat_height);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation a = new TranslateAnimation(
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, height,
                            Animation.ABSOLUTE, 0.0f);
                    a.setDuration(200);
                    a.setFillAfter(true);
                    animationSet.addAnimation(a);
                    LayoutAnimationController controller = new LayoutAnimationController(
                            animationSet, 0.25f);
                    txt_font_rec.setLayoutAnimation(controller);
                } else {
                    txt_font_rec.setVisibility(View.INVISIBLE);
                    txt_font_rec.startAnimation(close_txt_color);
                }
            }
        } else if (view.getId() == R.id.imgtext_newtext) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Activity").setAction("New Text Button").build());
            if (edittxt_lay.getVisibility() == View.VISIBLE) {
                edittxt_lay.setVisibility(View.INVISIBLE);
                edittxt_lay.startAnimation(close_txt_color);
            }
            if (txt_color_rec.getVisibility() == View.VISIBLE) {
                txt_color_rec.setVisibility(View.INVISIBLE);
                txt_color_rec.startAnimation(close_txt_color);
            }
            if (txt_font_rec.getVisibility() == View.VISIBLE) {
                txt_font_rec.setVisibility(View.INVISIBLE);
                txt_font_rec.startAnimation(close_txt_color);
            }
            // A new sticker is refused while the newest one is still the placeholder, so no more
            // than one untouched newest sticker is ever waiting.
            if (mTextStickerView.mText.equals("TAP TO ADD TEXT")) {
                Toast.makeText(AddTextActivity.this, getApplicationContext().getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            } else {
                addStikerTextView();
            }
        } else if (view.getId() == R.id.text_sticker_panel) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // A tap on the bare panel hides the keyboard and puts the placeholder back on emptied
            // text; before the first tap there is no item to check.
            if (!isFirstStiker) {
                if (textViewItem.getTextView().equals("")) {
                    textViewItem.setTextView("TAP TO ADD TEXT");
                }
            }
        }
    }

    public void saveText() {
        // Captures the panel, image background included, through its drawing cache and scales the
        // capture to the source bitmap's size, so the output keeps the original pixel dimensions
        // even when the panel was laid out at another size.
        layoutStiker.setDrawingCacheEnabled(true);
        layoutStiker.buildDrawingCache();
        // The cache bitmap belongs to the view and is freed by destroyDrawingCache below, so the
        // scaled copy is made first.
        applied_bitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(layoutStiker.getDrawingCache(), bitmap.getWidth(), bitmap.getHeight(), true));
        layoutStiker.destroyDrawingCache();
    }


    public void setTextColor(int position) {
        // Maps a palette position to its hex string. The order must stay equal to
        // AddTextColorAdapter's colors array, since one click position indexes both. A position
        // outside 0 to 20 updates pos_selected_color but leaves textcolors as it was.
        pos_selected_color = position;
        switch (position) {
            case 0:
                textcolors = "#000000";
                break;
            case 1:
                textcolors = "#ffffff";
                break;
            case 2:
                textcolors = "#62060f";
                break;
            case 3:
                textcolors = "#ff0000";
                break;
            case 4:
                textcolors = "#E91E63";
                break;
            case 5:
                textcolors = "#9C27B0";
                break;
            case 6:
                textcolors = "#673AB7";
                break;
            case 7:
                textcolors = "#3F51B5";
                break;
            case 8:
                textcolors = "#2196F3";
                break;
            case 9:
                textcolors = "#00BCD4";
                break;
            case 10:
                textcolors = "#009688";
                break;
            case 11:
                textcolors = "#4CAF50";
                break;
            case 12:
                textcolors = "#8BC34A";
                break;
            case 13:
                textcolors = "#00ff1e";
                break;
            case 14:
                textcolors = "#FFEB3B";
                break;
            case 15:
                textcolors = "#FFC107";
                break;
            case 16:
                textcolors = "#FF9800";
                break;
            case 17:
                textcolors = "#FF5722";
                break;
            case 18:
                textcolors = "#795548";
                break;
            case 19:
                textcolors = "#9E9E9E";
                break;
            case 20:
                textcolors = "#607D8B";
                break;
        }
    }

    public void setTextFont(int position) {
        pos_selected_font = position;
        // The position indexes the sorted font_name list, and the typeface is loaded from assets
        // again on every call; a position past the list's end throws.
        mTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + font_name.get(position));
    }

    // TEXT_FONT_ADAPTER..................................................................

    private class AddTextFontAdapter extends RecyclerView.Adapter<AddTextFontAdapter.FontHolder> {

        /**
         * Holds only the last holder created; binding uses the holder it is passed.
         */
        private FontHolder viewHolder;
        private Context mContext;

        AddTextFontAdapter(Context context) {
            mContext = context;
        }

        @Override
        public FontHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.font_editor_item, parent, false);
            viewHolder = new FontHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            // Each row shows the same sample text in its own font, so fonts can be compared side
            // by side.
            holder.font_txt.setText(R.string.sample_text);
            holder.font_txt.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            // A typeface is loaded from assets on each bind, using the same sorted order as
            // setTextFont so row n previews the font that a tap on row n applies.
            holder.type_font = Typeface.createFromAsset(getAssets(), "fonts/" + font_name.get(holder.getAdapterPosition()));
            holder.font_txt.setTypeface(holder.type_font);
            // Highlights the row whose position equals pos_selected_font, which is why the list is
            // notified after each selection.
            if (pos_selected_font == holder.getAdapterPosition()) {
                holder.font_txt.setBackgroundResource(R.drawable.fonts_backgrond_selected);
            } else {
                holder.font_txt.setBackgroundResource(R.drawable.fonts_backgrond);
            }

        }


        @Override
        public int getItemCount() {
            return font_name.size();
        }


        class FontHolder extends RecyclerView.ViewHolder {
            TextView font_txt;
            Typeface type_font;

            FontHolder(View itemView) {
                super(itemView);
                this.font_txt = (TextView) itemView.findViewById(R.id.editorimg_font_text);
            }

        }
    }

    // TEXT_COLORS_ADAPTER..................................................................

    private class AddTextColorAdapter extends RecyclerView.Adapter<AddTextColorAdapter.ColorHolder> {

        private ColorHolder viewHolder;
        /**
         * Order must stay equal to the cases of setTextColor; entry 2 is the one settxtbttncolor
         * draws as a gradient.
         */
        private String[] colors = {"#000000", "#ffffff", "#62060f", "#ff0000", "#E91E63", "#9C27B0", "#673AB7",
                "#3F51B5", "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#00ff1e",
                "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};

        AddTextColorAdapter() {
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.color_item, parent, false);
            viewHolder = new ColorHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position) {
            String clr = colors[position];
            // Each swatch shows the parsed color of its own row.
            holder.imColor.setColorView(Color.parseColor(clr));

            // The selected swatch is the one equal to pos_selected_color, so it is redrawn after
            // notifyDataSetChanged.
            if (pos_selected_color == holder.getAdapterPosition()) {
                holder.imColor.setBackgroundResource(R.drawable.colors_backgrond_selected);
            } else {
                holder.imColor.setBackgroundResource(R.drawable.colors_backgrond);
            }

        }

        @Override
        public int getItemCount() {
            return colors.length;
        }


        class ColorHolder extends RecyclerView.ViewHolder {
            ColorsView_List imColor;

            ColorHolder(View v) {
                super(v);
                this.imColor = (ColorsView_List) itemView.findViewById(R.id.color_paint_item);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back Button..............................................
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back acts like cancel: EditorActivity reopens on the existing "bitmap.png" with the
            // zoom transition, and unapplied text is dropped.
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
            // Returning true consumes the back key, so the default finish does not also run; other
            // keys go to the framework.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Only delegates to the framework; sticker state is kept in fields and not saved here.
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
