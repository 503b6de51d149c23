/*
 * Shows the result after a bag is confirmed: how many bags are checked and the weight of the
 * latest one. It then lets the passenger either add another bag or finish. Adding a bag sends a
 * NewBag request through the shared SelfBagDropCore, tagged with a random unique id kept in reqId.
 * The view model's new-bag LiveData passes the JSON reply to sendAddNewBagFinish, which moves to
 * BagAddSecondActivity only on code 0 with a matching id. Finishing cancels the session and opens
 * ShowClaimTagActivity. Demo mode skips the request and reads no confirmed-bag data.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.NewBagReq;
import com.obvonia.ssbd.common.model.NewBagResp;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.BagManipulationFlow.BagAddSecondActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;

public class ShowResultActivity extends SelfBagJobBaseActivity {
    // for view model
    private ShowResultViewModel showResultViewModel;
    /**
     * Kept so the anonymous listeners below can reach the activity, since inside them `this` is
     * the listener object.
     */
    private ShowResultActivity self;
    /**
     * Unique id of the NewBag request still awaiting a reply, or empty when none is pending;
     * replies whose id differs are ignored.
     */
    private String reqId = "";
    private int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.self = this;
        // set language
        setCurrentActivity(self);
        setLanguage();
        setContentView(R.layout.ssbd_activity_show_result);

        // init common element such as background, flight card, header
        initBackground();
        initFlightCard();
        initHeader();

        TextView textCurrentWeight = findViewById(R.id.textCurrentWeight);
        TextView textCurrentWeightValue = findViewById(R.id.textCurrentWeightValue);
        initText(textCurrentWeight);
        initText(textCurrentWeightValue);

        // highlight finished button - btnNoMoreBagAndContinue
        Button btnClaim = findViewById(R.id.btnNoMoreBagAndContinue);
        btnClaim.setText(LanguageManager.btn_done_all);
        initButton(btnClaim);

        // not highlight continue button  - btnAddOneMoreBag
        Button btnAdd = findViewById(R.id.btnAddOneMoreBag);
        btnAdd.setText(LanguageManager.btn_sr_add_one_more_bag);
        initButtonLight(btnAdd);

        // With these icons hidden and the back key swallowed in onBackPressed, the two buttons are
        // the only ways off this screen.
        findViewById(R.id.img_close).setVisibility(View.GONE);
        findViewById(R.id.img_return).setVisibility(View.GONE);

        // When the scheme reports airline code "CX", both weight labels switch fonts;
        // loadFontOrDefault falls back if the named font cannot be loaded.
        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("CX")) {
            textCurrentWeight.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_pro_regular"));
            textCurrentWeightValue.setTypeface(schemeManager.loadFontOrDefault(this, "gt_walsheim_bold"));
        }

        ShowResultViewModelFactory factory = new ShowResultViewModelFactory(self);
        showResultViewModel = new ViewModelProvider(this, factory).get(ShowResultViewModel.class);
        // get flight info
        showResultViewModel.getFlightInfoFinishResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // nothing to do
            }
        });
        // get new bag
        showResultViewModel.getNewBagFinishResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // The raw JSON reply is parsed and matched against reqId in sendAddNewBagFinish.
                sendAddNewBagFinish(data);
            }
        });
        // error
        showResultViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Demo mode goes straight to the next bag screen with no server round-trip.
                if (selfBagDropCore.demoMode) {
                    Intent intent = new Intent(self.currentActivity, BagAddSecondActivity.class);
                    // REORDER_TO_FRONT brings an existing BagAddSecondActivity forward instead of
                    // stacking a new one, and finish() removes this screen from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    self.currentActivity.startActivity(intent);
                    finish();
                } else
                    addAnotherBag();
            }
        });

        btnClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noMoreBag();
            }
        });
        if (!selfBagDropCore.demoMode) {
            // The "%ld" placeholder in the localized text is replaced with the number of confirmed
            // bags, so with 2 entries the label shows 2 there.
            String message = LanguageManager.lbl_baggage_checked.replaceAll("%ld", String.valueOf(selfBagDropCore.confirmBagList.size()));
            TextView tvMessage = findViewById(R.id.textCurrentWeight);
            tvMessage.setText(message);

            // Reads the last entry of confirmBagList, so the list must hold at least one bag here.
            // The weight is formatted to one decimal with the default locale, so 18.27 becomes
            // "18.3".
            String weight = String.format("%.1f", selfBagDropCore.confirmBagList.get(selfBagDropCore.confirmBagList.size() - 1).getWeight());
            String weightBagInfo = weight + LanguageManager.lbl_cm_kg;

            TextView tvWeightBagInfo = findViewById(R.id.textCurrentWeightValue);
            tvWeightBagInfo.setText(weightBagInfo);

            double confirmedWeight = selfBagDropCore.confirmedWeight;
            reqId = ""; // for add bag
            this.retryCount = 0;
            LinearLayout flightBox_2 = findViewById(R.id.flightBox_2);
            flightBox_2.setVisibility(View.GONE);

            // The add button is hidden when flight info reports exactly one inactive bag, or when
            // the confirmed weight has reached the per-bag maximum.
            if (selfBagDropCore.flightInfo.getNoOfInactiveBag() == 1)
                btnAdd.setVisibility(View.GONE);

            // For example, a maximum of 32 with 32.0 confirmed hides the button, because the test
            // is >=.
            if (confirmedWeight >= selfBagDropCore.flightInfo.getMaxWeightOfBag()) {
                btnAdd.setVisibility(View.GONE);
            }
        }

        if (schemeManager.getAirlineCode(selfBagDropCore.hashAppId).equals("CX")) {
            ImageView imgBagMani = findViewById(R.id.img_bag_manipulation);
            imgBagMani.setImageResource(R.drawable.ssbd_checked_in_bag_cx);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen in SelfBagDropCore's static view state on every start, including
        // when the activity is reordered to the front.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.SHOW_RESULT_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // disable go back
    }

    private void addAnotherBag() {
        // Only a value of exactly 0 blocks adding with the no-allowance alert; -1 and positive
        // counts go on to send the request.
        if (selfBagDropCore.flightInfo.getNoOfInactiveBag() != -1 && selfBagDropCore.flightInfo.getNoOfInactiveBag() == 0) {
            displayAlert(LanguageManager.err_pg_no_allownce_error);
        } else {
            sendAddNewBag();
        }
    }

    private void sendAddNewBag() {
        try {
            Gson gson = new Gson();
            // Builds a 23-character id from SecureRandom over the given alphabet and stores it in
            // reqId, so the matching reply can be recognised later.
            String refTag = new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx").nextString();
            reqId = refTag;

            NewBagReq newBagReq = new NewBagReq();
            newBagReq.setFunction("NewBag");
            newBagReq.setSessionId(this.selfBagDropCore.sessionId);
            newBagReq.setCounter(this.selfBagDropCore.counter);
            newBagReq.setUniqueId(refTag);

            String message = gson.toJson(newBagReq);
            // The request goes through the core with the ADD_ANOTHER_BAG status; the reply comes
            // back through the view model observer set up in onCreate.
            selfBagDropCore.sendMessage(message, SelfBagDropStatus.ADD_ANOTHER_BAG, 20);
        } catch (Exception e) {

        }
    }

    public void sendAddNewBagFinish(String message) {
        try {
            Gson gson = new Gson();
            NewBagResp newBagResp = gson.fromJson(message, NewBagResp.class);

            if (newBagResp.getCode() == 0) {
                // The screen advances only on a reply to the latest request. Clearing reqId first
                // means a repeated delivery of the same reply cannot start the next screen twice.
                if (newBagResp.getUniqueId().equals(reqId)) {
                    reqId = "";
                    Intent intent = new Intent(currentActivity, BagAddSecondActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(intent);
                    finish();
                }
            } else if (newBagResp.getCode() == -11) {
                // no alert for this code
            } else if (newBagResp.getCode() == -3) {
                displayAlert(LanguageManager.err_pg_sbd_unit_error, "Error from SBD unit", newBagResp.getCode());
            } else {
                displayAlert(LanguageManager.err_sr_new_bag_fail, "get new bag error", newBagResp.getCode());
            }
        } catch (Exception e) {

        }
    }

    private void noMoreBag() {
        // The session is cancelled with reason "NORMAL" before the claim-tag screen opens.
        selfBagDropCore.cancelSession("NORMAL", "manual quit self bag drop modular app", 0);
        Intent intent = new Intent(self, ShowClaimTagActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
