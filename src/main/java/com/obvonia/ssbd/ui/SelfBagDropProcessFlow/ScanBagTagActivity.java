/*
 * Scans a bag-tag barcode with the camera and checks it against the pending tags held by
 * SelfBagDropCore. The camera permission is requested in onCreate, and the scanner runs from
 * onResume to onPause. Each decoded barcode arrives in handleResult, which passes it to found().
 * found() finds the matching tag, counts retries, and shows alerts whose callbacks call
 * openQRCamera to scan again. When no other unscanned tag is left, a GetSessionStatus request goes
 * out. The view model's session-status LiveData then calls getSessionStatusFinish, which returns
 * to SelfBagDropProcessActivity.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.GetSessionStatusReq;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanBagTagActivity extends SelfBagJobBaseActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView zXingScannerView;
    private ScanBagTagViewModel scanBagTagViewModel;
    private ScanBagTagActivity self;
    /**
     * Index in pendingTags of the tag matched by the latest scan, or -1. It is a field because the
     * heavy-tag alert callback reads it later, when that callback runs.
     */
    int scannedIndex = -1;
    private String reqId = "";
    /**
     * Counts mismatched, repeated and out-of-order scans for the life of this activity. Once it
     * exceeds 1, a further mismatch ends in the final alert instead of a retry.
     */
    private int retryCount = 0;
    LottieAnimationView lottieView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // set language
        setCurrentActivity(self);
        setLanguage();
        setContentView(R.layout.ssbd_activity_scan_bag_tag);
        initFullscreenView();

        TextView lblScanTag = findViewById(R.id.lblScanTag);
        lblScanTag.setTypeface(schemeManager.getMAIN_FONT());
        lblScanTag.setText(LanguageManager.lbl_sb_scan_bag_top_tip);

        zXingScannerView = findViewById(R.id.ZXingScannerView_QRCode);

        // Request code 100 is checked again in onRequestPermissionsResult. If permission is
        // already granted, the scanner opens at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            openQRCamera();
        }

        ScanBagTagViewModelFactory factory = new ScanBagTagViewModelFactory(self);
        scanBagTagViewModel = new ViewModelProvider(this, factory).get(ScanBagTagViewModel.class);
        scanBagTagViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });
        scanBagTagViewModel.getSessionStatusResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                getSessionStatusFinish(data);
            }
        });

        this.reqId = "";

        lottieView = findViewById(R.id.la_scan_bag_tag);
        // Animations load only on API 24 and above. The callback posts to the UI thread before
        // touching lottieView, and any load failure leaves the view without an animation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // only allow over API >= android version N
            selfBagDropCore.getAnimationJson("scan_bag_tag.json", animationJson -> runOnUiThread(() -> {
                try {
                    lottieView.setAnimationFromJson(animationJson, "scan_bag_tag.json");
                    lottieView.playAnimation();
                } catch (Exception ignored) {
                }
            }));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // set up current view controller state
        SelfBagDropCore.currentViewController = SelfBagDropStatus.SCAN_BAG_TAG_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopCamera in onPause, so the camera is held only while this screen is in
        // the foreground.
        zXingScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        zXingScannerView.stopCamera();
    }

    @Override
    public void onBackPressed() {
        // disable go back when scan bag tag
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user denies permission, openQRCamera is never called from here and no scan result
        // handler is registered.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQRCamera();
            }
        }
    }

    private void openQRCamera() {
        // The handler must be set before the camera starts, or decoded results would not reach
        // handleResult.
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        // In demo mode any barcode is accepted and the flow moves on without checking tags.
        if (selfBagDropCore.demoMode) {
            Intent intent = new Intent(this, SelfBagDropProcessActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            // For Codabar scans, pending values are passed through normalizeCodabar before
            // comparison, because the scanned text may lack the start and stop letters.
            boolean isCodabar = result.getBarcodeFormat() == BarcodeFormat.CODABAR;

            String code = result.getText();

            Logger.d("Scanned: " + code + " | Format: " + result.getBarcodeFormat() + " | isCodabar: " + isCodabar );

            found(code, isCodabar);
        }
    }

    private void found(String code, boolean isCodabar) {
        try {
            // check weight, except at T2
            if (!selfBagDropCore.currentTerminal.equals("T2") && selfBagDropCore.currentWeight <= 0) {
                displayAlert(LanguageManager.err_cm_weight_diff, "Weight different in get bag tag", -5004);
            } else {
                // Reset before each lookup. Both loops stop at the first match because their
                // condition also requires scannedIndex == -1.
                scannedIndex = -1;

                if (selfBagDropCore.localMode) {
                    // In local mode only lengths are compared, so a 10-character scan matches the
                    // first pending tag whose (normalized) value is also 10 characters long.
                    for (int i = 0; i < selfBagDropCore.pendingTags.size() && scannedIndex == -1; i++) {
                        String value = isCodabar ? normalizeCodabar(selfBagDropCore.pendingTags.get(i).getValue())
                                : selfBagDropCore.pendingTags.get(i).getValue();
                        int length = value.length();
                        if (code.length() == length)
                            scannedIndex = i;
                    }
                } else {
                    // Otherwise the scanned text must equal the (normalized) tag value exactly.
                    for (int i = 0; i < selfBagDropCore.pendingTags.size() && scannedIndex == -1; i++) {
                        String value = isCodabar ? normalizeCodabar(selfBagDropCore.pendingTags.get(i).getValue())
                                : selfBagDropCore.pendingTags.get(i).getValue();
                        if (code.equals(value))
                            scannedIndex = i;
                    }
                }

                if (scannedIndex == -1) {
                    retryCount++;
                    // The first miss shows a retry alert that reopens the camera. Once retryCount
                    // is above 1, alert -5006 is shown and the camera is not restarted. Earlier
                    // repeated scans also raise the count.
                    if (retryCount > 1) {
                        displayAlert(LanguageManager.err_sb_scan_bag_tag_not_match, "Baggage tag reconciliation failure. Please approach airline staff for assistance.", -5006);
                    } else {
                        // not match
                        displayAlert(LanguageManager.err_sb_scan_bag_tag_not_match_retry, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                openQRCamera();
                                return null;
                            }
                        });
                    }
                } else {
                    ScanTagModel scannedBag = selfBagDropCore.pendingTags.get(scannedIndex);

                    // Scanning a tag already marked as scanned prompts again. The message depends
                    // on whether that tag's type is "Heavy".
                    if (scannedBag.isScanned()) {
                        // already scanned
                        retryCount++;
                        String msg = LanguageManager.lbl_sb_scan_bag_tag_msg;
                        if (scannedBag.getType().equals("Heavy"))
                            msg = LanguageManager.lbl_sb_scan_heavy_tag_msg;

                        displayAlert(msg, new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                openQRCamera();
                                return null;
                            }
                        });
                    } else {
                        // check if any other non scanned bag tag
                        ScanTagModel nonScannedB = null;
                        // Finds the first other unscanned tag in list order. Comparing by value
                        // skips the tag just matched.
                        for (ScanTagModel scanTagModel : selfBagDropCore.pendingTags)
                            if (!scanTagModel.isScanned() && !Objects.equals(scanTagModel.getValue(), scannedBag.getValue())) {
                                nonScannedB = scanTagModel;
                                break;
                            }
                        // still have other non scanned bag tag
                        if (nonScannedB != null) {
                            retryCount++;
                            String msg = LanguageManager.lbl_sb_scan_bag_tag_msg;
                            // If the next tag to scan is "Heavy", both the alert text and the top
                            // label switch to the heavy-tag wording, and the callback loads the
                            // heavy-tag animation.
                            if (nonScannedB.getType().equals("Heavy")) {
                                msg = LanguageManager.lbl_sb_scan_heavy_tag_msg;
                                TextView lblScanTag = findViewById(R.id.lblScanTag);
                                lblScanTag.setText(LanguageManager.lbl_sb_scan_heavy_top_tip);
                            }

                            displayAlert(msg, new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                        // only allow over API >= android version N
                                        selfBagDropCore.getAnimationJson("scan_heavy_tag.json", animationJson -> runOnUiThread(() -> {
                                            try {
                                                lottieView.setAnimationFromJson(animationJson, "scan_heavy_tag.json");
                                                lottieView.playAnimation();
                                            } catch (Exception ignored) {
                                            }
                                        }));

                                    // The matched tag is marked as scanned only inside the alert
                                    // callback, using the scannedIndex field as it stands when the
                                    // callback runs.
                                    selfBagDropCore.pendingTags.get(scannedIndex).setScanned();
                                    openQRCamera();
                                    return null;
                                }
                            });
                        } else {
                            // all bag scanned
                            showLoading();
                            checkSessionStatus();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during matching is treated like a mismatch: the count rises and a
            // retry alert reopens the camera.
            Logger.d("Error in processing scanned bag tag: " + e);
            retryCount++;
            // not match
            displayAlert(LanguageManager.err_sb_scan_bag_tag_not_match_retry, new Callable<Void>() {
                @Override
                public Void call() {
                    openQRCamera();
                    return null;
                }
            });
        }
    }

    private void checkSessionStatus() {
        try {
            Gson gson = new Gson();
            // This unique id is not stored, so any session-status reply that reaches the observer
            // moves the flow on.
            String refTag = new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx").nextString();

            GetSessionStatusReq getSessionStatusReq = new GetSessionStatusReq();
            getSessionStatusReq.setFunction("GetSessionStatus");
            getSessionStatusReq.setSessionId(this.selfBagDropCore.sessionId);
            getSessionStatusReq.setCounter(this.selfBagDropCore.counter);
            getSessionStatusReq.setUniqueId(refTag);

            String message = gson.toJson(getSessionStatusReq);
            selfBagDropCore.sendMessage(message, -1, 5);
        } catch (Exception e) {
            Logger.d("Error in constructing get session status req: " + e);
            // do nothing
        }
    }

    private void getSessionStatusFinish(String data) {
        // The reply content is not read; its arrival alone hides the loading view and returns to
        // the process screen.
        hideLoading();
        // back to the self bag drop process page
        Intent intent = new Intent(this, SelfBagDropProcessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Uppercases and trims the value, then strips the first and last characters when both are A–D.
     * For example, " a1234b " becomes "1234" and "A1234" stays "A1234". Null gives "", and values
     * shorter than two characters are only trimmed, not uppercased.
     */
    private String normalizeCodabar(String value) {
        if (value == null || value.length() < 2) return (value != null) ? value.trim() : "";
        String clean = value.toUpperCase().trim();
        char first = clean.charAt(0);
        char last = clean.charAt(clean.length() - 1);
        boolean isValidStartChar = (first == 'A' || first == 'B' || first == 'C' || first == 'D');
        boolean isValidEndChar = (last == 'A' || last == 'B' || last == 'C' || last == 'D');
        if (isValidStartChar && isValidEndChar) {
            clean = clean.substring(1, clean.length() - 1);
        }
        return clean;
    }
}
