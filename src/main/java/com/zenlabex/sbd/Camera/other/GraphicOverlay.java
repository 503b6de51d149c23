package com.zenlabex.sbd.Camera.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent view laid over the camera preview. The text recogniser clears it for every result;
 * nothing in the code draws on it yet.
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the recogniser's result listener; postInvalidate is safe from any thread.
     */
    public void clear() {
        postInvalidate();
    }
}
