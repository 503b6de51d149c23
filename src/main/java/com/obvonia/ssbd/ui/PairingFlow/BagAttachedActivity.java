/*
 * Runs the attach-tag screen after pairing. On opening it sends a VerifyPassport request, then
 * reacts to core replies relayed through BagAttachedViewModel's LiveData. A flight-info reply
 * starts a ten-second countdown that ends by enabling the start button. Pressing it in T1 or T2
 * sends ConfirmAttachTag, and the matching ScanTags reply picks between the bag-tag scan screen
 * and the drop process screen. Other terminals go straight to the drop process. Each request gets
 * a fresh random unique id, and the success paths act only on replies carrying the id last sent;
 * alerts pushed by the core are shown and cancel the session.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.ConfirmAttachTagReq;
import com.obvonia.ssbd.common.model.GetBaggageTagResp;
import com.obvonia.ssbd.common.model.ScanTagsResp;
import com.obvonia.ssbd.common.model.VerifyPassportReq;
import com.obvonia.ssbd.common.model.VerifyPassportResp;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowResultActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanTagModel;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

public class BagAttachedActivity extends SelfBagJobBaseActivity {
    private BagAttachedViewModel bagAttachedViewModel;
    LottieAnimationView lottieView;
    private Button btnStart;
    /**
     * Unique id of the latest outgoing request, or empty when nothing is awaited. VerifyPassport
     * and ConfirmAttachTag overwrite it; the flight-info and ScanTags handlers clear it.
     */
    private String reqId = "";
    /**
     * Copy of the ConfirmAttachTag id kept apart from reqId, so the ScanTags reply is still
     * matched if reqId is cleared or replaced in between.
     */
    private String confirmAttachTagUniqueID;
    private TextView lblCounter;
    private CountDownTimer countDownTimer;
    private int retryCount = 0;
    private int currentCounter = 3;
    private int bagTransferRetryCount = 0;
    /**
     * Set only by the start button in T1 or T2; a ScanTags reply moves to the next screen only
     * once this is true.
     */
    private boolean clickedConfirmBtn = false;
    private BagAttachedActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;
        // The base class keeps this as currentActivity, which the start button later uses to
        // launch the next screen.
        setCurrentActivity(self);
        setLanguage();
        setContentView(R.layout.ssbd_activity_bag_attached);
        initHeader();
        initFlightCard();
        initBackground();

        TextView lblAttachTagTitle = findViewById(R.id.lbl_attach_tag_title);

        lblAttachTagTitle.setText(languageManager.lbl_waitvc_top_tip_tit);
        initTitle(lblAttachTagTitle);

        TextView lblSubHeader = findViewById(R.id.lbl_attach_tag_desc);
        lblSubHeader.setText(languageManager.lbl_waitvc_top_tip_desc);

        initText(lblSubHeader);
        initReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No bag is confirmed yet, so there is no result screen to return to: quit instead.
                back();
            }
        });

        btnStart = findViewById(R.id.btnStart);
        lottieView = findViewById(R.id.la_print_attach_scan_bag_tag);

        btnStart.setText(languageManager.btn_waitvc_dis_title);
        // The button starts disabled and is enabled only by the countdown's onFinish, which needs
        // a flight-info reply first.
        initButtonDisable(btnStart);
        btnStart.setEnabled(false);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Terminals T1 and T2 must confirm the attached tag first; any other terminal goes
                // straight to the drop process without a request.
                if(selfBagDropCore.currentTerminal.equals("T1") || selfBagDropCore.currentTerminal.equals("T2")){
                    clickedConfirmBtn = true;
                    getConfirmAttachTag();
                }
                else{
                    Intent intent = new Intent(currentActivity, SelfBagDropProcessActivity.class);
                    // REORDER_TO_FRONT brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(intent);
                    finish();
                }
            }
        });

        // Built through the factory because the view model takes constructor arguments; creating
        // it installs the core listener that feeds the observers below.
        bagAttachedViewModel = new ViewModelProvider(BagAttachedActivity.this,
                new BagAttachedViewModelFactory(BagAttachedActivity.this)).get(BagAttachedViewModel.class);

        bagAttachedViewModel.getBagTagResult().observe(BagAttachedActivity.this, new Observer<String>() {
                @Override
                public void onChanged(String rJson) {
                    callGetBagTagFinish(rJson);
                }
            }
        );

        bagAttachedViewModel.getFlightInfoFinishResult().observe(BagAttachedActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String rJson) {
                getFlightInfoFinish(rJson);
            }
        });

        bagAttachedViewModel.getVerifyPassportResult().observe(BagAttachedActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String rJson) {
            verifyPassportFinish(rJson);
            }
        });

        bagAttachedViewModel.getScanTagsResult().observe(BagAttachedActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String rJson) {
                handleScanTagResponse(rJson);
            }
        });

        bagAttachedViewModel.getAlertModelResult().observe(BagAttachedActivity.this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                // Alerts from the core end the session, unlike this screen's own reply errors,
                // which use displayAlert.
                displayAlertAndCancelSession(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });

        retryCount = 0;
        reqId = "";
        currentCounter = Integer.parseInt(selfBagDropCore.configDict.getBagMoveCounter());

        // First request of the screen; its reply comes back through getVerifyPassportResult.
        verifyPassport();

        // The callback may arrive off the UI thread, so the view is touched inside runOnUiThread.
        // A load failure leaves the view without this animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selfBagDropCore.getAnimationJson("print_bag_tag.json", jsonStr -> runOnUiThread(() -> {
                try {
                    lottieView.setAnimationFromJson(jsonStr, "print_bag_tag.json");
                    lottieView.playAnimation();
                } catch (Exception e) { }
            }));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen as the current one in the core's shared static state.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.BAG_ATTACHED;
    }

    @Override
    protected void onStop(){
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
     * The back key is ignored; the screen is left through the return button or its own navigation.
     */
    @Override
    public void onBackPressed() {
    }

    public void getFlightInfoFinish(String reply){
        selfBagDropCore.lastSendJsonReqStr = "";
        // For any airline code other than "CX", the animation switches to the attach-tag one once
        // flight info has arrived.
        if (!(schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("CX"))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                selfBagDropCore.getAnimationJson("attach_bag_tag.json", jsonStr -> runOnUiThread(() -> {
                    try {
                        lottieView.setAnimationFromJson(jsonStr, "attach_bag_tag.json");
                        lottieView.playAnimation();
                    } catch (Exception e) { }
                }));
            }
        }
        try {
            reqId = "";
            selfBagDropCore.getSessionStatus();
            selfBagDropCore.getBeltBaggageWeight();
            // A timer from an earlier flight-info reply is cancelled, so two countdowns never
            // write the button text at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The cast binds before the division, so 9,980 ms left gives 9 and the button
                    // reads "<title> (9)"; the last sub-second tick changes nothing.
                    int countDownSeconds = (int) millisUntilFinished / 1000;
                    if (countDownSeconds > 0) {
                        String countDownText = languageManager.btn_sb_dis_title + " (" + countDownSeconds + ")";
                        btnStart.setText(countDownText);
                    }
                }

                // After ten seconds the button gets its normal title and style and becomes
                // clickable.
                public void onFinish() {
                    btnStart.setText(languageManager.btn_waitvc_nor_title);
                    initButton(btnStart);
                    btnStart.setEnabled(true);
                }
            }.start();
        }
        catch (Exception e) { }
    }

    /**
     * Only a nonzero code has an effect: an alert carrying that code. A zero code leads to no
     * further step here.
     */
    private void callGetBagTagFinish(String resultJson){
        GetBaggageTagResp rObj;
        Gson gson;

        try {
            gson = new Gson();
            rObj = gson.fromJson(resultJson, GetBaggageTagResp.class);

            if (rObj.getCode() != 0) {
                displayAlert(languageManager.err_sc_get_bag_tag_fail, "bag tag print error", rObj.getCode());
                return;
            }
        } catch (Exception e) {
            Logger.d("cannot parse security consent response json: " + e);
            return;
        }
    }

    private void verifyPassport() {
        VerifyPassportReq rObj = null;
        String rJson = null;
        Gson gson;

        try {
            gson = new Gson();

            // A fresh 23-character id per request lets its reply be told apart from replies to
            // earlier requests.
            RandomString rs = new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            reqId = rs.nextString();

            rObj = new VerifyPassportReq();
            rObj.setFunction("VerifyPassport");
            rObj.setSessionId(selfBagDropCore.sessionId);
            rObj.setCounter(selfBagDropCore.counter);
            rObj.setUniqueId(reqId);
            rJson = gson.toJson(rObj);
            // Unlike ConfirmAttachTag, this request is not stored in lastSendJsonReqStr.
            selfBagDropCore.sendMessage(rJson, -1, 120);
        } catch (Exception e) {
            Logger.d("cannot construct verify passport req json: " + e);
            return;
        }
    }

    private void getConfirmAttachTag() {
        ConfirmAttachTagReq rObj = null;
        String rJson = null;
        Gson gson;

        try {
            // After a successful send the loading overlay stays up until the ScanTags reply
            // arrives; only a failure here hides it at once.
            showLoading();
            gson = new Gson();

            RandomString rs = new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            reqId = rs.nextString();
            confirmAttachTagUniqueID = reqId;

            rObj = new ConfirmAttachTagReq();
            rObj.setFunction("ConfirmAttachTag");
            rObj.setSessionId(selfBagDropCore.sessionId);
            rObj.setCounter(selfBagDropCore.counter);
            rObj.setUniqueId(reqId);
            rJson = gson.toJson(rObj);

            selfBagDropCore.sendMessage(rJson, -1, 120);
            // Kept as the last request sent; the flight-info handler resets it to empty.
            selfBagDropCore.lastSendJsonReqStr = rJson;
        } catch (Exception e) {
            hideLoading();
            Logger.d("failed to send request: " + e);
            return;
        }
    }

    public void verifyPassportFinish(String resultJson){
        VerifyPassportResp rObj;
        Gson gson;

        try {
            gson = new Gson();
            rObj = gson.fromJson(resultJson, VerifyPassportResp.class);

            // Any nonzero code is shown as a connection error with code -5001, before the unique
            // id is looked at.
            if (rObj.getCode() != 0) {
                displayAlert(languageManager.err_sp_verify_passport_fail, "There is an error occur in connecting server. Please approach airline for assistance", -5001);
                return;
            }

            // Only the reply to the latest VerifyPassport request goes on to the belt and weight
            // checks.
            if (rObj.getUniqueId().equals(reqId)) {
                reqId = "";
                selfBagDropCore.getBeltStatus(true);

                // Outside T2 the bag must already have a weight
                if(!selfBagDropCore.currentTerminal.equals("T2")){
                    // For example, in T1 a weight of 0 raises alert -5004, while in T2 the weight
                    // is not checked.
                    if(selfBagDropCore.currentWeight <= 0) {
                        displayAlert(languageManager.err_cm_weight_diff, "Weight different in get bag tag", -5004);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("cannot parse verify passport response json: " + e);
            return;
        }
    }

    public void handleScanTagResponse(String resultJson){
        // Hidden first, so the overlay from ConfirmAttachTag goes away whatever the reply holds.
        hideLoading();

        ScanTagsResp rObj;
        Gson gson;

        try {
            gson = new Gson();
            // requireNonNull turns an empty reply, which Gson parses to null, into an exception
            // caught below.
            rObj = Objects.requireNonNull(gson.fromJson(resultJson, ScanTagsResp.class));
        } catch (Exception e) {
            Logger.d("cannot parse verify passport response json as ScanTag response: " + e);
            return;
        }

        // Matched against the ConfirmAttachTag id rather than reqId; any other ScanTags reply is
        // logged and dropped.
        if (rObj.getUniqueId() == null || !rObj.getUniqueId().equals(confirmAttachTagUniqueID)) {
            Logger.d(String.format("ScanTags response unique ID does not match, required %s, got %s", confirmAttachTagUniqueID, rObj.getUniqueId()));
            return;
        }

        if (rObj.getCode() != 0) {
            displayAlert(languageManager.err_sp_verify_passport_fail, "verify passport fail", -5005);
            return;
        }

        reqId = "";

        // A scan screen is needed if either tag must be scanned; with neither flag set the
        // passenger goes straight to the drop process.
        boolean isScanningRequired = (rObj.isBagTagScanRequired() || rObj.isHeavyTagScanRequired());

        // Without a click on the start button the reply is still checked, but it leads to no
        // screen change.
        if(clickedConfirmBtn) {
            Intent intent;
            if(!isScanningRequired){
                intent = new Intent(this, SelfBagDropProcessActivity.class);
            }else{
                intent = new Intent(this, ScanBagTagActivity.class);
                // tags to be scanned in ScanBagTagActivity
                ArrayList<ScanTagModel> tags = new ArrayList<>();

                // The bag tag goes first, then the heavy tag; with both flags set the list holds
                // two entries.
                if(rObj.isBagTagScanRequired()){
                    tags.add(new ScanTagModel("Bag", rObj.getBagTagNumber()));
                }

                if (rObj.isHeavyTagScanRequired()){
                    tags.add(new ScanTagModel("Heavy", rObj.getHeavyTagNumber()));
                }

                // The list is handed over through the shared core, not through the intent.
                selfBagDropCore.pendingTags = tags;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }
}
