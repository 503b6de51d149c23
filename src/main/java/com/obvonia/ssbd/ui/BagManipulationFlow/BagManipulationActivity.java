/*
 * Runs the screen shown while a bag is moved along the belt. On creation it sends a BeltAction
 * START request and starts a 30-second timer that sends it once more if no reply has cancelled it
 * first. The reply comes through BagManipulationViewModel to bagMoveToBeltTwoFinish. A non-zero
 * code becomes an alert, and some of these also end the session. A zero code records the bag in
 * the core's confirmed list, resets the per-bag state and opens the result screen.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.BeltActionReq;
import com.obvonia.ssbd.common.model.BeltActionResp;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowResultActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;

public class BagManipulationActivity extends SelfBagJobBaseActivity {
    private BagManipulationActivity self;
    private String reqId = "";
    private int retryCount = 0;
    private int currentCounter = 3;
    private BagManipulationViewModel bagManipulationViewModel;
    private int bagTransferRetryCount = 0;
    LottieAnimationView lottieView;
    private TextView lblCounter;
    /**
     * A single 30-second interval, cancelled when a reply arrives and again in onDestroy.
     */
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setCurrentActivity(this);
        setLanguage();
        setContentView(R.layout.ssbd_activity_bag_manipulation);

        // Init header
        initHeader();
        // Init flight card
        initFlightCard();

        initBackground();
        TextView lblTitle = findViewById(R.id.lblBagMoveTitle);
        lblTitle.setText(languageManager.lbl_bm_bag_move);
        initTitle(lblTitle);
        TextView lblDesc = findViewById(R.id.lblBagMoveDesc);
        lblDesc.setText(languageManager.lbl_bm_bag_move_desc);
        initText(lblDesc);
        lottieView = findViewById(R.id.la_bag_dispatching);

        // Hiding the close and return icons, together with the empty onBackPressed, leaves the
        // user no way off this screen until a reply arrives.
        findViewById(R.id.img_close).setVisibility(View.INVISIBLE);
        findViewById(R.id.img_return).setVisibility(View.INVISIBLE);

        bagManipulationViewModel = new ViewModelProvider(this, new BagManipulationViewModelFactory(self)).get(BagManipulationViewModel.class);
        bagManipulationViewModel.getBagMoveFinishResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String jsonString) {
                bagMoveToBeltTwoFinish(jsonString);
            }
        });
        bagManipulationViewModel.getFlightInfoFinishResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String jsonString) {

            }
        });
        bagManipulationViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                displayAlertAndCancelSession(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });
        retryCount = 0;
        reqId = "";
        currentCounter = Integer.parseInt(selfBagDropCore.configDict.getBagMoveCounter());
        // The request is sent before the timer is assigned. This works because the reply observer
        // becomes active only from onStart, so timer is set by the time bagMoveToBeltTwoFinish
        // calls cancel().
        bagMoveToBeltTwo();
        // The interval equals the full duration, so onTick does no work. onFinish resends START
        // once after 30 s without a reply, and the timer is not restarted, so at most two requests
        // go out.
        timer = new CountDownTimer(30000, 30000){
            @Override
            public void onTick(long millis){

            }

            @Override
            public void onFinish(){
                bagMoveToBeltTwo();
            }
        }.start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            selfBagDropCore.getAnimationJson("bag_moving.json", (jsonStr) -> runOnUiThread(() -> {
                try{
                    lottieView.setAnimationFromJson(jsonStr, "bag_moving.json");
                    lottieView.playAnimation();
                }catch(Exception ex){
                }
            }));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SelfBagDropCore.currentViewController = SelfBagDropStatus.BAG_MOVE_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
        }
    }

    private void bagMoveToBeltTwo(){
        try {
            Gson gson = new Gson();
            // gen uuid
            String alphabet = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx";
            SecureRandom random = new SecureRandom();
            reqId = new RandomString(23, random, alphabet).nextString();
            BeltActionReq req = new BeltActionReq();
            req.setFunction("BeltAction");
            req.setSessionId(selfBagDropCore.sessionId);
            req.setCounter(selfBagDropCore.counter);
            req.setAction("START");
            req.setUniqueId(reqId);
            String jsonReq = gson.toJson(req);
            // Unlike the other sends on these screens, this one passes the MOVE_TO_BELT_TWO status
            // instead of -1.
            selfBagDropCore.sendMessage(jsonReq, SelfBagDropStatus.MOVE_TO_BELT_TWO, 120);
            // Save the json request just sent
            selfBagDropCore.lastSendJsonReqStr = jsonReq;
        } catch (Exception e) {
            Logger.d("cannot construct belt action for start req json: " + e);
        }
    }

    private void bagMoveToBeltTwoFinish(String jsonStr){
        // Cancelled first so that no resend follows any reply, whatever its code.
        timer.cancel();
        selfBagDropCore.lastSendJsonReqStr = "";
        try{
            Gson gson = new Gson();
            BeltActionResp beltResp = gson.fromJson(jsonStr, BeltActionResp.class);
            if(beltResp.getCode() != 0){
                // Maps each error code to an alert. -5003 shows over-length and ends the session.
                // -5004 and -3001 show the weight-difference alert without ending the session, and
                // both report -5004, so -3001 also reaches displayAlert as -5004. Every other code
                // ends the session and passes the server's code.
                if(beltResp.getCode() == -5003){
                    displayAlertAndCancelSession(languageManager.err_bm_over_length, "The baggage length is over the limit", -5003);
                }else if(beltResp.getCode() == -5004 || beltResp.getCode() == -3001){
                    displayAlert(languageManager.err_cm_weight_diff, "The baggage weight is inconsistent after printed bag tag", -5004);
                }else{
                    displayAlertAndCancelSession(languageManager.err_bm_bag_move_fail_from_server, "bag move to belt one error", beltResp.getCode());
                }
            }else{
                reqId = "";
                // Print time and weight are copied from the current flight info so that the bag
                // record below holds this bag's values.
                selfBagDropCore.bagTagPrintTime = selfBagDropCore.flightInfo.getBagTagPrintTime();
                selfBagDropCore.confirmedWeight = selfBagDropCore.flightInfo.getBaggageWeight();
                reqId = "";

                // The same lpn value fills both of the first two constructor arguments.
                ConfirmedBagObj thisBag = new ConfirmedBagObj(selfBagDropCore.lpn, selfBagDropCore.lpn,
                        selfBagDropCore.confirmedWeight, selfBagDropCore.currentBcbpStr,
                        selfBagDropCore.flightInfo, selfBagDropCore.pax,
                        selfBagDropCore.bagTagPrintTime, selfBagDropCore.bagSequence);
                selfBagDropCore.confirmBagList.add(thisBag);
                // Resets the per-bag state after recording the bag, so the next bag starts from
                // zero weight, an empty lpn and no pending tags. bagSequence moves on by one, for
                // example from 1 to 2.
                selfBagDropCore.confirmedWeight = 0;
                selfBagDropCore.lpn = "";
                selfBagDropCore.pendingTags.clear();
                selfBagDropCore.bagSequence ++;
                selfBagDropCore.lastWeight = 0.0;
                // The session status is refreshed before the result screen opens.
                selfBagDropCore.getSessionStatus();

                Intent intent = new Intent(self, ShowResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        }catch(Exception ex){
            Logger.d("cannot parse pairing response json: " + ex);
        }
    }

}
