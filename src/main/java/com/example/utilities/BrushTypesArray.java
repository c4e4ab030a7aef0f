package com.example.utilities;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;

/**
 * Mask filters of the 50 brush types, in the order of PaintingView.setbrushTypeView: entry i is
 * the filter that position i sets, null where it sets none.
 */
public class BrushTypesArray {

    private MaskFilter[] masks = new MaskFilter[50];

    public BrushTypesArray() {
        for (int i = 0; i < masks.length; i++) {
            // Up to 29 each shape has six variants: plain, blur normal, inner, outer, emboss and
            // dashed (no filter). From 30 each has five, without the dashed one.
            int variant = i < 30 ? i % 6 : (i - 30) % 5;
            switch (variant) {
                case 1:
                    masks[i] = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                    break;
                case 2:
                    masks[i] = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                    break;
                case 3:
                    masks[i] = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                    break;
                case 4:
                    masks[i] = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
                    break;
                default:
                    masks[i] = null;
                    break;
            }
        }
    }

    /**
     * The same array on every call; its length is the number of brush types.
     */
    public MaskFilter[] getMask() {
        return masks;
    }
}
