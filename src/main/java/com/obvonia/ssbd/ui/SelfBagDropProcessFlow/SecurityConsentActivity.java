package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.FlightInfoObj;
import com.obvonia.ssbd.common.model.GenericResp;
import com.obvonia.ssbd.common.model.GetBaggageTagReq;
import com.obvonia.ssbd.common.model.GetBaggageTagResp;
import com.obvonia.ssbd.common.model.GetFlightInfoReq;
import com.obvonia.ssbd.common.model.GetFlightInfoResp;
import com.obvonia.ssbd.common.model.PaxObj;
import com.obvonia.ssbd.common.model.ScanTagsResp;
import com.obvonia.ssbd.common.model.VerifyPassportReq;
import com.obvonia.ssbd.common.model.VerifyPassportResp;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.ui.PairingFlow.BagAttachedActivity;
import com.obvonia.ssbd.ui.SelfBagJobBaseActivity;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen where the passenger must tick both the security consent and the dangerous goods checkbox
 * before Confirm is enabled. Server responses reach it only through the LiveData of
 * SecurityConsentViewModel. Each accepted response starts the next screen and finishes this one.
 */
public class SecurityConsentActivity extends SelfBagJobBaseActivity {

    private static final Logger log = LoggerFactory.getLogger(SecurityConsentActivity.class);

    // Object
    private Button btnConfirm;                          //for Confirm Button for Security Consent
    private CheckBox btnAgreementCheckBox1;             //for Agree Security Consent Checkbox
    private CheckBox btnAgreementCheckBox2;             //for Agree Dangerous Goods Checkbox
    private ImageView imgSecurityConsent;               //for Security Consent Image

    private SecurityConsentViewModel securityConsentViewModel;
    private SecurityConsentActivity self;

    //Variable
    private int retryCount = 0;

    /**
     * Unique id of the most recently sent request. getBagTag, verifyPassport and getFlightInfo all
     * overwrite this one field, so only the response to the latest request can match. It is reset
     * to "" once a match is handled.
     */
    private String reqId = "";
    private String lpn = "";

    /**
     * Both flags must be true for Confirm to be enabled. Both start false, matching unchecked
     * boxes.
     */
    private boolean agreementCheckBox1 = false; //use to determine Agree Security Consent Checkbox is checked or not
    private boolean agreementCheckBox2 = false; //use to determine Agree Dangerous Goods Checkbox is checked or not

    /**
     * Set only after a successful VerifyPassport response. getFlightInfoFinish reads it to decide
     * whether to move on to bag attachment.
     */
    private boolean needPushToScanBagTag = false;

    //Super Method
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setCurrentActivity(this);
        setLanguage();
        setContentView(R.layout.ssbd_activity_security_consent);

        //Initialization
        initQuitButton();
        initHeader();
        initBackground();

        TextView lblSafetyAdviceHeading = findViewById(R.id.lblSafetyAdviceHeading);
        initTitle(lblSafetyAdviceHeading);
        lblSafetyAdviceHeading.setText(LanguageManager.lbl_sc_title);

        TextView lblSafetyAdviceDetails = findViewById(R.id.lblSafetyAdviceDetails);
        initText(lblSafetyAdviceDetails);
        lblSafetyAdviceDetails.setText(LanguageManager.lbl_sc_desc);

        //display the DG (Dangerous Goods) image
        final ImageView dgImageView = findViewById(R.id.dg_img);
        Resources res = getResources();
        // If no such drawable exists, getIdentifier returns 0 and getDrawable throws. That is
        // caught and only logged, so the screen still loads with the layout's image.
        try {

            // The name is lowercased because Android resource names are lowercase; language "en"
            // with airline code "AB" gives "dg_en_ab".
            String dgImageName = "dg_"+ selfBagDropCore.lang + "_" + schemeManager.getAirlineCode(selfBagDropCore.hashAppId);
            com.obvonia.ssbd.common.util.Logger.d("DG image: "+ dgImageName.toLowerCase());
            dgImageView.setImageDrawable(res.getDrawable(res.getIdentifier(dgImageName.toLowerCase(), "drawable", getPackageName())));

        } catch (Exception e) {

            com.obvonia.ssbd.common.util.Logger.e("Cannot load the DG image " + e);
        }

        //ViewModel related
        SecurityConsentViewModelFactory securityConsentViewModelFactory = new SecurityConsentViewModelFactory(this);
        // A factory is needed because the ViewModel's constructor takes the SelfBagDropCore.
        // ViewModelProvider keeps the same instance across configuration changes of this activity.
        securityConsentViewModel = new ViewModelProvider(this, securityConsentViewModelFactory).get(SecurityConsentViewModel.class);

        // Observers are bound to this activity's lifecycle, so results are delivered only while it
        // is at least started. A value set while it is stopped arrives on the next start.
        securityConsentViewModel.getBagTagResult().observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String result) {
                        callGetBagTagFinish(result);
                    }
                }
        );

        securityConsentViewModel.getAlertModelResult().observe(this, new Observer<AlertModel>() {
                    @Override
                    public void onChanged(AlertModel alertModel) {
                        displayAlert(alertModel.getAlertMsg(), alertModel.getErrMsg(), alertModel.getCancelCode());
                    }
                }
        );

        securityConsentViewModel.getVerifyPassportResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String resultJson) {
                verifyPassportFinish(resultJson);
            }
        });

        securityConsentViewModel.getScanTagsResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // ScanTags responses are treated as the reply to the VerifyPassport request and
                // are matched against the same reqId.
                handleT2VerifyPassportResponse(s);
            }
        });

        securityConsentViewModel.getFlightInfoResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                getFlightInfoFinish(s);
            }
        });

        //BUTTON CONFIG: Confirmation Button
        btnConfirm = findViewById(R.id.btnConfirm);
        // checkMarkTapped is the only place that enables the button again.
        initButtonDisable(btnConfirm);
        btnConfirm.setText(LanguageManager.btn_cm_continue);
        // Set a click listener for btnConfirm
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            /**
             *  Executes all the necessary actions when user click the btnConfirm button
             *  @param view : View class with btnConfirm
             *  @return None
             */
            @Override
            public void onClick(View view) {

                confirmSecurityConsent();

            }

        });
        //Assume that all the consent not agree by default, the button is disabled.
        btnConfirm.setEnabled(false);

        //BUTTON CONFIG: Checkbox
        int[] colorChecked = new int[] {
                schemeManager.getButtonColor(),
                schemeManager.getFontColor(),
        };
        // Pairs by index with colorChecked: the checked state uses the button color and the
        // unchecked state uses the font color.
        int[][] statesChecked = new int[][]{
                new int[] { android.R.attr.state_checked},
                new int[] { -android.R.attr.state_checked}
        };

        ColorStateList listChecked = new ColorStateList(statesChecked, colorChecked);
        // Add listener for Agree Security Consent Checkbox
        btnAgreementCheckBox1 = findViewById(R.id.btnAgreementCheckBox1);
        btnAgreementCheckBox1.setButtonTintList(listChecked);
        btnAgreementCheckBox1.setTextColor(schemeManager.getFontColor());
        btnAgreementCheckBox1.setText(LanguageManager.cb_sc_agree_security_consent);
        // Set a change listener for checkbox with id btnAgreementCheckBox1
        btnAgreementCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                checkMarkTapped(1, isChecked);

            }

        });

        // Add listener for Agree Dangerous Goods Checkbox
        btnAgreementCheckBox2 = findViewById(R.id.btnAgreementCheckBox2);
        btnAgreementCheckBox2.setButtonTintList(listChecked);
        btnAgreementCheckBox2.setTextColor(schemeManager.getFontColor());
        btnAgreementCheckBox2.setText(LanguageManager.cb_sc_agree_dangerous_goods);
        // Set a change listener for checkbox with id btnAgreementCheckBox2
        btnAgreementCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
                checkMarkTapped(2, isChecked);
            }
        });

        selfBagDropCore.getBeltBaggageWeight();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this screen as current in the static field every time it becomes visible,
        // including when it is brought back to the front.
        SelfBagDropCore.currentViewController = SelfBagDropStatus.SECRITY_CONSENT_VIEW;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
    *  Handle back button press (user cannot go back)
    *  @param None
    *  @return None
    */
    @Override
    public void onBackPressed() {

    }

    /**
     *  Handles when user confirm the security consent
     *  @param None
     *  @return None
     */
    private void confirmSecurityConsent() {

        // not to double confirm security consent
        if (Integer.parseInt(this.selfBagDropCore.configDict.getSecurityConsentCount()) != this.selfBagDropCore.currentSecurityConsent) {
            // Nothing happens unless currentSecurityConsent equals the configured
            // SecurityConsentCount. A non-numeric configured count makes parseInt throw
            // NumberFormatException, and it is not caught here.
            return;
        }

        // outside T2, a weight must be registered on the belt
        if (!selfBagDropCore.currentTerminal.equals("T2") && this.selfBagDropCore.currentWeight <= 0.0) {

            // T2 skips this check. Elsewhere a belt weight of zero or less stops the flow with
            // alert -5004 before any request is sent.
            displayAlert(LanguageManager.err_cm_weight_diff, "Weight different in get bag tag", -5004);
            return;
        }

        // Without a printed bag tag, passport verification is skipped and the flow goes to bag
        // attachment. This screen is finished, so it is not returned to.
        if(!this.selfBagDropCore.bagTagPrinted) {
            // not to pair bcbp and bag tag again
            Intent newIntent = new Intent(currentActivity, BagAttachedActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(newIntent);
            this.finish();
            return;
        }

        // Loading is hidden by verifyPassportFinish or handleT2VerifyPassportResponse, whichever
        // response arrives.
        showLoading();
        // finish security consent process, go to bind bcbp and bag tag process
        verifyPassport();
    }

    /**
    * Request a bag tag from the server (GetBaggageTag)
    * @param None
    * @return None
    */
    private void getBagTag() {

        // initialise the body JSON
        try {
            Gson g = new Gson();

            SecureRandom random = new SecureRandom();
            // Each request gets a fresh 23-character id drawn from this alphabet. The response is
            // accepted only if it echoes that id back.
            RandomString rs = new RandomString(23, random, "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            this.reqId = rs.nextString();

            GetBaggageTagReq bagtagReq = new GetBaggageTagReq();

            // set json object
            bagtagReq.setFunction("GetBaggageTag");
            bagtagReq.setSessionId(this.selfBagDropCore.sessionId);
            bagtagReq.setCounter(this.selfBagDropCore.counter);
            bagtagReq.setBCBP(this.selfBagDropCore.currentBcbp);
            // The confirmed weight is sent, not the live belt weight held in currentWeight.
            bagtagReq.setWeight(this.selfBagDropCore.confirmedWeight);
            bagtagReq.setUniqueId(this.reqId);

            String bagTagReqJson = g.toJson(bagtagReq);

            // send to TCP part
            this.selfBagDropCore.sendMessage(bagTagReqJson, -1, 20);

        } catch (Exception e) {
            com.obvonia.ssbd.common.util.Logger.d("Error in constructing get bag tag req: " + e);
        }
    }

    /**
    *  Handles the get bag tag response from the server
    *  @param bagtagRespResult : the response JSON
    *  @return None
    */
    private void callGetBagTagFinish(String bagtagRespResult) {

        try {

            // A null or empty input makes fromJson return null. The resulting exception is caught
            // and only logged, as is malformed JSON.
            GetBaggageTagResp bagTagRespJsonObj = new Gson().fromJson(bagtagRespResult, GetBaggageTagResp.class);

            // A non-zero code shows the alert without checking the unique id. A zero code carrying
            // another request's id is ignored silently.
            if (bagTagRespJsonObj.getCode() == 0) {

                if (bagTagRespJsonObj.getUniqueId().equals(this.reqId)) {
                    this.reqId = "";
                    // get the information in bagTagRespJsonObj
                    this.lpn = bagTagRespJsonObj.getLPN();

                    // update whole selfBagDropCore with all necessary desc of the bag tag
                    this.selfBagDropCore.bagSequence = bagTagRespJsonObj.getBagSequence();
                    this.selfBagDropCore.lpn = this.lpn;
                    // pendingTags is replaced, not appended to, so only this bag's tag stays
                    // pending.
                    this.selfBagDropCore.pendingTags = new ArrayList<>();
                    this.selfBagDropCore.pendingTags.add(new ScanTagModel("Bag", this.lpn));

                    Intent newIntent = new Intent(this, SelfBagDropProcessActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(newIntent);
                    this.finish();

                }
            } else {
                displayAlert(LanguageManager.err_sc_get_bag_tag_fail, "Server connection failure. Please approach airline staff for assistance.", -5001);
            }

        } catch (Exception e) {
            com.obvonia.ssbd.common.util.Logger.d("cannot parse security consent response json: " + e);
        }

    }

    /**
    *  Handles all the necessary actions when user confirm or cancel the checkbox displayed and determine if user can proceed to the next step
    *  @param buttonID : ID to check which checkbox the user tapped
    *  @param checked : determines view's checked state
    *  @return None
    */
    private void checkMarkTapped(int buttonID, boolean checked) {

        // Any id other than 1 is treated as the second checkbox.
        if (buttonID == 1) {

            agreementCheckBox1 = checked;

        } else {

            agreementCheckBox2 = checked;
        }

        // when agreementCheckBox1 and agreementCheckBox2 are all true, enable the button
        if (agreementCheckBox1 && agreementCheckBox2) {
            // Enabled state and styling are changed together, so the button never looks enabled
            // while it is disabled.
            this.btnConfirm.setEnabled(true);
            initButton(btnConfirm);
        } else {
            this.btnConfirm.setEnabled(false);
            initButtonDisable(btnConfirm);
        }

    }

    /**
     * Sends a message (VerifyPassport) to server
     * @param None (no parameters needed)
     * @return None
     */
    private void verifyPassport() {

        // initialise the body JSON
        try {
            Gson g = new Gson();

            SecureRandom random = new SecureRandom();
            RandomString rs = new RandomString(23, random, "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            this.reqId = rs.nextString();

            VerifyPassportReq verifyPassportReq = new VerifyPassportReq();

            verifyPassportReq.setFunction("VerifyPassport");
            verifyPassportReq.setSessionId(this.selfBagDropCore.sessionId);
            verifyPassportReq.setCounter(this.selfBagDropCore.counter);
            verifyPassportReq.setUniqueId(this.reqId);
            String verifyPassportJson = g.toJson(verifyPassportReq);
            this.selfBagDropCore.sendMessage(verifyPassportJson, -1, 120);

        } catch (Exception e) {
            com.obvonia.ssbd.common.util.Logger.d("cannot construct verify passport req json: " + e);
        }

    }

    /**
    *  Handles the verify passport response from the server
    *  @param verifyPassportRespResult : the response JSON
    *  @return None
    */
    public void verifyPassportFinish(String verifyPassportRespResult) {

        // Loading is hidden before parsing, so it also goes away when the response cannot be
        // parsed.
        hideLoading();
        try {

            VerifyPassportResp verifyPassportRespJsonObj = new Gson().fromJson(verifyPassportRespResult, VerifyPassportResp.class);

            // The code is checked before the unique id, so a failure response for any request
            // shows the alert.
            if (verifyPassportRespJsonObj.getCode() == 0) {

                if (verifyPassportRespJsonObj.getUniqueId().equals(this.reqId)) {
                    this.reqId = "";

                    this.selfBagDropCore.getBeltStatus(true);

                    this.needPushToScanBagTag = true;
                    Intent newIntent = new Intent(currentActivity, SelfBagDropProcessActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(newIntent);
                    this.finish();

                }

            } else {
                displayAlert(LanguageManager.err_sp_verify_passport_fail, "There is an error occur in connecting server. Please approach airline for " +
                        "assistance", -5001);
            }
        } catch (Exception e) {
            com.obvonia.ssbd.common.util.Logger.d("cannot parse verify passport response json: " + e);
        }

    }

    /**
     * Handle the received ScanTags response to the passport verification
     * @param resultJson
     */
    public void handleT2VerifyPassportResponse(String resultJson) {

        hideLoading();
        ScanTagsResp tagsResp;

        try {
            tagsResp = Objects.requireNonNull(new Gson().fromJson(resultJson, ScanTagsResp.class));
        } catch (Exception exception) {
            com.obvonia.ssbd.common.util.Logger.d("cannot parse verify passport response json as ScanTag response: " + exception);
            return;
        }

        // Unlike verifyPassportFinish, the unique id is checked before the code. A failure
        // response for another request is therefore only logged and shows no alert.
        if (!this.reqId.equals(tagsResp.getUniqueId())) {
            com.obvonia.ssbd.common.util.Logger.d(String.format("ScanTags response unique ID does not match, required %s, got %s", this.reqId, tagsResp.getUniqueId()));
            return;
        }

        if (tagsResp.getCode() == 0) {
            this.reqId = "";

            // scan the required bag / heavy tags first, otherwise continue the process
            Intent intent;
            // When either tag must be scanned, the scan screen opens with the bag tag placed
            // before the heavy tag in pendingTags. Otherwise the process screen opens directly.
            if (tagsResp.isBagTagScanRequired() || tagsResp.isHeavyTagScanRequired()) {
                intent = new Intent(this, ScanBagTagActivity.class);
                ArrayList<ScanTagModel> pendingTags = new ArrayList<>();
                if (tagsResp.isBagTagScanRequired()) {
                    pendingTags.add(new ScanTagModel("Bag", tagsResp.getBagTagNumber()));
                }
                if (tagsResp.isHeavyTagScanRequired()) {
                    pendingTags.add(new ScanTagModel("Heavy", tagsResp.getHeavyTagNumber()));
                }
                this.selfBagDropCore.pendingTags = pendingTags;
            } else {
                intent = new Intent(this, SelfBagDropProcessActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            this.finish();
        } else {
            displayAlert(LanguageManager.err_sp_verify_passport_fail, "verify passport fail", -5005);
        }
    }

    /**
     * Request flight related information (GetPassengerInfo) from the server
     * @param None (no parameters needed)
     * @return None
     */
    private void getFlightInfo() {

        // initialise the body JSON
        try {
            Gson g = new Gson();

            SecureRandom random = new SecureRandom();
            RandomString rs = new RandomString(23, random, "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx");
            this.reqId = rs.nextString();

            GetFlightInfoReq getFlightInfoReq = new GetFlightInfoReq();

            getFlightInfoReq.setFunction("GetPassengerInfo");
            getFlightInfoReq.setSessionId(this.selfBagDropCore.sessionId);
            getFlightInfoReq.setCounter(this.selfBagDropCore.counter);
            getFlightInfoReq.setBCBP(this.selfBagDropCore.currentBcbp);
            getFlightInfoReq.setUniqueId(this.reqId);

            String getFlightInfoReqJson = g.toJson(getFlightInfoReq);

            this.selfBagDropCore.sendMessage(getFlightInfoReqJson, -1, 120);

        } catch (Exception e) {
            com.obvonia.ssbd.common.util.Logger.d("cannot construct flight information req json: " + e);
        }

    }

    /**
     * check whether the flight is still available (1 indicates exceed opening time; 2 indicates currently being close)
     * @param departTimeDiff : time difference between the current time to the departure time
     * @return 0 if available, 1 if before opening time, 2 if already closed
     */
    private int flightAvailable (int departTimeDiff) {

        // Available when the minutes to departure lie between the close and open limits, both
        // inclusive. With an open limit of 240 and a close limit of 60, 300 gives 1, 120 gives 0
        // and 30 gives 2.
        if (departTimeDiff <= Integer.parseInt(this.selfBagDropCore.configDict.getAllowDropBagGateOpenMin()) && departTimeDiff >= Integer.parseInt(this.selfBagDropCore.configDict.getAllowDropBagGateCloseMin())) {
            // available
            return 0;
        } else if (departTimeDiff > Integer.parseInt(this.selfBagDropCore.configDict.getAllowDropBagGateOpenMin())) {
            // exceed opening time
            return 1;
        } else if (departTimeDiff < Integer.parseInt(this.selfBagDropCore.configDict.getAllowDropBagGateCloseMin())) {
            // being close
            return 2;
        } else {
            return 0;
        }

    }

    /**
     * Check whether the JSON object sent from TCP and fill the necessary fields before proceeding to the next step
     * @param getFlightInfoRespResult : Pass in the JSON file
     * @return None (applies info to selfBagDropCore)
     */
    public void getFlightInfoFinish(String getFlightInfoRespResult) {

        try {

            GetFlightInfoResp.FlightResultDataResp getFlightInfoRespJsonObj = new Gson().fromJson(getFlightInfoRespResult, GetFlightInfoResp.FlightResultDataResp.class);
            GenericResp getFlightInfoRespHead = new Gson().fromJson(getFlightInfoRespResult, GenericResp.class);

            // A response to another request is ignored. A failed response goes to the retry
            // branch, as a null result from empty input does.
            if (getFlightInfoRespJsonObj != null && !this.reqId.equals(getFlightInfoRespHead.getUniqueId())) {
                return;
            }
            if (getFlightInfoRespJsonObj != null && getFlightInfoRespHead.getCode() == 0) {

                this.reqId = "";
                // add passenger info here for further display in boarding pass pages
                this.selfBagDropCore.pax = new PaxObj(getFlightInfoRespJsonObj.getGivenName(), getFlightInfoRespJsonObj.getMiddleName(), getFlightInfoRespJsonObj.getSurname());
                // get the information in getFlightInfoRespJsonObj

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || (getFlightInfoRespJsonObj.getFlightInfoList().size() == 1)) {
                    // below API 26 or a single flight: use the first flight in the list
                    this.selfBagDropCore.flightInfo = new FlightInfoObj(getFlightInfoRespJsonObj.getFlightInfoList().get(0).getDepartureAirportCode(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getArrivalAirportCode(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getDepartureDate(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getDepartureTime(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getFlightNumber(),
                            getFlightInfoRespJsonObj.getMaxWeightOfBag(),
                            getFlightInfoRespJsonObj.getNoOfInactiveBag(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getTimeBeforeDeparture(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getArrivalAirportName(),
                            getFlightInfoRespJsonObj.getFlightInfoList().get(0).getArrivalTime(),
                            getFlightInfoRespJsonObj.getBaggageWeight(),
                            getFlightInfoRespJsonObj.getBagTagPrintTime(),
                            false,
                            "");
                } else {

                    // With several flights on API 26 or later, concreteFlight chooses the flight;
                    // below API 26 the first listed flight is always used. An empty flight list
                    // makes get(0) throw, and that exception is only logged.
                    this.selfBagDropCore.flightInfo = getFlightInfoRespJsonObj.concreteFlight(getFlightInfoRespJsonObj);
                }

                this.selfBagDropCore.lastSendJsonReqStr = "";
                setLanguage();

                // When the tag was printed and the weight check passes, this method starts no new
                // screen.
                if (this.needPushToScanBagTag && this.selfBagDropCore.bagTagPrinted) {

                    // outside T2, a weight must be registered on the belt
                    if (!selfBagDropCore.currentTerminal.equals("T2") && this.selfBagDropCore.currentWeight <= 0.0) {

                        displayAlert(LanguageManager.err_cm_weight_diff, "Weight different in get bag tag", -5004);
                        return;
                    }

                } else if (this.needPushToScanBagTag && !this.selfBagDropCore.bagTagPrinted) {

                    // outside T2, a weight must be registered on the belt
                    if (!selfBagDropCore.currentTerminal.equals("T2") && this.selfBagDropCore.currentWeight <= 0.0) {

                        displayAlert(LanguageManager.err_cm_weight_diff, "Weight different in get bag tag", -5004);
                        return;
                    }

                    // not to pair bcbp and bag tag again
                    Intent newIntent = new Intent(currentActivity, BagAttachedActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    currentActivity.startActivity(newIntent);
                    this.finish();
                }

            } else {
                // Each retry requests belt status and sends a new request with a new reqId. With a
                // configured count of 3, three retries are sent, and the fourth null or failed
                // response shows alert -12.
                if (this.retryCount < Integer.parseInt(this.selfBagDropCore.configDict.getGetFlightInfoRetryCount())) {
                    this.retryCount++;

                    this.selfBagDropCore.getBeltStatus(true);
                    this.getFlightInfo();
                } else {
                    displayAlert(LanguageManager.err_sp_get_flight_info_fail, "Error in getting flight info", -12);
                }

            }

        } catch (Exception e) {
            com.obvonia.ssbd.common.util.Logger.d("cannot parse get flight information response json: " + e);
        }

    }

    /**
     * Check whether the current time is past the input date
     * @param targetDate as String in format yyyy-MM-dd
     * @return true if the current time is later than the input date, or false if not
     */
    boolean isAfterTargetDate(String targetDate) {

        try {
            // The date parses as midnight in the device time zone, so this returns true from the
            // start of the target day, not after it ends. Unparseable input returns false.
            Date dateObj = new SimpleDateFormat("yyyy-MM-dd").parse(targetDate);
            long differ = dateObj.getTime() - (new Date()).getTime();
            if (differ < 0) {

                return true;
            }
            return false;

        } catch(ParseException ex) {
            ex.printStackTrace();
            return false;
        }

    }

}
