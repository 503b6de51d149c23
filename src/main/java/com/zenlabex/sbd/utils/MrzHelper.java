/*
 * Cleans OCR text of a machine-readable zone and parses the joined MRZ lines into an MRZInfo.
 * parseMRZ picks a parser by total length, and each parser then picks a layout by the leading
 * characters. The parser cuts fields at fixed offsets, strips '<' filler and splits names on "<<".
 * Some layouts also check the number and dates against regex patterns. A parser returns null for
 * an unknown prefix or a failed check, and parseMRZ turns any exception into null as well.
 * specialTreatment keeps the input length, so it can run before parsing without moving any offset.
 */
package com.zenlabex.sbd.utils;

import com.zenlabex.sbd.Domain.MRZInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MrzHelper {


    // to store white list character
    private static Set<Character> WHITELIST_SET = new HashSet<Character>();

    // MRZ line lengths
    static final int TD1_LINE_LENGTH = 30;
    static final int TD2_LINE_LENGTH = 36;
    static final int TD3_LINE_LENGTH = 44;
    final int TD1_NUM_OF_LINES = 3;
    final int TD2_NUM_OF_LINES = 2;
    final int TD3_NUM_OF_LINES = 2;
    final int TD4_NUM_OF_LINES = 1;

    /**
     * Nine characters, each a digit, an uppercase letter or a literal '|', because '|' inside
     * brackets is not alternation.
     */
    final String PATTERN_PASSPORT = "^[0-9|A-Z]{9}$";

    /**
     * The CT permit's number: eight characters of the same kind.
     */
    final String PATTERN_TW_PERMIT = "^[0-9|A-Z]{8}$";

    /**
     * Six-digit YYMMDD: any two-digit year, month 01–12, day 01–31, with the day not checked
     * against the month.
     */
    final String PATTERN_DATE = "^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$";

    /**
     * Characters that can mark a run after a '<' as real text in specialTreatment; lowercase
     * letters are not in the list.
     */
    private static final String WHITELIST_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<";

    /**
     * A character listed here never marks a run as real text, even though it is also in the
     * whitelist.
     */
    private static final String BLACKLIST_CHARACTER = "K";

    /**
     * True only for the per-line lengths 30, 36 and 44.
     */
    public static boolean IsMrzLineCorrectLineLength(String line) {
        return line.length() == TD1_LINE_LENGTH ||
                line.length() == TD2_LINE_LENGTH ||
                line.length() == TD3_LINE_LENGTH;
    }

    /**
     * Chooses the parser by the length of the joined lines: 90 = 3×30, 72 = 2×36, 88 = 2×44, and a
     * single 30-character line goes to parseTD4. Any other length returns null. Any exception from
     * a parser, such as an index error when a name has too few parts, is printed and returned as
     * null.
     */
    public MRZInfo parseMRZ (String mrz){
        try{
            if (mrz.length() == 90){
                System.out.println("Case TD1");
                return  parseTD1(mrz);
            }
            else if(mrz.length() == 72){
                System.out.println("Case TD2");
                return parseTD2(mrz);
            }
            else if (mrz.length() == 88){
                System.out.println("Case TD3");
                return  parseTD3(mrz);
            }
            else if (mrz.length() == 30){
                System.out.println("Case TD4");
                return parseTD4(mrz);
            }
            else{
                return null;
            }
        }
        catch (Exception ex){
            System.out.println(ex.getMessage());
            return null;
        }
    }

    /**
     * Swaps every letter O for the digit zero, so "E1234O678" becomes "E12340678"; other letters
     * stay as read.
     */
    private String RepraseDocNo(String docNo){

            return docNo.replaceAll("O","0");
    }

    /**
     * Branch order matters here. "CR", "CF" and "CT" are tested before "C<", and all of them
     * before the catch-all "C", which would otherwise take each of them.
     */
    private MRZInfo parseTD1(String mrz){
        String family_name = "";
        String sex = "";
        String documentNumber = "";
        String originCountry = "";
        String nationality = "";
        String dateOfBirth = "";
        String expiryDate = "";
        String givenName = "";
        MRZInfo mrzInfo = new MRZInfo();
        //New type of document
        if (mrz.startsWith("CR")
                || mrz.startsWith("CF")
        ){
            // These fields sit on the first line: number at 2–10, expiry at 15–20, sex at 22 and
            // birth date at 23–28. The country is fixed rather than read.
            documentNumber = RepraseDocNo(mrz.substring(2,11));
            dateOfBirth = mrz.substring(23,29);
            expiryDate = mrz.substring(15,21);
            sex = mrz.substring(22,23);
            originCountry = "CHN";

            // Names come from offset 60, the third line, split on "<<". String.split drops
            // trailing empty pieces, and the first two remaining pieces become the family name and
            // the given name.
            String[] nameList = mrz.substring(60,mrz.length()).split("<<");
            List<String> filterdNameList = new ArrayList<>();
            for (String nameListItem : nameList) {
                if(!nameListItem.isEmpty()){
                    nameListItem = nameListItem.replaceAll("<"," ");
                    nameListItem = nameListItem.replace("?"," ");
                    filterdNameList.add(nameListItem);
                }
            }

            if (documentNumber.matches(PATTERN_PASSPORT)
                    && dateOfBirth.matches(PATTERN_DATE)
                    && expiryDate.matches(PATTERN_DATE)
            ){


                // get(1) throws when fewer than two name pieces remain, and parseMRZ turns that
                // into null.
                family_name = filterdNameList.get(0);
                family_name = family_name.trim();
                mrzInfo.setFamilyName(family_name);
                givenName = filterdNameList.get(1);
                givenName = givenName.trim();
                mrzInfo.setGivenName(givenName);
                mrzInfo.setSex(sex);
                mrzInfo.setDocumentNumber(documentNumber);
                mrzInfo.setIssuerCountry(originCountry);
                mrzInfo.setNationality(originCountry);
                mrzInfo.setDateOfBirth(dateOfBirth);
                mrzInfo.setExpiryDate(expiryDate);
                mrzInfo.setDocumentType("Home Return Permit");

                return mrzInfo;
            }
            else{
                System.out.println("documentNumber.matches(PATTERN_PASSPORT) >>> " + documentNumber.matches(PATTERN_PASSPORT));

                System.out.println("dateOfBirth.matches(PATTERN_DATE) >>> " + dateOfBirth.matches(PATTERN_DATE));

                System.out.println("expiryDate.matches(PATTERN_DATE) >>> " + expiryDate.matches(PATTERN_DATE));


                System.out.println("fail documentNumber >>> " + documentNumber);
                System.out.println("fail dateOfBirth >>> " + dateOfBirth);
                System.out.println("fail expiryDate >>> " + expiryDate);

                return null;
            }
        }
        else if(mrz.startsWith("CT")){
            // Same offsets as the CR/CF branch, except that the number is eight characters long,
            // 2–9.
            documentNumber = RepraseDocNo(mrz.substring(2,10));
            dateOfBirth = mrz.substring(23,29);
            expiryDate = mrz.substring(15,21);
            sex = mrz.substring(22,23);
            originCountry = "CHN";

            String[] nameList = mrz.substring(60,mrz.length()).split("<<");
            List<String> filterdNameList = new ArrayList<>();
            for (String nameListItem : nameList) {
                if(!nameListItem.isEmpty()){
                    // An odd run of filler leaves a lone '<' piece; for example, "SAN<<<" splits
                    // into "SAN" and "<". Skipping that piece keeps it out of the name slots.
                    if (nameListItem.equals("<")) {
                        continue;
                    } else {
                        nameListItem = nameListItem.replaceAll("<"," ");
                        nameListItem = nameListItem.replace("?"," ");
                        filterdNameList.add(nameListItem);
                    }
                }
            }

            if (documentNumber.matches(PATTERN_TW_PERMIT)
                    && dateOfBirth.matches(PATTERN_DATE)
                    && expiryDate.matches(PATTERN_DATE)
            ){


                family_name = filterdNameList.get(0);
                family_name = family_name.trim();
                mrzInfo.setFamilyName(family_name);
                givenName = filterdNameList.get(1);
                givenName = givenName.trim();
                mrzInfo.setGivenName(givenName);
                mrzInfo.setSex(sex);
                mrzInfo.setDocumentNumber(documentNumber);
                mrzInfo.setIssuerCountry(originCountry);
                mrzInfo.setNationality(originCountry);
                mrzInfo.setDateOfBirth(dateOfBirth);
                mrzInfo.setExpiryDate(expiryDate);
                mrzInfo.setDocumentType("Home Return Permit Taiwan");

                return mrzInfo;
            }
            else{
                System.out.println("documentNumber.matches(PATTERN_TW_PERMIT) >>> " + documentNumber.matches(PATTERN_TW_PERMIT));

                System.out.println("dateOfBirth.matches(PATTERN_DATE) >>> " + dateOfBirth.matches(PATTERN_DATE));

                System.out.println("expiryDate.matches(PATTERN_DATE) >>> " + expiryDate.matches(PATTERN_DATE));


                System.out.println("fail documentNumber >>> " + documentNumber);
                System.out.println("fail dateOfBirth >>> " + dateOfBirth);
                System.out.println("fail expiryDate >>> " + expiryDate);

                return null;
            }

        }
        // Old type of document
        else if(mrz.startsWith("C<")){
            // This layout puts the birth date at 30–35 and the expiry at 38–43 on the second line,
            // with the number at 45–53. Names and sex are not read, so those MRZInfo fields stay
            // unset.
            documentNumber = RepraseDocNo(mrz.substring(45,54));
            dateOfBirth = mrz.substring(30,36);
            expiryDate = mrz.substring(38,44);

            if (documentNumber.matches(PATTERN_PASSPORT)
                    && dateOfBirth.matches(PATTERN_DATE)
                    && expiryDate.matches(PATTERN_DATE)
            ){
                mrzInfo.setDocumentType("Home Return Permit");
                mrzInfo.setDocumentNumber(documentNumber);
                mrzInfo.setDateOfBirth(dateOfBirth);
                mrzInfo.setExpiryDate(expiryDate);
                mrzInfo.setIssuerCountry("CHN");
                return mrzInfo;
            }
            else{
                return null;
            }
        }
        else if(mrz.startsWith("A")
                || mrz.startsWith("C")
                || mrz.startsWith("I")
        ){
            // Filler '<' is stripped from each field. Number at 5–13, issuer 2–4, birth date
            // 30–35, sex 37, expiry 38–43, nationality 45–47; names come from the third line.
            documentNumber = RepraseDocNo(mrz.substring(5,14).replaceAll("<",""));
            dateOfBirth = mrz.substring(30,36).replaceAll("<","");
            expiryDate = mrz.substring(38,44).replaceAll("<","");
            sex = mrz.substring(37,38).replaceAll("<","");
            String[] nameList = mrz.substring(60,mrz.length()).split("<<");
            List<String> filterdNameList = new ArrayList<>();
            for (String nameListItem : nameList) {
                if(!nameListItem.isEmpty()){
                    if (nameListItem.equals("<")) {
                        continue;
                    } else {
                        nameListItem = nameListItem.replaceAll("<"," ");
                        nameListItem = nameListItem.replace("?"," ");

                        filterdNameList.add(nameListItem);
                    }
                }
            }

            originCountry = mrz.substring(2,5).replaceAll("<","");
            nationality = mrz.substring(45,48).replaceAll("<","");

            // The family name is required, because get(0) throws on an empty list and parseMRZ
            // then returns null. The given name is set only when a second piece exists.
            family_name = filterdNameList.get(0);
            family_name = family_name.trim();
            mrzInfo.setFamilyName(family_name);
            if(filterdNameList.size()>1) {
                givenName = filterdNameList.get(1);
                givenName = givenName.trim();
                mrzInfo.setGivenName(givenName);
            }
            mrzInfo.setSex(sex);
            mrzInfo.setDocumentNumber(documentNumber);
            mrzInfo.setIssuerCountry(originCountry);
            mrzInfo.setNationality(nationality);
            mrzInfo.setDateOfBirth(dateOfBirth);
            mrzInfo.setExpiryDate(expiryDate);
            mrzInfo.setDocumentType("Home Return Permit Taiwan");


            return mrzInfo;
        }
        else{
            return null;
        }
    }

    private MRZInfo parseTD2(String mrz){
        String family_name = "";
        String sex = "";
        String documentNumber = "";
        String originCountry = "";
        String nationality = "";
        String dateOfBirth = "";
        String expiryDate = "";
        String givenName = "";
        MRZInfo mrzInfo = new MRZInfo();
        if(mrz.startsWith("V")
                || mrz.startsWith("A")
                || mrz.startsWith("C")
                || mrz.startsWith("I")
        ){
            // The second line starts at 36: number 36–44, nationality 46–48, birth date 49–54, sex
            // 56, expiry 57–62. Names fill 5–35 on the first line.
            documentNumber = RepraseDocNo(mrz.substring(36,45).replaceAll("<",""));
            dateOfBirth = mrz.substring(49,55).replaceAll("<","");
            expiryDate = mrz.substring(57,63).replaceAll("<","");
            sex = mrz.substring(56,57).replaceAll("<","");
            String[] nameList = mrz.substring(5,36).split("<<");
            List<String> filterdNameList = new ArrayList<>();
            for (String nameListItem : nameList) {
                if(!nameListItem.isEmpty()){
                    if (nameListItem.equals("<")) {
                        continue;
                    } else {
                        nameListItem = nameListItem.replaceAll("<"," ");
                        nameListItem = nameListItem.replace("?"," ");
                        filterdNameList.add(nameListItem);
                    }
                }
            }
            originCountry = mrz.substring(2,5).replaceAll("<","");
            nationality = mrz.substring(46,49).replaceAll("<","");

            family_name = filterdNameList.get(0);
            family_name = family_name.trim();
            mrzInfo.setFamilyName(family_name);
            if(filterdNameList.size()>1) {
                givenName = filterdNameList.get(1);
                givenName = givenName.trim();
                mrzInfo.setGivenName(givenName);
            }
            mrzInfo.setSex(sex);
            mrzInfo.setDocumentNumber(documentNumber);
            mrzInfo.setIssuerCountry(originCountry);
            mrzInfo.setNationality(nationality);
            mrzInfo.setDateOfBirth(dateOfBirth);
            mrzInfo.setExpiryDate(expiryDate);
            mrzInfo.setDocumentType("Home Return Permit Taiwan");


            return mrzInfo;
        }
        else{
            return null;
        }
    }

    private MRZInfo parseTD3(String mrz) {
        String family_name = "";
        String sex = "";
        String documentNumber = "";
        String issuerCountry = "";
        String nationality = "";
        String dateOfBirth = "";
        String expiryDate = "";
        String givenName = "";
        MRZInfo mrzInfo = new MRZInfo();
        if (mrz.startsWith("P") || mrz.startsWith("V")
        ) {
            issuerCountry = mrz.substring(2, 5).replaceAll("<", "");
            // Names take the rest of the first line, 5–43, after the issuer code at 2–4.
            String[] nameList = mrz.substring(5, 44).split("<<");

            List<String> filterdNameList = new ArrayList<>();
            for (String nameListItem : nameList) {
                if (!nameListItem.isEmpty()) {
                    if (nameListItem.equals("<")) {
                        continue;
                    } else {
                        nameListItem = nameListItem.replaceAll("<", " ");
                        nameListItem = nameListItem.replace("?", " ");
                        filterdNameList.add(nameListItem);
                    }
                }
            }

            // The second line starts at 44: number 44–52, nationality 54–56, birth date 57–62, sex
            // 64, expiry 65–70. Positions 53 and 63 are not read.
            documentNumber = RepraseDocNo(mrz.substring(44,53).replaceAll("<", ""));
            nationality = mrz.substring(54, 57).replaceAll("<", "");
            dateOfBirth = mrz.substring(57, 63).replaceAll("<", "");
            sex = mrz.substring(64, 65).replaceAll("<", "");
            expiryDate = mrz.substring(65, 71).replaceAll("<", "");

            family_name = filterdNameList.get(0);
            family_name = family_name.trim();
            mrzInfo.setFamilyName(family_name);
            if (filterdNameList.size() > 1) {
                givenName = filterdNameList.get(1);
                givenName = givenName.trim();
                mrzInfo.setGivenName(givenName);
            }
            mrzInfo.setSex(sex);
            mrzInfo.setDocumentNumber(documentNumber);
            mrzInfo.setIssuerCountry(issuerCountry);
            mrzInfo.setNationality(nationality);
            mrzInfo.setDateOfBirth(dateOfBirth);
            mrzInfo.setExpiryDate(expiryDate);
            mrzInfo.setDocumentType("Passport");

            return mrzInfo;
        } else {
            return null;
        }
    }

    private MRZInfo parseTD4(String mrz){
        String family_name = "";
        String sex = "";
        String documentNumber = "";
        String originCountry = "";
        String nationality = "";
        String dateOfBirth = "";
        String expiryDate = "";
        String givenName = "";
        MRZInfo mrzInfo = new MRZInfo();
        if(mrz.startsWith("CS")
                ||mrz.startsWith("CD")
        ){
            // Number at 2–10, expiry at 13–18, birth date at 21–26. No name or sex is read from
            // this single line.
            documentNumber = RepraseDocNo(mrz.substring(2,11));
            dateOfBirth = mrz.substring(21,27);
            expiryDate = mrz.substring(13,19);
            if (documentNumber.matches(PATTERN_PASSPORT)
                    && dateOfBirth.matches(PATTERN_DATE)
                    && expiryDate.matches(PATTERN_DATE)
            ){
                mrzInfo.setDocumentType("Exit Entry Permit");
                mrzInfo.setDocumentNumber(documentNumber);
                mrzInfo.setDateOfBirth(dateOfBirth);
                mrzInfo.setExpiryDate(expiryDate);
                mrzInfo.setIssuerCountry("CHN");

                //Empty name field and sex field
                mrzInfo.setFamilyName("");
                mrzInfo.setGivenName("");
                mrzInfo.setSex("");

                return mrzInfo;
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }
    /**
     * Splits the text into runs between '<' characters. The run before the first '<' is always
     * kept. A later run is kept only if it holds a whitelisted character other than 'K'; otherwise
     * each of its characters becomes '<'. For example, "AB<KK<C1" gives "AB", "<", "<<" for "KK",
     * "<", and "C1", so the result is "AB<<<<C1".
     */
    public String specialTreatment(String strMrz) {
        if (WHITELIST_SET.size() == 0) {
            for(int index=0; index < WHITELIST_CHARACTER.length(); index++) {
                WHITELIST_SET.add(WHITELIST_CHARACTER.charAt(index));
            }
        }
        List<String> mrzParts = new ArrayList<String>();
        int pos = 0;
        boolean keepSegment = true;
        for(int index=0;index < strMrz.length(); index++){
            char c = strMrz.charAt(index);
            // Each '<' is emitted as itself and ends the current run, and the run after it starts
            // out untrusted.
            if (c == '<') {
                if (pos < index) {
                    if (keepSegment) {
                        mrzParts.add(strMrz.substring(pos, index));
                    } else {
                        // An untrusted run becomes one '<' per character, so the output keeps the
                        // input's length and fixed offsets still line up.
                        for(int j = pos; j < index; j++) {
                            mrzParts.add("<");
                        }
                    }
                }
                pos = index + 1;
                mrzParts.add("<");
                keepSegment = false;
                continue;
            }
            // One whitelisted, non-'K' character anywhere in the run keeps the whole run. The test
            // is case-sensitive, so "x<k" gives "X<<".
            if (!keepSegment) {
                if (WHITELIST_SET.contains(c) &&
                        BLACKLIST_CHARACTER.indexOf(c) == -1) {
                    keepSegment = true;
                }
            }
        }

        // Flushes the run after the last '<' by the same rule; text with no '<' at all comes back
        // whole, only uppercased.
        if (pos < strMrz.length()) {
            if (keepSegment) {
                mrzParts.add(strMrz.substring(pos, strMrz.length()));
            } else {
                for(int index = pos; index < strMrz.length(); index++)
                    mrzParts.add("<");
            }
        }

        return String.join("", mrzParts).toUpperCase();
    }


}
