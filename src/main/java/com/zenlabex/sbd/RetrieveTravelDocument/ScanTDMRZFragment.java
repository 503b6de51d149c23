/*
 * Hosts an OCRHandler scan inside a child container and forwards the resulting document fields to
 * RetrieveTravelDocumentActivity. When arguments exist, onCreate copies the four session values
 * into a new Bundle and starts the scan into fragmentSacnMRZContainerView. It also registers the
 * result listener, which posts setMRZ one second later on the shared handler. onCreateView only
 * applies the title-bar color and wires the close button to quitSDK, and onDestroy clears pending
 * posts.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.app.Fragment;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.text.Text;
import com.zenlabex.sbd.Camera.OCRHandler;
import com.zenlabex.sbd.Domain.TDType;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.config.SchemeManager;

public class ScanTDMRZFragment extends Fragment{
    OCRHandler ocrHandler = new OCRHandler();
    String appId, hashedAPIKey, timestamp, lang;

    /**
     * Holds the delayed setMRZ posts; onDestroy removes them all.
     */
    final Handler handler = new Handler();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, no scan is started and no listener is set.
        if (getArguments() != null) {
            appId = getArguments().getString("appId", "");
            hashedAPIKey = getArguments().getString("hashedAPIKey", "");
            timestamp = getArguments().getString("timestamp", "");
            lang = getArguments().getString("lang", "");

            // The new Bundle holds only these four keys, each defaulting to the empty string when
            // missing. Any other argument key is dropped.
            Bundle args = new Bundle();
            args.putString("appId", appId);
            args.putString("hashedAPIKey", hashedAPIKey);
            args.putString("timestamp", timestamp);
            args.putString("lang", lang);
            setArguments(args);
            ocrHandler.initiateScanForFragment(this, R.id.fragmentSacnMRZContainerView, appId, hashedAPIKey, timestamp, lang);
            ocrHandler.setPassportResultListener(new OCRHandler.PassportResultListener() {
                @Override
                public void onPassengerFound(String fullString,String docNum, String dob, String doe, Boolean isOldHkPass, TDType docType, String nation) {
                    // The activity is checked when the result arrives. The delayed runnable
                    // fetches getActivity() again and casts it to RetrieveTravelDocumentActivity;
                    // onDestroy removes it, so it never runs once the fragment is gone.
                    if(getActivity() != null)
                        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((RetrieveTravelDocumentActivity)getActivity()).setMRZ(docNum, dob, doe, fullString, isOldHkPass, docType, nation);
                                }
                            }, 1000
                        );
                }
            });
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scan_mrz_td, container, false);


        SchemeManager schemeManager = SchemeManager.getInstance();
        //Unify color scheme


        RelativeLayout tilebar = view.findViewById(R.id.titleBar);
        tilebar.setBackgroundColor(schemeManager.getMainColor());
        ImageView closeBtnImageView = view.findViewById(R.id.closeBtn);
        closeBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RetrieveTravelDocumentActivity) getActivity()).quitSDK();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * A native method that is implemented by the 'react_mr2' native library.
     */
    private native Task<Text> getTask(Image x, int y);

    static {
        try {
            System.loadLibrary("react_mr2");
        } catch (Error | Exception e) {
        }
    }
}
