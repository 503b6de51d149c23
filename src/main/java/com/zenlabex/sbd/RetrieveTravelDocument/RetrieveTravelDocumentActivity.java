package com.zenlabex.sbd.RetrieveTravelDocument;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenlabex.sbd.Camera.CameraXFragment;
import com.zenlabex.sbd.Domain.PassengerDetailsList;
import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.Domain.PassengerNameDebug;
import com.zenlabex.sbd.Domain.PassportDetail;
import com.zenlabex.sbd.Domain.TDType;
import com.zenlabex.sbd.NFC.NFCHandler;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.SemiToken.SemiTokenHandler;
import com.zenlabex.sbd.config.LanguageManager;
import com.zenlabex.sbd.config.SchemeManager;
import com.zenlabex.sbd.utils.SSBDUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;

/**
 * Hosts the travel-document screens that RetrieveTravelDocument.init starts: intro, MRZ scan, chip
 * reading. It acts on init's app-ID check (APPIDValidate), reads the chip through NFC foreground
 * dispatch (singleTop, onNewIntent) and fills the caller's PassportDetail. It always finishes with one
 * of RetrieveTravelDocument's codes, since the caller takes 0 for success.
 * A group (isGroup) reads one document after another: the gateway's NameChecking on the document's MRZ
 * tells whose it is, and each passenger read gets an entry in passportDetailArrayList; when all are read
 * or the user stops, the rest get the ending code, and the group ends with NORMAL if anyone was read.
 */
public class RetrieveTravelDocumentActivity extends AppCompatActivity {
    public static PassportDetail passportDetail;
    public static ArrayList<PassengerName> passengerNameList;
    public static ArrayList<PassengerDetailsList> passportDetailArrayList;
    public static ArrayList<PassengerNameDebug> passengerNameListDebug;

    /** UploadEventLog type of a screen timeout (the code sends 22, 9 and 6 for the screens' other events). */
    static final int TIMEOUT_EVENT = 10;

    private String appId, hashedAPIKey, timestamp, lang;
    private String license = "";
    private String docNo, dateOfBirth, expiryDate, nationality;
    private TDType documentType;
    private boolean isGroup, hrp2;
    private PassportDetail detail;
    private final Date screenStart = new Date();
    private NfcAdapter nfcAdapter;
    private ViewDialog readDialog;
    private UoDialog optionDialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int appIdValidate = intent.getIntExtra("APPIDValidate", RetrieveTravelDocument.GENERAL_ERROR);
        if (appIdValidate != RetrieveTravelDocument.NORMAL) {
            // init found no airline for this app ID: no screen flow
            setResult(appIdValidate);
            finish();
            return;
        }
        // Back and any other way out count as quitting until a result replaces this.
        setResult(RetrieveTravelDocument.CANCEL);
        appId = intent.getStringExtra("appId");
        hashedAPIKey = intent.getStringExtra("hashedAPIKey");
        timestamp = intent.getStringExtra("timestamp");
        lang = intent.getStringExtra("language");
        isGroup = intent.getBooleanExtra("isGroup", false);
        hrp2 = intent.getBooleanExtra("HRP2", false);
        detail = passportDetail;
        LanguageManager.getInstance().init(lang);
        SchemeManager.getInstance().initSchemeManager(this, appId, lang);
        setContentView(R.layout.activity_retrieve_travel_document);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // The MRZ screen's OCR licence; a refusal (or no reply) leaves it empty.
        new SemiTokenHandler(appId, hashedAPIKey, timestamp, "GetLicenseToken", this)
                .setListener(new SemiTokenHandler.GetTokenListener() {
                    @Override
                    public void onResultFound(int statusCode, String message, String token) {
                        if (statusCode == RetrieveTravelDocument.NORMAL) license = token;
                    }
                });
        if (savedInstanceState == null) show(new IntroScanFragment(), arguments());
    }

    private Bundle arguments() {
        Bundle args = new Bundle();
        args.putString("appId", appId);
        args.putString("hashedAPIKey", hashedAPIKey);
        args.putString("timestamp", timestamp);
        args.putString("lang", lang);
        return args;
    }

    private void show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentRetrieveTravelDocument, fragment).commit();
    }

    public void quitSDK() {
        end(RetrieveTravelDocument.CANCEL, "");
    }

    /** Ends the flow with code; a group first gives this code and remark to each passenger not read. */
    private void end(int code, String remark) {
        if (isGroup) {
            boolean anyRead = !passportDetailArrayList.isEmpty();
            for (PassengerName name : passengerNameList) {
                if (!isRead(name)) passportDetailArrayList.add(new PassengerDetailsList(code, remark, name, null));
            }
            if (anyRead) code = RetrieveTravelDocument.NORMAL;
        }
        setResult(code);
        finish();
    }

    private boolean isRead(PassengerName name) {
        for (PassengerDetailsList entry : passportDetailArrayList) if (entry.getPassengerName() == name) return true;
        return false;
    }

    /** The MRZ screen: the CameraX one for the HRP2 app IDs. */
    public void scanTDFragment() {
        Bundle args = arguments();
        if (hrp2) {
            CameraXFragment camera = new CameraXFragment();
            camera.setScanResultListener((fullString, docNo, dob, doe, isOldHk, type, nationality) ->
                    setMRZ(docNo, dob, doe, fullString, isOldHk, type, nationality));
            show(camera, args);
            return;
        }
        args.putString("license", license);
        show(new ScanMrz_nec_fragment(), args);
    }

    public TDType getDocumnetType() {
        return documentType;
    }

    /**
     * The MRZ screen's result. An old HKSAR passport has no chip to read: it ends with
     * TD_NOT_ELIGIBLE and the MRZ's fields; any other document goes on to the chip.
     */
    public void setMRZ(String docNo, String dob, String doe, String fullString, boolean isOldHk, TDType type, String nationality) {
        this.docNo = docNo;
        this.dateOfBirth = dob;
        this.expiryDate = doe;
        this.documentType = type;
        this.nationality = nationality;
        if (isGroup) detail = new PassportDetail();
        if (isOldHk) {
            detail.setMRZ(fullString);
            detail.setIsOldHksarPassport(true);
            detail.setDocumentCode(fullString.substring(0, 2).replace("<", ""));
            detail.setDocumentType(fullString.substring(0, 2).replace("<", ""));
            detail.setDocumentNumber(docNo);
            detail.setDateOfBirth(dob);
            detail.setExpiryDate(doe);
            detail.setIssuingState(nationality);
            detail.setNationality(nationality);
            if (isGroup) {
                checkName(fullString, RetrieveTravelDocument.TD_NOT_ELIGIBLE);
                return;
            }
            setResult(RetrieveTravelDocument.TD_NOT_ELIGIBLE);
            finish();
            return;
        }
        Bundle args = arguments();
        args.putString("docNo", docNo);
        args.putString("nationality", nationality);
        show(new ReadTDChipFragment(), args);
    }

    /**
     * Group: the gateway names the passenger whose MRZ this is (NameChecking), who gets an entry with
     * code; then the next document, or the end when all are read. An MRZ of no one, or of a passenger
     * already read, is scanned again.
     */
    private void checkName(String mrz, int code) {
        PassportDetail read = detail;
        new SemiTokenHandler(appId, hashedAPIKey, timestamp, lang, "NameChecking", this, mrz, passengerNameList)
                .setListener((SemiTokenHandler.GetDisplayMesaageListener) (statusCode, remarks, paxId) -> {
                    PassengerName passenger = null;
                    for (PassengerName name : passengerNameList) if (name.getPaxId().equals(paxId)) passenger = name;
                    if (statusCode != RetrieveTravelDocument.NORMAL || passenger == null) {
                        dialog(LanguageManager.nameCheckFail, LanguageManager.tryAgain, v -> scanTDFragment(), null);
                    } else if (isRead(passenger)) {
                        dialog(LanguageManager.scannedTD, LanguageManager.continueScan, v -> scanTDFragment(), null);
                    } else {
                        passportDetailArrayList.add(new PassengerDetailsList(code, remarks, passenger, read));
                        if (passportDetailArrayList.size() == passengerNameList.size()) end(RetrieveTravelDocument.NORMAL, "");
                        else dialog(LanguageManager.nextPax, LanguageManager.nextTD, v -> scanTDFragment(), v -> quitSDK());
                    }
                });
    }

    /** READ on the chip screen: waits for the chip, which arrives through onNewIntent. */
    public void StartReadDialog() {
        if (nfcAdapter == null) {
            OptionAlertDialog(LanguageManager.nfcError, LanguageManager.nfcNotSupport, RetrieveTravelDocument.NFC_NOT_FOUND, true);
            return;
        }
        if (readDialog == null) readDialog = new ViewDialog(this);
        readDialog.showDialog(LanguageManager.ready, "", LanguageManager.beforeScan, 1);
        readDialog.show();
    }

    /**
     * A question that can end the flow with code: with okOnly one OK button ends it, without okOnly YES
     * ends it and NO goes on.
     */
    public void OptionAlertDialog(String title, String msg, int code, boolean okOnly) {
        dialog(title, msg, v -> end(code, title), okOnly ? null : v -> { });
    }

    /** A dialog with OK, or with YES and NO when no is given; each button closes it first. */
    private void dialog(String title, String msg, View.OnClickListener yes, View.OnClickListener no) {
        if (optionDialog != null) optionDialog.dismiss();
        final UoDialog dialog = new UoDialog(this);
        optionDialog = dialog;
        View.OnClickListener onYes = v -> {
            dialog.dismiss();
            yes.onClick(v);
        };
        if (no == null) {
            dialog.showUoNormalDialog(title, msg, LanguageManager.ok, onYes, null);
        } else {
            dialog.showUoTwoButtonDialog(title, msg, LanguageManager.yes, LanguageManager.no, onYes, v -> {
                dialog.dismiss();
                no.onClick(v);
            }, null);
        }
        dialog.show();
    }

    public void UploadTimeoutLog() {
        new SemiTokenHandler(appId, hashedAPIKey, timestamp, "UploadEventLog", docNo == null ? "" : docNo,
                TIMEOUT_EVENT, SSBDUtils.getTimeUsed(screenStart), "Timeout", nationality == null ? "" : nationality, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            nfcAdapter.enableForegroundDispatch(this, pending, null, new String[][]{{IsoDep.class.getName()}});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch(this);
    }

    /** A tag from foreground dispatch: read while the read dialog is up. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null || readDialog == null || !readDialog.isShowing()) return;
        readDialog.scanning();
        NFCHandler nfcHandler = new NFCHandler();
        nfcHandler.setPassportChipResultListener(new NFCHandler.PassportChipResultListener() {
            @Override
            public void onPassengerChipPhotoFound(ArrayMap<String, String> passengerData, Bitmap photo) {
                fillPassportDetail(passengerData, photo);
                readDialog.showDialog(LanguageManager.success, LanguageManager.scanSuccess, "", 0);
                handler.postDelayed(() -> {
                    readDialog.dismiss();
                    if (isGroup) {
                        checkName(passengerData.get("MRZ"), RetrieveTravelDocument.NORMAL);
                        return;
                    }
                    setResult(RetrieveTravelDocument.NORMAL);
                    finish();
                }, 1000);
            }

            @Override
            public void onProgressStatus(int status, String statusDesc, String remark) {
                if (status == 2) {
                    readDialog.showDialog(LanguageManager.scanning, "", remark, 2);
                } else if (status == 0) {
                    readDialog.showDialog(LanguageManager.nfcError, "", LanguageManager.scanError, -1);
                } else if (status == 3) {
                    // the chip refused the keys from the MRZ: the MRZ is scanned again
                    readDialog.dismiss();
                    scanTDFragment();
                }
            }
        });
        nfcHandler.initiateRead(tag, docNo, dateOfBirth, expiryDate);
    }

    private void fillPassportDetail(ArrayMap<String, String> data, Bitmap photo) {
        detail.setMRZ(data.get("MRZ"));
        detail.setIsOldHksarPassport(false);
        detail.setDateOfBirth(data.get("dateOfBirth"));
        detail.setExpiryDate(data.get("expiryDate"));
        detail.setDocumentCode(data.get("documentCode"));
        detail.setDocumentNumber(data.get("documentNumber"));
        detail.setDocumentType(data.get("documentType"));
        detail.setGender(data.get("gender"));
        detail.setIssuingState(data.get("issuingState"));
        detail.setNationality(data.get("nationality"));
        detail.setPersonalNumber(data.get("personalNumber"));
        detail.setSurname(data.get("surname"));
        detail.setGivenName(data.get("givenName"));
        detail.setDG1(data.get("DG1"));
        detail.setDG2(data.get("DG2"));
        detail.setSOD(data.get("SOD"));
        detail.setPlaceOfBirth(data.get("placeOfBirth"));
        if (photo != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            detail.setChipPhoto(Base64.getEncoder().encodeToString(png.toByteArray()));
        }
    }
}
