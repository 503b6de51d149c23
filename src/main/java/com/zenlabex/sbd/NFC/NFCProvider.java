/*
 * Reads an electronic passport chip over NFC on a background task and hands what it reads to an
 * NFCHandler. start builds a BAC key from the caller's document number, birth date and expiry
 * date, then runs NFCOpeningChipTask. The task tries PACE when EF.CardAccess lists a PACEInfo and
 * uses BAC otherwise, then reads DG1, DG2, SOD, DG3 to DG16 and COM, and last the face photo. The
 * task writes parsed MRZ fields and Base64 copies of the data groups into the outer class's fields
 * in doInBackground and reads them in onPostExecute. Progress and error texts reach the handler
 * through publishProgress, and the final map and bitmap are delivered only when isDone was set.
 */
package com.zenlabex.sbd.NFC;

import android.graphics.Bitmap;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import com.zenlabex.sbd.utils.ImageUtilsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.BACKey;
import org.jmrtd.BACKeySpec;
import org.jmrtd.PACEKeySpec;
import org.jmrtd.PassportService;
import org.jmrtd.lds.CardAccessFile;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.PACEInfo;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.protocol.PACEResult;
import org.json.JSONException;
import org.json.JSONObject;

public class NFCProvider {
    private final String TAG = "NFCProvider";

    private NFCHandler nfcHandler;
    private Tag tag;
    /**
     * Document number supplied by the caller and used only to build the BAC key; documentNumber
     * below is the value read back from DG1.
     */
    private String passportNumber;
    private String documentNumber;
    private String birthDate;
    private String expirationDate;
    /**
     * MRZ text from DG1 with newlines removed; for CHN passports it may be replaced by
     * fineTuneMRZ's result when only that version's hash matches the SOD.
     */
    private String MRZ;
    /**
     * Starts empty and is filled from DG11 only for CHN passports, so every other document
     * delivers an empty place of birth.
     */
    private String placeOfBirth = "";
    private String surname;
    private String givenName;
    private String dateOfBirth;
    private String expiryDate;
    private String documentCode;
    private String documentType;
    private String gender;
    private String issuingState;
    private String nationality;
    private String personalNumber;
    /**
     * Base64 encodings of each data group, SOD and COM; they start empty so a group that is absent
     * or fails to read is delivered as an empty string.
     */
    private String DG1 = "";
    private String DG2= "";
    private String DG3= "";
    private String DG4= "";
    private String DG5= "";
    private String DG6= "";
    private String DG7= "";
    private String DG8= "";
    private String DG9= "";
    private String DG10= "";
    private String DG11= "";
    private String DG12= "";
    private String DG13= "";
    private String DG14="";
    private String DG15= "";
    private String DG16= "";
    private String SOD = "";
    private String COM= "";
    /**
     * Set only after every read step in doInBackground has passed; onPostExecute sends the values
     * map only when this is true.
     */
    private boolean isDone = false;
    private boolean showReading = true;
    private boolean hasSAC = false;

    /**
     * The three key strings must match the data printed on the document in the form BACKey
     * accepts, because they are the only input to the BAC and PACE keys.
     */
    public NFCProvider(Tag tag, String passportNumber, String birthDate, String expirationDate , NFCHandler nfcHandler) {

        this.tag = tag;
        this.passportNumber=passportNumber;
        this.birthDate = birthDate;
        this.expirationDate=expirationDate;
        this.nfcHandler = nfcHandler;
    }

    /**
     * IsoDep.get returns null for a tag without ISO-DEP support; that shows up later as an
     * exception in doInBackground, reported with code 0.
     */
    public void start() {
        BACKeySpec bacKey = new BACKey(
                passportNumber, birthDate, expirationDate);
        new NFCOpeningChipTask(IsoDep.get(tag), bacKey).execute();
    }

    /**
     * Runs the whole chip session off the UI thread. Each progress value is a pair of a code and a
     * text: 2 with a percentage, 1 when reading finished, 0 with an error text, 3 with a request
     * to recapture the MRZ.
     */
    private class NFCOpeningChipTask extends AsyncTask<Void, Pair<Integer, String>, Exception> {

        private IsoDep isoDep;
        PassportService ps = null;
        CardService cs = null;
        /**
         * Reset to false at the start of doInBackground; when true it stops both the DG2 read loop
         * and the photo read loop early.
         */
        public boolean bCancelJob;
        InputStream is1 = null;
        InputStream is2 = null;
        InputStream is3 = null;
        InputStream is4 = null;
        InputStream is5 = null;
        InputStream is6 = null;
        InputStream is7 = null;
        InputStream is8 = null;
        InputStream is9 = null;
        InputStream is10 = null;
        InputStream is11 = null;
        InputStream is12 = null;
        InputStream is13 = null;
        InputStream is14 = null;
        InputStream is15 = null;
        InputStream issod = null;
        InputStream iscom = null;
        private BACKeySpec bacKeySpec;
        private String imageBase64;
        /**
         * Set when EF.CardAccess lists a PACEInfo; this task field, not the outer one of the same
         * name, decides whether PACE is tried.
         */
        boolean hasSAC = false;
        boolean isSACSucceeded = false;
        PACEResult paceResult = null;


        private NFCOpeningChipTask(IsoDep isoDep, BACKeySpec bacKeySpec) {
            this.isoDep = isoDep;
            this.bacKeySpec = bacKeySpec;
        }

        private Bitmap bitmap;


        /**
         * Works in a fixed order: authenticate, DG1, DG2 with progress, SOD, the CHN-only checks,
         * DG3 to DG16, COM, then the photo. Any exception aborts the remaining steps and is
         * reported through publishProgress rather than returned. The task result is non-null only
         * when closing the card service fails.
         */
        @Override
        protected Exception doInBackground(Void... params) {
            Log.d(TAG, "Reading...");
            bCancelJob = false;
            showReading = true;
            try {
                // The timeout is in milliseconds, so each command may take up to 15 seconds before
                // the transceive fails.
                isoDep.setTimeout(15000);
                cs = CardService.getInstance(isoDep);
                ps = new PassportService(cs, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH, PassportService.DEFAULT_MAX_BLOCKSIZE, false, false);
                ps.open();
                // Code 2 with "0%" goes out before any data group is read, so the handler can show
                // progress from the start.
                publishProgress(new Pair<Integer, String>(2, "0%"));

                try {
                    Log.i(TAG, "Inspecting card access file");
                    // A missing or unreadable EF.CardAccess is caught below and leaves hasSAC
                    // false, so BAC is used.
                    InputStream is = ps.getInputStream(PassportService.EF_CARD_ACCESS, PassportService.DEFAULT_MAX_BLOCKSIZE);
                    CardAccessFile cardAccessFile = new CardAccessFile(is);
                    Collection<SecurityInfo> securityInfos = cardAccessFile.getSecurityInfos();
                    for (SecurityInfo securityInfo : securityInfos) {
                        if (securityInfo instanceof PACEInfo) {
                            hasSAC = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "DEBUG: failed to get card access file: " + e.getMessage());
                    e.printStackTrace();
                    hasSAC = false;
                }
                // A null PACE result or any exception from doPACE leaves isSACSucceeded false, and
                // the BAC path below runs instead.
                if (hasSAC) {
                    try {
                        paceResult = doPACE(ps, bacKeySpec, PassportService.DEFAULT_MAX_BLOCKSIZE);
                        if (paceResult != null) {
                            isSACSucceeded = true;
                        } else {
                            isSACSucceeded = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "PACE failed, falling back to BAC");
                        isSACSucceeded = false;
                    }
                }
                Log.i(TAG, "isSACSucceeded: " + isSACSucceeded);
                // The PACE outcome is passed to the applet selection so it is done within the PACE
                // channel when one was set up.
                ps.sendSelectApplet(isSACSucceeded);
                if (!isSACSucceeded) {
                    // BAC is only needed when EF.COM cannot be read without it
                    try {
                        ps.getInputStream(PassportService.EF_COM, PassportService.DEFAULT_MAX_BLOCKSIZE).read();
                    } catch (Exception e) {
                        // Any exception from the one-byte EF.COM probe leads here; if doBAC itself
                        // fails, its exception reaches the outer catch blocks and ends the read.
                        ps.doBAC(bacKeySpec);
                    }
                }


                DG1File dg1;
                DG2File dg2;
                SODFile sod;

                // DG1 is parsed directly from the card stream; all MRZ-based fields below come
                // from this one MRZInfo.
                is1 = ps.getInputStream(PassportService.EF_DG1, PassportService.DEFAULT_MAX_BLOCKSIZE);
                dg1 = (DG1File) LDSFileUtil.getLDSFile(PassportService.EF_DG1, is1);
                surname = dg1.getMRZInfo().getPrimaryIdentifier();
                dateOfBirth = dg1.getMRZInfo().getDateOfBirth();
                expiryDate = dg1.getMRZInfo().getDateOfExpiry();
                documentCode = dg1.getMRZInfo().getDocumentCode();
                documentType = String.valueOf(dg1.getMRZInfo().getDocumentCode());
                gender = dg1.getMRZInfo().getGender().toString();
                issuingState = dg1.getMRZInfo().getIssuingState();
                nationality = dg1.getMRZInfo().getNationality();
                personalNumber = dg1.getMRZInfo().getPersonalNumber();
                // Filler characters '<' are stripped from the personal number only, so other
                // fields keep their fillers.
                personalNumber = personalNumber.replace("<","");
                documentNumber = dg1.getMRZInfo().getDocumentNumber();

                // fineTuneMRZ only changes this joined text when it is exactly 88 characters long.
                MRZ =dg1.getMRZInfo().toString().replace("\n","");
                givenName = dg1.getMRZInfo().getSecondaryIdentifier();


                is2 = ps.getInputStream(PassportService.EF_DG2, PassportService.DEFAULT_MAX_BLOCKSIZE);
                // getDG2Size peeks at the header through its own stream, so is2 is still read from
                // its start; the size only scales the progress percentages.
                int dg2Size = getDG2Size();
                dg2 = readWithProgress(is2, dg2Size);

                issod = ps.getInputStream(PassportService.EF_SOD, PassportService.DEFAULT_MAX_BLOCKSIZE);
                sod = (SODFile) LDSFileUtil.getLDSFile(PassportService.EF_SOD, issod);

                Base64.Encoder base64Encoder =java.util.Base64.getEncoder();
                boolean isVerified;
                MessageDigest digest;
                // One SHA-256 digest is reused below; digest() resets it after each call, so the
                // DG1 hash and the rebuilt-MRZ hash don't mix.
                digest = MessageDigest.getInstance("SHA-256");
                DG1 = base64Encoder.encodeToString(dg1.getEncoded());
                DG2 = base64Encoder.encodeToString(dg2.getEncoded());
                SOD = base64Encoder.encodeToString(sod.getEncoded());
                Log.d(TAG, "issuingState: " + issuingState);

                // Only an issuing state of exactly "CHN" gets the MRZ hash check and the DG11
                // place of birth.
                if (issuingState.equals("CHN")) {
                    // When the DG1 hash does not match the SOD, try the fine-tuned MRZ and keep it if its hash matches
                    try {
                        // The SOD's hash map is keyed by data group number, so key 1 holds DG1's
                        // stored hash; both sides are compared as lowercase hex from bytesToHex.
                        String sodHashDG1 = bytesToHex(sod.getDataGroupHashes().get(1));
                        isVerified = bytesToHex(digest.digest(dg1.getEncoded())).equals(sodHashDG1);
                        if (!isVerified) {

                            byte[] MrzNew = fineTuneMRZ(MRZ).getBytes("UTF-8");
                            // DG1 tag and length followed by the MRZ tag and length
                            byte[] dg1Header = new byte[] {0x61, 0x5B, 0x5F,0x1F,0x58};
                            // The rebuilt DG1 is the five header bytes followed by the adjusted
                            // MRZ, e.g. 5 + 88 = 93 bytes, since fineTuneMRZ keeps the length at
                            // 88.
                            byte[] MrzPaddingOld = new byte[dg1Header.length +MrzNew.length];
                            System.arraycopy(dg1Header, 0, MrzPaddingOld, 0, dg1Header.length);
                            System.arraycopy(fineTuneMRZ(MRZ).getBytes("UTF-8"), 0,
                                    MrzPaddingOld, dg1Header.length,
                                    fineTuneMRZ(MRZ).getBytes("UTF-8").length);

                            byte[] digest2 = digest.digest(MrzPaddingOld);
                            String hashMRZPadding = bytesToHex(digest2);
                            if (hashMRZPadding.equals(sodHashDG1)){
                                MRZ = fineTuneMRZ(MRZ);
                            }

                        }
                    } catch (Exception e) {
                        // the MRZ is kept as read when the check fails
                    }

                    placeOfBirth = "";
                    try{
                        // A read or parse failure, or an empty place-of-birth list where get(0)
                        // throws, is swallowed and leaves placeOfBirth empty.
                        is11 = ps.getInputStream(PassportService.EF_DG11,PassportService.DEFAULT_MAX_BLOCKSIZE);
                        DG11File dg11 = (DG11File) LDSFileUtil.getLDSFile(PassportService.EF_DG11 , is11);
                        Log.d("DG 11", base64Encoder.encodeToString(dg11.getEncoded()));
                        Log.d("PlaceOfBirth", dg11.getPlaceOfBirth().get(0));
                        placeOfBirth = dg11.getPlaceOfBirth().get(0);


                    }catch (Exception e){

                    }
                }

                // Groups 3 to 16 are copied as raw bytes without parsing, so a group that is
                // unsupported or can't be read doesn't stop the rest. Each file ID is 0x100 plus
                // the group number, e.g. DG14 gives 0x010E.
                for (int dgNum = 3; dgNum <= 16; dgNum++) {
                    short fid = (short) (0x100 + dgNum);
                    String dgName = "DG" + dgNum;
                    String base64Data = "";
                    InputStream dis = null;
                    // Any failure in this try leaves base64Data empty, and that empty text is what
                    // the switch below stores.
                    try {
                        dis = ps.getInputStream(fid, PassportService.DEFAULT_MAX_BLOCKSIZE);

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] data = new byte[1024];
                        int nRead;
                        while ((nRead = dis.read(data)) != -1) {
                            bos.write(data, 0, nRead);
                        }
                        byte[] rawData = bos.toByteArray();
                        base64Data = base64Encoder.encodeToString(rawData);
                        Log.d(TAG, dgName + " read successfully as raw bytes (" + rawData.length + " bytes)");
                    } catch (CardServiceException e) {
                        // Status 6A82 or "file not found" in the message marks a group the chip
                        // doesn't have and is only logged at debug level; other card errors are
                        // logged as warnings.
                        if (e.getMessage().contains("6A82") || e.getMessage().contains("file not found")) {
                            Log.d(TAG, dgName + " not present on this passport");
                        } else {
                            Log.w(TAG, "Access error reading " + dgName + ": " + e.getMessage());
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "Failed to read " + dgName + ": " + e.getMessage());
                    } finally {
                        try {
                            if (dis != null)
                                dis.close();
                        } catch (Exception e1) {

                        }
                    }

                    // Maps the loop counter to its field; DG11 here is the raw copy, separate from
                    // the parsed place of birth above.
                    switch (dgNum){
                        case 3:
                            DG3 = base64Data;
                            break;
                        case 4:
                            DG4 = base64Data;
                            break;
                        case 5:
                            DG5 = base64Data;
                            break;
                        case 6:
                            DG6 = base64Data;
                            break;
                        case 7:
                            DG7 = base64Data;
                            break;
                        case 8:
                            DG8 = base64Data;
                            break;
                        case 9:
                            DG9 = base64Data;
                            break;
                        case 10:
                            DG10 = base64Data;
                            break;
                        case 11:
                            DG11 = base64Data;
                            break;
                        case 12:
                            DG12 = base64Data;
                            break;
                        case 13:
                            DG13 = base64Data;
                            break;
                        case 14:
                            DG14 = base64Data;
                            break;
                        case 15:
                            DG15 = base64Data;
                            break;
                        case 16:
                            DG16 = base64Data;
                            break;
                        default:
                            break;
                    }
                }

                // COM is read and parsed after the other groups; a failure here aborts before the
                // photo is read and before isDone is set.
                COMFile com = (COMFile) LDSFileUtil.getLDSFile(PassportService.EF_COM, iscom=ps.getInputStream(PassportService.EF_COM, PassportService.DEFAULT_MAX_BLOCKSIZE)) ;
                COM = base64Encoder.encodeToString(com.getEncoded());

                // Only the first face and its first image are used; an empty list leaves bitmap
                // null, but the read still completes.
                List<FaceInfo> fInfoLst = dg2.getFaceInfos();
                if(fInfoLst.isEmpty()) {
                    Log.d(TAG, "FaceInfos is empty.");
                } else {
                    List<FaceImageInfo> imageInfos = fInfoLst.get(0).getFaceImageInfos();
                    if(imageInfos.isEmpty()) {
                        Log.d(TAG, "FaceImageInfos is empty.");
                    } else {
                        FaceImageInfo info = imageInfos.get(0);

                        int imageLength = info.getImageLength();
                        // the photo is part of DG2, so it cannot be longer than DG2 itself
                        if (imageLength < 0 || imageLength > dg2.getEncoded().length) {
                            // Throwing here sends code 0 with this message and skips isDone, so no
                            // values are delivered.
                            throw new IOException("Invalid chip photo length: " + imageLength);
                        }
                        String mimeType = info.getMimeType();
                        InputStream inputStream = info.getImageInputStream();
                        DataInputStream dataInputStream = new DataInputStream(inputStream);
                        byte[] buffer = new byte[imageLength];
                        int offset = 0;
                        // the photo is read in steps of 10 percent and decoded once complete
                        for (int perc = 10; perc <= 100 && !bCancelJob; perc += 10) {
                            // remain is the bytes still needed to reach perc percent; with
                            // imageLength 12345, step 10 reads 1234 bytes and step 20 reads 1235.
                            // Step 100 reads up to exactly imageLength, so rounding never loses
                            // the tail, and readFully throws EOFException if the stream ends
                            // first.
                            int remain = perc*imageLength/100 - offset;
                            dataInputStream.readFully(buffer, offset, remain);
                            offset += remain;
                            if(perc==100) {
                                // Decoding happens only at 100 percent; a cancel before then
                                // leaves bitmap null and imageBase64 unset.
                                bitmap = ImageUtilsManager.read(new ByteArrayInputStream(buffer, 0, offset), imageLength, mimeType);
                                if (bitmap == null) {
                                    Log.w(TAG, "chip photo is null.");
                                } else {
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    // The decoded photo is re-encoded as PNG before Base64;
                                    // Android ignores the quality value for PNG because the format
                                    // is lossless.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                                    imageBase64 = base64Encoder.encodeToString(byteArray);
                                }
                            }
                        }
                    }
                }

                // the data read is delivered with or without a photo
                isDone = true;
                showReading = false;
                // Code 1 with an empty text tells the handler that reading finished; the values
                // themselves follow in onPostExecute.
                publishProgress(new Pair<Integer, String>(1, ""));

            } catch (CardServiceException e) {
                e.printStackTrace();
                // A card error whose message contains "auth" in any letter case is treated as
                // wrong key data and sent with code 3; every other card error is sent with code 0
                // and its message.
                if (e.getMessage().toLowerCase().contains("auth")) {
                    showReading = false;
                    publishProgress(new Pair<Integer, String>(3, "Please recapture the MRZ of passport."));
                } else {
                    showReading = false;
                    Log.d("NFC exception:", e.getMessage());
                    System.out.println("NFC exception:" + e.getMessage());
                    String tmp = "NFC exception: " + e.getMessage();
                    publishProgress(new Pair<Integer, String>(0, tmp));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showReading = false;
                // an end of stream, among others, carries no message, which Log refuses
                Log.d("NFC exception:", String.valueOf(e.getMessage()));
                System.out.println("NFC exception:" + e.getMessage());
                String tmp = "NFC exception: " + e.getMessage();
                publishProgress(new Pair<Integer, String>(0, tmp));
            } finally {
                // Each close is wrapped on its own so one failure doesn't skip the rest; only a
                // failure closing the card service is returned as the task result.
                try {
                    if (is1 != null)
                        is1.close();
                } catch (Exception e1) {

                }
                try {
                    if (is2 != null)
                        is2.close();
                } catch (Exception e1) {

                }
                try {
                    if (ps != null && ps.isOpen())
                        ps.close();
                } catch (Exception e1) {

                }
                try {
                    if (cs != null && cs.isOpen())
                        cs.close();
                } catch (Exception e1) {
                    return e1;
                }
            }
            return null;
        }


        /**
         * Runs on the UI thread and forwards each pair to the handler as activeResult(0, code,
         * text, null, null); every publishProgress call in this task passes a single pair.
         */
        @Override
        protected void onProgressUpdate(Pair<Integer, String>... value) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int x = 0; x < value.length; x++) {
                    jsonObject.put("key" + (x == 0 ? "" : x), value[x].first);
                    jsonObject.put("value" + (x == 0 ? "" : x), value[x].second);
                    nfcHandler.activeResult(0, value[x].first.intValue(), value[x].second, null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Runs on the UI thread after doInBackground and acts only when isDone; it then calls
         * activeResult(1, 1, "", values, bitmap), where bitmap may still be null.
         */
        @Override
        protected void onPostExecute(Exception exception) {

            try{
                if (isDone) {
                    ArrayMap<String, String> values = new ArrayMap<>();
                    putWithNullCheck(values, "surname", surname);
                    putWithNullCheck(values, "givenName", givenName);
                    putWithNullCheck(values, "dateOfBirth", dateOfBirth);
                    putWithNullCheck(values, "expiryDate", expiryDate);
                    putWithNullCheck(values, "documentCode", documentCode);
                    putWithNullCheck(values, "documentType", documentType);
                    putWithNullCheck(values, "gender", gender);
                    putWithNullCheck(values, "issuingState", issuingState);
                    putWithNullCheck(values, "nationality", nationality);
                    putWithNullCheck(values, "personalNumber", personalNumber);
                    putWithNullCheck(values, "documentNumber", documentNumber);
                    putWithNullCheck(values, "MRZ", MRZ);
                    putWithNullCheck(values, "DG1", DG1);
                    putWithNullCheck(values, "DG2", DG2);

                    // The data groups, SOD and COM are mapped to an empty string when null or
                    // equal to the literal text "null".
                    putWithNullCheck(values, "DG3", DG3 != null && !"null".equals(DG3) ? DG3 : "");
                    putWithNullCheck(values, "DG4", DG4 != null && !"null".equals(DG4) ? DG4 : "");
                    putWithNullCheck(values, "DG5", DG5 != null && !"null".equals(DG5) ? DG5 : "");
                    putWithNullCheck(values, "DG6", DG6 != null && !"null".equals(DG6) ? DG6 : "");
                    putWithNullCheck(values, "DG7", DG7 != null && !"null".equals(DG7) ? DG7 : "");
                    putWithNullCheck(values, "DG8", DG8 != null && !"null".equals(DG8) ? DG8 : "");
                    putWithNullCheck(values, "DG9", DG9 != null && !"null".equals(DG9) ? DG9 : "");
                    putWithNullCheck(values, "DG10", DG10 != null && !"null".equals(DG10) ? DG10 : "");
                    putWithNullCheck(values, "DG11", DG11 != null && !"null".equals(DG11) ? DG11 : "");
                    putWithNullCheck(values, "DG12", DG12 != null && !"null".equals(DG12) ? DG12 : "");
                    putWithNullCheck(values, "DG13", DG13 != null && !"null".equals(DG13) ? DG13 : "");
                    putWithNullCheck(values, "DG14", DG14 != null && !"null".equals(DG14) ? DG14 : "");
                    putWithNullCheck(values, "DG15", DG15 != null && !"null".equals(DG15) ? DG15 : "");
                    putWithNullCheck(values, "DG16", DG16 != null && !"null".equals(DG16) ? DG16 : "");
                    putWithNullCheck(values, "SOD", SOD != null && !"null".equals(SOD) ? SOD : "");
                    putWithNullCheck(values, "COM", COM != null && !"null".equals(COM) ? COM : "");
                    putWithNullCheck(values, "placeOfBirth", placeOfBirth);

                    Log.d("Debug","Complete to extract chips data");
                    nfcHandler.activeResult(1,1,"",values,bitmap);
                }
            } catch (Exception e) {
                Log.e("Error", e.toString());
                System.out.println("NFC exception:" + e.getMessage());
            }




        }

        /**
         * Puts an empty string for a null or empty value, so every key is always present in the
         * map; for example, a null givenName is stored as "" and logged.
         */
        private void putWithNullCheck(Map<String, String> map, String key, String value) {
            if (value == null || value.isEmpty()) {
                map.put(key, "");
                Log.d(TAG, key+ " is null or Empty");
            } else {
                map.put(key, value);
            }
        }

        // Removes the first filler inside the last 16 MRZ characters and shifts the rest right by one filler
        private String fineTuneMRZ(String mrz){
            if(mrz.length()==88){
                String mrzSub = mrz.substring(72,88);
                int indexOfLT = mrzSub.indexOf("<");
                // A '<' at index 0 of the tail, or no '<' at all, leaves the MRZ unchanged. For a
                // tail of "1234<5678<<<<<<0", the '<' at index 4 is dropped and one '<' is put in
                // front of the tail, giving "<12345678<<<<<<0", so the length stays 88.
                if(indexOfLT > 0){
                    mrzSub = mrzSub.substring(0,indexOfLT)+mrzSub.substring(indexOfLT+1);
                    return mrz.substring(0,72)+"<"+mrzSub;
                }
            }
            return mrz;
        }

        /**
         * Gives two lowercase hex digits per byte, padding single digits with '0'; bytes {0x0A,
         * 0xFF} give "0aff". The & 0xFF keeps negative bytes from sign-extending into eight hex
         * digits.
         */
        private String bytesToHex(byte[] b) {
            StringBuffer buf = new StringBuffer(b.length*2);
            for (int j = 0; j < b.length; j++) {
                String hexDigitStr = Integer.toHexString(b[j] & 0xFF);
                if (hexDigitStr.length() == 1) {
                    buf.append('0');
                }
                buf.append(hexDigitStr);
            }
            return buf.toString();
        }

        /**
         * Derives the PACE key from the BAC inputs and tries each PACEInfo from EF.CardAccess in
         * turn, stopping at the first success; single failed attempts are only printed. It throws
         * when none succeeds and wraps security and I/O errors in RuntimeException, and the caller
         * handles all of these by using BAC. The EF.CardAccess stream is closed in every case.
         */
        private PACEResult doPACE(PassportService service, BACKeySpec bacKeySpec, int maxBlockSize) throws Exception{
            CardFileInputStream cardFileInputStream = null;
            try{
                PACEKeySpec paceKey = PACEKeySpec.createMRZKey(bacKeySpec);
                cardFileInputStream = service.getInputStream(PassportService.EF_CARD_ACCESS, maxBlockSize);
                CardAccessFile cardAccessFile = new CardAccessFile(cardFileInputStream);
                Collection<SecurityInfo> securityInfoCollection = cardAccessFile.getSecurityInfos();
                PACEResult paceResult = null;
                List<PACEInfo> paceInfos = new ArrayList<>();
                for(SecurityInfo securityInfo:securityInfoCollection){
                    if(securityInfo instanceof PACEInfo){
                        paceInfos.add((PACEInfo) securityInfo);
                    }
                }
                if(!paceInfos.isEmpty()){
                    for(PACEInfo paceInfo:paceInfos){
                        try{
                            // The PACEInfo's parameter ID is passed twice, once turned into a
                            // parameter spec and once as the raw ID.
                            paceResult = service.doPACE(paceKey, paceInfo.getObjectIdentifier(), PACEInfo.toParameterSpec(paceInfo.getParameterId()), paceInfo.getParameterId());
                            break;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
                if(paceResult==null){
                    throw new Exception("PACE authentication failed");
                }
                return  paceResult;
            }catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (cardFileInputStream != null) {
                    cardFileInputStream.close();
                }

            }
        }
        /**
         * Buffers DG2 in 256-byte chunks, publishing code 2 with a percentage after each chunk,
         * then parses the whole file from memory. With totalSize 12704, 2560 bytes read give 20%.
         * Values above 100 are clamped, and a totalSize of 0 yields infinity, which the int cast
         * turns into the largest int and the clamp into 100. A cancel stops the loop, and the
         * partial bytes are still handed to the parser.
         */
        private DG2File readWithProgress(InputStream is, int totalSize) throws Exception {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] data = new byte[256];
            int nRead;
            int totalRead = 0;
            while ((nRead = is.read(data)) != -1 && !bCancelJob) {
                bos.write(data, 0, nRead);
                totalRead += nRead;
                int percentage = (int) ((totalRead / (float) totalSize) * 100);
                if(percentage >= 100){
                    percentage =100;
                }
                String tmp = percentage + "%";
                publishProgress(new Pair<Integer, String>(2, tmp));
            }
            byte[] rawData = bos.toByteArray();
            bos.close();
            is.close();
            return (DG2File) LDSFileUtil.getLDSFile(PassportService.EF_DG2, new ByteArrayInputStream(rawData));
        }

        // Reads the DG2 length from its TLV header, falling back to a default size
        public int getDG2Size() throws Exception {
            // Reads up to 20 header bytes from a separate stream. After the one-byte DG2 tag or
            // the two-byte tag 5F 02, it decodes the length that follows. An unreadable stream, an
            // unknown tag, a length too long for the buffer or any exception returns the fixed
            // value 12704.
            try (InputStream is = ps.getInputStream(PassportService.EF_DG2, PassportService.DEFAULT_MAX_BLOCKSIZE)) {
                byte[] header = new byte[20];
                int len = is.read(header);
                if (len < 2) return 12704;
                int offset = 0;
                if (header[offset] == (byte) LDSFile.EF_DG2_TAG)
                    offset = 1;
                else if (header[offset] == (byte)0x5f && header[offset+1] == (byte)0x02)
                    offset = 2;
                else return 12704;
                // A first length byte below 0x80 is the content length itself, e.g. 0x45 gives 69.
                if ((header[offset] & 0xFF) < 0x80) //short form
                    return (header[offset] & 0xFF);
                else {
                    // Otherwise its low seven bits count the big-endian length bytes that follow;
                    // e.g. 82 12 34 gives 2 bytes and a length of 0x1234, which is 4660.
                    int numOctets = (header[offset] & 0x7F);
                    if (numOctets > 4 || offset + 1 + numOctets > len) return 12704;
                    int length = 0x00;
                    for (int i = 0; i < numOctets; i++)
                        length = (length << 8) | (header[offset + 1 + i] & 0xFF);
                    return length;
                }
            } catch (Exception e) { return 12704; }
        }

    }
}
