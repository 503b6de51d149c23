/*
 * Shows a bottom-anchored status dialog that is 95% of the screen width, with a title, two
 * description lines, an icon and a button, coloured and typed from the shared SchemeManager
 * settings. The constructor builds and styles the window once, then showDialog fills in the texts
 * and picks the icon and visibilities from a status code. scanning and setTextBotDesc update an
 * already filled dialog in place. The button is only looked up and wired to dismiss inside
 * showDialog.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlabex.sbd.R;
import com.zenlabex.sbd.config.LanguageManager;
import com.zenlabex.sbd.config.SchemeManager;

public class ViewDialog extends Dialog  implements
        View.OnClickListener{

    Activity activity;
    Button dialogButton;
    TextView textTitle, textTopDesc, textBotDesc;
    private static LanguageManager languageManager = LanguageManager.getInstance();
    ImageView dialogImage;
    public ViewDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        SchemeManager sm = SchemeManager.getInstance();

        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdk_dialog);

        // Clears the default window background so only what the layout itself draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Width is 95% of the screen in pixels, cast down to an int; for example, a 1080 px wide
        // screen gives 1026 px.
        int dialogWindowWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.95);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only width, height and gravity are
        // overridden and everything else is kept.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //setting the dialog at bottom
        layoutParams.gravity= Gravity.BOTTOM;

        getWindow().setAttributes(layoutParams);


        textTitle = findViewById(R.id.dialog_title);
        textTopDesc = findViewById(R.id.dialog_text_top);
        textBotDesc = findViewById(R.id.dialog_text_bottom);
        dialogImage = findViewById(R.id.dialog_image);



        // Colours are always applied from SchemeManager, but each typeface is set only when the
        // scheme provides one; otherwise the layout's font stays.
        textTitle.setTextColor(sm.getTitleColor());
        if(sm.getFONT_TITLE()!= null) {
            textTitle.setTypeface(sm.getFONT_TITLE());
        }
        textTopDesc.setTextColor(sm.getFontColor());
        if(sm.getMAIN_FONT()!= null) {
            textTopDesc.setTypeface(sm.getMAIN_FONT());
        }

        textBotDesc.setTextColor(sm.getFontColor());
        if(sm.getMAIN_FONT()!= null) {
            textBotDesc.setTypeface(sm.getMAIN_FONT());
        }
    }

    /**
     * Every call resets text and visibility from scratch, so a previous status never leaks into
     * the next one. The bottom line is shown first because the success case hides it.
     */
    public void showDialog(String title, String topDesc, String botDesc,int status){
        textTitle.setText(title);
        textBotDesc.setVisibility(View.VISIBLE);
        textTopDesc.setText(topDesc);
        textBotDesc.setText(botDesc);


        // The button is fetched and given its click listener here rather than in the constructor,
        // so clicking it dismisses the dialog only after showDialog has run at least once.
        dialogButton = findViewById(R.id.dialog_button);
        dialogButton.setVisibility(View.INVISIBLE);
        dialogButton.setText(languageManager.cancel);
        dialogButton.setOnClickListener(this);
        // The top description stays hidden for every status except 0.
        textTopDesc.setVisibility(View.GONE);
        // A status of -1 shows the error icon, 0 the success icon with only the top text, and 1 or
        // 2 the reading icon. A status of 3 hides the icon. Any other value keeps the defaults
        // above: the image is left as it was, the button is invisible, the top text is hidden and
        // the bottom text is shown.
        switch (status){
            case -1: //error
                dialogImage.setVisibility(View.VISIBLE);
                dialogImage.setImageResource(R.drawable.ssbd_error_warnings);
                dialogButton.setVisibility(View.GONE);
                textBotDesc.setVisibility(View.VISIBLE);
                break;
            case 0: //success
                dialogImage.setVisibility(View.VISIBLE);
                dialogImage.setImageResource(R.drawable.ssbd_tick_success);
                dialogButton.setVisibility(View.INVISIBLE);
                textTopDesc.setVisibility(View.VISIBLE);
                textBotDesc.setVisibility(View.GONE);
                break;
            case 1: //reading
            case 2:
                dialogImage.setVisibility(View.VISIBLE);
                dialogImage.setImageResource(R.drawable.ssbd_reading_icon);
                dialogButton.setVisibility(View.GONE);
                textBotDesc.setVisibility(View.VISIBLE);
                break;
            case 3: //text only, no image
                dialogImage.setVisibility(View.GONE);
                dialogButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Switches the icon to the reading image without touching any text or the button.
     */
    public void scanning(){
        dialogImage.setVisibility(View.VISIBLE);
        dialogImage.setImageResource(R.drawable.ssbd_reading_icon);
    }


    /**
     * A null text is ignored and the current bottom text is kept.
     */
    public void setTextBotDesc(String text) {
        if(text != null) {
            textBotDesc.setText(text);
        }
    }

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
