/*
 * Runs the screen shown after a bag is added, where the passenger is asked to attach the tag
 * before continuing. The core's replies reach it through BagSecondViewModel as LiveData, and each
 * kind of reply goes to its own handler here. A flight-info result swaps the animation, refreshes
 * session status and belt weight, and starts a 10-second countdown that enables the Start button.
 * On T1 and T2 pressing Start sends ConfirmAttachTag, and a success reply leads to tag scanning or
 * the drop process; on other terminals Start goes straight to the drop process.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.ConfirmAttachTagReq;
import com.obvonia.ssbd.common.model.DisplayTubMessageResp;
import com.obvonia.ssbd.common.model.GetBaggageTagResp;
import com.obvonia.ssbd.common.model.GetFlightInfoReq;
import com.obvonia.ssbd.common.model.ScanTagsResp;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowResultActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanTagModel;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Each reply handler runs on the main thread because it is called from a LiveData observer that
 * the activity owns.
 */
public class BagAddSecondActivity extends SelfBagJobBaseActivity{
    /**
     * Passed to the view model factory, since inside anonymous listeners "this" would be the
     * listener and not the activity.
     */
    private BagAddSecondActivity self;
    /**
     * Holds the unique id of the request last sent from this screen, and is reset to empty once
     * the flight-info result arrives.
     */
    private String reqId = "";
    private int retryCount = 0;
    private int currentCounter = 3;
    private BagSecondViewModel mBagSecondViewModel;
    private int bagTransferRetryCount = 0;
    private Button btnStart;
    LottieAnimationView lottieView;
    private TextView lblCounter;
    /**
     * Kept in a field so that a new countdown can cancel the old one and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setCurrentActivity(this);
        setLanguage();
        setContentView(R.layout.ssbd_activity_bag_add_second);

        initBackground();
        // Init header
        initHeader();

        // Init flight card
        initFlightCard();

        TextView lblTitle = findViewById(R.id.lbl_place_title);
        initTitle(lblTitle);
        lblTitle.setText(languageManager.lbl_sb_top_tip_tit);
        TextView lblDesc = findViewById(R.id.lbl_place_desc);
        initText(lblDesc);
        lblDesc.setText(languageManager.lbl_sb_top_tip_desc);

        // Back button
        initReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currentActivity, ShowResultActivity.class);
                // REORDER_TO_FRONT brings an existing result screen in the task forward instead of
                // stacking a new one, and finish() then removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                currentActivity.startActivity(intent);
                finish();
            }
        });

        btnStart = findViewById(R.id.btnStart);
        initButtonDisable(btnStart);
        btnStart.setText(languageManager.btn_waitvc_dis_title);
        ConstraintLayout layout = findViewById(R.id.layout);
        lottieView = findViewById(R.id.la_place_other_bag);
        // The button stays disabled until the countdown started in getFlightInfoFinish ends.
        btnStart.setEnabled(false);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only terminals T1 and T2 go through the ConfirmAttachTag exchange; any other
                // terminal skips it and moves on at once.
                if(selfBagDropCore.currentTerminal.equals("T1") || selfBagDropCore.currentTerminal.equals("T2")){
                    getConfirmAttachTag();
                }else{
                    Intent intent = new Intent(currentActivity, SelfBagDropProcessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(intent);
                    finish();
                }
            }
        });
        // The observers are tied to this activity's lifecycle, so each reply is delivered on the
        // main thread and only while the screen is started; a reply that comes earlier is held and
        // handed over on onStart.
        mBagSecondViewModel = new ViewModelProvider(this, new BagSecondViewModelFactory(self)).get(BagSecondViewModel.class);
        mBagSecondViewModel.getBagTagResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String jsonString) {
                callGetBagTagFinish(jsonString);
            }
        });
        mBagSecondViewModel.getFlightInfoFinishResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String jsonString) {
                getFlightInfoFinish(jsonString);
            }
        });
        mBagSecondViewModel.getDisplayTubMessageResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String jsonString) {
                displayTubMessageFinish(jsonString);
            }
        });
        mBagSecondViewModel.getConfirmAttachTagResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String jsonString) {
                confirmAttachTagFinish(jsonString);
            }
        });
        mBagSecondViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                // The cancel code from the model goes with the alert, which also ends the session.
                displayAlertAndCancelSession(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });
        retryCount = 0;
        reqId = "";
        // parseInt throws NumberFormatException if the configured value is not a whole number, and
        // that would end onCreate here.
        currentCounter = Integer.parseInt(selfBagDropCore.configDict.getBagMoveCounter());
        // The animation is loaded only on Android N and later; on older versions the view shows no
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The view update is wrapped in runOnUiThread because views may only be changed on the
            // main thread.
            selfBagDropCore.getAnimationJson("place_bag.json", (jsonStr) -> runOnUiThread(() -> {
                try{
                    lottieView.setAnimationFromJson(jsonStr, "place_bag.json");
                    lottieView.playAnimation();
                }catch(Exception ex){

                }
            }));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, so the shared status points at this screen again whenever it comes
        // back to the foreground.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.BAG_NEXT_BAG;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise go on updating this finished screen's button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Left empty so that the system back key does nothing; the screen can only be left through the
     * return button or Start.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds a GetPassengerInfo request from the core's session, counter and boarding pass, gives
     * it a fresh 23-character unique id and sends it through the core.
     */
    private void getFlightInfo(){
        try {
            Gson gson = new Gson();

            // gen uuid
            String alphabet = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx";
            SecureRandom random = new SecureRandom();
            // Each call makes a new 23-character id drawn from the alphabet above with
            // SecureRandom, so no two requests share an id.
            reqId = new RandomString(23, random, alphabet).nextString();

            GetFlightInfoReq req = new GetFlightInfoReq();
            req.setFunction("GetPassengerInfo");
            req.setSessionId(selfBagDropCore.sessionId);
            req.setCounter(selfBagDropCore.counter);
            req.setBCBP(selfBagDropCore.currentBcbp);
            req.setUniqueId(reqId);
            String jsonReq = gson.toJson(req);
            selfBagDropCore.sendMessage(jsonReq, -1, 120);
            // Save the json request just sent
            selfBagDropCore.lastSendJsonReqStr = jsonReq;
        } catch (Exception e) {

        }
    }

    // Result handling methods
    public void getFlightInfoFinish(String jsonStr){
        // Clears the saved request now that its reply has been handled.
        selfBagDropCore.lastSendJsonReqStr = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The attach-tag animation replaces the place-bag one only when the airline code from
            // the scheme manager is not the one tested here.
            if(!schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("CX")){
                selfBagDropCore.getAnimationJson("attach_bag_tag.json", (animJson) -> runOnUiThread(() -> {
                    try{
                        lottieView.setAnimationFromJson(animJson, "attach_bag_tag.json");
                        lottieView.playAnimation();
                    }catch(Exception ex){
                    }
                }));
            }
        }
        try {
            reqId = "";

            selfBagDropCore.getSessionStatus();
            selfBagDropCore.getBeltBaggageWeight();
            // Cancelling first means that a repeated flight-info result never leaves two timers
            // writing to the same button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The timer runs for 10 s and ticks once a second. A tick with 9,400 ms left gives sec
            // 9, and the button reads "title (9)". At the end, onFinish switches the text to
            // continue, enables the button and restyles it with initButton.
            countDownTimer = new CountDownTimer(10000, 1000){
                @Override
                public void onTick(long millis){
                    // The cast applies before the division, so the result is integer division that
                    // drops the fraction: 9,400 becomes 9. A tick under 1,000 ms gives 0 and is
                    // skipped.
                    int sec = (int) millis/1000;

                    if(sec > 0){
                        btnStart.setText(languageManager.btn_sb_dis_title + " (" + sec + ")");
                    }
                }

                @Override
                public void onFinish(){
                    btnStart.setText(languageManager.btn_cm_continue);
                    btnStart.setEnabled(true);
                    initButton(btnStart);
                }
            }.start();
        } catch (Exception e) {

        }
    }

    /**
     * Only a non-zero code has an effect: it shows the print-failure alert with that code, without
     * ending the session. A success needs no action here.
     */
    private void callGetBagTagFinish(String jsonStr){
        try{
            Gson gson = new Gson();
            GetBaggageTagResp resp = gson.fromJson(jsonStr, GetBaggageTagResp.class);
            // Gson returns null for empty input, and the exception that follows is caught below
            // and only logged.
            if(resp.getCode() != 0){
                displayAlert(languageManager.err_sc_get_bag_tag_fail, "bag tag print error", resp.getCode());
            }
        }catch(Exception ex){
            Logger.d("cannot parse security consent response json: " + ex);
        }
    }

    /**
     * When the code is 0, shows a dialog that cannot be cancelled, with the fixed text, and a
     * one-shot one-second timer closes it. Any other code shows nothing.
     */
    private void displayTubMessageFinish(String jsonStr){
        try{
            Gson gson = new Gson();
            DisplayTubMessageResp resp = gson.fromJson(jsonStr, DisplayTubMessageResp.class);
            if(resp.getCode() == 0){
                AlertDialog putTubDialog = new AlertDialog.Builder(this, R.style.AlertDialogTransparentTheme)
                        .setCancelable(false)
                        .setMessage("Please put a tub under the bag")
                        .create();
                putTubDialog.show();
                new CountDownTimer(1000,1000){
                    @Override
                    public void onTick(long millisUntilFinished) { }

                    @Override
                    public void onFinish(){
                        putTubDialog.dismiss();
                    }
                }.start();
            }
        }catch(Exception ex){
            Logger.d("cannot parse display message response json: " + ex);
        }
    }

    /**
     * Shows the loading indicator, then sends ConfirmAttachTag with the session, counter and a
     * fresh unique id. The indicator is hidden either by confirmAttachTagFinish or by the catch
     * block if building or sending the request throws.
     */
    private void getConfirmAttachTag(){
        try {
            showLoading();

            Gson gson = new Gson();

            // gen uuid
            String alphabet = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx";
            SecureRandom random = new SecureRandom();
            reqId = new RandomString(23, random, alphabet).nextString();

            ConfirmAttachTagReq req = new ConfirmAttachTagReq();
            req.setFunction("ConfirmAttachTag");
            req.setSessionId(selfBagDropCore.sessionId);
            req.setCounter(selfBagDropCore.counter);
            req.setUniqueId(reqId);

            String jsonReq = gson.toJson(req);
            selfBagDropCore.sendMessage(jsonReq, -1, 120);
            // Save the json request just sent
            selfBagDropCore.lastSendJsonReqStr = jsonReq;
        } catch (Exception e) {
            hideLoading();
            Logger.d("failed to send request: " + e);
        }
    }

    /**
     * Hides the loading indicator before parsing, so it is cleared whatever the result. A non-zero
     * code leaves the user on this screen.
     */
    private void confirmAttachTagFinish(String jsonStr){
        hideLoading();
        try{
            Gson gson = new Gson();
            ScanTagsResp resp = gson.fromJson(jsonStr, ScanTagsResp.class);
            if(resp.getCode() == 0){
                Intent intent;
                // If only the bag tag is required, the list holds one "Bag" entry. If both are
                // required, it holds "Bag" and then "Heavy". If neither is required, the user goes
                // to the drop process and the core's pendingTags is left unchanged.
                if (resp.isBagTagScanRequired() || resp.isHeavyTagScanRequired()) {
                    intent = new Intent(this, ScanBagTagActivity.class);
                    ArrayList<ScanTagModel> pendingTags = new ArrayList<>();
                    if (resp.isBagTagScanRequired()) {
                        pendingTags.add(new ScanTagModel("Bag", resp.getBagTagNumber()));
                    }
                    if (resp.isHeavyTagScanRequired()) {
                        pendingTags.add(new ScanTagModel("Heavy", resp.getHeavyTagNumber()));
                    }
                    // The tags to scan are stored on the shared core and are not passed in the
                    // intent.
                    selfBagDropCore.pendingTags = pendingTags;
                } else {
                    intent = new Intent(this, SelfBagDropProcessActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        }catch(Exception ex){
            Logger.d("cannot parse confirmAttachTag response json as ScanTag response: " + ex);
        }
    }
}
