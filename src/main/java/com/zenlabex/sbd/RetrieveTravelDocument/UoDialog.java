/*
 * Provides a themed dialog with two modes: one single button, or a row of two buttons. The
 * constructor inflates uo_dialog, sizes the window to 95% of the screen width, and colors the
 * texts and buttons from SchemeManager. showUoNormalDialog and showUoTwoButtonDialog fill the
 * texts, switch which buttons are visible and set listeners. Neither calls show, so the caller
 * calls show afterward and may refill the same instance to switch modes.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlabex.sbd.R;
import com.zenlabex.sbd.config.SchemeManager;

public class UoDialog extends Dialog implements
        android.view.View.OnClickListener {

    Activity activity;

    TextView textTitle, textDesc;
    Button dialogButton, dialogButtonP1, dialogButtonP2;
    LinearLayout dialogLinearLayout;


    public UoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        SchemeManager schemeManager = SchemeManager.getInstance();

        //Prevent the dialog displays a title bar when the title == null
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uo_dialog);

        //Set the background to transparent in order to get rounded edge
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Set the layout size to have 95% of the screen's width
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // For a 1080-pixel-wide display this gives 1026, and the height follows the content.
        int width = (int)(displayMetrics.widthPixels * 0.95);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        //Link the field of the dialog which will be used for data binding
        textTitle = findViewById(R.id.uo_dialog_title);
        textDesc = findViewById(R.id.uo_dialog_text);
        dialogButton = findViewById(R.id.uo_dialog_button);
        dialogButtonP1 = findViewById(R.id.uo_dialog_button_1);
        dialogButtonP2 = findViewById(R.id.uo_dialog_button_2);
        dialogLinearLayout = findViewById(R.id.uo_dialog_2_button_layout);

        //Apply the color scheme to the dialog
        textTitle.setTextColor(schemeManager.getTitleColor());
        // Each typeface is applied only when SchemeManager returns one; otherwise the layout's
        // font stays.
        if (schemeManager.getFONT_TITLE() != null) {
            textTitle.setTypeface(schemeManager.getFONT_TITLE());
        }

        textDesc.setTextColor(schemeManager.getFontColor());
        if (schemeManager.getMAIN_FONT() != null) {
            textDesc.setTypeface(schemeManager.getMAIN_FONT());
        }

        if (schemeManager.getMAIN_FONT() != null) {
            dialogButton.setTypeface(schemeManager.getMAIN_FONT());
        }
        // One GradientDrawable instance becomes the background of all three buttons, so they share
        // the button color and corner radius.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(schemeManager.getButtonColor());
        dialogButton.setTextColor(Color.WHITE);
        shape.setCornerRadius(schemeManager.getButtonRadius());
        dialogButton.setBackground(shape);

        if (schemeManager.getMAIN_FONT() != null) {
            dialogButtonP1.setTypeface(schemeManager.getMAIN_FONT());
        }
        dialogButtonP1.setTextColor(Color.WHITE);
        dialogButtonP1.setBackground(shape);

        if (schemeManager.getMAIN_FONT() != null) {
            dialogButtonP2.setTypeface(schemeManager.getMAIN_FONT());
        }
        dialogButtonP2.setTextColor(Color.WHITE);
        dialogButtonP2.setBackground(shape);


    }

    /**
     * Hides the two-button row and shows the single button. The dialog stays open after a click
     * unless onClickListener dismisses it, and onCancelListener runs when the dialog is cancelled.
     */
    public void showUoNormalDialog(String title, String description, String buttonText, View.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener) {
        textTitle.setText(title);
        textDesc.setText(description);

        dialogLinearLayout.setVisibility(View.GONE);
        dialogButton.setVisibility(View.VISIBLE);
        dialogButton.setText(buttonText);
        dialogButton.setOnClickListener(onClickListener);

        this.setOnCancelListener(onCancelListener);

    }

    /**
     * Shows the row with P1 as the positive and P2 as the negative button, and hides the single
     * button. The listeners replace any set by an earlier call on the same instance.
     */
    public void showUoTwoButtonDialog(String title, String description, String posButtonText, String negButtonText, View.OnClickListener onClickPosButtonListener,View.OnClickListener onClickNegButtonListener, DialogInterface.OnCancelListener onCancelListener) {
        textTitle.setText(title);
        textDesc.setText(description);

        dialogLinearLayout.setVisibility(View.VISIBLE);
        dialogButton.setVisibility(View.GONE);
        dialogButtonP1.setText(posButtonText);
        dialogButtonP2.setText(negButtonText);
        dialogButtonP1.setOnClickListener(onClickPosButtonListener);
        dialogButtonP2.setOnClickListener(onClickNegButtonListener);

        this.setOnCancelListener(onCancelListener);

    }


    /**
     * Dismisses the dialog when it is used as a view's click listener.
     */
    @Override
    public void onClick(View v) {

        dismiss();

    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void cancel() {

        super.cancel();
    }

    @Override
    public void show() {

        super.show();
    }

}
