package com.example.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen measures the wallpaper grids are laid out from.
 */
public class JsonUtils {

    private Context _context;

    public JsonUtils(Context context) {
        this._context = context;
    }

    /**
     * The display's width in pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
