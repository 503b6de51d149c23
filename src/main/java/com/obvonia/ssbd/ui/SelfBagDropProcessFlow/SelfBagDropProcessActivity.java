/*
 * Runs the bag-placement screen of the self bag drop flow: it shows the passenger name, the live
 * bag weight against the flight's per-bag limit, and a confirm button whose state follows the
 * weight and height-sensor values held in the shared selfBagDropCore. The view model publishes
 * flags for passenger, weight and belt-status changes, as well as alerts and a session-status
 * result. Each observer re-reads the core's fields and refreshes the screen. Confirming sends a
 * GetSessionStatus request through the core, and when the view model reports the reply the
 * activity moves on to BagManipulationActivity and finishes.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.GetSessionStatusReq;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.BagManipulationFlow.BagManipulationActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;

public class SelfBagDropProcessActivity extends SelfBagJobBaseActivity {
    private SelfBagDropProcessViewModel selfBagDropProcessViewModel;


    private String reqId = "";
    private double orgWeight = -999;
    private boolean inWeightDiff = false;
    /**
     * Reference to this activity, registered through setCurrentActivity so base-class code and the
     * listeners below can reach it as currentActivity.
     */
    private SelfBagDropProcessActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;
        setCurrentActivity(self);

        setLanguage();
        setContentView(R.layout.ssbd_activity_self_bag_drop_process);

        initHeader();
        initFlightCard();
        initBackground();

        TextView lblPleasePlaceBag = findViewById(R.id.lblPleasePlaceBag);
        lblPleasePlaceBag.setText(LanguageManager.lbl_waitvc_top_tip_tit);

        TextView lblCurrentBagWeight = findViewById(R.id.lblCurrentBagWeight);
        lblCurrentBagWeight.setText(LanguageManager.lbl_cbd_bag_weight);

        TextView txtAvailableWeight = findViewById(R.id.txtAvailableWeight);
        TextView txtCurrentWeight = findViewById(R.id.txtCurrentWeight);

        initText(lblPleasePlaceBag);
        initText(lblCurrentBagWeight);
        initText(txtAvailableWeight);
        initText(txtCurrentWeight);
        // Only airline code "CX" gets these font overrides; every other airline keeps the styling
        // applied by initText.
        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("CX")) {
            txtCurrentWeight.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_bold"));
            txtAvailableWeight.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_pro_regular"));
            lblCurrentBagWeight.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_pro_regular"));
            lblPleasePlaceBag.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_pro_regular"));
        }
        View flightBox3 = findViewById(R.id.flightBox_3);
        initCardView(flightBox3);
        // Return goes back to ScanBagTagActivity; REORDER_TO_FRONT brings an existing instance
        // forward instead of stacking a new one, and finish removes this screen.
        initReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currentActivity, ScanBagTagActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                currentActivity.startActivity(intent);
                finish();
            }
        });

        selfBagDropProcessViewModel = new ViewModelProvider(this, new SelfBagDropProcessViewModelFactory(this)).get(SelfBagDropProcessViewModel.class);

        // Each Boolean flag below acts only on true; a false emission changes nothing on screen.
        selfBagDropProcessViewModel.flightAndPaxUpdatedResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isReady) {
                if (isReady) {
                    flightAndPaxUpdate();
                }
            }
        });
        selfBagDropProcessViewModel.weightChangedResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isReady) {
                if (isReady) {
                    updateWeight();
                }
            }
        });
        selfBagDropProcessViewModel.beltStatusChangedResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isReady) {
                if (isReady) {
                    checkBeltStatus();
                }
            }
        });
        // The alert's user message, log message and cancel code go straight to displayAlert.
        selfBagDropProcessViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });
        selfBagDropProcessViewModel.getSessionStatusResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                getSessionStatusFinish(result);
            }
        });



        // Outside demo mode every check runs once at start, so the button state and any weight or
        // height alert match the core before the view model emits anything.
        if (!selfBagDropCore.demoMode) {
            updatePax();
            updateWeight();
            updateConfirmBtn();
            checkBeltStatus();
        }

        Button btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setText(LanguageManager.btn_cbd_cm_tit);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfBagDropCore.demoMode) {
                    Intent intent = new Intent(currentActivity, BagManipulationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(intent);

                    finish();
                } else {
                    confirmBag();
                }
            }
        });

        orgWeight = selfBagDropCore.currentWeight;

        TextView lblPleasePlaceBag2 = findViewById(R.id.lblPleasePlaceBag);
        lblPleasePlaceBag2.setVisibility(View.VISIBLE);

        TextView txtCurrentWeight2 = findViewById(R.id.txtCurrentWeight);
        // One decimal with the default locale, so 23.456 shows as "23.5" followed by the kg label;
        // the limit below shows as " / 32.0" for a limit of 32.
        txtCurrentWeight2.setText(String.format("%.1f", selfBagDropCore.currentWeight) + LanguageManager.lbl_cm_kg);

        TextView txtAvailableWeight2 = findViewById(R.id.txtAvailableWeight);
        txtAvailableWeight2.setText(String.format(" / %.1f", (double) selfBagDropCore.flightInfo.getMaxWeightOfBag()) + LanguageManager.lbl_cm_kg);

        LottieAnimationView animationView = findViewById(R.id.la_confirm_bag_attached);

        // The animation is only loaded on API 24 and above. The JSON is applied inside
        // runOnUiThread because views may only be touched on the UI thread. A failure to parse or
        // play it is caught and leaves the view without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selfBagDropCore.getAnimationJson("confirm_bag_tag.json", (animationJson) -> {
                runOnUiThread(() -> {
                    try {
                        animationView.setAnimationFromJson(animationJson, "confirm_bag_tag.json");
                        animationView.playAnimation();
                    } catch (Exception e) {

                    }
                });
            });
        }
    }

    /**
     * Left empty so the system back key does nothing; the return button is the only way back.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the core's static marker names this screen again each time it returns
        // to the foreground.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.SELF_BAG_DROP_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void flightAndPaxUpdate() {
        updatePax();
        updateWeight();
    }

    /**
     * Builds "surname [middle] given" and upper-cases it; a null or empty middle name is left out,
     * so surname "Doe", given "Jane" shows "DOE JANE".
     */
    private void updatePax() {
        String displayPaxName = "";
        displayPaxName += selfBagDropCore.pax.getSurName() + " ";
        if (selfBagDropCore.pax.getMiddleName() != null && !selfBagDropCore.pax.getMiddleName().equals("")) {
            displayPaxName += selfBagDropCore.pax.getMiddleName() + " ";
        }
        displayPaxName += selfBagDropCore.pax.getGivenName();

        TextView txtPaxName = findViewById(R.id.txtPassengerName);
        txtPaxName.setText(displayPaxName.toUpperCase());
    }

    private void updateWeight() {
        setLanguage();
        // At terminal "T2" both weight checks are skipped and only the button state is refreshed.
        if (!selfBagDropCore.currentTerminal.equals("T2")) {
            // Alerts when the confirmed weight falls outside current weight ± tolerance: confirmed
            // 20.0, current 21.0, tolerance 0.5 gives 20.0 < 20.5, so code -5004 is raised. The
            // config values are strings, and a non-numeric one makes parseDouble throw
            // NumberFormatException.
            if (selfBagDropCore.confirmedWeight < selfBagDropCore.currentWeight - Double.parseDouble(selfBagDropCore.configDict.getWeightDiffTolerance()) ||
                    selfBagDropCore.confirmedWeight > selfBagDropCore.currentWeight + Double.parseDouble(selfBagDropCore.configDict.getWeightDiffTolerance())) {
                String err_msg = LanguageManager.err_cm_weight_diff;
                // A weight of zero or less means the bag has left the scale, so the drop message
                // replaces the difference message.
                if (selfBagDropCore.currentWeight <= 0) {
                    err_msg = LanguageManager.err_cm_weight_drop;
                }
                displayAlert(err_msg, "Weight different in get bag tag", -5004);
                // Returning here skips updateConfirmBtn, so the button keeps its previous state
                // while the mismatch alert is shown.
                return;
            }
            // Unlike the mismatch case this does not return, so the button is still refreshed and
            // is disabled by the first branch of updateConfirmBtn.
            if (selfBagDropCore.currentWeight > Double.parseDouble(selfBagDropCore.configDict.getAllowedWeight())) {
                if (selfBagDropCore.confirmBagList.size() == 0) {
                    displayAlert(LanguageManager.err_sbd_over_allow_weight, "Baggage is over maximum acceptable weight", -5001);
                } else {
                    displayAlert(LanguageManager.err_sbd_over_allow_weight, "Baggage is over maximum acceptable weight", -5001);
                }
            }
        }
        updateConfirmBtn();
    }

    private void updateConfirmBtn() {
        // Branch order decides the outcome. With allowed weight 32 and a flight limit of 23, a 32
        // kg bag lands here (disabled but visible), while a 25 kg bag reaches the next branch and
        // the button is hidden. A triggered height sensor or a weight of zero or less also
        // disables the button.
        if (selfBagDropCore.beltStatus.isHeightSensor() || selfBagDropCore.currentWeight >= Double.parseDouble(selfBagDropCore.configDict.getAllowedWeight()) || selfBagDropCore.currentWeight <= 0) {
            findViewById(R.id.btnConfirm).setEnabled(false);
            findViewById(R.id.btnConfirm).setVisibility(View.VISIBLE);
            initButtonDisable(findViewById(R.id.btnConfirm));
        } else if (selfBagDropCore.currentWeight > selfBagDropCore.flightInfo.getMaxWeightOfBag()) {
            findViewById(R.id.btnConfirm).setEnabled(false);
            findViewById(R.id.btnConfirm).setVisibility(View.GONE);
            ScrollView selfBagDropScrollView = findViewById(R.id.selfBagDropScrollView);
            // Both of the last two branches scroll to the bottom of the screen.
            selfBagDropScrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            findViewById(R.id.btnConfirm).setEnabled(true);
            findViewById(R.id.btnConfirm).setVisibility(View.VISIBLE);
            initButton(findViewById(R.id.btnConfirm));
            ScrollView selfBagDropScrollView = findViewById(R.id.selfBagDropScrollView);
            selfBagDropScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    private void confirmBag() {
        setLanguage();
        confirmBagAction();
    }

    /**
     * Builds a GetSessionStatus request for the current session and counter, tagged with a
     * 23-character id drawn from SecureRandom over the given alphabet. It is serialised with Gson
     * and handed to the core. The reply comes back through the view model's session-status result,
     * which calls getSessionStatusFinish.
     */
    private void confirmBagAction() {

        String sessionStatusReqJson = "";

        try {
            Gson gson = new Gson();
            String reqId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();

            GetSessionStatusReq getSessionStatusReq = new GetSessionStatusReq();
            getSessionStatusReq.setFunction("GetSessionStatus");
            getSessionStatusReq.setSessionId(selfBagDropCore.sessionId);
            getSessionStatusReq.setCounter(selfBagDropCore.counter);
            getSessionStatusReq.setUniqueId(reqId);

            sessionStatusReqJson = gson.toJson(getSessionStatusReq);
            selfBagDropCore.sendMessage(sessionStatusReqJson, -1, 5);
        } catch (Exception e) {
            Logger.d("Error in constructing get session status req: " + e);
            return;
        }
    }

    private void checkBeltStatus() {
        setLanguage();
        // A triggered height sensor raises the overheight alert with code -1; updateConfirmBtn
        // then disables the button for the same condition.
        if (selfBagDropCore.beltStatus.isHeightSensor()) {
            displayAlert(LanguageManager.err_sbd_over_height, "Baggage is overheight", -1);
        }
        updateConfirmBtn();
    }

    /**
     * The result string is not inspected, so any reply moves the flow on to
     * BagManipulationActivity and closes this screen.
     */
    private void getSessionStatusFinish(String result) {
        setLanguage();
        Intent intent = new Intent(this, BagManipulationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
