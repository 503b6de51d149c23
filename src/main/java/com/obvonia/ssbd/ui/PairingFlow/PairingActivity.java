/*
 * Scans a pairing QR code and walks the device through pairing with a bag drop unit before sending
 * the passenger to the next screen. The code is sent as a ScanQRCode request through the shared
 * selfBagDropCore. A matching reply copies session data into that core, then asks for flight info,
 * then for belt status and belt baggage weight. Every reply comes back through PairingViewModel's
 * LiveData, whose observers registered in onCreate each trigger the next step. reqId ties each
 * reply to the request that is waiting for it. Once both belt replies have arrived,
 * checkBeltStatus picks the next screen or sends VerifyPassport, whose reply opens the process or
 * bag-tag screen.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.ScanQRCodeReq;
import com.obvonia.ssbd.common.model.ScanQRCodeResp;
import com.obvonia.ssbd.common.model.ScanTagsResp;
import com.obvonia.ssbd.common.model.VerifyPassportReq;
import com.obvonia.ssbd.common.model.VerifyPassportResp;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.common.util.Util;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanTagModel;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements ZXingScannerView.ResultHandler so that decoded barcodes reach handleResult once
 * openQRCamera has registered this activity.
 */
public class PairingActivity extends SelfBagJobBaseActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView zXingScannerView;

    private PairingViewModel pairingViewModel;
    /**
     * Holds the unique id of the ScanQRCode or VerifyPassport request that is waiting for a reply;
     * a reply carrying any other id is ignored. It is reset to empty after a match, so the same
     * reply is not handled twice.
     */
    private String reqId = "";
    /**
     * Set by the two belt observers, which can fire in either order; checkBeltStatus goes on only
     * when both flags are true.
     */
    private boolean getBeltStatusCalled = false;
    private boolean getBeltBaggageWeightCalled = false;
    private boolean nfcAvailable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentActivity(this);
        setLanguage();
        setContentView(R.layout.ssbd_activity_pairing);

        TextView scanText = findViewById(R.id.scan_text);
        scanText.setText(LanguageManager.lbl_scan_qr_top_tip);

        initFullscreenView();
        zXingScannerView = findViewById(R.id.ZXingScannerView_QRCode);

        // Without camera permission, this requests it with code 100, and the camera opens later
        // from onRequestPermissionsResult; otherwise the camera opens at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else openQRCamera();

        // The factory hands this activity to the ViewModel. The observers below receive every
        // event that the core reports through the ViewModel's listener while this activity is
        // started.
        pairingViewModel = new ViewModelProvider(this, new PairingViewModelFactory(this)).get(PairingViewModel.class);
        pairingViewModel.getParingResult().observe(this, response -> {
            pairingFinish(response);
        });

        pairingViewModel.getBeltStatusFinishResult().observe(this, beltStatusResult -> {
            // Only a true value sets the flag, but checkBeltStatus runs on every update, so a
            // false value just repeats the check without going on.
            if (beltStatusResult) getBeltStatusCalled = true;

            checkBeltStatus();
        });

        pairingViewModel.getBeltBaggageWeightResult().observe(this, bw -> {
            // Any baggage-weight event counts as done, whatever its value.
            getBeltBaggageWeightCalled = true;

            checkBeltStatus();
        });

        pairingViewModel.getAlertModelResult().observe(this, result -> {
            displayAlert(result.getAlertMsg(), result.getErrMsg(), result.getCancelCode());
        });

        pairingViewModel.getFlightInfoResult().observe(this, result -> {
            getFlightInfoFinish(result);
        });

        pairingViewModel.getVerifyPassportResult().observe(this, result -> {
            verifyPassportFinish(result);
        });

        pairingViewModel.getScanTagsResult().observe(this, response -> {
            handleT2VerifyPassportResponse(response);
        });

        LottieAnimationView lottieAnimationView = findViewById(R.id.la_scan_qr_code);

        // The animation loads only on API 24 or later. The callback is moved onto the UI thread,
        // and if the JSON cannot be applied the view is left without an animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selfBagDropCore.getAnimationJson("scan_qr_code.json", result -> runOnUiThread(() -> {
                try {
                    lottieAnimationView.setAnimationFromJson(result, "scan_qr_code.json");
                    lottieAnimationView.playAnimation();
                } catch (Exception ignored) {
                }
            }));
        }
        // NFC check
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter == null) {
                nfcAvailable = false;
            } else if (!nfcAdapter.isEnabled()) {
                nfcAvailable = false;
            }
        } catch (Exception e) {
            nfcAvailable = false;
        }
        // Missing NFC, disabled NFC, or an exception while checking it all show the alert with
        // cancel code -5001; camera setup above has already gone ahead either way.
        if (!nfcAvailable) {
            displayAlert(LanguageManager.lbl_cm_use_device_with_nfc, LanguageManager.lbl_cm_use_device_with_nfc, -5001);
        }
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
        // Restarts the camera on every resume, matching stopCamera in onPause.
        zXingScannerView.startCamera ();
    }

    @Override
    protected void onPause() {
        super.onPause();

        zXingScannerView.stopCamera ();
    }

    @Override
    public void onBackPressed() {
        // do nothing for back pressed
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result of request 100 is checked; a denial or any other request
        // code falls through to the camera alert.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openQRCamera();
            return;
        }
        displayAlert(LanguageManager.lbl_cm_use_device_with_cam, "Please use a mobile device with a camera supported", -5001);
    }

    /**
     * Re-registers this activity as the result handler and starts the camera; the failure paths
     * below call it again to resume scanning.
     */
    private void openQRCamera() {
        zXingScannerView.setAspectTolerance(0.1f);
        zXingScannerView.setResultHandler(this);
        zXingScannerView.setAutoFocus(true);
        zXingScannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        // Demo mode skips pairing entirely and goes straight to passport scanning, whatever was
        // scanned.
        if(selfBagDropCore.demoMode) {
            Intent intent = new Intent(this, ScanPassportActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }

        String formats = result.getBarcodeFormat().toString();
        // Barcodes that are not QR codes are dropped, and scanning is resumed.
        if("QR_CODE".equals(formats)){
            found(result.getText());
        } else {
            openQRCamera();
        }
    }

    /**
     * Reduces the scanned text to its pairing payload and sends it as a ScanQRCode request. The
     * loading indicator stays up until pairingFinish or a later step hides it.
     */
    private void found(String res){
        // take the pairInfo parameter if the QR code holds a URL
        try {
            // If the text is not a URL, or has no query (so the matcher throws), res is kept
            // unchanged. For example, the query "a=1&pairInfo=ABC&b=2" gives "ABC".
            URL url = new URL(res);
            String query = url.getQuery();
            Pattern p = Pattern.compile("pairInfo=([^&]+)");
            Matcher m = p.matcher(query);
            if(m.find()){
                res = m.group(1);
            }
        } catch(Exception e){}

        try{
            //construct json text
            Gson gson = new Gson();
            // A fresh 23-character id is drawn with SecureRandom from the given alphabet;
            // pairingFinish acts only on a reply that echoes it.
            reqId = new RandomString(
                    23,
                    new SecureRandom(),
                    "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx"
            ).nextString();
            ScanQRCodeReq scanQRCodeReq = new ScanQRCodeReq();
            scanQRCodeReq.setFunction("ScanQRCode");
            scanQRCodeReq.setQrCode(res);
            scanQRCodeReq.setLang(selfBagDropCore.lang);
            scanQRCodeReq.setUniqueId(reqId);
            scanQRCodeReq.setBCBP(selfBagDropCore.selectedBcbp);

            String json = gson.toJson(scanQRCodeReq);

            showLoading();
            selfBagDropCore.sendMessage(json, -1, 20);
            //resume camera if failed to send
        } catch (Exception e){
            openQRCamera();
        }
    }

    /**
     * Handles a ScanQRCode reply. A success with a matching id copies session fields into the core
     * and requests flight info, keeping the loading indicator up. A success with a different id is
     * ignored silently. Codes -3 and -1103 show alerts carrying that code. Any other code shows an
     * alert whose callback reopens the camera. A parse failure reopens the camera directly.
     */
    private void pairingFinish(String respJson) {
        Logger.d("pairingFinish");

        try{
            Gson gson = new Gson();
            ScanQRCodeResp respObj = gson.fromJson(respJson, ScanQRCodeResp.class);

            if(respObj.getCode() == 0 && respObj.getResultData() != null){

                if(respObj.getUniqueId().equals(reqId)){
                    reqId = "";

                    selfBagDropCore.counter = respObj.getResultData().getCounter();
                    selfBagDropCore.sessionId = respObj.getResultData().getSessionId();
                    selfBagDropCore.expireTime = respObj.getResultData().getExpireTime();
                    selfBagDropCore.localMode = respObj.getResultData().isLocalMode();
                    selfBagDropCore.confirmedWeight = respObj.getResultData().getBaggageWeight();
                    // A null or empty MRZ in the reply falls back to the core's mrzDebug value.
                    if(respObj.getResultData().getMRZ() != null && !respObj.getResultData().getMRZ().isEmpty()) {
                        selfBagDropCore.mrz = respObj.getResultData().getMRZ();
                    } else { // source no mrz
                        selfBagDropCore.mrz = selfBagDropCore.mrzDebug;
                    }
                    selfBagDropCore.bagTagPrinted = respObj.getResultData().isBagTagPrinted();
                    selfBagDropCore.needPresentTD = respObj.getResultData().isNeedPresentTD();
                    // A reply without a terminal keeps the core's current terminal value.
                    if (respObj.getResultData().getCurrentTerminal() != null) {
                        selfBagDropCore.currentTerminal = respObj.getResultData().getCurrentTerminal();
                    }

                    selfBagDropCore.getFlightInfo();
                }
            } else if(respObj.getCode() == -3){
                hideLoading();
                displayAlert(LanguageManager.err_pg_sbd_unit_error, "Error from SBD unit", respObj.getCode());
            } else if(respObj.getCode() == -1103){
                hideLoading();
                displayAlert(LanguageManager.err_pg_face_error, "Error from face unit", respObj.getCode());
            } else {
                hideLoading();
                displayAlert(LanguageManager.err_pg_pairing_unsuccess, () -> {
                    openQRCamera();
                    return null;
                });
            }
        } catch (Exception e){
            hideLoading();
            Logger.e("Failed to unmarshal ScanQRCode response: " + e);
            openQRCamera();
        }
    }

    /**
     * The content of the flight info reply is not read here. Any reply fires both belt requests,
     * and their results return through the two belt observers.
     */
    public void getFlightInfoFinish(String result) {
        selfBagDropCore.getBeltStatus(true);
        selfBagDropCore.getBeltBaggageWeight();
    }

    /**
     * Does nothing until both belt replies have arrived. If the collector is stopped, it shows the
     * out-of-service alert and stays on this screen.
     */
    private void checkBeltStatus() {
        if(getBeltStatusCalled && getBeltBaggageWeightCalled) {
            if(!selfBagDropCore.beltStatus.isCollectorStop()) {
                // A null or empty selected BCBP falls back to the first entry in bcbpList.
                if(selfBagDropCore.selectedBcbp == null || selfBagDropCore.selectedBcbp.equals("")) {
                    selfBagDropCore.selectedBcbp = selfBagDropCore.bcbpList.get(0);
                }
                // Logs the session id with a SHA-256 hash of currentBcbp, not the raw value.
                selfBagDropCore.logToWsg(selfBagDropCore.sessionId + ":" + Util.sha256String(selfBagDropCore.currentBcbp));

                Intent intent;
                // Routing order: when no travel document is needed, consent may be skipped and the
                // tag is printed, a VerifyPassport request is sent and the loading indicator stays
                // up. Otherwise needPresentTD goes to passport scanning, then unskipped consent
                // goes to the consent screen, else BagAttached. For example, needPresentTD false,
                // skipConsentFlag true and bagTagPrinted false leads to BagAttachedActivity.
                if(!selfBagDropCore.needPresentTD && selfBagDropCore.skipConsentFlag && selfBagDropCore.bagTagPrinted) {
                    verifyPassport();
                    return;
                } else if(selfBagDropCore.needPresentTD) {
                    intent = new Intent(this, ScanPassportActivity.class);
                } else if(!selfBagDropCore.skipConsentFlag) {
                    intent = new Intent(this, SecurityConsentActivity.class);
                } else {
                    intent = new Intent(this, BagAttachedActivity.class);
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                hideLoading();
                startActivity(intent);
                finish();
            } else {
                displayAlert(LanguageManager.err_pg_sbd_unit_error, "This Smartphone Bag Drop counter is currently out of service. Please use another counter.", -5001);
            }
        }
    }

    /**
     * Sends VerifyPassport with the paired session and counter. A new reqId replaces the one from
     * pairing, and both reply handlers below compare against it.
     */
    private void verifyPassport() {
        try {
            //construct json text
            Gson gson = new Gson();
            reqId = new RandomString(
                    23,
                    new SecureRandom(),
                    "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx"
            ).nextString();
            VerifyPassportReq verifyPassportReq = new VerifyPassportReq();
            verifyPassportReq.setFunction("VerifyPassport");
            verifyPassportReq.setSessionId(selfBagDropCore.sessionId);
            verifyPassportReq.setCounter(selfBagDropCore.counter);
            verifyPassportReq.setUniqueId(reqId);

            String json = gson.toJson(verifyPassportReq);

            selfBagDropCore.sendMessage(json, -1, 120);
        } catch (Exception e) {
            hideLoading();
            Logger.d("cannot construct verify passport req json: " + e);
        }
    }

    /**
     * A non-zero code shows alert -5005 without checking the id. Code 0 with a matching id
     * requests belt status again and opens the process screen. A parse error is only logged.
     */
    public void verifyPassportFinish(String result) {
        hideLoading();

        try{
            Gson gson = new Gson();
            VerifyPassportResp respObj = gson.fromJson(result, VerifyPassportResp.class);

            if(respObj.getCode() == 0) {
                if (respObj.getUniqueId().equals(reqId)) {
                    reqId = "";
                    selfBagDropCore.getBeltStatus(true);

                    Intent intent = new Intent(this, SelfBagDropProcessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            } else {
                displayAlert(LanguageManager.err_sp_verify_passport_fail, "verify passport fail", -5005);
            }
        } catch (Exception e) {
            Logger.d("cannot parse verify passport response json: " + e);
        }
    }

    /**
     * Handles a VerifyPassport reply parsed as a ScanTags response. Unlike verifyPassportFinish,
     * the id is checked before the code, so a mismatched failure is only logged. A null or
     * unparsable reply is also just logged.
     */
    public void handleT2VerifyPassportResponse(String s) {
        hideLoading();

        ScanTagsResp respObj;

        try {
            Gson gson = new Gson();
            respObj = Objects.requireNonNull(gson.fromJson(s, ScanTagsResp.class));
        } catch (Exception e) {
            Logger.d("cannot parse verify passport response json as ScanTag response: " + e);
            return;
        }

        if (!reqId.equals(respObj.getUniqueId())) {
            Logger.d(String.format("ScanTags response unique ID does not match, required %s, got %s", reqId, respObj.getUniqueId()));
            return;
        } else if (respObj.getCode() != 0) {
            displayAlert(LanguageManager.err_sp_verify_passport_fail, "verify passport fail", -5005);
            return;
        }

        reqId = "";
        Intent intent;
        // Tags that still need scanning are queued on the core for ScanBagTagActivity, Bag before
        // Heavy; with both flags set the list holds two entries. With neither flag set, the flow
        // goes straight to the process screen.
        if (respObj.isBagTagScanRequired() || respObj.isHeavyTagScanRequired()) {
            intent = new Intent(this, ScanBagTagActivity.class);
            ArrayList<ScanTagModel> pendingTags = new ArrayList<>();
            if (respObj.isBagTagScanRequired()) {
                pendingTags.add(new ScanTagModel("Bag", respObj.getBagTagNumber()));
            }
            if (respObj.isHeavyTagScanRequired()) {
                pendingTags.add(new ScanTagModel("Heavy", respObj.getHeavyTagNumber()));
            }
            selfBagDropCore.pendingTags = pendingTags;
        } else {
            intent = new Intent(this, SelfBagDropProcessActivity.class);
        }
        // SINGLE_TOP plus finish takes this screen off the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
