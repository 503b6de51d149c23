/*
 * A TextureView that, once given a width:height ratio, measures itself to that ratio so that it
 * covers the size its parent offers. It keeps one offered side and enlarges the other, so neither
 * side ends up smaller than offered. A ratio with either side zero keeps the offered size
 * unchanged.
 */
package com.zenlabex.sbd.Camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    private int mRatioHeight;
    private int mRatioWidth;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mRatioWidth = 0;
        this.mRatioHeight = 0;
    }

    /**
     * Zero is allowed and turns the ratio off (see onMeasure); only negative sides throw.
     * requestLayout makes the new ratio take effect on the next measure pass.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.mRatioWidth = width;
        this.mRatioHeight = height;
        requestLayout();
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (this.mRatioWidth == 0 || this.mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width > (this.mRatioWidth * height) / this.mRatioHeight) {
            setMeasuredDimension(width, (width * this.mRatioHeight) / this.mRatioWidth);
        } else {
            setMeasuredDimension((this.mRatioWidth * height) / this.mRatioHeight, height);
        }
    }
}
