/*
 * Shrinks a view toward one edge: negative position pivots on the left edge and positive on the
 * right.
 */
package com.example.utilities;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setPivotY(view.getHeight() / 2f);

        // Position -0.25 gives scale 0.75.
        float scale = position < 0 ? 1 + position : 1 - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
