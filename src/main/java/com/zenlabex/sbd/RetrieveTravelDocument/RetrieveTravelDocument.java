/*
 * Launches RetrieveTravelDocumentActivity for a single passenger, a group, or debug mode.
 * Passenger data goes through static fields of that activity, while credentials, language and
 * flags go as intent extras, and the result comes back under REQUEST_CODE. The two init overloads
 * hash the app ID with sha256String. They set APPIDValidate to GENERAL_ERROR when SchemeManager
 * has no airline code for the hash, and set HRP2 when the hash equals one of the three hrp2
 * constants. Every entry launches only when the given package name equals the caller's own, yet
 * sets the static fields either way.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.zenlabex.sbd.Domain.PassengerDetailsList;
import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.Domain.PassengerNameDebug;
import com.zenlabex.sbd.Domain.PassportDetail;
import com.zenlabex.sbd.config.SchemeManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class RetrieveTravelDocument {



    /**
     * These are the result codes the flow reports. NORMAL is 0, the other outcomes count down from
     * -1 to -10, and CANCEL is -99.
     */
    public static final int CANCEL = -99;
    public static final int GENERAL_ERROR = -1;
    public static final int INVALID_INPUT = -2;
    public static final int CONNECTION_ERROR = -3;
    public static final int INVALID_APPID_OR_APIKEY = -4;
    public static final int NAME_NOT_MATCH = -5;
    public static final int TD_NOT_ELIGIBLE = -6;
    public static final int CAMERA_OR_STORAGE_PERMISSION_DENIED = -7;
    public static final int OUT_OF_RETRY = -8;
    /**
     * TIMEOUT is also the code the chip-read screen passes with its timeout alert.
     */
    public static final int TIMEOUT = -9;
    public static final int NFC_NOT_FOUND = -10;


    public static final int NORMAL = 0;
    /**
     * Passed to startActivityForResult so the caller's onActivityResult can tell this flow's
     * result from others.
     */
    public static final int REQUEST_CODE = 2834;

    /**
     * @param passengerDetail   {@link PassportDetail}
     * @param appId             App ID
     * @param apiKey            Hashed API key
     * @param timeStamp         Timestamp
     * @param mCtx              Activity Context
     * @param lang              Language Code of SDK
     * @param surname           Surname
     * @param givenName         Given Name
     * @param packageName       Package name the calling activity must have
     */
    public static void init(PassportDetail passengerDetail,
                            String appId,
                            String apiKey,
                            String timeStamp,
                            Activity mCtx,
                            String lang,
                            String surname,
                            String givenName,
                            String packageName) {
        // Starts as NORMAL and is sent as APPIDValidate. It only drops to GENERAL_ERROR when the
        // hashed app ID has no airline code; the launch below does not depend on it.
        int resultCode = NORMAL;
        String hashedApp = sha256String(appId);
        SchemeManager scheme = new SchemeManager();
        if (scheme.getAirlineCode(hashedApp).equals("")) {
            resultCode = GENERAL_ERROR;
        }
        // Passenger data reaches the activity through its static fields, not the intent, and they
        // are set even when the package check below fails. This single-passenger path also resets
        // passengerNameList to an empty list.
        RetrieveTravelDocumentActivity.passportDetail = passengerDetail;
        RetrieveTravelDocumentActivity.passengerNameList = new ArrayList<>();
        // The activity is launched only when the given package name equals the caller's own;
        // otherwise the method returns and no result will arrive.
        if (mCtx.getPackageName().equals(packageName)) {

            Intent intent = new Intent(mCtx, RetrieveTravelDocumentActivity.class);

            intent.putExtra("APPIDValidate", resultCode);
            intent.putExtra("appId", appId);
            intent.putExtra("hashedAPIKey", apiKey);
            intent.putExtra("timestamp", timeStamp);
            intent.putExtra("language", lang);
            intent.putExtra("surname", surname);
            intent.putExtra("givenName", givenName);
            // This path sends isGroup false with the given names; the group overload sends empty
            // names and true.
            intent.putExtra("isGroup", false);
            intent.putExtra("packageName",packageName);
            // HRP2 is true only when the hashed app ID equals one of the three hrp2 constants. Any
            // other ID, including one with no airline code, gets false.
            if(hashedApp.equals(RetrieveTravelDocument.hrp2AppIdHashOne) || hashedApp.equals(RetrieveTravelDocument.hrp2AppIdHashTwo)
                    || hashedApp.equals(RetrieveTravelDocument.hrp2AppIdHashThree)
            )
            {
                intent.putExtra("HRP2",true);
            }else{
                intent.putExtra("HRP2",false);
            }
            ActivityCompat.startActivityForResult(mCtx, intent, REQUEST_CODE, null);
        }
    }

    /**
     * @param passengerDetailList {@link ArrayList<PassengerDetailsList>}
     * @param appId               App ID
     * @param apiKey              Hashed API key
     * @param timeStamp           Timestamp
     * @param mCtx                Activity Context
     * @param lang                Language Code of SDK
     * @param passengerNameList   {@link ArrayList<PassengerName>}
     * @param packageName         Package name the calling activity must have
     */

    public static void init(ArrayList<PassengerDetailsList> passengerDetailList,
                            String appId,
                            String apiKey,
                            String timeStamp,
                            Activity mCtx,
                            String lang,
                            ArrayList<PassengerName> passengerNameList,
                            String packageName) {
        int resultCode = NORMAL;
        String hashedApp = sha256String(appId);
        SchemeManager scheme = new SchemeManager();
        if (scheme.getAirlineCode(hashedApp).equals("")) {
            resultCode = GENERAL_ERROR;
        }
        RetrieveTravelDocumentActivity.passportDetailArrayList = passengerDetailList;
        // The caller's list object itself is stored, so later changes the caller makes to it show
        // through the static field.
        RetrieveTravelDocumentActivity.passengerNameList = passengerNameList;
        if (mCtx.getPackageName().equals(packageName)) {
            Intent intent = new Intent(mCtx, RetrieveTravelDocumentActivity.class);

            intent.putExtra("APPIDValidate", resultCode);
            intent.putExtra("appId", appId);
            intent.putExtra("hashedAPIKey", apiKey);
            intent.putExtra("timestamp", timeStamp);
            intent.putExtra("language", lang);
            intent.putExtra("surname", "");
            intent.putExtra("givenName", "");
            intent.putExtra("isGroup", true);
            intent.putExtra("packageName",packageName);
            if(hashedApp.equals(RetrieveTravelDocument.hrp2AppIdHashOne) || hashedApp.equals(RetrieveTravelDocument.hrp2AppIdHashTwo)
                    || hashedApp.equals(RetrieveTravelDocument.hrp2AppIdHashThree)
            )
            {
                intent.putExtra("HRP2",true);
            }else{
                intent.putExtra("HRP2",false);
            }
            ActivityCompat.startActivityForResult(mCtx, intent, REQUEST_CODE, null);
        }

    }

    /**
     * Launches the group flow without credentials. There is no hashing or airline lookup:
     * APPIDValidate is 0 (NORMAL), app ID, key, timestamp and language are empty, and no HRP2
     * extra is sent. Names come from the debug list, while passengerNameList is reset to empty.
     */
    public static void debugMode(ArrayList<PassengerDetailsList> passengerDetailList,
                                 Activity mCtx,
                                 ArrayList<PassengerNameDebug> passengerNameDebugList,
                                 String packageName) {
        RetrieveTravelDocumentActivity.passportDetailArrayList = passengerDetailList;
        RetrieveTravelDocumentActivity.passengerNameList = new ArrayList<PassengerName>();
            RetrieveTravelDocumentActivity.passengerNameListDebug = passengerNameDebugList;
        if (mCtx.getPackageName().equals(packageName)) {
            Intent intent = new Intent(mCtx, RetrieveTravelDocumentActivity.class);

            intent.putExtra("APPIDValidate", 0);
            intent.putExtra("appId", "");
            intent.putExtra("hashedAPIKey", "");
            intent.putExtra("timestamp", "");
            intent.putExtra("language", "");
            intent.putExtra("surname", "");
            intent.putExtra("givenName", "");
            intent.putExtra("isGroup", true);
            intent.putExtra("packageName",packageName);
            ActivityCompat.startActivityForResult(mCtx, intent, REQUEST_CODE, null);
        }
    }

    /**
     * Returns the digest as 64 lowercase hex characters, or null if SHA-256 is unavailable.
     * Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the last
     * two characters are kept. One-digit results are zero-padded, so 10 gives "0a" and 0 gives
     * "00". Input bytes use the platform default charset.
     */
    public static String sha256String(String base) {
        String hashString = null;

        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(base.getBytes());
            if (hash != null) {
                StringBuilder hexString = new StringBuilder();

                for (int i = 0; i < hash.length; i++) {
                    String hex = Integer.toHexString(hash[i]);
                    if (hex.length() == 1) {
                        hexString.append("0");
                        hexString.append(hex.charAt(hex.length() - 1));
                    } else {
                        hexString.append(hex.substring(hex.length() - 2));
                    }
                }
                hashString = hexString.toString();
            }

        }catch(NoSuchAlgorithmException e){

        }
        return hashString;
    }


    static public String urlString = "";

    /**
     * Hex SHA-256 digests in the same form sha256String returns. init compares the hashed app ID
     * with the three hrp2 constants to set the HRP2 extra.
     */
    public static final String appIdHashAlpha = "3ca6b25466f80bfa2946029d4c3fcff55186315a365a3a05c7c4691e70c8e54b";
    public static final String appIdHashBravo = "2bd66e833582d0f98d2e2c38f397a3cdf56371a1f488939d8561619a304cb07a";
    public static final String appIdHashCharlie = "d5c252a61b4f1251811231ebe19acabf19e7799e472df942ceaf29945776b5c5";
    public static final String hrp2AppIdHashTwo = "e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40";
    public static final String appIdHashDelta = "ecbbd1659b3c0ff78c6e7c9c89ed06ef02f9d81203dc9c53d80183535930f11b";
    public static final String hrp2AppIdHashOne = "4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1";
    public static final String appIdHashEcho = "376c3bc0f34d57edb41a621e73f7da10d64c083dc3dac4f852c9f58bd2981d35";
    public static final String appIdHashFoxtrot = "cb22627d96530e6d0a9ec2f9febc09fa833c27a70e250727c31f5d04004bdb0f";
    public static final String hrp2AppIdHashThree = "2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c";
    public static final String appIdHashGolf = "3cf90b71e5efd82b8080a9394f7c890e97c66bc81134192cf189b08cf06aa1b7";
    public static final String appIdHashHotel = "f9a8d0e41e6ab6dde9c5b0c71bac8e30d8c8f72c6ebf87fcc46e6d86b71400f2";
}
