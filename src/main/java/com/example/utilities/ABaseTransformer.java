package com.example.utilities;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the slider's page transformers: every page transform is handed to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position the page's place relative to the current one: 0 in view, -1 one page left,
     *                 1 one page right
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
    }
}
