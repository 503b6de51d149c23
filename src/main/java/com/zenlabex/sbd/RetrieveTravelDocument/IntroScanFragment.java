/*
 * Shows the intro screen that comes before document scanning. onCreate reads the credentials and
 * language from the fragment arguments and creates a SemiTokenHandler "GetImage" call for the
 * AN_PASSPORT_SCAN image; its listener plays the returned Lottie JSON in the layout's animation
 * view. onCreateView inflates the layout and styles the bars, texts and button from the
 * SchemeManager singleton and LanguageManager strings. It then sends the close icon to quitSDK and
 * the start button to scanTDFragment on the hosting RetrieveTravelDocumentActivity. getDeviceName
 * builds the readable device label that goes with the image call.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.SemiToken.SemiTokenHandler;
import com.zenlabex.sbd.config.LanguageManager;
import com.zenlabex.sbd.config.SchemeManager;

import java.util.Locale;

/**
 * Must be hosted by RetrieveTravelDocumentActivity, because both click handlers cast getActivity()
 * to that class.
 */
public class IntroScanFragment extends Fragment {
    private static LanguageManager languageManager = LanguageManager.getInstance();
    String appId;
    String hashedAPIKey;
    String timestamp;
    String lang;

    public IntroScanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null and no image call is created, so the animation
        // view keeps what the layout gives it.
        if (getArguments() != null) {
            // A missing key falls back to an empty string, so the handler below never receives
            // null for these four values.
            appId = getArguments().getString("appId","");
            hashedAPIKey = getArguments().getString("hashedAPIKey","");
            timestamp = getArguments().getString("timestamp","");
            lang  =  getArguments().getString("lang","");

            Bundle data = new Bundle();
            data.putString("appId",appId);
            data.putString("hashedAPIKey",hashedAPIKey);
            data.putString("timestamp",timestamp);
            data.putString("lang",lang);

            // Asks for the AN_PASSPORT_SCAN image and passes the readable device label from
            // getDeviceName.
            SemiTokenHandler semiTokenHandler = new SemiTokenHandler(appId, hashedAPIKey, timestamp, lang,"GetImage", "AN_PASSPORT_SCAN", 0,getDeviceName(),"",getActivity());
            semiTokenHandler.setListener(new SemiTokenHandler.GetImageMesaageListener() {
                @Override
                public void onResultFound(int result, String remarks, boolean upToDate, int version, String imagePathType, String animation_JSON) {

                    // Plays the animation only when three things hold: the call returned NORMAL,
                    // the JSON is non-empty and the path type is "JSON". Any other reply leaves
                    // the view as it is.
                    if (result == RetrieveTravelDocument.NORMAL && !animation_JSON.isEmpty() && imagePathType.equals("JSON")) {
                        LottieAnimationView lottieAnimationView = getView().findViewById(R.id.scanMRZAnimationView);
                        // A null cache key makes Lottie parse this JSON string without caching the
                        // result.
                        lottieAnimationView.setAnimationFromJson(animation_JSON, null);
                        lottieAnimationView.playAnimation();
                    }
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_intro_scan, container, false);
        SchemeManager scheme = SchemeManager.getInstance();

        RelativeLayout appBarLayout = v.findViewById(R.id.titleBar);
        appBarLayout.setBackgroundColor(scheme.getForegroundColor());
        RelativeLayout mainLayout = v.findViewById(R.id.mainLayout);
        mainLayout.setBackgroundColor(scheme.getBackgroundColor());

        TextView Title = v.findViewById(R.id.scan_header_text);
        Title.setTextColor(scheme.getTitleColor());
        // Custom fonts are optional; when the scheme has none, the layout's typeface stays.
        if (scheme.getFONT_TITLE() != null) Title.setTypeface(scheme.getFONT_TITLE());
        Title.setText(LanguageManager.scanIntroHeader);
        // Sizes are given in sp, so they follow the user's font-scale setting.
        Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheme.getTitle_size());

        TextView desc = v.findViewById(R.id.scan_desc);
        desc.setTextColor(scheme.getFontColor());
        if (scheme.getMAIN_FONT() != null) desc.setTypeface(scheme.getMAIN_FONT());
        desc.setText(LanguageManager.scanIntroDesc);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheme.getFont_size());

        ImageView progressBar = v.findViewById(R.id.progress_bar_1);
        progressBar.setImageResource(scheme.getProgress_bar_1());


        ImageView closeBtn = v.findViewById(R.id.closeBtn);
        // The close icon ends the whole SDK flow through the host activity rather than only
        // leaving this screen.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RetrieveTravelDocumentActivity) getActivity()).quitSDK();
            }
        });
        closeBtn.getDrawable().setTint(scheme.getHeaderColor());

        Button startBtn = v.findViewById(R.id.startBtn);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RetrieveTravelDocumentActivity) getActivity()).scanTDFragment();
            }
        });

        // With isCapitalBtn the label is upper-cased using the default locale.
        if(scheme.isCapitalBtn())
        {
            startBtn.setText(languageManager.scanIntroBtn.toUpperCase());
        }else
        {
            startBtn.setText(languageManager.scanIntroBtn);
        }
        startBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheme.getButton_size());
        startBtn.setTextColor(Color.WHITE);
        GradientDrawable pressedState = new GradientDrawable();
        GradientDrawable endState = new GradientDrawable();

        StateListDrawable bg = new StateListDrawable();

        pressedState.setShape(GradientDrawable.RECTANGLE);
        pressedState.setColor(scheme.getPressedButtonColor());
        pressedState.setCornerRadius(scheme.getButtonRadius());

        endState.setShape(GradientDrawable.RECTANGLE);
        endState.setColor(scheme.getButtonColor());
        endState.setCornerRadius(scheme.getButtonRadius());

        // The pressed entry must be added before the empty default set. StateListDrawable uses the
        // first entry that matches, and an empty set matches every state, so reversing the order
        // would hide the pressed colour.
        bg.addState(new int[] {android.R.attr.state_pressed}, pressedState);

        // default state
        bg.addState(new int[] {}, endState);

        startBtn.setBackground(bg);
        if (scheme.getFONT_BUTTON() != null) {
            startBtn.setTypeface(scheme.getFONT_BUTTON());
        }

        LottieAnimationView scanAnimationView = v.findViewById(R.id.scanMRZAnimationView);
        Locale locale = getResources().getConfiguration().locale;
        return v;
    }
    /**
     * Builds a readable label. With manufacturer "maker" and model "Maker X1", the model already
     * starts with the manufacturer name (case ignored), so "Maker X1" is returned. With model "x1"
     * the result is "Maker x1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    /**
     * Returns "" for null or empty input and the string unchanged when it already starts upper
     * case. Otherwise only the first character is upper-cased, so "maker" becomes "Maker".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
