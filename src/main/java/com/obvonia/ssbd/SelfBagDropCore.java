/*
 * Runs one self bag drop session over a bound WebSocketService. The constructor stores the host
 * activity, language, boarding passes and pairing info. startSelfBagDrop binds the service and
 * registers a broadcast receiver. pollOnOpen then waits for the socket to open before initConfig
 * asks for configuration and starts the first screen. Requests are built as JSON with Gson and go
 * through sendMessage, which can arm a CountDownTimer that alerts the current screen when no reply
 * stops it in time. Replies come back as broadcasts, are dispatched by their function name, and
 * are routed to the screen listener that matches the static currentViewController. The session
 * fields are shared, mutable state that the screens read.
 */
package com.obvonia.ssbd;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obvonia.ssbd.common.config.LanguageManager;
import com.obvonia.ssbd.common.config.SchemeManager;
import com.obvonia.ssbd.common.httpClient.RandomString;
import com.obvonia.ssbd.common.model.AlertModel;
import com.obvonia.ssbd.common.model.BCBPListObj;
import com.obvonia.ssbd.common.model.BeltStatusObj;
import com.obvonia.ssbd.common.model.CancelSessionReq;
import com.obvonia.ssbd.common.model.ConfigResp;
import com.obvonia.ssbd.common.model.ConfirmedBagObj;
import com.obvonia.ssbd.common.model.ExtendSessionReq;
import com.obvonia.ssbd.common.model.FlightInfoObj;
import com.obvonia.ssbd.common.model.GenericResp;
import com.obvonia.ssbd.common.model.GetBeltBaggageWeightReq;
import com.obvonia.ssbd.common.model.GetBeltBaggageWeightResp;
import com.obvonia.ssbd.common.model.GetBeltStatusReq;
import com.obvonia.ssbd.common.model.GetBeltStatusResp;
import com.obvonia.ssbd.common.model.GetConfigReq;
import com.obvonia.ssbd.common.model.GetConfigResp;
import com.obvonia.ssbd.common.model.GetFlightInfoReq;
import com.obvonia.ssbd.common.model.GetFlightInfoResp;
import com.obvonia.ssbd.common.model.GetImageReq;
import com.obvonia.ssbd.common.model.GetSessionStatusReq;
import com.obvonia.ssbd.common.model.LogReq;
import com.obvonia.ssbd.common.model.PaxObj;
import com.obvonia.ssbd.common.model.ReconnectSessionReq;
import com.obvonia.ssbd.common.model.ServerInfo;
import com.obvonia.ssbd.common.util.Logger;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;
import com.obvonia.ssbd.common.util.Util;
import com.obvonia.ssbd.service.WebSocketService;
import com.obvonia.ssbd.ui.BagManipulationFlow.BagAddSecondEventListener;
import com.obvonia.ssbd.ui.BagManipulationFlow.BagManipulationEventListener;
import com.obvonia.ssbd.ui.PairingFlow.BagAttachedEventListener;
import com.obvonia.ssbd.ui.PairingFlow.LoadingActivity;
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity;
import com.obvonia.ssbd.ui.PairingFlow.PairingEventListener;
import com.obvonia.ssbd.ui.PairingFlow.ScanPassportEventListener;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowClaimTagEventListener;
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.ShowResultEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanTagModel;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentEventListener;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessActivity;
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SelfBagDropProcessEventListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Holds one session's state and the listeners of every screen. The constructor stores itself in
 * the static instance, so getInstance returns the core that was constructed last. Screens register
 * their listener field and set currentViewController so that replies and alerts reach them.
 */
public class SelfBagDropCore {

    /**
     * Host activity. It is used to start each screen, bind WebSocketService and register the reply
     * receiver. The constructor also casts it to SelfBagDropInterface, so the host must implement
     * that interface or construction throws ClassCastException.
     */
    public AppCompatActivity baseApp;
    public SelfBagDropInterface selfBagDropInterface;

    public Hashtable<String, ServerInfo> serverInfoDict = new Hashtable<>();

    private String currentThreadToken = "";

    /**
     * Normalized by the constructor to a value that matches ENG, CHT or CHS when uppercased. It is
     * sent as the language of GetImage requests.
     */
    public String lang = "ENG";

    /**
     * Boarding passes parsed from the constructor's JSON. initConfig uses only the first entry.
     * When the list is empty, initConfig ends the session instead of starting a screen.
     */
    public List<String> bcbpList = new ArrayList<>();
    public String hashAppId = "";

    /**
     * Decides the first screen: when empty, initConfig opens PairingActivity; otherwise it opens
     * LoadingActivity.
     */
    public String pairInfo = "";
    public String selectedBcbp = "";

    public String currentTerminal = "T1-old";
    /**
     * When true, the receiver drops every reply after logging it, and connectionFail does nothing.
     */
    public boolean demoMode = false;
    public boolean localMode;

    //================Passenger information
    public int expireTime;
    /**
     * Sent as the BCBP of GetPassengerInfo requests by getFlightInfo and
     * continueWithSelfBaggageDrop.
     */
    public String currentBcbp = "";
    public String currentBcbpStr;
    /**
     * Sent with nearly every session request. reconnectSession sends nothing while sessionId or
     * counter is null or empty.
     */
    public String sessionId;
    public String counter;
    public String mrz = "";
    public String mrzDebug = "";
    public PaxObj pax;
    public FlightInfoObj flightInfo;
    public boolean bagTagPrinted = true;
    public boolean needPresentTD = true;

    //================Bag information
    public static int currentViewController = -1;
    public String bagTagPrintTime;
    /**
     * Refreshed light by light whenever a GetBeltStatus reply has code 0. A reply with any other
     * code leaves the previous values in place.
     */
    public BeltStatusObj beltStatus = new BeltStatusObj();

    /**
     * Set from the baggage weight of each PushPassengerInfo reply, together with confirmedWeight.
     */
    public double lastWeight = 0;

    //================Confirmed information
    public double currentWeight = 0;
    public double confirmedWeight = 0;

    /**
     * Limits extendSession to one ExtendSession request per core. The constructor resets it to
     * false.
     */
    public boolean extendSessionTime = false;

    /**
     * Replaced on each PushPassengerInfo reply by a list that holds one "Bag" entry with the
     * reply's bag tag number.
     */
    public ArrayList<ScanTagModel> pendingTags = new ArrayList<>();
    public int bagSequence = 1;

    public int currentSecurityConsent = 1;

    public List<ConfirmedBagObj> confirmBagList = new ArrayList<>();

    /**
     * Set in onServiceConnected. Every method that sends or shuts down dereferences it, so those
     * calls need the service to be connected first.
     */
    private static WebSocketService socketService;
    /**
     * Status passed to sendMessage as tempStatus. BeltAction replies read it to tell a dispatch
     * from a plain move, then reset it to -1.
     */
    public static int currentStatus = -1;
    /**
     * At most one response timer exists at a time. sendMessage replaces any armed timer, and
     * stopMonThread cancels it.
     */
    private CountDownTimer threadTimer;

    /**
     * Registered by startSelfBagDrop. The field is kept after unregistering, so unregisterReceiver
     * may run more than once.
     */
    private BroadcastReceiver bReceiver;
    private SchemeManager schemeManager = SchemeManager.getInstance();
    private LanguageManager languageManager = LanguageManager.getInstance();

    public boolean skipConsentFlag = false;
    public String lpn;
    /**
     * Reset to 0 by the constructor and by every broadcast the receiver gets.
     */
    public int wsgReconnectCount;

    /**
     * When not empty, this string is sent again as-is after a ReconnectSession reply with code 0,
     * once the configured resend wait has passed.
     */
    public String lastSendJsonReqStr = "";

    private static ServiceConnection serviceConnection;

    /**
     * Null until initConfig fills in default values. A GetConfig reply with code 0 and a non-empty
     * config string replaces the whole object.
     */
    public ConfigResp configDict;

    /**
     * With TIMEOUT at 3000 ms, pollOnOpen checks the socket at about 500, 1000, and so on up to
     * 3000 ms: at most six checks before it gives up.
     */
    private static final long POLL_INTERVAL = 500; // ms
    private static final long TIMEOUT = 3000; // ms
    // pair
    public PairingEventListener mPairingEventListener;

    // Scan passport
    public ScanPassportEventListener mScanPassportEventListener;

    // Self bag drop process
    public SelfBagDropProcessEventListener mSelfBagDropProcessEventListener;

    // Scan bag tag
    public ScanBagTagEventListener mScanBagTagEventListener;

    // Security consent
    public SecurityConsentEventListener mSecurityConsentEventListener;

    // Bag manipulation
    public BagManipulationEventListener mBagManipulationEventListener;

    // Show Result
    public ShowResultEventListener mShowResultEventListener;

    // Bag Attached
    public BagAttachedEventListener mBagAttachedEventListener;

    // Bag Add Second
    public BagAddSecondEventListener mBagAddSecondEventListener;

    // Show Claim Tag
    public ShowClaimTagEventListener mShowClaimTagEventListener;


    /**
     * Assigned in the constructor only. getInstance returns null until a core has been
     * constructed.
     */
    private static volatile SelfBagDropCore instance;
    /**
     * Receives onStartSelfBagDropEvent with 1 on success and -1 on failure. startSelfBagDrop must
     * set it before pollOnOpen or initConfig can report.
     */
    public SelfBagDropCoreListener listener;




    /**
     * Takes the language, the JSON list of boarding passes, the pairing info and the app hash,
     * then resets the per-session state. Nothing is sent here; the connection starts with
     * startSelfBagDrop.
     */
    public SelfBagDropCore(AppCompatActivity activity, String language, String bcbpListJson, String pairInfo, String hashAppId) {
        this.baseApp = activity;

        instance = this;

        // The host activity must implement SelfBagDropInterface; any other activity makes this
        // cast throw.
        selfBagDropInterface = (SelfBagDropInterface) this.baseApp;

        lang = language;
        // The check compares an uppercased copy but keeps the original text. For example, "chs" is
        // kept as "chs", while "FRA" becomes "ENG".
        if ((!lang.toUpperCase().equals("ENG") && !lang.toUpperCase().equals("CHT") && !lang.toUpperCase().equals("CHS")))
            lang = "ENG";

        this.hashAppId = hashAppId;

        this.pairInfo = pairInfo;

        // shutDownFlag is static, so it is cleared here. Otherwise a flag left by an earlier
        // session would still hide session expired alerts.
        shutDownFlag = false;

        wsgReconnectCount = 0;


        // parse bcbp list
        try {
            // A malformed string or a missing list throws inside this block. The exception is
            // logged, and bcbpList keeps only the entries added before the failure, possibly none;
            // initConfig then ends the session on an empty list.
            BCBPListObj bcbpListObj =
                    (new Gson()).fromJson(bcbpListJson, BCBPListObj.class);
            if (bcbpListObj.getBCBPList() != null) {
                bcbpListObj.getBCBPList().size();
            }
            for (int i = 0; i < bcbpListObj.getBCBPList().size(); i++) {
                // Only the BCBP string of each entry is kept, in list order.
                bcbpList.add(bcbpListObj.getBCBPList().get(i).getBCBP());
            }
        } catch (Exception e) {
            Logger.d("cannot decode BCBP json: " + e);
        }

        // init vars
        serverInfoDict = new Hashtable<>();
        // Clears the weights, confirmed bags, plate number and pending tags, so state from an
        // earlier session does not leak into this one.
        confirmedWeight = 0.0;
        confirmBagList = new ArrayList<>();
        lpn = "";
        pendingTags.clear();
        lastWeight = 0;
        extendSessionTime = false;

        // load scheme file
        try {
            // Initialize SchemeManager
            schemeManager.initSchemeManager(baseApp, hashAppId, language);
            // Both managers receive the caller's language argument as given, not the normalized
            // lang field.
            languageManager.initLanguageManager(language);
            // Any exception from the scheme or language setup is swallowed, and skipConsentFlag
            // then stays false.
            skipConsentFlag = schemeManager.isBypassDG();
        } catch (Exception ex) {
        }
    }

    /**
     * Runs once, from pollOnOpen's background thread, after the socket opens. It fills in default
     * values first, because later code may read them before the server's GetConfig reply arrives.
     * It then sends GetConfig, and either ends the session on an empty pass list or starts the
     * first screen and reports success. It does nothing when configDict is already set.
     */
    private void initConfig() {
        if (configDict == null) {
            configDict = new ConfigResp();
// default value
            configDict.setFaceIdentRetryCount("3");
            configDict.setGetFlightInfoRetryCount("1");
            configDict.setSecurityConsentCount("1");
            configDict.setPrintBagTagRetryCount("3");
            configDict.setPrintHeavyTagRetryCount("1");

            configDict.setHeavyBagWeight("20");
            configDict.setScanBagTagRetryCount("1");
            configDict.setAllowedWeight("50");
            configDict.setBagOverLengthTolerance("0.2");

            configDict.setWeightDropTolerance("0.2");
            configDict.setWeightDiffTolerance("0.2");
            configDict.setBagMoveCounter("3");
            configDict.setClaimTagControl("0");
            configDict.setHeavyTagControl("1");

            configDict.setBagTransferCheckRetryCount("10");
            configDict.setBagTransferCheckInterval("0.5");
            configDict.setScanPassportRetryCount("3");
            configDict.setAllowDropBagGateOpenMin("999999");

            configDict.setAllowDropBagGateCloseMin("-999999");
            configDict.setServerConnFailureRetryCount("5");
            configDict.setServerConnFailureWaitInterval("2000");

            // Read by the ReconnectSession handler with Long.parseLong as milliseconds. With
            // "1000", the last request is sent again one second after a successful reconnect. A
            // non-integer value would throw inside the receiver and only be logged.
            configDict.setServerConnFailureResendWaitInterval("1000");

            try {

                Gson gson = new Gson();
                // Each request gets a fresh 23-character id drawn from a SecureRandom. The same
                // pattern appears in every request builder in this class.
                String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
                GetConfigReq jsonObj = new GetConfigReq();
                jsonObj.setFunction("GetConfig");
                // The operating carrier comes from the scheme manager and is looked up by
                // hashAppId.
                jsonObj.setOperatingCarrier(schemeManager.getAirlineCode(hashAppId));
                jsonObj.setUniqueId(cUniqueId);
                String jsonReq = gson.toJson(jsonObj);
                // A timeout of -1 arms no timer. This matters because the call runs on a
                // background thread, where a CountDownTimer could not be created without a Looper.
                sendMessage(jsonReq, -1, -1);

                // This alert is built but not delivered to any listener; as on a connection
                // timeout, the session ends and the caller gets code -1.
                if (bcbpList == null || bcbpList.size() == 0) {
                    AlertModel alert = new AlertModel();
                    alert.setAlertMsg("bcbpList is null");
                    alert.setCancelType("ERROR");
                    alert.setCancelCode(-1);
                    alert.setErrMsg("bcbpList is null");
                    // terminateSession sends CancelSession before it closes the socket, so the
                    // socket must still be open when it is called here.
                    terminateSession();
                    listener.onStartSelfBagDropEvent(-1, "bcbpList is null");
                } else {

                    Intent intent;
                    // No pairing info yet: go through pairing first
                    if (TextUtils.isEmpty(pairInfo)) {
                        // Both branches choose the first boarding pass; only the activity that is
                        // started differs.
                        selectedBcbp = bcbpList.get(0);
                        intent = new Intent(baseApp, PairingActivity.class);
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the screen
                        // to the front instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    } else {
                        selectedBcbp = bcbpList.get(0);
                        intent = new Intent(baseApp, LoadingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }

                    // currentBcbp is what the later GetPassengerInfo requests send; currentBcbpStr
                    // gets the same value.
                    currentBcbp = currentBcbpStr = selectedBcbp;
                    baseApp.startActivity(intent);

                    // Success is reported as soon as the screen is started, before any GetConfig
                    // reply has arrived.
                    listener.onStartSelfBagDropEvent(1, "successfully");
                }
            } catch (Exception e) {
                Logger.d("cannot construct config req json: " + e);
            }
        }
    }
    /**
     * Once set to true it is never reset, so a later pollOnOpen on the same core neither waits nor
     * calls initConfig again.
     */
    private boolean isOpen = false;
    /**
     * Polls on a new thread because each check sleeps first. The loop ends on the first check that
     * finds the socket open, right after initConfig has run, or when TIMEOUT passes. On timeout it
     * terminates the session and reports -1 with a reason. Listener callbacks from both paths
     * therefore run on this background thread.
     */
    public void pollOnOpen() {
        new Thread(() -> {
            long startTime = System.currentTimeMillis();

            while (System.currentTimeMillis() < startTime + TIMEOUT && !(isOpen)) {
                try {
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The client's open state is read through the service bound in onServiceConnected,
                // which is the only caller of this method.
                isOpen = socketService.client.isOpen();
                if (isOpen) {
                    // Socket is open, continue
                    initConfig();
                }
            }

            if (!isOpen) {
                Logger.d("socket connection timeout");
                terminateSession();
                // Timeout reached
                listener.onStartSelfBagDropEvent(-1, "socket connection timeout");
            }
        }).start();
    }

    /**
     * Stores the listener, binds WebSocketService and registers the reply receiver. Binding is
     * asynchronous: onServiceConnected later initializes the socket and starts pollOnOpen.
     * GetConfig is therefore sent at least one poll interval after the service connects, and the
     * receiver registered here is in place by then.
     */
    public void startSelfBagDrop(SelfBagDropCoreListener listener) {
        this.listener = listener;

        // Socket Service
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the binder comes from WebSocketService in the same process.
                WebSocketService.ServiceBinder binder = (WebSocketService.ServiceBinder) service;
                socketService = binder.getService();
                socketService.initSocket();

                pollOnOpen();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect is only logged. socketService keeps its old reference, and nothing
                // is torn down.
                Logger.d("disconnected");
            }
        };

        Intent intent = new Intent(baseApp, WebSocketService.class);

        // BIND_AUTO_CREATE starts the service if it is not already running.
        baseApp.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Each broadcast carries one server reply as JSON in the "message" extra. Replies are
        // first parsed as GenericResp to read the code and function. The raw JSON is then passed
        // unchanged to the screen listeners, which parse their own fields. A null listener or a
        // missing field throws, and the outer catch only logs it, so one bad reply does not stop
        // later ones.
        bReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                //可以在这里更新UI主界面
                wsgReconnectCount = 0;
                String gsonRes = intent.getStringExtra("message");
                Logger.d("String received");
                Logger.d(gsonRes);

                if (demoMode)
                    return;
                try {
                    Gson g = new Gson();
                    GenericResp result = g.fromJson(gsonRes, GenericResp.class);

                    // Code -4 is checked before the function name, so a reply with code -4 never
                    // reaches the switch. When shutDownFlag is set, the reply falls through to the
                    // switch instead. Screens not listed here, such as pairing, get no alert.
                    if (result.getCode() == -4 && !shutDownFlag) {
                        AlertModel alert = new AlertModel();
                        alert.setAlertMsg(languageManager.err_cm_session_expired);
                        alert.setCancelType("ERROR");
                        alert.setCancelCode(-1);
                        if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {

                            alert.setErrMsg("Session expired in Scan passport");
                            mScanPassportEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {


                            alert.setErrMsg("Session expired in self bag drop");
                            mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {


                            alert.setErrMsg("Session expired in security consent");
                            mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {


                            alert.setErrMsg("Session expired in scan bag tag");
                            mScanBagTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {


                            alert.setErrMsg("Session expired in bag move");
                            mBagManipulationEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {


                            alert.setErrMsg("Session expired in show result");
                            mShowResultEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SHOW_CLAIM_TAG_VIEW) {


                            alert.setErrMsg("Session expired in show claim tag");
                            mShowClaimTagEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.BAG_ATTACHED) {


                            alert.setErrMsg("Session expired");
                            mBagAttachedEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.BAG_NEXT_BAG) {


                            alert.setErrMsg("Session expired");
                            mBagAddSecondEventListener.onDisplayAlertEvent(alert);
                        }
                    } else {
                        // A null function makes the string switch throw NullPointerException,
                        // which the outer catch logs. Function names not listed here are ignored.
                        switch (result.getFunction()) {



                            // The response timer is stopped only when one of these two screens
                            // takes the reply; on any other screen it keeps running.
                            case "GetSessionStatus":
                                if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                    stopMonThread();
                                    mSelfBagDropProcessEventListener.onGetSessionStatusFinish(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {
                                    stopMonThread();
                                    mScanBagTagEventListener.onGetSessionStatusFinish(gsonRes);
                                }
                                break;

                            case "NewBag":
                                if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {
                                    mShowResultEventListener.onNewBagFinishEvent(gsonRes);
                                }
                                break;
                            // The timer is stopped for every GetBaggageTag reply, even when no
                            // screen takes it.
                            case "GetBaggageTag":
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                    mSecurityConsentEventListener.onGetBagTagResultEvent(gsonRes);
                                }
                                if (currentViewController == SelfBagDropStatus.BAG_ATTACHED) {
                                    mBagAttachedEventListener.onGetBagTagResultEvent(gsonRes);
                                }
                                if (currentViewController == SelfBagDropStatus.BAG_NEXT_BAG) {
                                    mBagAddSecondEventListener.onGetBagTagResultEvent(gsonRes);
                                }
                                break;
                            case "DisplayTubMessage":
                                if (currentViewController == SelfBagDropStatus.BAG_NEXT_BAG) {
                                    mBagAddSecondEventListener.onGetDisplayTubMessageEvent(gsonRes);
                                }
                                break;
                            // This case does not call stopMonThread, so a response timer armed for
                            // the request still runs.
                            case "VerifyPassport":
                                if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                    mPairingEventListener.onVerifyPassportResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                    mScanPassportEventListener.onVerifyPassportResultEvent(gsonRes);
                                }else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                    mSecurityConsentEventListener.onVerifyPassportResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.BAG_ATTACHED) {
                                    mBagAttachedEventListener.onVerifyPassportResultEvent(gsonRes);
                                }
                                break;
                            case "ScanQRCode":
                                // Stopping the timer here keeps a pending no-response alert from
                                // appearing after the reply has come in.
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                    mPairingEventListener.onPairingResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                    // outside pairing the result is handled like a passport verification
                                    mScanPassportEventListener.onVerifyPassportResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                    mSecurityConsentEventListener.onVerifyPassportResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.BAG_ATTACHED) {
                                    mBagAttachedEventListener.onVerifyPassportResultEvent(gsonRes);
                                }
                                break;
                            case "ScanTags":
                                // The same reply means different things per screen. On the next
                                // bag screen it is delivered as a confirm-attach event.
                                if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                    mPairingEventListener.onScanTagsResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                    mScanPassportEventListener.onScanTagsResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                    mSecurityConsentEventListener.onScanTagsResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.BAG_ATTACHED) {
                                    mBagAttachedEventListener.onScanTagsResultEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.BAG_NEXT_BAG) {
                                    mBagAddSecondEventListener.onGetConfirmAttachTagEvent(gsonRes);
                                }

                                break;
                            // Only a reply with code 0 is used. Example: a weight of 0.0 on the
                            // security consent screen first updates currentWeight, then raises the
                            // weight drop alert with cancel code -5004 and the message "weight
                            // drop in security consent". On other screens a zero weight only
                            // updates the value and notifies.
                            case "GetBeltBaggageWeight":
                                try {
                                    GetBeltBaggageWeightResp resp = g.fromJson(gsonRes, GetBeltBaggageWeightResp.class);
                                    if (resp.getCode() == 0) {
                                        currentWeight = resp.getWeight();
                                        if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                            mSelfBagDropProcessEventListener.onWeightChangeEvent(true);
                                        }
                                        if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                            mPairingEventListener.onCheckBeltBaggageWeight();
                                        }
                                        if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                            mScanPassportEventListener.onCheckBeltBaggageWeight();
                                        }

                                        Logger.d("confirmedWeight:" + confirmedWeight + "  currentWeight:" + currentWeight + "  getWeightDiffTolerance:" + configDict.getWeightDiffTolerance());
                                        if (currentWeight <= 0) {
                                            AlertModel alert = new AlertModel();
                                            alert.setAlertMsg(languageManager.err_cm_weight_drop);
                                            alert.setCancelType("ERROR");
                                            alert.setCancelCode(-5004);
                                            if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                                alert.setErrMsg("weight drop in security consent");
                                                mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {
                                                alert.setErrMsg("weight drop in scan bag tag");
                                                mScanBagTagEventListener.onDisplayAlertEvent(alert);
                                            }
                                        }
                                    }


                                } catch (Exception ex) {
                                    Logger.d("Error in parsing get weight json");
                                }

                                break;

                            case "GetBeltStatus":
                                try {
                                    // A missing light object throws here; the inner catch logs it
                                    // and the reply is otherwise dropped.
                                    GetBeltStatusResp resp = g.fromJson(gsonRes, GetBeltStatusResp.class);
                                    if (resp.getCode() == 0) {
                                        beltStatus.setCollectorStop(resp.getLight().isCollectorStop());
                                        beltStatus.setDeskAvailable(resp.getLight().isDeskAvailable());
                                        beltStatus.setDeskOn(resp.getLight().isDeskOn());
                                        // The setter name differs from the isDispatch getter; both
                                        // carry the same light.
                                        beltStatus.setDespatch(resp.getLight().isDispatch());

                                        beltStatus.setHeightSensor(resp.getLight().isHeightSensor());
                                        beltStatus.setLabel(resp.getLight().isLabel());
                                        beltStatus.setOverWeight(resp.getLight().isOverWeight());
                                        beltStatus.setStop(resp.getLight().isStop());
                                        beltStatus.setTransfer(resp.getLight().isTransfer());
                                        // A stopped collector raises the unit error alert on
                                        // whichever of the listed screens is current.
                                        if (beltStatus.isCollectorStop()) {
                                            AlertModel alert = new AlertModel();
                                            alert.setAlertMsg(languageManager.err_pg_sbd_unit_error);
                                            alert.setCancelType("ERROR");
                                            alert.setCancelCode(-1);
                                            if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {

                                                alert.setErrMsg("Belt stopped in Scan passport");
                                                mScanPassportEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {


                                                alert.setErrMsg("Belt stopped in self bag drop");
                                                mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {


                                                alert.setErrMsg("Belt stopped in security consent");
                                                mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SCAN_BAG_TAG_VIEW) {


                                                alert.setErrMsg("Belt stopped in scan bag tag");
                                                mScanBagTagEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {


                                                alert.setErrMsg("Belt stopped in bag move");
                                                mBagManipulationEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {


                                                alert.setErrMsg("Belt stopped in show result");
                                                mShowResultEventListener.onDisplayAlertEvent(alert);
                                            } else if (currentViewController == SelfBagDropStatus.SHOW_CLAIM_TAG_VIEW) {


                                                alert.setErrMsg("Belt stopped in show claim tag");
                                                mShowClaimTagEventListener.onDisplayAlertEvent(alert);
                                            }
                                        }
                                    }

                                    // These notifications run whatever the reply code is, so the
                                    // pairing and scan passport screens also see failed replies.
                                    // The self bag drop screen gets only a changed flag.
                                    if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                        mPairingEventListener.onCheckBeltStatus(gsonRes);
                                    }
                                    if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                        mScanPassportEventListener.onCheckBeltStatus(gsonRes);
                                    }
                                    if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW){
                                        mSelfBagDropProcessEventListener.onBeltStatusChangedEvent(true);
                                    }

                                } catch (Exception ex) {
                                    Logger.d("Failed to parse get belt status response" + ex);
                                }
                                break;
                            case "GetConfig":
                                try {
                                    GetConfigResp resp = g.fromJson(gsonRes, GetConfigResp.class);
                                    Logger.d(gsonRes);

                                    // The config comes as a JSON string inside the reply and is
                                    // parsed a second time. The defaults from initConfig are
                                    // replaced, not merged, so Gson leaves any key missing from
                                    // the server string null.
                                    if (resp.getCode() == 0 && resp.getConfig() != null && !resp.getConfig().equals("")) {
                                        configDict = g.fromJson(resp.getConfig(), ConfigResp.class);
                                    }
                                } catch (Exception ex) {
                                    Logger.d("Failed to parse get config response");
                                }

                                break;

                            // Marks the session as shut down and closes the socket. Only the
                            // pairing screen is shown an alert.
                            case "AuthFail":
                                try {
                                    shutDownFlag = true;
                                    socketService.shutdown();
                                    AlertModel alert = new AlertModel();
                                    alert.setAlertMsg(languageManager.err_cm_cannot_contact_server);
                                    alert.setCancelType("ERROR");
                                    alert.setCancelCode(-1);
                                    if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                        alert.setErrMsg("cannot connect to WSG for bag move");
                                        mPairingEventListener.onDisplayAlertEvent(alert);
                                    }

                                } catch (Exception ex) {
                                    Logger.d("Error in parsing auth json");
                                }
                                break;
                            // After a successful reconnect, weight and belt status are requested
                            // again. The last request is then sent again after the configured
                            // wait. The timer is created in onReceive, which runs on the main
                            // thread, so it has a Looper.
                            case "ReconnectSession":
                                if (result.getCode() == 0) {
                                    getBeltBaggageWeight();
                                    getBeltStatus(true);
                                    if (!lastSendJsonReqStr.equals("")) {
                                        long waitFor = Long.parseLong(configDict.getServerConnFailureResendWaitInterval());
                                        new CountDownTimer(waitFor, waitFor) {
                                            @Override
                                            public void onTick(long l) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                // The string is checked again when the timer fires,
                                                // so a value emptied during the wait is not sent.
                                                if (!lastSendJsonReqStr.equals("")) {
                                                    // This resend goes straight to the socket, bypassing
                                                    // sendMessage, so it arms no timer and leaves
                                                    // currentStatus unchanged.
                                                    socketService.sendMessage(lastSendJsonReqStr);
                                                }
                                            }
                                        }.start();
                                    }
                                }
                                break;
                            // currentStatus holds the tempStatus of the last sendMessage call. On
                            // the bag move screen, BAG_DISPATCH selects the dispatch callback and
                            // any other value selects the move callback. Both reset the status to
                            // -1 before calling back.
                            case "BeltAction":
                                stopMonThread();
                                if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW && SelfBagDropCore.currentStatus != SelfBagDropStatus.BAG_DISPATCH) {
                                    currentStatus = -1;
                                    // The null case is only logged; the next call still runs, and
                                    // the receiver's outer catch logs the resulting exception.
                                    if(mBagManipulationEventListener == null){
                                        Logger.d("mBagManipulationEventListener is null............");
                                    }
                                    mBagManipulationEventListener.onBagMoveFinishEvent(gsonRes);
                                } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW && SelfBagDropCore.currentStatus == SelfBagDropStatus.BAG_DISPATCH) {
                                    currentStatus = -1;
                                    mBagManipulationEventListener.onBagDispatchFinishEvent(gsonRes);
                                }
                                break;

                            // The server has confirmed the cancel, so the socket is closed and
                            // shutDownFlag hides any later expiry alerts.
                            case "CancelSession":

                                shutDownFlag = true;
                                socketService.shutdown();

                                break;
                            // Acknowledged without any action.
                            case "BaggageVerify":
                                break;
                            // Refreshes the passenger, flight, bag tag and weights from the pushed
                            // data, then notifies whichever screen is current. An empty flight
                            // list makes the get(0) path throw; the inner catch logs it, and any
                            // fields already set stay set.
                            case "PushPassengerInfo":
                                try {
                                    GetFlightInfoResp.FlightResultDataResp dataObj =
                                            g.fromJson(gsonRes, GetFlightInfoResp.FlightResultDataResp.class);
                                    pax = new PaxObj(dataObj.getGivenName(), dataObj.getMiddleName(), dataObj.getSurname());
                                    // On API 26 and above, any flight count other than one goes
                                    // through concreteFlight. Example: with one flight, or with
                                    // two flights below API 26, the first entry is used, with
                                    // false and "" as its last two values.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && dataObj.getFlightInfoList().size() != 1) {
                                        flightInfo = dataObj.concreteFlight(dataObj);
                                    } else {
                                        flightInfo = new FlightInfoObj(dataObj.getFlightInfoList().get(0).getDepartureAirportCode(), dataObj.getFlightInfoList().get(0).getArrivalAirportCode(), dataObj.getFlightInfoList().get(0).getDepartureDate(), dataObj.getFlightInfoList().get(0).getDepartureTime(), dataObj.getFlightInfoList().get(0).getFlightNumber(), dataObj.getMaxWeightOfBag(), dataObj.getNoOfInactiveBag(), dataObj.getFlightInfoList().get(0).getTimeBeforeDeparture(), dataObj.getFlightInfoList().get(0).getArrivalAirportName(), dataObj.getFlightInfoList().get(0).getArrivalTime(), dataObj.getBaggageWeight(), dataObj.getBagTagPrintTime(), false, "");
                                    }
                                    lpn = dataObj.getBagTagNumber();

                                    // The list is replaced, not appended to, so tags from earlier
                                    // pushes are dropped.
                                    pendingTags = new ArrayList<ScanTagModel>();

                                    pendingTags.add(new ScanTagModel("Bag", dataObj.getBagTagNumber()));

                                    lastWeight = dataObj.getBaggageWeight();

                                    // confirmedWeight and lastWeight both take the pushed baggage
                                    // weight; currentWeight only changes with belt weight replies.
                                    confirmedWeight = dataObj.getBaggageWeight();
                                    Logger.d("confirmedWeight:(PushPassengerInfo)" + confirmedWeight + "  currentWeight:" + currentWeight + "  getWeightDiffTolerance:" + configDict.getWeightDiffTolerance());


                                    // The timer is stopped only on the scan passport and self bag
                                    // drop screens.
                                    if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                        stopMonThread();
                                        mScanPassportEventListener.onFlightInfoResultEvent(gsonRes);
                                    } else if (currentViewController == SelfBagDropStatus.SHOW_RESULT_VIEW) {
                                        mShowResultEventListener.onGetFlightInfoFinishEvent(gsonRes);
                                    } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                                        stopMonThread();
                                        mSelfBagDropProcessEventListener.onFlightAndPaxUpdateEvent(true);
                                    } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                                        mBagManipulationEventListener.onGetFlightInfoFinishEvent(gsonRes);
                                    } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                        mSecurityConsentEventListener.onFlightInfoResultEvent(gsonRes);
                                    } else if (currentViewController == SelfBagDropStatus.BAG_NEXT_BAG) {
                                        mBagAddSecondEventListener.onGetFlightInfoFinishEvent(gsonRes);
                                    } else if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                                        mPairingEventListener.onFlightInfoResultEvent(gsonRes);
                                    }else if(currentViewController == SelfBagDropStatus.BAG_ATTACHED) {
                                        mBagAttachedEventListener.onGetFlightInfoFinishEvent(gsonRes);
                                    }

                                } catch (Exception ex) {
                                    Logger.d("Failed to parse push passenger info response: " + ex.getMessage());
                                    ex.printStackTrace();

                                }

                                break;

                            case "SessionError":
                                // Only code -14 is handled: it raises a no-allowance alert with
                                // cancel code -14 on the four listed screens. Other SessionError
                                // codes are ignored.
                                if (result.getCode() == -14) {
                                    AlertModel alert = new AlertModel();
                                    alert.setAlertMsg(languageManager.err_pg_no_allownce_error);
                                    alert.setCancelType("ERROR");
                                    alert.setCancelCode(result.getCode());
                                    if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                                        alert.setErrMsg("no allowance");
                                        mScanPassportEventListener.onDisplayAlertEvent(alert);
                                    } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                                        alert.setErrMsg("no allowance");
                                        mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                                    } else if (currentViewController == SelfBagDropStatus.BAG_NEXT_BAG) {
                                        alert.setErrMsg("no allowance");
                                        mBagAddSecondEventListener.onDisplayAlertEvent(alert);
                                    } else if (currentViewController == SelfBagDropStatus.BAG_ATTACHED) {
                                        alert.setErrMsg("no allowance");
                                        mBagAttachedEventListener.onDisplayAlertEvent(alert);
                                    }
                                }
                                break;

                        }
                    }

                } catch (Exception ex) {
                    Logger.d("Cannot parse the incoming json" + ex);
                }
            }
        };

        IntentFilter mIntentFilter = new IntentFilter(WebSocketService.WEB_SOCKET_RESULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            baseApp.registerReceiver(bReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(baseApp, bReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    // static 方法：获取单例实例（供其他类调用）
    public static SelfBagDropCore getInstance() {
        // Null until a core has been constructed. Each later construction replaces it.
        return instance;
    }
    /**
     * Sets shutDownFlag and closes the socket only. The service stays bound and the receiver stays
     * registered; terminateSession does all three.
     */
    public void unbindWebSocketService() {

        shutDownFlag = true;
        socketService.shutdown();

    }
    /**
     * Joins appVer, the SHA-256 of password plus apiKey, the SHA-256 of partyId, and the plain
     * apiKey, separated by colons, then Base64-encodes the UTF-8 bytes. Base64.DEFAULT wraps its
     * output with newlines, so they are removed to give a single-line token. getBytes can throw
     * the checked UnsupportedEncodingException, hence the throws clause.
     */
    public static String genHashToken(String appVer, String password, String apiKey, String partyId) throws Exception {
        String retString = "";

        retString = appVer + ":" + Util.sha256String(password + apiKey) + ":" + Util.sha256String(partyId) + ":" + apiKey;

        String encodedString = Base64.encodeToString(retString.getBytes("UTF-8"), Base64.DEFAULT).replaceAll("\n", "");
        return encodedString;
    }
    /**
     * On success, starts the self bag drop process screen and sends the same GetPassengerInfo
     * request that getFlightInfo builds. On failure, only the self bag drop screen is shown the
     * payment fail alert; on other screens nothing happens.
     */
    public void continueWithSelfBaggageDrop(boolean isSuccess) {

        if(isSuccess){
            try {
                Intent intent = new Intent(baseApp,SelfBagDropProcessActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                baseApp.startActivity(intent);

                Gson g = new Gson();
                String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
                GetFlightInfoReq jsonObj = new GetFlightInfoReq();
                jsonObj.setFunction("GetPassengerInfo");
                jsonObj.setSessionId(sessionId);
                jsonObj.setCounter(counter);
                jsonObj.setBCBP(currentBcbp);
                jsonObj.setUniqueId(cUniqueId);

                String jsonReq = g.toJson(jsonObj);
                sendMessage(jsonReq, -1, -1);

            } catch (Exception e) {
                Logger.d("cannot construct flight information req json: " + e);
            }
        }
        else{
            if(currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW){
                AlertModel alert = new AlertModel();
                alert.setAlertMsg(languageManager.err_sbd_payment_fail);
                alert.setCancelType("ERROR");
                alert.setCancelCode(-1);
                alert.setErrMsg("Payment fail");
                mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
            }
        }
    }
    /**
     * Asks the belt for the current bag weight with active set to true. The reply is handled by
     * the GetBeltBaggageWeight case of the receiver.
     */
    public void getBeltBaggageWeight(){
        try {
            Gson g = new Gson();
            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            GetBeltBaggageWeightReq jsonObj = new GetBeltBaggageWeightReq();
            jsonObj.setFunction("GetBeltBaggageWeight");
            jsonObj.setSessionId(sessionId);
            jsonObj.setCounter(counter);
            jsonObj.setActive(true);
            jsonObj.setUniqueId(cUniqueId);
            String jsonReq = g.toJson(jsonObj);
            sendMessage(jsonReq, -1, -1);

        } catch (Exception e) {
            Logger.d("cannot construct get belt weight req json: " + e);
        }
    }
    /**
     * Sends GetPassengerInfo with the current session, counter and boarding pass and arms no
     * timer.
     */
    public void getFlightInfo(){
        try {
            Gson g = new Gson();
            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            GetFlightInfoReq jsonObj = new GetFlightInfoReq();
            jsonObj.setFunction("GetPassengerInfo");
            jsonObj.setSessionId(sessionId);
            jsonObj.setCounter(counter);
            jsonObj.setBCBP(currentBcbp);
            jsonObj.setUniqueId(cUniqueId);
            String jsonReq = g.toJson(jsonObj);
            sendMessage(jsonReq, -1, -1);

        } catch (Exception e) {
            Logger.d("cannot construct flight information req json: " + e);
        }
    }
    /**
     * Passes isActive through unchanged. The reply updates beltStatus and notifies the pairing,
     * scan passport or self bag drop screen.
     */
    public void getBeltStatus(boolean isActive){
        try {
            Gson g = new Gson();
            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            GetBeltStatusReq jsonObj = new GetBeltStatusReq();
            jsonObj.setFunction("GetBeltStatus");
            jsonObj.setSessionId(sessionId);
            jsonObj.setActive(isActive);
            jsonObj.setCounter(counter);
            jsonObj.setUniqueId(cUniqueId);
            String jsonReq = g.toJson(jsonObj);

            sendMessage(jsonReq, -1, -1);

        } catch (Exception e) {
            Logger.d("cannot construct get belt status json: " + e);
        }
    }

    /**
     * Sends a prepared JSON request and records tempStatus. A timeOutInSec of -1 arms no timer.
     * Any other value replaces the armed timer with one that alerts the current screen after that
     * many seconds. Example: 5 gives a 5000 ms timer. The multiplication is int arithmetic, so
     * values above 2147483 overflow. A timer needs a thread with a Looper.
     */
    public void sendMessage(String stringMsg, int tempStatus, int timeOutInSec) {

        if (timeOutInSec != -1) {

            if (threadTimer != null) {
                threadTimer.cancel();
                threadTimer = null;
                currentThreadToken = "";
            }
            // A non-empty token marks the timer as armed; stopMonThread clears it.
            currentThreadToken = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            threadTimer = new CountDownTimer(timeOutInSec * 1000, timeOutInSec * 1000) {
                public void onTick(long millisUntilFinished) {

                }

                // Alerts only the pairing, scan passport, security consent and bag move screens;
                // other screens stay silent. The timer and token are not cleared here.
                public void onFinish() {
                    // no response within the timeout: show a general error
                    if (!currentThreadToken.equals("")) {
                        AlertModel alert = new AlertModel();
                        alert.setAlertMsg(languageManager.err_cm_no_response_from_server);
                        alert.setCancelType("ERROR");
                        alert.setCancelCode(-1);
                        if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                            alert.setErrMsg("no return from server for pairing");
                            mPairingEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                            alert.setErrMsg("no return from server for Scan passport");
                            mScanPassportEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                            alert.setErrMsg("no return from server for security consent");
                            mSecurityConsentEventListener.onDisplayAlertEvent(alert);
                        } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                            alert.setErrMsg("no return from server for bag move");
                            if (mBagManipulationEventListener != null) {
                                mBagManipulationEventListener.onDisplayAlertEvent(alert);
                            }
                        }
                    }
                }
            }.start();

        }

        // Set even when tempStatus is -1, which overwrites the status of an earlier request.
        currentStatus = tempStatus;

        socketService.sendMessage(stringMsg);
    }
    /**
     * Sends free text as a Log request. It carries no session id or counter and arms no timer.
     */
    public void logToWsg(String stringMsg) {

        try {

            Gson g = new Gson();
            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            LogReq jsonObj = new LogReq();
            jsonObj.setFunction("Log");
            jsonObj.setContent(stringMsg);
            jsonObj.setUniqueId(cUniqueId);
            String jsonReq = g.toJson(jsonObj);
            sendMessage(jsonReq, -1, -1);

        } catch (Exception e) {
            Logger.d("cannot construct log request json: " + e);
        }
    }
    /**
     * Exceptions are printed, not thrown. Calling this a second time makes unregisterReceiver fail
     * on the receiver that is no longer registered, and that failure is caught the same way.
     */
    public void unregisterReceiver() {
        try {
            if (bReceiver != null) {
                baseApp.unregisterReceiver(bReceiver);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Failures are printed instead of thrown, so teardown continues.
     */
    public void unbindService() {
        try {
            baseApp.unbindService(serviceConnection);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void shutdownConnection() {
        // Closes the socket through the bound service. It throws if the service has not connected
        // yet.
        socketService.shutdown();
    }
    /**
     * Sends ReconnectSession only when counter and sessionId are both non-null and non-empty.
     * Example: a counter of "" sends nothing and logs nothing. The reply is handled by the
     * ReconnectSession case.
     */
    public void reconnectSession() {
        try {
            if (counter != null) {
                if (counter != null && counter.equals("")) {

                } else {


                    if (sessionId != null) {
                        if (sessionId != null && sessionId.equals("")) {

                        } else {


                            Gson g = new Gson();
                            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
                            ReconnectSessionReq jsonObj = new ReconnectSessionReq();
                            jsonObj.setFunction("ReconnectSession");
                            jsonObj.setSessionId(sessionId);
                            jsonObj.setCounter(counter);
                            jsonObj.setUniqueId(cUniqueId);
                            String jsonReq = g.toJson(jsonObj);

                            sendMessage(jsonReq, -1, -1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("cannot construct reconnect session req json: " + e);
        }

    }
    /**
     * Sends CancelSession with the given type, code and remarks for the current session. No timer
     * is armed, and the socket is left open.
     */
    public void cancelSession(String type, String remarks, int code) {
        try {
            Gson g = new Gson();
            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            CancelSessionReq jsonObj = new CancelSessionReq();
            jsonObj.setFunction("CancelSession");
            jsonObj.setSessionId(sessionId);
            jsonObj.setCounter(counter);
            jsonObj.setCancelType(type);
            jsonObj.setCancelCode(code);
            jsonObj.setRemarks(remarks);
            jsonObj.setUniqueId(cUniqueId);
            String jsonReq = g.toJson(jsonObj);

            sendMessage(jsonReq, -1, -1);
        } catch (Exception e) {
            Logger.d("cannot construct cancel session req json: " + e);
        }
    }
    /**
     * Order matters. Clearing currentViewController first stops replies from reaching any screen.
     * CancelSession goes out while the socket is still open. shutDownFlag hides expiry alerts.
     * Only then are the service unbound, the receiver removed and the socket closed.
     */
    public void terminateSession() {
        currentViewController = -1;

        cancelSession("NORMAL", "cancel session by airline", 0);
        shutDownFlag = true;

        unbindService();
        unregisterReceiver();
        shutdownConnection();
    }

    /**
     * Cancels the response timer and clears its token so no no-response alert fires. Errors are
     * printed, not thrown.
     */
    private void stopMonThread() {
        try {
            if (threadTimer != null) {
                threadTimer.cancel();
                threadTimer = null;
                currentThreadToken = "";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops listening and closes the socket, then alerts the current screen when it is one of the
     * five listed. The service binding is left in place. In demo mode nothing happens.
     */
    public void connectionFail() {
        if (!demoMode) {

            shutDownFlag = true;
            unregisterReceiver();
            socketService.shutdown();
            AlertModel alert = new AlertModel();
            alert.setAlertMsg(languageManager.err_cm_cannot_contact_server);
            alert.setCancelType("ERROR");
            alert.setCancelCode(-1);
            if (currentViewController == SelfBagDropStatus.PAIRING_VIEW) {
                alert.setErrMsg("cannot connect to WSG for Pairing");
                mPairingEventListener.onDisplayAlertEvent(alert);
            } else if (currentViewController == SelfBagDropStatus.SCAN_PASSPORT_VIEW) {
                alert.setErrMsg("cannot connect to WSG for Scan passport");
                mScanPassportEventListener.onDisplayAlertEvent(alert);
            } else if (currentViewController == SelfBagDropStatus.SELF_BAG_DROP_VIEW) {
                alert.setErrMsg("cannot connect to WSG for self bag drop");
                mSelfBagDropProcessEventListener.onDisplayAlertEvent(alert);
            } else if (currentViewController == SelfBagDropStatus.SECRITY_CONSENT_VIEW) {
                alert.setErrMsg("cannot connect to WSG for security consent");
                mSecurityConsentEventListener.onDisplayAlertEvent(alert);
            } else if (currentViewController == SelfBagDropStatus.BAG_MOVE_VIEW) {
                alert.setErrMsg("cannot connect to WSG for bag move");
                mBagManipulationEventListener.onDisplayAlertEvent(alert);
            }
        }
    }

    /**
     * Sends ExtendSession at most once per core. The flag is set only after sendMessage returns,
     * so when building or sending throws, it stays false and a later call tries again.
     */
    public void extendSession() {

        if (!extendSessionTime) {

            try {

                Gson g = new Gson();
                String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
                ExtendSessionReq jsonObj = new ExtendSessionReq();
                jsonObj.setFunction("ExtendSession");
                jsonObj.setUniqueId(cUniqueId);
                jsonObj.setSessionId(sessionId);
                jsonObj.setCounter(counter);
                String jsonReq = g.toJson(jsonObj);
                sendMessage(jsonReq, -1, -1);

                extendSessionTime = true;

            } catch (Exception e) {
                Logger.d("cannot construct extend session request json: " + e);
            }
        }
    }
    /**
     * Sends GetSessionStatus. The receiver passes the reply to the self bag drop or scan bag tag
     * screen and then stops the timer.
     */
    public void getSessionStatus(){
        try {

            Gson g = new Gson();
            String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
            GetSessionStatusReq jsonObj = new GetSessionStatusReq();
            jsonObj.setFunction("GetSessionStatus");
            jsonObj.setSessionId(sessionId);
            jsonObj.setCounter(counter);
            jsonObj.setUniqueId(cUniqueId);
            String jsonReq = g.toJson(jsonObj);



            sendMessage(jsonReq, -1, -1);
        }
        catch (Exception e){
            Logger.d("cannot construct get session status request json: " + e);
        }
    }
    /**
     * Returns the tag Logger reports.
     */
    public String getVersion(){
        return Logger.getTag();
    }

    /**
     * Static and shared by every core. It hides session expired alerts while set. AuthFail,
     * CancelSession, terminateSession, connectionFail and unbindWebSocketService set it; the
     * constructor clears it.
     */
    public static boolean shutDownFlag = false;

    // Define a field for the dynamic animation mapping


    private final Map<String, String> animationCache = new ConcurrentHashMap<>();
    /**
     * Keyed by the uniqueId sent with each GetImage request. Nothing in this class removes or
     * invokes its entries.
     */
    public final Map<String, Consumer<String>> pendingAnimationCallbacks = new ConcurrentHashMap<>();

    /**
     * A cache hit calls back at once, on the caller's thread. A miss sends GetImage and calls back
     * only when the reply JSON is non-blank; on null or blank JSON the callback is never called
     * and nothing is cached. Two misses for the same title before a reply each send their own
     * request.
     */
    public void getAnimationJson(String title, Consumer<String> callback) {
        String cached = animationCache.get(title);
        Log.d("animationCache",title);
        if (cached != null) {
            Log.d("animationCache",title +" received before");
            callback.accept(cached);
        } else {
            requestAnimationFromServer(title, json -> {
                if (json != null && !json.trim().isEmpty()) {
                    animationCache.put(title, json);
                    Log.d("animationCache","save cache "+title);
                    callback.accept(json);
                }
            });
        }
    }

    /**
     * The callback is registered under the request's uniqueId before the request is sent, so a
     * fast reply always finds it.
     */
    private void requestAnimationFromServer(String title, Consumer<String> callback) {

        Gson g = new Gson();
        String cUniqueId = (new RandomString(23, new SecureRandom(), "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx")).nextString();
        GetImageReq jsonObj = new GetImageReq();
        jsonObj.setFunction("GetImage");
        jsonObj.setLang(lang);
        jsonObj.setType(title);
        // The device name and "Android" tell the server which platform the animation is for.
        jsonObj.setModel(getDeviceName());
        jsonObj.setOS("Android");
        jsonObj.setUniqueId(cUniqueId);
        String jsonReq = g.toJson(jsonObj);
        pendingAnimationCallbacks.put(cUniqueId, callback);
        sendMessage(jsonReq, -1, -1);
    }

    /**
     * When the model already starts with the manufacturer, ignoring case, the model alone is used
     * with its first letter capitalized. Example: manufacturer "maker" and model "maker x1" give
     * "Maker x1"; with model "X1" the result is "Maker X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as it is. Null or empty input gives
     * "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


}
