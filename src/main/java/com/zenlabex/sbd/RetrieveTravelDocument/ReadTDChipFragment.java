/*
 * Shows the screen that asks the user to read the travel document's chip. onCreate reads the
 * credentials, document number and nationality from the arguments and picks a home-return or
 * passport read-chip image from the host activity's document type. It then logs an UploadEventLog
 * event and creates a GetImage call whose listener plays the returned Lottie JSON. onCreateView
 * styles the screen from SchemeManager and LanguageManager and wires three controls: the read
 * button (another event log, then StartReadDialog), the close icon and the retry link (both
 * quitSDK). It also starts a repeating one-minute timeout that shows an alert and uploads a
 * timeout log until onDestroy removes it.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.zenlabex.sbd.Domain.TDType;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.SemiToken.SemiTokenHandler;
import com.zenlabex.sbd.config.LanguageManager;
import com.zenlabex.sbd.config.SchemeManager;

import java.util.Locale;

/**
 * Must be hosted by RetrieveTravelDocumentActivity: onCreate, the timeout runnable and every click
 * handler cast getActivity() to that class.
 */
public class ReadTDChipFragment extends Fragment {
    /**
     * 60 * 1000 = 60000 ms. The field is static, so every instance shares it, and run() reads it
     * again each time it reposts itself.
     */
    static int timeoutMillis = 60 * 1000;
    private static LanguageManager languageManager = LanguageManager.getInstance();
    String appId;
    String hashedAPIKey;
    String timestamp;
    String lang;
    String SDKImagePath = "";
    String docNo;
    String nationality;
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, normally
     * the main thread. The timeout therefore runs there and may touch the activity and its
     * dialogs.
     */
    Handler handler = new Handler();

    public ReadTDChipFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing in this block runs: no image is chosen, no event is logged,
        // and SDKImagePath stays empty.
        if (getArguments() != null) {
            appId = getArguments().getString("appId", "");
            hashedAPIKey = getArguments().getString("hashedAPIKey", "");
            timestamp = getArguments().getString("timestamp", "");
            lang = getArguments().getString("lang", "");
            docNo = getArguments().getString("docNo", "");
            nationality = getArguments().getString("nationality", "");
            // The document type decides which image set is requested. The four permit types listed
            // get AN_HOMERETURN_READCHIP; every other type gets AN_PASSPORT_READCHIP.
            TDType documentType = ((RetrieveTravelDocumentActivity) getActivity()).getDocumnetType();
            if(documentType == TDType.ExitEntryPermit
                    || documentType == TDType.HomeReturnPermit
                    || documentType == TDType.HomeReturnPermitTaiwan
                    || documentType == TDType.HomeReturnPermitOld)
            {
                SDKImagePath ="AN_HOMERETURN_READCHIP";
            }else
            {
                SDKImagePath ="AN_PASSPORT_READCHIP";
            }



            Bundle data = new Bundle();
            data.putString("appId", appId);
            data.putString("hashedAPIKey", hashedAPIKey);
            data.putString("timestamp", timestamp);
            data.putString("lang", lang);

            // Logs event 9 for this document number and nationality when the screen is created.
            // The handler object is not kept, so no listener is attached to it.
            new SemiTokenHandler(appId, hashedAPIKey, timestamp, "UploadEventLog", docNo,9,0,"",nationality,getActivity());

            // Unlike the scan intro screen, this image call also carries the nationality.
            SemiTokenHandler semiTokenHandler = new SemiTokenHandler(appId, hashedAPIKey, timestamp, lang, "GetImage", SDKImagePath, 0,getDeviceName(),nationality,getActivity());
            semiTokenHandler.setListener(new SemiTokenHandler.GetImageMesaageListener() {
                @Override
                public void onResultFound(int result, String remarks, boolean upToDate, int version, String imagePathType, String animation_JSON) {

                    // Same rule as the scan intro: the animation is played only for a NORMAL
                    // result with non-empty JSON and a "JSON" path type.
                    if (result == RetrieveTravelDocument.NORMAL && !animation_JSON.isEmpty() && imagePathType.equals("JSON")) {
                        LottieAnimationView lottieAnimationView = getView().findViewById(R.id.readChipAnimationView);
                        lottieAnimationView.setAnimationFromJson(animation_JSON, null);
                        lottieAnimationView.playAnimation();
                    }
                }
            });

        }
    }

    /**
     * Reposts itself before acting, so the alert and the timeout log repeat every timeoutMillis until
     * the callbacks are removed in onDestroy.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, timeoutMillis);
            ((RetrieveTravelDocumentActivity) getActivity()).OptionAlertDialog(languageManager.timeout, languageManager.skipReading, RetrieveTravelDocument.TIMEOUT, false);
            ((RetrieveTravelDocumentActivity) getActivity()).UploadTimeoutLog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable reposts itself, so it must be removed here. Otherwise the alert and timeout
        // log would keep firing after the fragment is gone, when getActivity() no longer gives the
        // host activity.
        handler.removeCallbacks(timeout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_read_t_d_chip, container, false);
        SchemeManager scheme = SchemeManager.getInstance();

        RelativeLayout appBarLayout = v.findViewById(R.id.titleBar);
        appBarLayout.setBackgroundColor(scheme.getForegroundColor());
        RelativeLayout mainLayout = v.findViewById(R.id.mainLayout);
        mainLayout.setBackgroundColor(scheme.getBackgroundColor());

        TextView Title = v.findViewById(R.id.read_header_text);
        Title.setTextColor(scheme.getTitleColor());
        if (scheme.getFONT_TITLE() != null) Title.setTypeface(scheme.getFONT_TITLE());
        Title.setText(languageManager.readIntroHeader);
        Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheme.getTitle_size());

        TextView desc = v.findViewById(R.id.read_desc);
        desc.setTextColor(scheme.getFontColor());
        if (scheme.getMAIN_FONT() != null) desc.setTypeface(scheme.getMAIN_FONT());
        desc.setText(languageManager.readIntroDesc);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheme.getFont_size());

        ImageView progressBar = v.findViewById(R.id.progress_bar_2);
        progressBar.setImageResource(scheme.getProgress_bar_2());

        Button startBtn = v.findViewById(R.id.readChipBtn);
        startBtn.setText(languageManager.scanIntroBtn);

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs event 6 on every press of the button, before the read dialog opens.
                new SemiTokenHandler(appId, hashedAPIKey, timestamp, "UploadEventLog", docNo,6,0,"",nationality,getActivity());

                ((RetrieveTravelDocumentActivity) getActivity()).StartReadDialog();
            }
        });
        if (scheme.getFONT_BUTTON() != null) {
            startBtn.setTypeface(scheme.getFONT_BUTTON());
        }

        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(scheme.getButtonColor());
        startBtn.setTextColor(Color.WHITE);
        gdDefault.setCornerRadius(scheme.getButtonRadius());
        startBtn.setBackground(gdDefault);
        startBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheme.getButton_size());

        // This sets the label the button ends up with; with isCapitalBtn it is upper-cased in the
        // default locale.
        if (scheme.isCapitalBtn()) {
            startBtn.setText(languageManager.scanIntroBtn.toUpperCase());
        } else {
            startBtn.setText(languageManager.scanIntroBtn);
        }
        GradientDrawable pressedState = new GradientDrawable();
        GradientDrawable endState = new GradientDrawable();

        StateListDrawable bg = new StateListDrawable();

        pressedState.setShape(GradientDrawable.RECTANGLE);
        pressedState.setColor(scheme.getPressedButtonColor());
        pressedState.setCornerRadius(scheme.getButtonRadius());

        endState.setShape(GradientDrawable.RECTANGLE);
        endState.setColor(scheme.getButtonColor());
        endState.setCornerRadius(scheme.getButtonRadius());

        // The pressed entry goes first, because the empty default set would match every state and
        // shadow it.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedState);

        // default state
        bg.addState(new int[]{}, endState);

        // The state list becomes the final background in place of gdDefault, so the button shows
        // the pressed colour while touched.
        startBtn.setBackground(bg);

        // Posted each time the view is created, in place of an earlier post; onDestroy removes it.
        // The first alert comes one minute after the view is built.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMillis);

        ImageView closeBtn = v.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RetrieveTravelDocumentActivity) getActivity()).quitSDK();
            }
        });
        closeBtn.getDrawable().setTint(scheme.getHeaderColor());

        TextView retry = v.findViewById(R.id.retryText);
        retry.setText(languageManager.readIntroRetry);
        // ORs in the underline flag while keeping the paint flags already set.
        retry.setPaintFlags(retry.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The retry link also leaves the SDK through quitSDK, the same as the close icon.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RetrieveTravelDocumentActivity) getActivity()).quitSDK();
            }
        });
        retry.setTextColor(scheme.getFontColor());
        if (scheme.getMAIN_FONT() != null) {
            retry.setTypeface(scheme.getMAIN_FONT());
        }

        LottieAnimationView scanAnimationView = v.findViewById(R.id.readChipAnimationView);
        Locale locale = getResources().getConfiguration().locale;
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) {
        } else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("HK")) {
        }
        return v;
    }
    /**
     * Same labelling as the scan intro: the model alone when it already begins with the
     * manufacturer name (case ignored); otherwise the capitalised manufacturer, a space and the
     * model.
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
     * Only the first character can change: "" for null or empty input, the string unchanged when
     * it already starts upper case, and otherwise "maker" becomes "Maker".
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
