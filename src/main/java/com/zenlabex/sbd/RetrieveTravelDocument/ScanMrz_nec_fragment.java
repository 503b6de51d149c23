/*
 * Drives a camera scan of a travel document's machine-readable zone and hands the parsed fields to
 * RetrieveTravelDocumentActivity. onCreateView themes the screen and reads the session arguments.
 * It then starts the camera once permission is held and loads a display message. The camera's
 * TextRecognitionProcessor calls onSuccessMrzString with recognized lines, which are filtered,
 * parsed by MRZProvider and accepted only after the same full string has been seen twice, with an
 * extra expiry check for HKG issuers. Acceptance sets stopping, shows the green border and posts
 * setMRZ one second later on the shared handler, whose callbacks onDestroy removes.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.zenlabex.sbd.Camera.OCR.CameraPermissionHandler;
import com.zenlabex.sbd.Camera.OCR.CameraSource;
import com.zenlabex.sbd.Camera.OCR.CameraSourcePreview;
import com.zenlabex.sbd.Camera.OCR.MRZProvider;
import com.zenlabex.sbd.Camera.Overlay;
import com.zenlabex.sbd.Camera.other.GraphicOverlay;
import com.zenlabex.sbd.Camera.processor.TextRecognitionProcessor;
import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.Domain.MRZInfo;
import com.zenlabex.sbd.Domain.TDType;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.SemiToken.SemiTokenHandler;
import com.zenlabex.sbd.config.LanguageManager;
import com.zenlabex.sbd.config.SchemeManager;
import com.zenlabex.sbd.utils.SdkLicenseManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScanMrz_nec_fragment extends Fragment implements TextRecognitionProcessor.ResultListener{

    String TAG = "ScanMrz_nec_fragment";
    private CameraSource cameraSource = null;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private ImageView greenBorder;
    private ImageView scanSegment;
    private TextView howToScan;
    private TextView scanTDText;
    private boolean isMrzActivityStarted = false;
    private Overlay overlay;
    /**
     * Once true, every later onSuccessMrzString call returns at once; only onCreateView sets it
     * back to false.
     */
    private boolean stopping = false;
    /**
     * Passed to each TextRecognitionProcessor that createCamera builds, and taken from the
     * activity intent's isMrzInfo extra.
     */
    private boolean isMrzInfo = false;

    /**
     * Counts the full MRZ strings seen so far. A string is accepted on its second sighting, and
     * entries are cleared only when a result is accepted.
     */
    private ArrayMap<String, Integer> mrzMap = new ArrayMap<>();

    //FOR SEMI
    String hashedAPIKey;
    String appId;
    String timestamp;
    String lang;
    String license;
    /**
     * Parsed with the yyyyMMdd pattern in onSuccessMrzString and compared there with the HKG
     * cut-off date.
     */
    public static String conditionDate = "20190514";

    /**
     * Allowed line lengths after cleanup; a recognized line of any other length is dropped before
     * parsing.
     */
    private static final int TD1_LINE_LENGTH = 30;
    private static final int TD2_LINE_LENGTH = 44;

    /**
     * Delay in milliseconds between repeats of the timeout runnable.
     */
    static int timeoutMillis = 60000;

    /**
     * Created with the fragment and bound to the thread that builds it. It carries the timeout and
     * the delayed setMRZ callbacks, all removed in onDestroy.
     */
    final Handler handler = new Handler();

    /**
     * Static, so every instance shares it; tncBtn opens whatever it holds when tapped.
     */
    public static String privacyLink = "";

    private static LanguageManager languageManager = LanguageManager.getInstance();

    //Show the timeout dialog and upload the timeout log, then reschedule itself
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Re-posting before showing the dialog makes the timeout repeat every timeoutMillis until
            // this callback is removed from handler.
            handler.postDelayed(this, timeoutMillis);
            ((RetrieveTravelDocumentActivity) getActivity()).OptionAlertDialog(LanguageManager.timeout, LanguageManager.skipReading, RetrieveTravelDocument.TIMEOUT, false);
            ((RetrieveTravelDocumentActivity) getActivity()).UploadTimeoutLog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scan_mrz_nec_fragment, container, false);
        SchemeManager schemeManager = SchemeManager.getInstance();

        //Unify color scheme
        RelativeLayout titleBar = view.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(schemeManager.getForegroundColor());
        TextView title = view.findViewById(R.id.title);
        if (schemeManager.getFONT_TITLE() != null) {
            title.setTypeface(schemeManager.getFONT_TITLE());
        }
        title.setText(LanguageManager.verification);
        title.setTextColor(schemeManager.getHeaderColor());

        ImageView closeBtnImageView = view.findViewById(R.id.closeBtn);
        closeBtnImageView.bringToFront();

        //do handling when the close button is clicked
        closeBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RetrieveTravelDocumentActivity) getActivity()).quitSDK();
            }
        });

        //Set close button to have a color to differentiate from the background.
        Drawable btnImg = closeBtnImageView.getDrawable();
        btnImg.setTint(schemeManager.getHeaderColor());


        greenBorder = view.findViewById(R.id.greenBorder);
        scanSegment = view.findViewById(R.id.scan_segment);
        greenBorder.setVisibility(View.INVISIBLE);

        overlay = view.findViewById(R.id.overlay);
        // The pre-draw listener runs after layout, when scanSegment's position and measured size
        // are known. Removing itself first means the overlay rectangle is set only once.
        scanSegment.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        scanSegment.getViewTreeObserver().removeOnPreDrawListener(this);
                        overlay.setRect(getScanRect(scanSegment));
                        return true;
                    }
                }
        );
/***
 *  [START] Initial components load and configuration
 ***/
        //receiving the info from the arguments
        appId = getArguments().getString( "appId", "");
        hashedAPIKey = getArguments().getString("hashedAPIKey", "");
        timestamp = getArguments().getString("timestamp", "");
        lang = getArguments().getString("lang", "");
        license = getArguments().getString("license", "");

        //upload the event log for opening the MRZ camera
        new SemiTokenHandler(appId, hashedAPIKey, timestamp, "UploadEventLog", "", 22, 0, "", "", getActivity());

        //Reset the scanning state
        isMrzInfo = getActivity().getIntent().getBooleanExtra("isMrzInfo", false);
        stopping = false;


        preview = view.findViewById(R.id.camera_source_preview);
        if (preview == null) {
            Log.d(TAG, "Preview is null");
        }
        graphicOverlay = view.findViewById(R.id.graphics_overlay);
        if (graphicOverlay == null) {
            Log.d(TAG, "GraphicOverlay is null");
        }

        //Initalize the license code input
        try{
            SdkLicenseManager.getInstance().initialize(license);
        }catch (Exception e){
            new SemiTokenHandler(appId, hashedAPIKey, timestamp, "Android license rejected", "UploadLogMessage",  getActivity());
        }
/***
 *  [END] Initial components load and configuration
 ***/
/***
 *  [START] Set header text
 ***/

        ImageView aaHeader = view.findViewById(R.id.aa_header_1);
        // The English header is the default; lang CHT or CHS replaces it, and any other value
        // keeps English.
        aaHeader.setImageResource(R.drawable.ssbd_header_eng);
        if(lang.equals("CHT")){
            aaHeader.setImageResource(R.drawable.ssbd_header_cht);
        }

        if(lang.equals("CHS")){
            aaHeader.setImageResource(R.drawable.ssbd_header_chs);
        }

        // request Camera permission
        final TextView htmlView = view.findViewById(R.id.htmlView);
        final TextView tncBtn  = view.findViewById(R.id.tncBtn);
        final TextView leaveText  = view.findViewById(R.id.leaveText);
        // registerForActivityResult is called while the view is created, before the fragment
        // starts, as the AndroidX result API requires. The callback builds and starts the camera
        // only on a granted result.
        final CameraPermissionHandler permissionHandler = new CameraPermissionHandler(registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult (Boolean isGranted){
                if(isGranted) {
                    // User granted permission
                    createCamera();
                    startCamera();
                } else {
                    // User denied permission
                    showCameraPermissionDialog();
                }
            }
        }), getActivity());
        // With permission already held, the camera starts at once and no request is shown.
        if(permissionHandler.hasCameraPermission()){
            createCamera();
            startCamera();
        }else{
            permissionHandler.requestCameraPermission();
        }

        //default HTML message
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            htmlView.setText(Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT));
            leaveText.setText(Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT));
        } else {
            htmlView.setText(Html.fromHtml(""));
            leaveText.setText(Html.fromHtml(""));
        }

        leaveText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v){
                ((RetrieveTravelDocumentActivity)getActivity()).quitSDK();
            }
        });

        tncBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v){
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(privacyLink)));
            }
        });

        tncBtn.setText(languageManager.linkText);

        leaveText.setText(languageManager.backText);
        // OR-ing in the underline flag keeps the existing paint flags.
        leaveText.setPaintFlags(leaveText.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
/***
 *  [END] Set header text
 ***/

/***
 *  [START] Retrieve html message
 ***/
        //receiving the info from the arguments
        appId = getArguments().getString( "appId", "");
        hashedAPIKey = getArguments().getString("hashedAPIKey", "");
        timestamp = getArguments().getString("timestamp", "");
        lang = getArguments().getString("lang", "");

        //retrieve the display message
        SemiTokenHandler semiTokenHandler = new SemiTokenHandler(appId, hashedAPIKey, timestamp, lang, "GetDisplayMessage", getActivity());
        semiTokenHandler.setListener(new SemiTokenHandler.GetDisplayMesaageListener() {
            @Override
            public void onResultFound(int code, String desc, String html) {
                if(code == 0){
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        htmlView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        htmlView.setText(Html.fromHtml(html));
                    }
                }else{
                    Toast.makeText(getActivity(),"Code: " + code + " Remarks: "+ desc, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }


    /**
     * Builds the CameraSource only on the first call, back-facing at 60 fps with a 1080 by 720
     * preview. It attaches a new TextRecognitionProcessor on every call, so the processor picks up
     * the current isMrzInfo and reports to this fragment.
     */
    public void createCamera() {
        if (cameraSource == null) {
            cameraSource = new CameraSource(getActivity(), graphicOverlay);
            Integer frameRate = 60;
            cameraSource.setFps(frameRate);
            cameraSource.setPreviewSize(1080, 720);
            cameraSource.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        cameraSource.setFrameProcessor(new TextRecognitionProcessor(this, isMrzInfo));
    }

    /**
     * Does nothing until createCamera has run. If preview.start throws IOException, the source is
     * released and cleared, so the next createCamera builds a fresh one.
     */
    public void startCamera() {
        if (cameraSource != null) {
            try {
                if (preview == null) {
                    Log.d(TAG, "Resume: Preview is null");
                }
                if (graphicOverlay == null) {
                    Log.d(TAG, "Resume: graphOverlay is null");
                }
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onSuccessMrzInfo(MRZInfo mrz) {
        //Not in use
    }

    /**
     * Entry point for recognized text. It drops results while stopping and keeps cleaned lines of
     * length 30 or 44. It then parses them, requires a second identical sighting, flags old HKG
     * passports and finishes.
     */
    @Override
    public void onSuccessMrzString(List mrzRaw) {
        if (stopping) return;

        List<String> mrzLinesList = new ArrayList<>();
        MRZ mrz, correctMRZ = new MRZ();
        for (Object object : mrzRaw) {
            // Spaces are removed and each « becomes < before the length test. Uppercasing is
            // applied only to lines that are kept.
            String line = object.toString()
                    .replace(" ", "")
                    .replace("«", "<");
            if (line.isEmpty() || (line.length() != TD1_LINE_LENGTH && line.length() != TD2_LINE_LENGTH)) {
                continue;
            } else {
                Log.d(TAG, "Scanned: " + line.toUpperCase());
                mrzLinesList.add(line.toUpperCase()); //change to uppercase
            }
        }

        MRZProvider mrzProvider = new MRZProvider();
        // A null result from parseMRZ ends this call without touching mrzMap.
        mrz = mrzProvider.parseMRZ(mrzLinesList.toArray(new String[mrzLinesList.size()]));

        if (mrz == null) {
            Log.d(TAG,  "Null MRZ");
            return;
        }

        // Two same full string in 1 loop needed
        if (!mrzMap.containsKey(mrz.getFullString())) {
            mrzMap.put(mrz.getFullString(), 1);
            return;
        }

        Boolean isOldHkExpired = false;
        if (mrz.getIssuerCountry().equals("HKG")) {
            Date today = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date CutOffDate = new Date();
            Date DOBDate = new Date();
            Date expiryDate_old = new Date();

            // Date.getYear counts from 1900, so subtracting 100 leaves the last two digits of the
            // year for years from 2000 on. Birth digits above that, for example 85 against 24, get
            // the prefix 19; otherwise they get 20.
            int currentYear = today.getYear() - 100;
            String birthYearString = mrz.getDateOfBirth().substring(0,2);
            String prefix = "20";

            try {
                int birthYear = Integer.parseInt(birthYearString);
                if (birthYear > currentYear) {
                    prefix = "19";
                }
                DOBDate = dateFormat.parse(prefix + mrz.getDateOfBirth());
                // The expiry date always takes the prefix 20.
                expiryDate_old = dateFormat.parse("20" + mrz.getExpiryDate());

                Calendar c = Calendar.getInstance();
                c.setTime(expiryDate_old);

                int DOBDateInt = Integer.parseInt(dateFormat.format(DOBDate));
                int todayInt = Integer.parseInt(dateFormat.format(today));
                // Both dates are yyyyMMdd integers, so their difference divided by 10000 gives
                // completed years. If the birthday has not yet come this year, the difference
                // stays below the next multiple of 10000, and integer division drops the
                // unfinished year.
                int age = (todayInt - DOBDateInt)/10000;

                // The cut-off compared with conditionDate is the expiry date minus 10 years for
                // holders aged 21 or more, and minus 5 years otherwise.
                if (age >= 21) {
                    c.add(Calendar.YEAR, -10);
                    CutOffDate = c.getTime();
                } else {
                    c.add(Calendar.YEAR, -5);
                    CutOffDate = c.getTime();
                }

                today = new Date();                             // current date

                Date expiryDcutoff = dateFormat.parse(conditionDate);         //hard code the expiry condition

                // A cut-off earlier than conditionDate marks the document as an old HKSAR
                // passport. Any parse failure lands in the catch and leaves the flag false.
                if (CutOffDate.getTime() < expiryDcutoff.getTime()) {
                    isOldHkExpired = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.d(TAG, "ExpiryDate Cal Exception: " + exception.toString());
            }
        }
        //Here is for HKG only
        if (mrz.getIssuerCountry().equals("HKG") && isOldHkExpired == true) {
            mrz.setIsOldHksarPassport(true);
        } else {
            mrz.setIsOldHksarPassport(false);
        }

        final String documentNumber = mrz.getDocumentNumber();
        final String dateOfBirth = mrz.getDateOfBirth();
        final String expiryDate = mrz.getExpiryDate();
        final String fullString = mrz.getFullString();
        final boolean  isOldHksarPassport = mrz.getIsOldHksarPassport();
        final TDType documentType = mrz.getDocumentType();
        final String  nationality = mrz.getIssuerCountry();

        // Setting stopping first blocks later frames from producing a second result, and clearing
        // mrzMap drops every counted string.
        stopping = true;
        mrzMap.clear();
        greenBorder.setVisibility(View.VISIBLE);

        // The fields were copied into finals above. The activity gets them 1000 ms later, unless
        // the screen is destroyed before then (onDestroy removes the post).
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((RetrieveTravelDocumentActivity)getActivity()).setMRZ(
                    documentNumber,
                    dateOfBirth,
                    expiryDate,
                    fullString,
                    isOldHksarPassport,
                    documentType,
                    nationality
                    );
                }
            }, 1000
        ); //Delay 1 sec to pass info to next activity/ fragment
    }

    @Override
    public void onError(String error) {
        Log.d(TAG, error);
    }

    @Override
    public void onResume() {
        super.onResume();
        isMrzActivityStarted = false;
        // The intent extra defaults to false. onCreateView read it too, for the processor it
        // built.
        if(getActivity().getIntent().getBooleanExtra("isMrzInfo", false)) {
            isMrzInfo = true;
        } else {
            isMrzInfo = false;
        }
        // startCamera only restarts an existing source. The processor attached in createCamera
        // keeps the isMrzInfo value it was built with.
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview on every pause, and onResume starts it again.
        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, including the timeout
        // runnable and the delayed setMRZ.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the view's bounds in its parent's coordinates: getX and getY include any
     * translation, and the measured size is used. It must run after layout, as the pre-draw
     * listener ensures.
     */
    private Rect getScanRect(ImageView scanBox) {
        int left = (int) scanBox.getX();
        int top = (int) scanBox.getY();
        int width = scanBox.getMeasuredWidth();
        int height = scanBox.getMeasuredHeight();
        return new Rect(left, top, left + width, top + height);
    }

    private void showCameraPermissionDialog() {
        // Put your code here if user doesn't authorize camera permission
    }
}
