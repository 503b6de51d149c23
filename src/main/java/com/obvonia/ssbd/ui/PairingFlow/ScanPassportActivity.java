/*
 * Runs the passport step of a bag drop: the start button shows a scanning sheet and enables NFC
 * foreground dispatch, so IsoDep tags come back to this activity through onNewIntent, and ReadTask
 * performs BAC on the chip with a key built from the stored MRZ. After a good read, the screen
 * either routes straight on or, when consent is skipped and the bag tag is already printed, sends
 * a VerifyPassport request and asks for the belt weight in parallel. Results arrive through
 * ScanPassportViewModel observers, and routing waits until both verifyPassportCalled and
 * getBeltBaggageWeightCalled are set, whichever arrives last. Failed reads show a retry sheet
 * until the configured retry count is reached, then an alert.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.MRZObj;
import com.obvonia.ssbd.common.model.ScanTagsResp;
import com.obvonia.ssbd.common.model.VerifyPassportReq;
import com.obvonia.ssbd.common.model.VerifyPassportResp;
import com.obvonia.ssbd.common.mrz.MRZ;
import com.obvonia.ssbd.common.mrz.MRZFactory;
import com.obvonia.ssbd.common.mrz.MRZResult;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.common.util.Util;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanTagModel;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;

import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.BACKey;
import org.jmrtd.BACKeySpec;
import org.jmrtd.PassportService;

/**
 * Relies on selfBagDropCore, currentActivity and the alert, loading and header helpers from
 * SelfBagJobBaseActivity, none of which are declared here.
 */
public class ScanPassportActivity extends SelfBagJobBaseActivity {

    /**
     * Stays null on devices without NFC, so every use below checks it first.
     */
    private NfcAdapter adapter;
    /**
     * Reopens this same activity with SINGLE_TOP, so a discovered tag is delivered to onNewIntent
     * of the running instance instead of starting a new one.
     */
    private PendingIntent pendingIntent;
    /**
     * Limits foreground dispatch to tags that offer the IsoDep technology.
     */
    private String[][] filter;
    private int retryCount = 0;
    /**
     * Number of failed chip reads so far, compared with the configured limit in
     * ReadTask.onPostExecute and in the fail sheet's dismiss listener.
     */
    private int scanPassportRetryCount = 0;
    private ScanPassportActivity self;
    /**
     * Unique id of the outstanding VerifyPassport request; responses carrying another id are
     * ignored, and it is reset to "" once a matching response is accepted, so a repeat of that
     * response no longer matches.
     */
    private String reqId = "";
    private BottomSheetDialog scanPassportDialog;
    private BottomSheetDialog scanPassportFailDialog;
    /**
     * Gates both the scanning sheet in showScanPassportDialog and the re-enabling of dispatch in
     * onResume.
     */
    private boolean showDialogFlag = true;
    /**
     * Set with getBeltBaggageWeightCalled as a two-way join: whichever result arrives second calls
     * HandleRouting.
     */
    private boolean verifyPassportCalled = false;
    private ConstraintLayout layoutView;
    private boolean getBeltBaggageWeightCalled = false;
    private ScanPassportViewModel scanPassportViewModel;

    LottieAnimationView lottieView;

    /**
     * Set only by a ScanTags-style response; it makes HandleRouting pick ScanBagTagActivity.
     */
    private boolean needScanTags = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setCurrentActivity(self);
        setLanguage();
        setContentView(R.layout.ssbd_activity_scan_passport);

        initHeader();

        initBackground();

        initFlightCard();

        Button btnStart = findViewById(R.id.btnStart);
        initButton(btnStart);
        btnStart.setText(LanguageManager.btn_sp_scan_passport_start_read);

        initQuitButton();

        TextView lblTitle = findViewById(R.id.lblScanPP_title);
        initTitle(lblTitle);
        lblTitle.setText(LanguageManager.lbl_sp_scan_passport_tip);

        TextView txtNfcInfo = findViewById(R.id.txtNfcInfo);
        initText(txtNfcInfo);
        txtNfcInfo.setText(LanguageManager.lbl_sp_scan_passport_desc);

        lottieView = findViewById(R.id.lv_scan_passport);
        // The animation is chosen from the MRZ document type and is loaded only on API 24 or
        // later; on older versions the view stays without an animation.
        String resource = getScanTravelDocumentImage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The content callback may arrive off the main thread, so the view is updated through
            // runOnUiThread; any parse or playback failure is swallowed.
            selfBagDropCore.getAnimationJson(resource, (content) -> runOnUiThread(() -> {
                try {
                    lottieView.setAnimationFromJson(content, resource);
                    lottieView.playAnimation();

                } catch (Exception e) {

                }
            }));
        }

        layoutView = findViewById(R.id.layout);

        // Shows the scanning sheet first, then enables dispatch so the next tag presented comes to
        // this activity.
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialogFlag = true;
                showScanPassportDialog();
                // Enable read
                if (adapter != null && adapter.isEnabled()) {
                    adapter.enableForegroundDispatch(currentActivity, pendingIntent, null, filter);
                }
            }
        });

        // In local mode no chip is read: after 5000 ms (ticks every 2000 ms do nothing) the same
        // continuation as a successful read in ReadTask.onPostExecute runs.
        if (selfBagDropCore.localMode) {
            new CountDownTimer(5000, 2000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    selfBagDropCore.lastSendJsonReqStr = "";
                    setLanguage();
                    if (selfBagDropCore.skipConsentFlag && selfBagDropCore.bagTagPrinted) {
                        verifyPassport();
                        selfBagDropCore.getBeltBaggageWeight();
                    } else {
                        HandleRouting();
                    }
                }

            }.start();
        }

        // T1 verify passport result
        scanPassportViewModel = new ViewModelProvider(this, new ScanPassportViewModelFactory(this)).get(ScanPassportViewModel.class);
        // Handles the VerifyPassportResp form of the verify result.
        scanPassportViewModel.getVerifyPassportResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                verifyPassportFinish(s);
            }
        });

        // T2 result also tells which tags need scanning
        scanPassportViewModel.getScanTagsResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Handles the ScanTagsResp form, which also lists the tags still to be scanned.
                handleT2VerifyPassportResponse(s);
            }
        });

        scanPassportViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
            @Override
            public void onChanged(AlertModel alertModel) {
                // Alerts produced by the view model are shown with their message, error text and
                // cancel code as given.
                displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
            }
        });

        scanPassportViewModel.getBeltBaggageWeightResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // The Boolean value is ignored; any emission counts as the weight having arrived.
                getBeltBaggageWeightCalled = true;
                if (verifyPassportCalled) {
                    HandleRouting();
                }
            }
        });

        scanPassportViewModel.getBeltStatusFinishResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finished) {
                // Only a true value triggers the belt check.
                if (finished) {
                    checkBeltStatus();
                }
            }
        });

        // Both counters start at zero for each new instance of the screen.
        retryCount = 0;
        scanPassportRetryCount = 0;

        adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null) {
            // With NFC switched off the user is offered the system NFC settings, and the early
            // return leaves pendingIntent and filter null; onResume builds them later.
            if (!adapter.isEnabled()) {
                String enablePrompt = getResources().getString(R.string.lbl_sp_scan_passport_nfc_title);
                displayConfirm(
                        enablePrompt,
                        LanguageManager.btn_cm_confirm_ok,
                        LanguageManager.btn_cm_confirm_cancel,
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                                currentActivity.startActivity(intent);
                                return null;
                            }
                        });
                return;
            }

            // FLAG_MUTABLE lets the system add the tag extras to this intent when it dispatches a
            // discovered tag.
            pendingIntent = PendingIntent.getActivity(
                    this, 0, new Intent(this, this.getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // Setup intent filter to handle this type of card
            filter = new String[][]{new String[]{IsoDep.class.getName()}};
        } else {
            // Not support NFC
            String notSupportNFC = getResources().getString(R.string.err_sp_not_support_nfc_fail);
            // Without NFC hardware only the alert is shown and dispatch is never set up.
            displayAlert(notSupportNFC, "The device does not support nfc function", -5001);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen in the static current-view state each time it becomes visible.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.SCAN_PASSPORT_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers the early return in onCreate taken when NFC was off, so dispatch can still be
        // enabled once the user has switched NFC on.
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getActivity(
                    this, 0, new Intent(this, this.getClass()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // Setup intent filter to handle this type of card
            filter = new String[][]{new String[]{IsoDep.class.getName()}};
        }

        // Enable read
        if (showDialogFlag) {
            // Dispatch is enabled again on every resume because onPause always turns it off;
            // foreground dispatch is only valid while the activity is resumed.
            if (adapter != null && adapter.isEnabled()) {
                adapter.enableForegroundDispatch(this, pendingIntent, null, filter);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disable read
        if (adapter != null) {
            // Foreground dispatch must be released before the activity leaves the foreground.
            adapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any intent that is not ACTION_TECH_DISCOVERED is ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            // Card Found
            // Get parcable card object
            Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);

            // is card IsoDep?
            boolean foundIsoDep = Arrays.asList(tag.getTechList()).contains(IsoDep.class.getName());

            // Tags without IsoDep are dropped without feedback.
            if (foundIsoDep) {
                MRZObj info;
                try {
                    // An MRZ that cannot be turned into document number, birth date and expiry
                    // ends the attempt with an alert.
                    info = Util.MRZInformation(selfBagDropCore.mrz);
                } catch (Exception e) {
                    displayAlert(LanguageManager.err_sp_invalid_td, "mrz not valid", -5005);
                    return;
                }

                String docNumber = info.getDocumentNumber();
                String dob = info.getDateOfBirth();
                String expDate = info.getExpiryDate();

                // If any of the three BAC fields is null or empty, the attempt is only logged and
                // no read starts.
                if (docNumber == null || docNumber.isEmpty() || expDate == null || expDate.isEmpty() || dob == null || dob.isEmpty()) {
                    Logger.d("Please input info");
                } else {
                    try {
                        // The BAC access key is derived from document number, date of birth and
                        // expiry date as read from the MRZ.
                        BACKeySpec bacKey = new BACKey(docNumber, dob, expDate);
                        // The chip exchange runs in ReadTask so the blocking card I/O stays off
                        // the main thread.
                        new ReadTask(IsoDep.get(tag), bacKey).execute();
                    } catch (Exception e) {
                        Logger.d(e.toString());
                        // A failure here shows the fail sheet without raising
                        // scanPassportRetryCount, which only grows in onPostExecute.
                        showFailScanPassportDialog();
                    }
                }
            }
        }
    }

    /**
     * Returns the animation asset name; an MRZ parse error or any document that is neither a card
     * type nor a Hong Kong passport gets scan_td.json, and the card check wins when both would
     * apply.
     */
    private String getScanTravelDocumentImage() {

        MRZResult parseResult = MRZ.Parse(selfBagDropCore.mrz);
        if (parseResult.error != null) {
            return "scan_td.json";
        }

        if (parseResult.mrz.isCardTravelDocument()) {
            return "scan_card.json";
        }

        if (parseResult.mrz.isHKPassport()) {
            return "scan_hkg_td.json";
        }

        return "scan_td.json";
    }

    private void verifyPassport() {
        try {
            showLoading();
            Gson gson = new Gson();

            // Each request gets a fresh 23-character id drawn with SecureRandom from the given
            // alphabet, which later responses must echo back.
            RandomString nonce = new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            reqId = nonce.nextString();

            VerifyPassportReq verifyPassportReq = new VerifyPassportReq();
            verifyPassportReq.setFunction("VerifyPassport");
            verifyPassportReq.setSessionId(selfBagDropCore.sessionId);
            verifyPassportReq.setCounter(selfBagDropCore.counter);
            verifyPassportReq.setUniqueId(reqId);
            String dataJson = gson.toJson(verifyPassportReq);
            // The loading indicator stays up until a response observer calls hideLoading; it is
            // hidden at once only if building or sending the request throws.
            selfBagDropCore.sendMessage(dataJson, -1, 120);
        } catch (Exception e) {
            hideLoading();
            Logger.d("cannot construct verify passport req json: " + e);
        }
    }

    /**
     * Accepts a response only when its code is 0 and its uniqueId equals reqId; a matching success
     * marks the verify step done, requests belt status and routes if the weight is already in,
     * while a mismatched id is ignored silently.
     */
    public void verifyPassportFinish(String dataStr) {
        hideLoading();
        try {
            Gson gson = new Gson();

            VerifyPassportResp response = gson.fromJson(dataStr, VerifyPassportResp.class);
            if (response.getCode() == 0) {
                if (response.getUniqueId().equals(reqId)) {
                    reqId = "";
                    verifyPassportCalled = true;
                    selfBagDropCore.getBeltStatus(true);
                    // the getBeltBaggageWeight may finish before verifyPassport
                    if (getBeltBaggageWeightCalled) {
                        HandleRouting();
                    }
                }

            } else {
                // A non-zero code alerts without checking the id, so a failure response for any
                // request ends the flow.
                displayAlert(LanguageManager.err_sp_verify_passport_fail, "verify passport fail", -5005);
            }
        } catch (Exception e) {
            // Parse errors, including a null uniqueId on a success response, are only logged,
            // leaving the screen where it is.
            Logger.d("cannot parse verify passport response json: " + e);
        }
    }

    /**
     * Unlike verifyPassportFinish, the id is checked before the code, so failure responses for
     * another request are ignored rather than alerted.
     */
    public void handleT2VerifyPassportResponse(String dataStr) {
        hideLoading();
        ScanTagsResp response = null;
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, so requireNonNull turns that into the same logged
            // exit as malformed JSON.
            response = Objects.requireNonNull(gson.fromJson(dataStr, ScanTagsResp.class));
        } catch (Exception e) {
            Logger.d("cannot parse verify passport response json as ScanTag response: " + e);
            return;
        }
        if (!reqId.equals(response.getUniqueId())) {
            Logger.d(String.format("ScanTags response unique ID does not match, required %s, got %s", reqId, response.getUniqueId()));
            return;
        }

        if (response.getCode() != 0) {
            displayAlert(LanguageManager.err_sp_verify_passport_fail, "verify passport fail", -5005);
            return;
        }

        reqId = "";
        verifyPassportCalled = true;

        // Example: bag tag required with its number and heavy tag not required gives needScanTags
        // true and pendingTags holding a single "Bag" entry.
        needScanTags = response.isBagTagScanRequired() || response.isHeavyTagScanRequired();
        ArrayList<ScanTagModel> scanTags = new ArrayList<>();

        if (response.isBagTagScanRequired()) {
            scanTags.add(new ScanTagModel("Bag", response.getBagTagNumber()));
        }
        if (response.isHeavyTagScanRequired()) {
            scanTags.add(new ScanTagModel("Heavy", response.getHeavyTagNumber()));
        }

        // The list replaces any earlier pending tags, and an empty list is stored when no scan is
        // needed.
        selfBagDropCore.pendingTags = scanTags;
        if (getBeltBaggageWeightCalled) {
            // the getBeltBaggageWeight may finish before verifyPassport
            HandleRouting();
        }
    }

    /**
     * Picks the next screen in priority order: consent first, then bag attachment, then tag
     * scanning, then the drop itself; for example, skipConsentFlag and bagTagPrinted true with
     * needScanTags false lead to SelfBagDropProcessActivity.
     */
    public void HandleRouting() {
        Intent intent;

        if (!selfBagDropCore.skipConsentFlag) {
            intent = new Intent(this, SecurityConsentActivity.class);
        } else if (!selfBagDropCore.bagTagPrinted) {
            intent = new Intent(this, BagAttachedActivity.class);
        } else if(needScanTags) {
            intent = new Intent(this, ScanBagTagActivity.class);
        } else {
            intent = new Intent(this, SelfBagDropProcessActivity.class);
        }
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one, and finish removes this screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Returns 0 when the remaining minutes lie between the close and open limits inclusive, 1
     * before the window opens and 2 after it closes; with open 120 and close 30, 60 gives 0, 150
     * gives 1 and 10 gives 2, and non-numeric config values throw NumberFormatException.
     */
    private int flightAvailable(int flightRemainingTime) {
        if(flightRemainingTime <= Integer.parseInt(selfBagDropCore.configDict.getAllowDropBagGateOpenMin()) && flightRemainingTime >= Integer.parseInt(selfBagDropCore.configDict.getAllowDropBagGateCloseMin())){
            // within the drop bag window
            return 0;
        }else if(flightRemainingTime > Integer.parseInt(selfBagDropCore.configDict.getAllowDropBagGateOpenMin())){
            // drop bag window not open yet
            return 1;
        }else if(flightRemainingTime < Integer.parseInt(selfBagDropCore.configDict.getAllowDropBagGateCloseMin())){
            // drop bag window already closed
            return 2;
        }
        return 0;
    }

    /**
     * Returns null on success or the exception that stopped the read, which onPostExecute receives
     * on the main thread.
     */
    private class ReadTask extends AsyncTask<Void, Void, Exception> {

        private IsoDep isoDep;
        private BACKeySpec bacKey;

        private ReadTask(IsoDep card, BACKeySpec key) {
            isoDep = card;
            bacKey = key;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                CardService cardService = CardService.getInstance(isoDep);
                cardService.open();

                // Uses the normal transceive length and default block size for the passport
                // service on top of the opened card service.
                PassportService service = new PassportService(cardService, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH, PassportService.DEFAULT_MAX_BLOCKSIZE, false, false);
                service.open();

                // The passport applet has to be selected before BAC can run.
                service.sendSelectApplet(false);

                // BAC with the key from the passenger's MRZ proves that the chip is the passenger's
                // document, also where its files could be read without it
                service.doBAC(bacKey);
                // Reading the first byte of EF_COM goes through the secure-messaging session set
                // up by BAC, so it only succeeds if the chip accepted the MRZ key.
                service.getInputStream(PassportService.EF_COM).read();
                return null;
            } catch (CardServiceException e) {
                // Both catch arms return the exception, so card and other errors are handled
                // alike.
                return e;
            } catch (Exception e) {
                return e;
            } finally {
                try {
                    // The connection is closed on every path, so another attempt needs the
                    // document presented again.
                    isoDep.close();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            if (e == null) {
                // success
                if (getCallingActivity() != null) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    selfBagDropCore.lastSendJsonReqStr = "";
                    setLanguage();
                    // Same continuation as the local-mode timer: verify plus belt weight when
                    // consent is skipped and the tag is printed, otherwise route immediately.
                    if (selfBagDropCore.skipConsentFlag && selfBagDropCore.bagTagPrinted) {
                        verifyPassport();
                        selfBagDropCore.getBeltBaggageWeight();
                    } else {
                        HandleRouting();
                    }
                }
            } else {
                showFailScanPassportDialog();

                // With a limit of 3, failures one to three raise the count to 3 and dismissing the
                // third failure's sheet alerts from its listener; this branch alerts directly only
                // when the count already meets the limit at failure time, as with a limit of 0.
                if (scanPassportRetryCount >= Integer.parseInt(selfBagDropCore.configDict.getScanPassportRetryCount())) {
                    // the alert is shown now, so the fail sheet's dismissal must not show it again
                    scanPassportFailDialog.setOnDismissListener(null);
                    displayAlert(LanguageManager.err_sp_scan_passport_fail, "Error in reading passport information", -5005);
                } else {
                    scanPassportRetryCount++;
                }
            }
        }
    }

    /**
     * Dismisses any open scan or fail sheet first so only one sheet is on screen; cancel only
     * closes the sheet and leaves dispatch enabled.
     */
    private void showScanPassportDialog() {
        if (scanPassportDialog != null) {
            scanPassportDialog.dismiss();
        }
        if (scanPassportFailDialog != null) {
            scanPassportFailDialog.dismiss();
        }
        if (showDialogFlag) {
            scanPassportDialog = new BottomSheetDialog(this);
            scanPassportDialog.setContentView(R.layout.ssbd_dialog_scan_passport);

            View lblCancel = scanPassportDialog.findViewById(R.id.lblCancel);

            lblCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (scanPassportDialog != null) {
                        scanPassportDialog.dismiss();
                        showDialogFlag = true;
                    }
                }
            });
            scanPassportDialog.show();
        }
    }

    /**
     * Builds a fail sheet naming the MRZ holder; a parse error leaves the name empty, a last name
     * gives "LAST/FIRST" (with "null" after the slash when the first name is missing), and a first
     * name alone is used as is.
     */
    private void showFailScanPassportDialog() {
        if (scanPassportDialog != null) {
            scanPassportDialog.dismiss();
        }
        if (scanPassportFailDialog != null) {
            scanPassportFailDialog.dismiss();
        }
        scanPassportFailDialog = new BottomSheetDialog(this);
        scanPassportFailDialog.setContentView(R.layout.ssbd_dialog_fail_scan_passport);
        String name = "";

        MRZResult parseResult = MRZFactory.parseMRZ(selfBagDropCore.mrz);
        if (parseResult.error != null) {
            Logger.e("Failed to parse mrz: " + parseResult.error);
        } else {
            MRZ mrz = parseResult.mrz;

            if (mrz.LastName != null) {
                name = mrz.LastName + "/" + mrz.FirstName;
            } else if (mrz.FirstName != null) {
                name = mrz.FirstName;
            }
        }

        TextView lblDescription = scanPassportFailDialog.findViewById(R.id.lblDescription);
        // Every %%NAME%% placeholder in the localized message is replaced with the holder's name.
        lblDescription.setText(LanguageManager.err_sp_td_not_match.replaceAll("%%NAME%%", name));
        scanPassportFailDialog.show();
        // On dismissal either ends the flow with an alert once the retry limit is met or
        // re-enables dispatch so the user can present the document again.
        scanPassportFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // enable read
                if (scanPassportRetryCount >= Integer.parseInt(selfBagDropCore.configDict.getScanPassportRetryCount())) {
                    displayAlert(LanguageManager.err_sp_scan_passport_fail, "Fail to verify the travel document", -5005);
                } else {
                    if (adapter != null) {
                        adapter.enableForegroundDispatch(self, pendingIntent, null, filter);
                    }
                }
            }
        });

    }

    /**
     * A stopped collector ends the flow with an alert; otherwise an unset selectedBcbp defaults to
     * the first BCBP in the list and the session is logged.
     */
    private void checkBeltStatus() {
        if (selfBagDropCore.beltStatus.isCollectorStop()) {
            displayAlert(LanguageManager.err_pg_sbd_unit_error, "Error from SBD unit", -1);
        } else {
            if (selfBagDropCore.selectedBcbp == null || selfBagDropCore.selectedBcbp.equals("")) {
                selfBagDropCore.selectedBcbp = selfBagDropCore.bcbpList.get(0);
            }
            String hashedBcbp = Util.sha256String(selfBagDropCore.currentBcbp);

            // Only a SHA-256 hash of currentBcbp is sent along with the session id, so the raw
            // boarding pass data is not logged.
            String logMessage = selfBagDropCore.sessionId + ":" + hashedBcbp;
            selfBagDropCore.logToWsg(logMessage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Open sheets are dismissed so they do not outlive the activity's window.
        if (scanPassportDialog != null && scanPassportDialog.isShowing()) {
            scanPassportDialog.dismiss();
        }

        if (scanPassportFailDialog != null && scanPassportFailDialog.isShowing()) {
            scanPassportFailDialog.dismiss();
        }
    }

    /**
     * The back key is consumed so it never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

}
