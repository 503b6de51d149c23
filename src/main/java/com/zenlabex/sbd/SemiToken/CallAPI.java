/*
 * Sends one JSON POST request per instance on a background thread and hands the parsed reply to a
 * SemiTokenHandler on the UI thread. Each constructor fills only the fields needed by one function
 * name. doInBackground checks those fields, builds the body for that function, appends the
 * function name to the connection string, and makes up to two attempts. onPostExecute parses the
 * reply, reads the keys that function is expected to return, and calls the matching handler
 * method. Network or parse failures are reported as CONNECTION_ERROR. The file also holds private
 * passport MRZ checks with a check-digit routine for an identity number embedded in the MRZ.
 */
package com.zenlabex.sbd.SemiToken;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.R;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocument;
import com.zenlabex.sbd.config.SchemeManager;
import com.zenlabex.sbd.utils.SSBDUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The strings passed to execute are not read; all request data comes from the constructor fields.
 */
public class CallAPI extends AsyncTask< String, String, String> {
    /**
     * Static, so it is shared by every instance and is overwritten with the connection string on
     * each request.
     */
    public static String urlString =  "";

    /**
     * Each constructor sets only a subset of these fields; any field it does not set stays null or
     * 0.
     */
    private String DG1,BCBP,DG2,SOD,APIKey,appId,timestamp,lang,type,function,message,docNo,platform,remark,nationality,model;
    private SemiTokenHandler semiTokenHandler;
    private Activity activity;
    private int eventType,timeUsed,currentVersion;
    private String MRZ;
    private List<PassengerName> passengerList;

    public CallAPI(String BCBP, String DG1, String DG2, String SOD, String appId, String APIKey, String timestamp, SemiTokenHandler semiTokenHandler, Activity activity, String function){
        this.DG1 = DG1;
        this.BCBP = BCBP;
        this.DG2 = DG2;
        this.SOD = SOD;
        this.APIKey =APIKey;
        this.appId = appId;
        this.timestamp = timestamp;
        this.semiTokenHandler = semiTokenHandler;
        this.activity = activity;
        this.function = function;


    }

    public CallAPI(String appId, String APIKey, String timestamp, String message, SemiTokenHandler semiTokenHandler, Activity activity, String function){
        this.APIKey =APIKey;
        this.appId = appId;
        this.timestamp = timestamp;
        // For GetDisplayMessage and GetSDKConfig, the message argument carries the language and is
        // sent as Lang; for any other function it is sent as Message.
        if(function == "GetDisplayMessage" || function == "GetSDKConfig") {
            this.lang = message;
        }else{
            this.message = message;
        }

        this.semiTokenHandler = semiTokenHandler;
        this.activity = activity;
        this.function = function;

    }

    /**
     * Holds the values the GetImage branch puts into the request body.
     */
    public CallAPI(String appId, String APIKey, String timestamp, String lang, SemiTokenHandler semiTokenHandler, Activity activity, String function,String type,int currentVersion,String model,String nationality){
        this.APIKey =APIKey;
        this.appId = appId;
        this.timestamp = timestamp;
        this.lang = lang;
        this.semiTokenHandler = semiTokenHandler;
        this.activity = activity;
        this.function = function;
        this.type = type;
        this.currentVersion = currentVersion;
        this.model = model;
        this.nationality = nationality;


    }


    /**
     * Platform is fixed to ANDROID; docNo, eventType, timeUsed and remark form the UploadEventLog
     * body.
     */
    public CallAPI(String appId, String APIKey, String timestamp, SemiTokenHandler semiTokenHandler, Activity activity, String function, String docNo,int eventType,int timeUsed,String remark,String nationality){
        this.APIKey =APIKey;
        this.appId = appId;
        this.timestamp = timestamp;
        this.semiTokenHandler = semiTokenHandler;
        this.activity = activity;
        this.function = function;
        this.docNo = docNo;
        this.eventType = eventType;
        this.timeUsed = timeUsed;
        this.platform = "ANDROID";
        this.remark = remark;
        this.nationality = nationality;

    }

    /**
     * Holds the MRZ and the passenger list that the NameChecking branch serialises.
     */
    public CallAPI(String appId, String APIKey, String timestamp, String lang, SemiTokenHandler semiTokenHandler, Activity activity, String function,String MRZ, List<PassengerName> passengerList){
        this.APIKey =APIKey;
        this.appId = appId;
        this.timestamp = timestamp;
        this.lang = lang;
        this.semiTokenHandler = semiTokenHandler;
        this.activity = activity;
        this.function = function;
        this.MRZ = MRZ;
        this.passengerList = passengerList;

    }

    /**
     * Only credentials are set, which suits functions whose body carries no fields, such as
     * GetLicenseToken.
     */
    public CallAPI(String appId, String APIKey, String timestamp,SemiTokenHandler semiTokenHandler, Activity activity, String function){
        this.APIKey =APIKey;
        this.appId = appId;
        this.timestamp = timestamp;
        this.semiTokenHandler = semiTokenHandler;
        this.activity = activity;
        this.function = function;
    }

    @Override
    protected String doInBackground(String... strings) {
        String jsonString = "";
        // At most two attempts are made. keepTrying becomes false only after a reply has been
        // read, and each exception uses up one attempt.
        boolean keepTrying = true;
        int no_of_retry = 0;
        int maxattempt = 2;
        while(no_of_retry < maxattempt && keepTrying) {
            try {
                JSONObject object = new JSONObject();
                if(function == "CreateSemiToken") {

                    // Input errors return a fixed Code -2 INVALID_INPUT JSON at once, with no
                    // retry. onPostExecute parses it like a server reply.
                    if (APIKey == null || appId == null || timestamp == null) {
                        jsonString = "{\"Code\": -2, \"Remarks\": \"INVALID_INPUT\"}";
                        return jsonString;
                    }
                    if (DG1 == null || DG2 == null || BCBP == null || SOD == null || DG1.equals("") || DG2.equals("") || BCBP.equals("") || SOD.equals("") || APIKey.equals("") || appId.equals("") || timestamp.equals("")) {
                        jsonString = "{\"Code\": -2, \"Remarks\": \"INVALID_INPUT\"}";
                        return jsonString;
                    }


                    try {
                        object.put("BCBP", BCBP);
                        object.put("DG1", DG1);
                        object.put("DG2", DG2);
                        object.put("SOD", SOD);
                        // The device model is sent along with the travel document data.
                        object.put("Model", SSBDUtils.getDeviceName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonString = e.toString();
                        return jsonString;

                    }
                }else if(function == "GetDisplayMessage"||function == "GetSDKConfig"){

                    if (APIKey == null || appId == null || timestamp == null || lang == null || APIKey.equals("") || appId.equals("") || timestamp.equals("") || lang.equals("")){
                        jsonString = "{\"Code\": -2, \"Remarks\": \"INVALID_INPUT\"}";
                        return jsonString;
                    }

                    try {
                        object.put("Lang", lang);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonString = e.toString();
                        return jsonString;

                    }
                } else if (function == "GetImage"){
                    // No input check is made here, unlike the other functions that carry a body.
                    try {
                        object.put("Lang", lang);
                        object.put("Type", type);
                        object.put("CurrentVersion", currentVersion);
                        object.put("Model", model);
                        object.put("Nationality", nationality);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonString = e.toString();
                        return jsonString;

                    }

                } else if(function =="UploadEventLog"){
                    try{
                        object.put("DocNo", docNo);
                        object.put("EventType", eventType);
                        object.put("TimeUsed", timeUsed);
                        object.put("Platform", platform);
                        object.put("Remark", remark);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonString = e.toString();
                        return jsonString;

                    }



                } else if(function =="GetLicenseToken"){
                    // sent with an empty body
                }
                else if(function == "NameChecking"){
                    try {
                        object.put("Lang", lang);
                        object.put("MRZ", MRZ);

                        // Each passenger becomes an object holding Surname, GivenName and PaxId,
                        // and all of them are sent in order as PassengerList.
                        JSONArray jarray = new JSONArray();
                        for (PassengerName name : passengerList) {
                            JSONObject passengerJson = new JSONObject();


                            passengerJson.put("Surname",name.getSurname());
                            passengerJson.put("GivenName",name.getGivenName());
                            passengerJson.put("PaxId",name.getPaxId());

                            jarray.put(passengerJson);
                        }

                        object.put("PassengerList", jarray);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonString = e.toString();
                        return jsonString;

                    }
                }
                else{
                    // Every function name not matched above falls through to this branch and needs
                    // a non-empty message.
                    if (APIKey == null || appId == null || timestamp == null  || message == null|| APIKey.equals("") || appId.equals("") || timestamp.equals("") || message.equals("")){
                        jsonString = "{\"Code\": -2, \"Remarks\": \"INVALID_INPUT\"}";
                        return jsonString;
                    }
                    try {
                        object.put("Message", message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonString = e.toString();
                        return jsonString;

                    }
                }
                // The endpoint is the app's connection string with the function name appended; for
                // example, a base ending in "/api/" and CreateSemiToken give
                // "/api/CreateSemiToken".
                SchemeManager schemeManager = new SchemeManager();
                urlString = schemeManager.getConnectionString(appId);
                java.net.URL url = new URL(urlString+this.function);



                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestProperty("Content-Type", "application/json");
                // Both connect and read time out after 3 s. A timeout throws
                // SocketTimeoutException, which the outer catch turns into a retry.
                con.setConnectTimeout(3000);
                con.setReadTimeout(3000);
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                String AndroidId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // The bearer value is Base64, with no line wrapping, of appId:APIKey:SHA-256 of
                // the device ANDROID_ID:timestamp, encoded as UTF-8.
                con.setRequestProperty("Authorization","Bearer "+ Base64.encodeToString((appId+":"+APIKey+":"+ RetrieveTravelDocument.sha256String(AndroidId) +":"+timestamp).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

                BufferedOutputStream outputStream = new BufferedOutputStream(con.getOutputStream());

                con.connect();
                // The whole JSON body is written in one UTF-8 write, and try-with-resources closes
                // the stream before the response is read.
                try (OutputStream os = con.getOutputStream()) {
                    byte[] input = object.toString().getBytes("utf-8");
                    os.write(input, 0, input.length);
                }

                try (BufferedReader br = new BufferedReader(
                        new InputStreamReader(con.getInputStream(), "utf-8"))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    // Lines are trimmed and joined with no separator. An empty response body
                    // leaves jsonString at its previous value.
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine.trim());
                        jsonString = response.toString();
                    }

                }
                keepTrying = false;
            } catch (Exception e) {
                // The exception text replaces the result, so after the last failed attempt it is
                // what gets returned. onPostExecute then fails to parse it as JSON and reports it
                // as a connection error.
                jsonString = e.toString();
                try {
                    // Waits 2 s before the next attempt, so a call that fails twice takes at least
                    // 4 s on top of the timeouts.
                    Thread.sleep(2000);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                no_of_retry++;

            }

        }
        return jsonString;
    }

    @Override
    protected void onPostExecute(String s) {

        Log.d("Result",s);
        try {
            // A missing key or a non-JSON string throws inside this block, and every such case
            // ends in the catch below.
            JSONObject jsonObject = new JSONObject(s);

            // No handler is called at all for UploadLogMessage.
            if (function != "UploadLogMessage") {
                // Each function reads its own reply keys. GetSDKConfig, NameChecking and the
                // default case pass a third string, GetImage passes version data and the image,
                // and GetLicenseToken goes to tokenActiveResult.
                if (function == "GetSDKConfig") {
                    semiTokenHandler.activeResult(jsonObject.getInt("Code"), jsonObject.getString("Remarks"), jsonObject.getString("Config"));
                } else if (function == "NameChecking") {
                    semiTokenHandler.activeResult(jsonObject.getInt("Code"), jsonObject.getString("Remarks"), jsonObject.getString("PaxId"));
                } else if (function == "CreateSemiToken") {
                    semiTokenHandler.activeResult(jsonObject.getInt("Code"), jsonObject.getString("Remarks"));
                } else if (function == "GetImage") {
                    semiTokenHandler.activeResult(jsonObject.getInt("Code"), jsonObject.getString("Remarks"), jsonObject.getBoolean("UpToDate"), jsonObject.getInt("Version"), jsonObject.getString("FileType"), jsonObject.getString("Image"));
                } else if (function == "GetLicenseToken") {

                    semiTokenHandler.tokenActiveResult(jsonObject.getInt("Code"), jsonObject.getString("Remarks"), jsonObject.getString("Token"));
                } else {
                    semiTokenHandler.activeResult(jsonObject.getInt("Code"), jsonObject.getString("Remarks"), jsonObject.getString("Message"));
                }
            }
        }
        catch (Throwable t){
            // Timeout text becomes "Timeout" and unknown-host text becomes the general error
            // string. Any other text, including a parsed reply that lacked a key, is passed on as
            // it stands.
            if(s.contains("SocketTimeoutException")){
                s = "Timeout";

            }else if(s.contains("UnknownHostException")){
                s = activity.getResources().getString(R.string.frs_message_generalError);
            }
            // NameChecking failures always report the general error message with PaxId "-1",
            // whatever the underlying text was.
            if(this.function == "NameChecking"){
                semiTokenHandler.activeResult(RetrieveTravelDocument.CONNECTION_ERROR, activity.getResources().getString(R.string.frs_message_generalError), "-1");
            }else {
                 semiTokenHandler.activeResult(RetrieveTravelDocument.CONNECTION_ERROR, s);
            }
        }

    }

    /**
     * Returns true for a P-type MRZ with nationality GBN. For CHN it returns true when the
     * estimated issue date falls before a fixed cutoff and the embedded identity number passes the
     * check below. Every other case returns false.
     */
    private boolean invalidTD(String MRZchar){
        boolean invalidtd = false;
        String dob, doe, nationality;
        LocalDate localdate1 = null;
        LocalDate localdate2 = null;
        long Age;
        if(MRZchar.startsWith("P")){
            // Offsets index into the MRZ string as passed: date of birth at 57–62, expiry at 65–70
            // and nationality at 54–56, with the end index excluded.
            dob = MRZchar.substring(57,63);
            doe = MRZchar.substring(65,71);
            nationality = MRZchar.substring(54,57);
            LocalDate threshold;

            if(nationality.equals("GBN")){
                return true;
            }
            if(nationality.equals("CHN")) {
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyMMdd");
                localdate1 = LocalDate.parse(dob, formatter);

                localdate2 = LocalDate.now();
                // A two-digit year that parses into the future gives a negative age, and 99 is
                // added; for example, an age of -60 becomes 39.
                Age = localdate1.until(localdate2, ChronoUnit.YEARS);
                if (Age < 0) {
                    Age = Age + 99;
                }
                localdate1 = LocalDate.parse(doe, formatter);

                // estimated issue date from the expiry date and validity period
                if (Age >= 21) {
                    // For example, an expiry 8 years from now gives a threshold 2 years in the
                    // past for an adult.
                    threshold = localdate1.plusYears(-10);

                } else {
                    threshold = localdate1.plusYears(-5);

                }

                localdate1= LocalDate.now();

                // This fixed cutoff is the date the threshold is compared against.
                localdate1 = LocalDate.of(2019, 6, 1);



                if(IsHKGpassport(MRZchar)){
                    if(threshold.isBefore(localdate1) ) {
                        return true;
                    }
                }

            }
        }
        return invalidtd;
    }

    /**
     * Takes characters 72–80, strips the '<' fillers and needs at least 8 left. The last character
     * is the check digit and the rest is validated. An MRZ that is too short throws, and the catch
     * turns that into false.
     */
    private boolean IsHKGpassport(String MRZchar){

        String HKtempid;
        char HKcheckdigit;
        try {
            HKtempid = MRZchar.substring(72, 81).replace("<","");

            if(HKtempid.length() < 8){
                return false;

            }else{
                HKcheckdigit = HKtempid.charAt(HKtempid.length()-1);
                HKtempid = HKtempid.substring(0,HKtempid.length()-1);

            }

            return HKID_checkdigit(HKtempid,HKcheckdigit);

        }catch (Exception e){
            return  false;

        }
    }

    /**
     * Takes a 7- or 8-character body; any other length returns false. For example, body "A123456"
     * with check '3' is worked out as 8*1 plus 1*7+2*6+3*5+4*4+5*3+6*2=77, giving 85. Then 85 % 11
     * = 8 and 11-8 = 3, so it matches.
     */
    private boolean HKID_checkdigit(String HKtempid, char HKcheckdigit){
        int len;



        len = HKtempid.length();
        if(len != 7 && len != 8){
            return  false;
        }

        boolean startLetter = false;
        if(len == 8){
            startLetter = true;
        }

        if(startLetter == true){
            // With 8 characters the first is dropped, and rc starts at 8 in place of its value, so
            // the first letter's own value does not count.
            HKtempid = HKtempid.substring(1,HKtempid.length());

        }

        int rc = 0;
        if(startLetter == true){
            rc = 8;
        }

        rc = rc + 8 * MRZ_char2int_HKID(HKtempid.charAt(0));


        String restofString = HKtempid.substring(1,HKtempid.length());


        int restofString_length = restofString.length();



        // The remaining characters are weighted from 7 down to 2 when there are six of them,
        // because the weight is length+1-i.
        for(int i = 0; i< restofString_length; i++) {
            int c = restofString_length + 1 - i;
            rc = rc + c * MRZ_char2int_HKID(restofString.charAt(i));
        }

        // The result lies from 1 to 11, since rc % 11 ranges from 0 to 10.
        rc = 11 - (rc % 11);


        int c;
        // 'A' stands for 10 and '0' for 11, the latter matching a remainder of 0. Other characters
        // use their mapped value.
        if(HKcheckdigit == 'A') {
            c = 10;
        } else{
            if(HKcheckdigit == '0'){
                c = 11;
            }else{
                c = MRZ_char2int_HKID(HKcheckdigit);
            }
        }

        return rc == c;
    }

    /**
     * '<' maps to 0, digits to 0–9, and 'A'–'Z' to 1–26. Characters after 'Z' up to code 99 map to
     * 27–35. '*', characters below '0', characters between '9' and 'A', and codes above 99 return
     * -1.
     */
    private int MRZ_char2int_HKID(char in) {
        if(in == '*'){
            return -1;
        }
        if(in == '<'){
            return 0;
        }else{
            if(in >='A') {
                int c = in;
                c -= 64;
                if(c > 35){
                    return -1;
                }
                return c;
            }
            else{
                if(in >= '0') {
                    int c = in;
                    c -= 48;
                    if(c > 9){
                        return -1;
                    }
                    return c;
                }else{
                    return -1;
                }
            }
         }
    }
}
