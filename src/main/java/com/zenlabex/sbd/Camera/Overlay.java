/*
 * Dims its whole area and cuts a rounded, fully transparent window at the rectangle given to
 * setRect, so the views beneath show through only there.
 */
package com.zenlabex.sbd.Camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class Overlay extends View {
    public static Rect rectStatic = new Rect(0, 0, 0, 0);

    private static final int TRANSPARENCY = 190;
    private Rect rect;
    private Paint paint, transparentPaint;
    private PorterDuffXfermode xfermode;

    public Overlay(Context context, AttributeSet attrs){
        super(context, attrs);

        paint = new Paint();
        transparentPaint = new Paint();
        rect = new Rect(0,0,0, 0);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * Margins change only when the parent supplies margin layout params; otherwise the call does
     * nothing.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
            requestLayout();
        }
    }

    public void setRect(Rect rectangle){
        // The Rect is kept by reference and no redraw is requested here, so the new window shows
        // on the next draw.
        rect = rectangle;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // CLEAR erases pixels of the view's own layer; the software layer gives it an offscreen
        // buffer so the window comes out transparent.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint.setColor(Color.rgb(0x0f, 0x0f, 0x0f));
        // An alpha of 190 out of 255 leaves the background about 75% opaque.
        paint.setAlpha(TRANSPARENCY);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        // Clear the scan window out of the dimmed background
        transparentPaint.setAlpha(255);
        transparentPaint.setXfermode(xfermode);
        RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        canvas.drawRoundRect(rectF, 8, 8, transparentPaint);
    }
}
