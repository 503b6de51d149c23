/*
 * Turns machine-readable-zone text into MRZ objects. It checks the line count and length, picks a
 * layout from the leading letters, and cuts fixed-offset fields: document number, birth date,
 * expiry date and issuer. A result is kept only when the number and both dates match the regex
 * patterns. The three parseMRZ overloads feed the private layout parsers: two take whole zones
 * joined into one string, and the String[] overload tries each OCR line on its own, padding a lone
 * passport data line into a two-line zone. For CHN passports, IsHKGpassport runs a check-digit
 * test on the personal-number field and relabels the issuer HKG when it passes. Rejected input
 * yields null.
 */
package com.zenlabex.sbd.Camera.OCR;

import android.util.Log;

import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.Domain.TDType;

import org.json.JSONArray;
import org.json.JSONException;

public class MRZProvider {
    private static final String TAG = MRZProvider.class.getName();
    private static MRZProvider instance;
    public static String mrzFullString;
    public static String mrz4CX;
    /**
     * Document-number rule of zero to nine characters from the bracket class, so a field that was
     * all '<' (empty after RepraseDocNo) still matches.
     */
    private static final String PATTERN_PASSPORT = "^[0-9|A-Z]{0,9}$";
    /**
     * YYMMDD with month 01–12 and day 01–31; the day is not checked against the month, and any
     * two-digit year passes.
     */
    private static final String PATTERN_DATE = "^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$";
    /**
     * Counts and lengths pair into the joined totals used by the dispatchers: 3×30=90 for TD1,
     * 2×44=88 for TD2, 1×30=30 for TD3.
     */
    private static final int TD1_NUM_OF_LINES = 3;
    private static final int TD2_NUM_OF_LINES = 2;
    private static final int TD3_NUM_OF_LINES = 1;
    private static final int TD1_LINE_LENGTH = 30;
    private static final int TD2_LINE_LENGTH = 44;
    private static final int TD3_LINE_LENGTH = 30;
    private static final String TESSERACT_DATA_FILE = "ocrb.traineddata";
    private static final String TESSERACT_LANGUAGE = "ocrb";
    private static final String WHITELIST_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<";

    private Boolean isReaderModeEnabled = false;

    /**
     * Joins the JSON array's strings with no separator and picks the layout from both element
     * count and joined length; e.g. two 44-character elements give 88 and go to parseTD2. A JSON
     * parse failure or any other count/length pair returns null.
     */
    public MRZ parseMRZ(String s) {
        try {
            JSONArray objArray = new JSONArray(s);
            String combinedStr = "";
            for (int i = 0; i < objArray.length(); i++) {
                combinedStr += objArray.getString(i);
            }
            if (objArray.length() == TD1_NUM_OF_LINES && combinedStr.length() == TD1_LINE_LENGTH * TD1_NUM_OF_LINES)
                return parseTD1(combinedStr);
            else if (objArray.length() == TD2_NUM_OF_LINES && combinedStr.length() == TD2_LINE_LENGTH * TD2_NUM_OF_LINES)
                return parseTD2(combinedStr);
            else if (objArray.length() == TD3_NUM_OF_LINES && combinedStr.length() == TD3_LINE_LENGTH * TD3_NUM_OF_LINES)
                return parseTD3(combinedStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * combinedStr is the text already joined. mrzlines only supplies the line count.
     */
    public MRZ parseMRZ(String[] mrzlines, String combinedStr) {
        // Same count-and-length dispatch as the JSON overload, so three lines totalling 89
        // characters return null.
        if (mrzlines.length == TD1_NUM_OF_LINES && combinedStr.length() == TD1_LINE_LENGTH * TD1_NUM_OF_LINES)
            return parseTD1(combinedStr);
        else if (mrzlines.length == TD2_NUM_OF_LINES && combinedStr.length() == TD2_LINE_LENGTH * TD2_NUM_OF_LINES)
            return parseTD2(combinedStr);
        else if (mrzlines.length == TD3_NUM_OF_LINES && combinedStr.length() == TD3_LINE_LENGTH * TD3_NUM_OF_LINES)
            return parseTD3(combinedStr);
        else
            return null;

    }

    /**
     * Tries each OCR line alone and returns the first that parses, so line order decides which of
     * several readable zones wins; null when none parses.
     */
    public MRZ parseMRZ(String[] lines){
        MRZ mrz = null;
        for(String item:lines){
            // A 30-character line is read as a one-line card, CR/CF through parseTD1 and CS/CD
            // through parseTD3, whose offsets all end below 30; other 30-character lines fail the
            // later checks.
            if (item.length() == TD1_LINE_LENGTH) {
                if(item.startsWith("CR") || item.startsWith("CF"))
                   mrz = parseTD1(item);
                else if(item.startsWith("CS") || item.startsWith("CD")){
                   mrz = parseTD3(item);
                }
                if(mrz != null)
                    return mrz;
            }
            // A 44-character line is taken as the data line of a two-line passport zone.
            if (item.length() == TD2_LINE_LENGTH) {
                mrz = parseTD2_new(item);
                if(mrz != null)
                    return mrz;
            }
            // Lines over 31 characters with a '<' and no CHN are also tried as passport data
            // lines; the bound keeps them at least 27 long, enough for parseTD2_new's date
            // offsets, and a 44-character line may be tried twice.
            if(item.length() > TD2_LINE_LENGTH - 13 && item.contains("<") && !item.contains("CHN")){
                mrz = parseTD2_new(item);
                if(mrz != null)
                    return mrz;
            }
        }
        
        // Reached only while mrz is still null.
        return mrz;

    }

    /**
     * CR, CF and CT read fields within the first 30 characters, so one line is enough, while C<
     * reads from the second line and needs the joined 90-character zone.
     */
    private MRZ parseTD1(String s) {
        MRZ mrz = new MRZ();
        mrz.setFullString(s);
        if (s.startsWith("CR") || s.startsWith("CF"))
        {
            // Nine-character number at 2–10, expiry at 15–20, birth date at 23–28; the CT branch
            // differs only in an eight-character number at 2–9.
            String tempDocNo = RepraseDocNo(s.substring(2, 11));
            String tempDOB = s.substring(23, 29);
            String tempExpiryDate = s.substring(15, 21);
            if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
            {
                mrz.setDocumentType(TDType.HomeReturnPermit);
                mrz.setDocumentNumber(tempDocNo);
                mrz.setDateOfBirth(tempDOB);
                mrz.setExpiryDate(tempExpiryDate);
                mrz.setIssuerCountry("CHN");
                return  mrz;
            }else return null;
        }
        if(s.startsWith("CT"))
        {
            String tempDocNo = RepraseDocNo(s.substring(2, 10));
            String tempDOB = s.substring(23, 29);
            String tempExpiryDate = s.substring(15, 21);
            if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
            {
                mrz.setDocumentType(TDType.HomeReturnPermitTaiwan);
                mrz.setDocumentNumber(tempDocNo);
                mrz.setDateOfBirth(tempDOB);
                mrz.setExpiryDate(tempExpiryDate);
                mrz.setIssuerCountry("CHN");
                return  mrz;
            }else return null;
        }
        if(s.startsWith("C<"))
        {
            // Fields sit on the second joined line: birth date 30–35, expiry 38–43, number 45–53.
            String tempDocNo = RepraseDocNo(s.substring(45, 54));
            String tempDOB = s.substring(30, 36);
            String tempExpiryDate = s.substring(38, 44);
            if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
            {
                mrz.setDocumentType(TDType.HomeReturnPermitOld);
                mrz.setDocumentNumber(tempDocNo);
                mrz.setDateOfBirth(tempDOB);
                mrz.setExpiryDate(tempExpiryDate);
                mrz.setIssuerCountry("CHN");
                return  mrz;
            }else return null;
        }
        return  null;
    }

    /**
     * Reads an 88-character two-line passport zone whose second line starts at 44: number 44–52,
     * nationality 54–56, birth date 57–62, expiry 65–70; the issuer comes from the first line at
     * 2–4.
     */
    private MRZ parseTD2(String s){
        MRZ mrz = new MRZ();
        mrz.setFullString(s);
        if (s.startsWith("P"))
        {
            String tmpIssuer = s.substring(2, 5);
            String tempDocNo = RepraseDocNo(s.substring(44, 53));
            String tempDOB = s.substring(57, 63);
            String tempExpiryDate = s.substring(65, 71);
            String tmpNationality = s.substring(54, 57);

            if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
            {
                mrz.setDocumentType(TDType.Passport);
                mrz.setDocumentNumber(tempDocNo);
                mrz.setDateOfBirth(tempDOB);
                mrz.setExpiryDate(tempExpiryDate);
                mrz.setIssuerCountry(tmpIssuer);
                // A CHN nationality plus a passing HK check digit in the personal-number field
                // replaces the issuer with HKG.
                if(tmpNationality.equals("CHN")){
                    if(IsHKGpassport(s)){
                       mrz.setIssuerCountry("HKG");
                    }
                }
                return mrz;
            }else return null;
        }else return null;
    }

    private MRZ parseTD2_new(String s){
        // Input beginning P< is refused; anything else is treated as a data line appended after a
        // padded first line.
        if(s.startsWith("P<"))
            return null;
        MRZ mrz = new MRZ();

        // Pad a single second line with an empty first line so TD2 offsets apply
        String realResult = "P<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<" + s;
        mrz.setFullString(realResult);
        if (realResult.startsWith("P"))
        {
            // The issuer is taken from the nationality field at 54–56, since the padded first line
            // holds only '<' at 2–4.
            String tmpIssuer = realResult.substring(54, 57);
            String tempDocNo = RepraseDocNo(realResult.substring(44, 53));

            String tempDOB = realResult.substring(57, 63);
            String tempExpiryDate = realResult.substring(65, 71);
            // The letter O is mapped to zero in both dates before the pattern check, as
            // RepraseDocNo does for the number.
            tempDOB = tempDOB.replace('O', '0');
            tempExpiryDate = tempExpiryDate.replace('O', '0');

            if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
            {
                mrz.setDocumentType(TDType.Passport);
                mrz.setDocumentNumber(tempDocNo);
                mrz.setDateOfBirth(tempDOB);
                mrz.setExpiryDate(tempExpiryDate);
                mrz.setIssuerCountry(tmpIssuer);
                Log.d("tmpIssuer", tmpIssuer);
                if(tmpIssuer.equals("CHN")){
                    // The HKG test reads offsets 72–80; a padded string shorter than 81 ends in
                    // IsHKGpassport's catch and keeps CHN.
                    if(IsHKGpassport(realResult)){
                       mrz.setIssuerCountry("HKG");
                    }
                }
                return mrz;
            }else return null;
        }else return null;
    }


    /**
     * Reads a bare data line with fields from its start: number 0–8, issuer 10–12, birth date
     * 13–18, expiry 21–26.
     */
    private MRZ parseSPTD(String s){
        if(s.startsWith("P<"))
            return null;
        MRZ mrz = new MRZ();

        String tmpIssuer = s.substring(10, 13);
        String tempDocNo = RepraseDocNo(s.substring(0, 9));
        String tempDOB = s.substring(13, 19);
        String tempExpiryDate = s.substring(21, 27);

        if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
        {
            mrz.setDocumentType(TDType.Passport);
            mrz.setDocumentNumber(tempDocNo);
            mrz.setDateOfBirth(tempDOB);
            mrz.setExpiryDate(tempExpiryDate);
            mrz.setIssuerCountry(tmpIssuer);
            if(s.length() == TD2_LINE_LENGTH){
                if(tmpIssuer.equals("CHN")){
                    if(IsHKGpassport(s)){
                       mrz.setIssuerCountry("HKG");
                    }
                }
            }
            return mrz;
        }else return null;
    }

    /**
     * One-line CS/CD permit card: number 2–10, expiry 13–18, birth date 21–26, so at least 27
     * characters are needed.
     */
    private MRZ parseTD3(String s) {
        MRZ mrz = new MRZ();
        mrz.setFullString(s);
        if (s.startsWith("CS") || s.startsWith("CD"))
        {
            String tempDocNo = RepraseDocNo(s.substring(2, 11));
            String tempDOB = s.substring(21, 27);
            String tempExpiryDate = s.substring(13, 19);
            if(tempDocNo.matches(PATTERN_PASSPORT) && tempDOB.matches(PATTERN_DATE) && tempExpiryDate.matches(PATTERN_DATE))
            {
                mrz.setDocumentType(TDType.ExitEntryPermit);
                mrz.setDocumentNumber(tempDocNo);
                mrz.setDateOfBirth(tempDOB);
                mrz.setExpiryDate(tempExpiryDate);
                mrz.setIssuerCountry("CHN");
                return  mrz;
            }else return null;
        }else return null;
    }

    /**
     * Normalizes a number field, e.g. "E1234O<<<" becomes "E12340".
     */
    private String RepraseDocNo(String docNo){
        return  docNo.replace("O", "0").replace("<", "");
    }

    /**
     * In an 88-character zone, offsets 72–80 are the second line's characters 28–36. After '<' is
     * stripped at least 8 must remain: the last is the check character and the rest, 7 or 8 long,
     * go to HKID_checkdigit. Any exception from a short string gives false.
     */
    private boolean IsHKGpassport(String s){
        try {
            String IDFull = s.substring(72, 81).replace("<", "");
            if(IDFull.length() < 8){
                return false;
            }
            char check = IDFull.charAt(IDFull.length() - 1);
            IDFull = IDFull.substring(0, IDFull.length() - 1);
            return HKID_checkdigit(IDFull, check);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Weighted mod-11 test. With 8 characters the first is dropped and a fixed 8 added instead;
     * the next character weighs 8, the rest 7 down to 2. Example A123456 with check 3: 1×8 +
     * 1×7+2×6+3×5+4×4+5×3+6×2 = 85, 85 mod 11 = 8, index 11−8 = 3, so it passes.
     */
    private boolean HKID_checkdigit(String HKID_number, char check){
        if (HKID_number.length() != 7  && HKID_number.length() != 8) //value is not a proper HKID format
            return false;
        else
        {
            boolean Exist8thDigit = false;
            if (HKID_number.length() == 8){ Exist8thDigit = true;}

            if(Exist8thDigit){
                HKID_number = HKID_number.substring(1, HKID_number.length());
            }

            int value = MRZ_char2int_HKID(HKID_number.charAt(0)) * 8;
            if (Exist8thDigit) value += 8;

            String ID_no_without_index = HKID_number.substring(1, HKID_number.length());
            int i = 0;
            for (char c : ID_no_without_index.toCharArray()) {
                value += MRZ_char2int_HKID(c) * (ID_no_without_index.length() + 1 - i);
                i++;
            }
            // index runs 1 to 11, because value % 11 is 0 to 10.
            int index = 11 - (value % 11);

            int check_int = MRZ_char2int_HKID(check);
            // Check 'A' stands for 10 and '0' for 11, the index values a single digit cannot show
            // otherwise.
            if (check == 'A') {
                check_int = 10;
            }else if (check == '0'){
                check_int = 11;
            }

            if (index == check_int)
                return true;
            else
                return false;
        }
    }

    /**
     * Routes by prefix alone: CR, CT and C< to parseTD1, any P to parseTD2, CS to parseTD3,
     * everything else (CF and CD included) to null. The caller must pass a key long enough for the
     * chosen parser's offsets.
     */
    public MRZ getMRZKey(String key){
        MRZ mrz = new MRZ();
        if(key.startsWith("CR") || key.startsWith("CT") || key.startsWith("C<"))
            return parseTD1(key);
        else if(key.startsWith("P"))
            return parseTD2(key);
        else if(key.startsWith("CS"))
            return parseTD3(key);
        else
            return  null;
    }

    /**
     * '<' maps to 0 and digits to their value. 'A' onward maps to 1, 2, … up to 35, so A–Z give
     * 1–26. '*', other characters below 'A', and anything more than 34 past 'A' give -1.
     */
    private int MRZ_char2int_HKID(char ch){
        int returnInt = -1;
        if (ch == '*') {
            returnInt = -1;
        }
        else if (ch < 'A') {
            if (ch == '<'){
                returnInt = 0;
            }
            else if (ch >= '0' && ch - '0' <= 9)
                returnInt = ch - '0';
        }
        else
        {
            int intTmp = ch - 'A' + 1;
            if (intTmp <= 35)
                returnInt = intTmp;
        }
        return returnInt;
    }
}
