/*
 * Shows a loading dialog with no title and a transparent window background, sized to 95% of the
 * screen width and wrap-content height, playing the svg_loading Lottie animation. It does not show
 * itself: the caller calls show and dismiss.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlabex.sbd.R;

public class SdkLoading extends Dialog implements
        android.view.View.OnClickListener {

    Activity activity;

    public SdkLoading(Activity activity) {
        super(activity);
        this.activity = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdk_loading);

        //Set the background to transparent in order to get rounded edge
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Set the layout size to have 95% of the screen's width
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // For a 1080-pixel-wide display this gives 1026; the cast truncates any fraction.
        int width = (int)(displayMetrics.widthPixels * 0.95);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting while only the
        // width and height change.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        LottieAnimationView animation = findViewById(R.id.loading);
        animation.setAnimation(R.raw.svg_loading);
    }

    @Override
    public void onClick(View v) {

    }

}
