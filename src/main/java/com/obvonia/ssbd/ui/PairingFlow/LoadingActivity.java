/*
 * Pairs the phone with a bag-drop unit. Two seconds after opening, it sends a ScanQRCode request
 * built from the core's pairInfo, then waits for the reply through PairingViewModel. A successful,
 * id-matched reply copies the session data into the shared core and asks for flight info, belt
 * weight and belt status. A true belt-status result then checks the collector and opens either the
 * passport scan or the security consent screen. Error replies raise alerts, and a general pairing
 * failure sends the user back to PairingActivity.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.ScanQRCodeReq;
import com.obvonia.ssbd.common.model.ScanQRCodeResp;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.common.util.Util;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.net.URL;
import java.security.SecureRandom;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoadingActivity extends SelfBagJobBaseActivity {
    private PairingViewModel pairingViewModel;
    /**
     * Id of the pending ScanQRCode request, cleared once its reply is accepted.
     */
    private String reqId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentActivity(this);
        setLanguage();
        setContentView(R.layout.ssbd_activity_in_progress);
        initQuitButton();

        pairingViewModel = new ViewModelProvider(LoadingActivity.this,
                new PairingViewModelFactory(LoadingActivity.this)).get(PairingViewModel.class);

        pairingViewModel.getParingResult().observe(LoadingActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String rJson) {
                pairingFinish(rJson);
            }
        });

        pairingViewModel.getBeltStatusFinishResult().observe(LoadingActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Only a true result moves on to the belt check; false is ignored.
                if (result == true)
                    checkBeltStatus();
            }
        });

        pairingViewModel.getAlertModelResult().observe(LoadingActivity.this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });

        // The Handler is bound to the main thread's looper because onCreate runs there, so found
        // runs on the main thread two seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                found(selfBagDropCore.pairInfo);
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SelfBagDropCore.currentViewController = SelfBagDropStatus.PAIRING_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * If str is a URL whose query holds a pairInfo parameter, only that value is sent: the query
     * "a=1&pairInfo=XYZ&b=2" gives "XYZ". A string that is not a URL, or has no query, throws in
     * the first try and is sent whole.
     */
    private void found(String str) {
        ScanQRCodeReq rObj = null;
        String rJson = null;
        Gson gson;
        try {
            String query = new URL(str).getQuery();
            // The value runs up to the next & and is taken raw, without URL decoding.
            Matcher matcher = Pattern.compile("pairInfo=([^&]+)").matcher(query);
            if (matcher.find()) {
                str = matcher.group(1);
            }
        }catch (Exception e){

        }

        try {
            gson = new Gson();
            RandomString rs = new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            reqId = rs.nextString();

            rObj = new ScanQRCodeReq();
            rObj.setFunction("ScanQRCode");
            rObj.setQrCode(str);
            rObj.setLang(selfBagDropCore.lang);
            rObj.setUniqueId(reqId);
            rObj.setBCBP(selfBagDropCore.selectedBcbp);
            rJson = gson.toJson(rObj);

            selfBagDropCore.sendMessage(rJson, -1, 20);
        } catch (Exception e) {

        }
    }

    private void pairingFinish(String resultJson) {
        Logger.d("pairingFinish: " + resultJson);
        ScanQRCodeResp rObj;
        Gson gson;

        try {
            gson = new Gson();

            rObj = gson.fromJson(resultJson, ScanQRCodeResp.class);

            // A zero code with no result data also counts as failure and falls to the general
            // branch below.
            if (rObj.getCode() != 0 || rObj.getResultData() == null) {
                // Codes -3 and -1103 get their own messages with no follow-up action; any other
                // code offers a return to PairingActivity.
                if (rObj.getCode() == -3) {
                    displayAlert(languageManager.err_pg_sbd_unit_error, "Error from SBD unit", rObj.getCode());
                } else if (rObj.getCode() == -1103) {
                    displayAlert(languageManager.err_pg_face_error, "Error from face unit", rObj.getCode());
                } else {
                    displayAlert(languageManager.err_pg_pairing_unsuccess, new Callable<Void>() {
                        @Override

                        public Void call() throws Exception {
                            // The callback reopens the pairing screen and closes this one.
                            Intent intent = new Intent(currentActivity, PairingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            finish();
                            return null;
                        }
                    });
                }
                return;
            }

            // Replies to older requests are ignored.
            if (rObj.getUniqueId().equals(reqId)) {
                reqId = "";
                // These fields form the session that later screens send with their requests;
                // BagAttachedActivity puts sessionId and counter into each request.
                selfBagDropCore.counter = rObj.getResultData().getCounter();
                selfBagDropCore.sessionId = rObj.getResultData().getSessionId();
                selfBagDropCore.expireTime = rObj.getResultData().getExpireTime();
                selfBagDropCore.localMode = rObj.getResultData().isLocalMode();
                selfBagDropCore.confirmedWeight = rObj.getResultData().getBaggageWeight();

                // A null or empty MRZ falls back to mrzDebug.
                if(rObj.getResultData().getMRZ() == null || rObj.getResultData().getMRZ().isEmpty())
                {
                    selfBagDropCore.mrz = selfBagDropCore.mrzDebug;
                }else {
                    selfBagDropCore.mrz = rObj.getResultData().getMRZ();
                }
                selfBagDropCore.bagTagPrinted = rObj.getResultData().isBagTagPrinted();
                selfBagDropCore.needPresentTD = rObj.getResultData().isNeedPresentTD();
                // The passenger info and the belt weight are asked for as on the pairing screen,
                // their replies coming first.
                selfBagDropCore.getFlightInfo();
                selfBagDropCore.getBeltBaggageWeight();
                selfBagDropCore.getBeltStatus(true);
            }
        } catch (Exception e) {
        }
    }

    private void checkBeltStatus(){
        // With the collector stopped, the unit is reported out of service with code -5001 and the
        // flow goes no further.
        if (!selfBagDropCore.beltStatus.isCollectorStop()){
            // With no BCBP chosen yet, the first one in the core's list is used.
            if(selfBagDropCore.selectedBcbp == null || selfBagDropCore.selectedBcbp.equals("")){
                selfBagDropCore.selectedBcbp = selfBagDropCore.bcbpList.get(0);
            }
            // Only a SHA-256 hash of currentBcbp is logged next to the session id, not the BCBP
            // itself.
            selfBagDropCore.logToWsg(selfBagDropCore.sessionId + ":"+ Util.sha256String(selfBagDropCore.currentBcbp));
            // needPresentTD, taken from the pairing reply, picks between ScanPassportActivity and
            // SecurityConsentActivity.
            if(selfBagDropCore.needPresentTD) {
                Intent intent = new Intent(this, ScanPassportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(this, SecurityConsentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        }else {
            displayAlert(languageManager.err_pg_sbd_unit_error,"This Smartphone Bag Drop counter is currently out of service. Please use another counter.", -5001);
        }
    }

    /**
     * The back key is ignored; the quit button set up in onCreate is the way out.
     */
    @Override
    public void onBackPressed() {

    }
}
