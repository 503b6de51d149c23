/*
 * Turns raw machine-readable-zone text into an MRZ object wrapped in an MRZResult, or into an
 * MRZResult that carries an error message. parseMRZ picks a layout from the total character count
 * alone, plus the first two characters when the input is 90 characters, and hands the string to
 * one format parser. Each parser describes its fields as start/length pairs and cuts them out with
 * extractDataFromMRZ. It strips '<' fillers from some fields, splits the name with parseName, then
 * checks fields in a fixed order and returns at the first failure. No state is kept between calls.
 */
package com.obvonia.ssbd.common.mrz;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MRZFactory
{
    private static final int CHINA_EXIT_ENTRY_PERMIT_LINE_LENGTH = 30;
    private static final int CHINA_EXIT_ENTRY_PERMIT_NUM_OF_LINES = 1;

    /**
     * Line lengths and counts multiply into the totals parseMRZ switches on: 30x3 = 90 for TD1,
     * 36x2 = 72 for TD2 and 44x2 = 88 for TD3.
     */
    private static final int TD1_LINE_LENGTH = 30;
    private static final int TD1_NUM_OF_LINES = 3;

    private static final int TD2_LINE_LENGTH = 36;
    private static final int TD2_NUM_OF_LINES = 2;

    private static final int TD3_LINE_LENGTH = 44;
    private static final int TD3_NUM_OF_LINES = 2;

    /**
     * Document codes that send a 90-character input to parseMainlandTravelPermit instead of
     * parseTD1.
     */
    private static final String[] MAINLAND_TRAVEL_PERMIT_PREFIX = {"CF", "CR", "CT"};

    /**
     * Zero to nine characters from the class, so a document number made only of '<' fillers,
     * stripped to an empty string, still passes.
     */
    private static final String PATTERN_PASSPORT = "^[0-9|A-Z]{0,9}$";
    /**
     * YYMMDD with month 01 to 12 and day 01 to 31; days are not checked against the month, so
     * 990231 passes.
     */
    private static final String PATTERN_DATE = "^[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[1-2][0-9]|3[0-1])$";

    public static String HKSAR_PASSPORT_BEFORE_SUPPORTING_NFC = "20190514";

    /**
     * Dispatches on length alone with no trimming or separator removal here, so input containing
     * newlines or spaces falls to the error branch, and a null string throws NullPointerException.
     */
    public static MRZResult parseMRZ(String MRZData) {
        switch (MRZData.length()) {
            // A single 30-character line is read as a China exit-entry permit, not as part of a
            // TD1 card.
            case TD1_LINE_LENGTH:
                return parseChinaExitEntryPermitMRZ(MRZData);
            case (TD2_LINE_LENGTH * TD2_NUM_OF_LINES):
                return parseTD2(MRZData);
            case (TD3_LINE_LENGTH * TD3_NUM_OF_LINES):
                return parseTD3(MRZData);
            case (TD1_LINE_LENGTH * TD1_NUM_OF_LINES):
                // Length 90 guarantees these two characters exist; a code from the prefix list
                // selects the mainland travel permit layout, and anything else falls through to
                // TD1.
                final String actualDocumentCode = MRZData.substring(0, 2);
                for (String d :
                    MAINLAND_TRAVEL_PERMIT_PREFIX) {
                    if (actualDocumentCode.equals(d)) {
                        return parseMainlandTravelPermit(MRZData);
                    }
                }
                return parseTD1(MRZData);
            default:
                // The error message echoes the whole input string.
                return new MRZResult("Unrecognized format of MRZ: " + MRZData);
        }
    }

    /**
     * Joins the lines in order with no separator, so the combined length picks the format; for
     * example, two 44-character lines give 88 and go to parseTD3. A null element is appended as
     * the text "null" and changes the length.
     */
    public static MRZResult parseMRZ(String[] MRZData) {
        StringBuilder rawMRZ = new StringBuilder();
        for (String mrz:
             MRZData) {
            rawMRZ.append(mrz);
        }
        return parseMRZ(rawMRZ.toString());
    }

    /**
     * Offsets are into the 90-character concatenation: line one is 0 to 29, line two 30 to 59 and
     * line three 60 to 89. So DateOfBirth {30, 6} is the first six characters of line two, and
     * FullName is all of line three. Characters between fields are not read, and Nationality and
     * OptionalData stay null on the result.
     */
    private static MRZResult parseTD1(String rawMRZ) {
        // MRZDataDefinition: startIndex, length.
        Map<String, int[]> MRZDataDefinition = new HashMap<>();
        MRZDataDefinition.put("DocumentCode", new int[]{0, 2});
        MRZDataDefinition.put("IssuingState", new int[]{2, 3});
        MRZDataDefinition.put("DocumentNumber", new int[]{5, 9});
        MRZDataDefinition.put("DateOfBirth", new int[]{30, 6});
        MRZDataDefinition.put("Gender", new int[]{37, 1});
        MRZDataDefinition.put("ExpiryDate", new int[]{38, 6});
        MRZDataDefinition.put("FullName", new int[]{60, 30});

        // All fields are cut before any validation; the fixed input length keeps every substring
        // in range.
        Map<String, String> dataSet = extractDataFromMRZ(rawMRZ, MRZDataDefinition);

        String documentCode = dataSet.get("DocumentCode");
        // DocumentNumber and IssuingState lose all '<' fillers, while DateOfBirth and ExpiryDate
        // are kept raw, so the date pattern rejects any filler in them.
        String documentNumber = dataSet.get("DocumentNumber").replaceAll("<", "");
        String dateOfBirth = dataSet.get("DateOfBirth");
        String expiryDate = dataSet.get("ExpiryDate");
        String issuingState = dataSet.get("IssuingState").replaceAll("<", "");
        String fullName = dataSet.get("FullName");
        String[] names = parseName(fullName);

        // Checks run in this order and the first failure returns its message; Gender and
        // IssuingState are never validated.
        if(!(documentCode.startsWith("I") || documentCode.startsWith("A") || documentCode.startsWith("C"))) {
            return new MRZResult("TD1 document code " + documentCode + " does not start with I/A/C");
        }

        if(!documentNumber.matches(PATTERN_PASSPORT)) {
            return new MRZResult("TD1 document number " + documentNumber + " does not match required pattern");
        }

        if(!dateOfBirth.matches(PATTERN_DATE)) {
            return new MRZResult("TD1 date of birth " + dateOfBirth + " does not match required pattern");
        }

        if(!expiryDate.matches(PATTERN_DATE)) {
            return new MRZResult("TD1 expiry date " + expiryDate + " does not match required pattern");
        }

        if (names == null) {
            return new MRZResult("TD1 name " + fullName + "does not match required pattern");
        }

        // The MRZ keeps the whole concatenated string as Source, which getAge only tests for being
        // null or empty.
        MRZ result = new MRZ(rawMRZ);
        result.DocumentCode = documentCode;
        result.DocumentNumber = documentNumber;
        result.IssuingState = issuingState;
        result.DateOfBirth = dateOfBirth;
        result.ExpiryDate = expiryDate;
        result.Gender = dataSet.get("Gender");
        result.LastName = names[0];
        result.FirstName = names[1];

        return new MRZResult(result);
    }

    /**
     * Offsets are into 72 characters: line one is 0 to 35 and line two 36 to 71, so the name takes
     * the rest of line one (5 to 35) and OptionalData is 64 to 70.
     */
    private static MRZResult parseTD2(String rawMRZ) {
        // MRZDataDefinition: startIndex, length.
        Map<String, int[]> MRZDataDefinition = new HashMap<>();
        MRZDataDefinition.put("DocumentCode", new int[]{0, 2});
        MRZDataDefinition.put("IssuingState", new int[]{2, 3});
        MRZDataDefinition.put("FullName", new int[]{5, 31});
        MRZDataDefinition.put("DocumentNumber", new int[]{36, 9});
        MRZDataDefinition.put("Nationality", new int[]{46, 3});
        MRZDataDefinition.put("DateOfBirth", new int[]{49, 6});
        MRZDataDefinition.put("Gender", new int[]{56, 1});
        MRZDataDefinition.put("ExpiryDate", new int[]{57, 6});
        MRZDataDefinition.put("OptionalData", new int[]{64, 7});

        Map<String, String> dataSet = extractDataFromMRZ(rawMRZ, MRZDataDefinition);

        String documentCode = dataSet.get("DocumentCode");
        String documentNumber = dataSet.get("DocumentNumber").replaceAll("<", "");
        String dateOfBirth = dataSet.get("DateOfBirth");
        String expiryDate = dataSet.get("ExpiryDate");
        String nationality = dataSet.get("Nationality").replaceAll("<", "");
        String issuingState = dataSet.get("IssuingState").replaceAll("<", "");
        String fullName = dataSet.get("FullName");
        String[] names = parseName(fullName);
        // Filler '<' characters are stripped before storing, so the stored value is 0 to 7
        // characters long.
        String optionalData = dataSet.get("OptionalData").replaceAll("<", "");

        // Only the first letter of the code is checked, so codes such as I< or AC both pass.
        if(!(documentCode.startsWith("I") || documentCode.startsWith("A") || documentCode.startsWith("C"))) {
            return new MRZResult("TD2 document code " + documentCode + " does not start with I/A/C");
        }

        if(!documentNumber.matches(PATTERN_PASSPORT)) {
            return new MRZResult("TD2 document number " + documentNumber + " does not match required pattern");
        }

        if(!dateOfBirth.matches(PATTERN_DATE)) {
            return new MRZResult("TD2 date of birth " + dateOfBirth + " does not match required pattern");
        }

        if(!expiryDate.matches(PATTERN_DATE)) {
            return new MRZResult("TD2 expiry date " + expiryDate + " does not match required pattern");
        }

        if (names == null) {
            return new MRZResult("TD2 name " + fullName + "does not match required pattern");
        }

        MRZ result = new MRZ(rawMRZ);
        result.DocumentCode = documentCode;
        result.DocumentNumber = documentNumber;
        result.IssuingState = issuingState;
        result.Nationality = nationality;
        result.DateOfBirth = dateOfBirth;
        result.ExpiryDate = expiryDate;
        result.Gender = dataSet.get("Gender");
        result.LastName = names[0];
        result.FirstName = names[1];
        result.OptionalData = optionalData;

        return new MRZResult(result);
    }

    /**
     * Offsets are into 88 characters, with line two starting at 44: the name fills 5 to 43,
     * DocumentNumber 44 to 52 and OptionalData 72 to 85.
     */
    private static MRZResult parseTD3(String rawMRZ) {
        // MRZDataDefinition: startIndex, length.
        Map<String, int[]> MRZDataDefinition = new HashMap<>();
        MRZDataDefinition.put("DocumentCode", new int[]{0, 2});
        MRZDataDefinition.put("IssuingState", new int[]{2, 3});
        MRZDataDefinition.put("FullName", new int[]{5, 39});
        MRZDataDefinition.put("DocumentNumber", new int[]{44, 9});
        MRZDataDefinition.put("Nationality", new int[]{54, 3});
        MRZDataDefinition.put("DateOfBirth", new int[]{57, 6});
        MRZDataDefinition.put("Gender", new int[]{64, 1});
        MRZDataDefinition.put("ExpiryDate", new int[]{65, 6});
        MRZDataDefinition.put("OptionalData", new int[]{72, 14});

        Map<String, String> dataSet = extractDataFromMRZ(rawMRZ, MRZDataDefinition);

        String documentCode = dataSet.get("DocumentCode");
        String documentNumber = dataSet.get("DocumentNumber").replaceAll("<", "");
        String dateOfBirth = dataSet.get("DateOfBirth");
        String expiryDate = dataSet.get("ExpiryDate");
        String nationality = dataSet.get("Nationality").replaceAll("<", "");
        String issuingState = dataSet.get("IssuingState").replaceAll("<", "");
        String fullName = dataSet.get("FullName");
        String[] names = parseName(fullName);
        // Stored without fillers as 0 to 14 characters; MRZ.isHKPassport reads this value and
        // needs exactly 8 of them.
        String optionalData = dataSet.get("OptionalData").replaceAll("<", "");

        // Unlike TD1 and TD2, only codes beginning with P are accepted.
        if(!documentCode.startsWith("P")) {
            return new MRZResult("TD3 document code " + documentCode + " does not start with P");
        }

        if(!documentNumber.matches(PATTERN_PASSPORT)) {
            return new MRZResult("TD3 document number " + documentNumber + " does not match required pattern");
        }

        if(!dateOfBirth.matches(PATTERN_DATE)) {
            return new MRZResult("TD3 date of birth " + dateOfBirth + " does not match required pattern");
        }

        if(!expiryDate.matches(PATTERN_DATE)) {
            return new MRZResult("TD3 expiry date " + expiryDate + " does not match required pattern");
        }

        if (names == null) {
            return new MRZResult("TD3 name " + fullName + "does not match required pattern");
        }

        MRZ result = new MRZ(rawMRZ);
        result.DocumentCode = documentCode;
        result.DocumentNumber = documentNumber;
        result.IssuingState = issuingState;
        result.Nationality = nationality;
        result.DateOfBirth = dateOfBirth;
        result.ExpiryDate = expiryDate;
        result.Gender = dataSet.get("Gender");
        result.LastName = names[0];
        result.FirstName = names[1];
        result.OptionalData = optionalData;

        return new MRZResult(result);
    }

    /**
     * A single 30-character line with no name, nationality or gender fields, so those stay null on
     * the result; characters 11, 12, 19, 20 and 27 onward are not read.
     */
    private static MRZResult parseChinaExitEntryPermitMRZ(String rawMRZ) {
        // MRZDataDefinition: startIndex, length.
        Map<String, int[]> MRZDataDefinition = new HashMap<>();
        MRZDataDefinition.put("DocumentCode", new int[]{0, 2});
        MRZDataDefinition.put("DocumentNumber", new int[]{2, 9});

        MRZDataDefinition.put("ExpiryDate", new int[]{13, 6});
        MRZDataDefinition.put("DateOfBirth", new int[]{21, 6});

        Map<String, String> dataSet = extractDataFromMRZ(rawMRZ, MRZDataDefinition);

        String documentCode = dataSet.get("DocumentCode");
        String documentNumber = dataSet.get("DocumentNumber").replaceAll("<", "");
        String dateOfBirth = dataSet.get("DateOfBirth");
        String expiryDate = dataSet.get("ExpiryDate");

        // With a two-character code, startsWith amounts to an exact match on CS or CD.
        if(!(documentCode.startsWith("CS") || documentCode.startsWith("CD"))) {
            return new MRZResult("ChinaExitEntryPermit document code " + documentCode + " does not start with CS/CD");
        }

        if(!documentNumber.matches(PATTERN_PASSPORT)) {
            return new MRZResult("ChinaExitEntryPermit document number " + documentNumber + " does not match required pattern");
        }

        if(!dateOfBirth.matches(PATTERN_DATE)) {
            return new MRZResult("ChinaExitEntryPermit date of birth " + dateOfBirth + " does not match required pattern");
        }

        if(!expiryDate.matches(PATTERN_DATE)) {
            return new MRZResult("ChinaExitEntryPermit expiry date " + expiryDate + " does not match required pattern");
        }

        MRZ result = new MRZ(rawMRZ);
        result.DocumentCode = documentCode;
        result.DocumentNumber = documentNumber;
        // IssuingState is fixed to CHN rather than read from the line.
        result.IssuingState = "CHN";
        result.DateOfBirth = dateOfBirth;
        result.ExpiryDate = expiryDate;

        return new MRZResult(result);
    }

    /**
     * The document code picks the offsets: CR and CF read a nine-character number at 2 and CT an
     * eight-character one, while C< reads all three fields from line two (30 to 59). The document
     * code is validated only by this switch.
     */
    private static MRZResult parseMainlandTravelPermit(String rawMRZ) {
        String documentCode = rawMRZ.substring(0, 2);
        Map<String, int[]> MRZDataDefinition = new HashMap<>();
        switch (documentCode) {
            case "CR":
            case "CF":
                MRZDataDefinition.put("DocumentNumber", new int[]{2, 9});
                MRZDataDefinition.put("ExpiryDate", new int[]{15, 6});
                MRZDataDefinition.put("DateOfBirth", new int[]{23, 6});
                break;
            case "CT":
                MRZDataDefinition.put("DocumentNumber", new int[]{2, 8});
                MRZDataDefinition.put("ExpiryDate", new int[]{15, 6});
                MRZDataDefinition.put("DateOfBirth", new int[]{23, 6});
                break;
            case "C<":
                MRZDataDefinition.put("DocumentNumber", new int[]{45, 8});
                MRZDataDefinition.put("DateOfBirth", new int[]{30, 6});
                MRZDataDefinition.put("ExpiryDate", new int[]{38, 6});
                break;
            default:
                // Unknown codes return an error before any field is cut.
                return new MRZResult("MainlandTravelPermit document code " + rawMRZ.substring(0, 2) + " does not start with CF/CR/CT/C<");
        }

        Map<String, String> dataSet = extractDataFromMRZ(rawMRZ, MRZDataDefinition);

        String documentNumber = dataSet.get("DocumentNumber").replaceAll("<", "");
        String dateOfBirth = dataSet.get("DateOfBirth");
        String expiryDate = dataSet.get("ExpiryDate");

        if(!documentNumber.matches(PATTERN_PASSPORT)) {
            return new MRZResult("MainlandTravelPermit document number " + documentNumber + " does not match required pattern");
        }

        if(!dateOfBirth.matches(PATTERN_DATE)) {
            return new MRZResult("MainlandTravelPermit date of birth " + dateOfBirth + " does not match required pattern");
        }

        if(!expiryDate.matches(PATTERN_DATE)) {
            return new MRZResult("MainlandTravelPermit expiry date " + expiryDate + " does not match required pattern");
        }

        // No name, nationality or gender is set, and IssuingState is fixed to CHN whatever the
        // line holds.
        MRZ result = new MRZ(rawMRZ);
        result.DocumentCode = documentCode;
        result.DocumentNumber = documentNumber;
        result.IssuingState = "CHN";
        result.DateOfBirth = dateOfBirth;
        result.ExpiryDate = expiryDate;

        return new MRZResult(result);
    }

    /**
     * Each {start, length} pair becomes substring(start, start + length); for example, {49, 6}
     * gives characters 49 to 54. HashMap order does not matter because fields are independent. A
     * pair past the end of rawMRZ throws StringIndexOutOfBoundsException, so offsets must stay
     * within the length parseMRZ dispatched on.
     */
    private static Map<String, String> extractDataFromMRZ(String rawMRZ, Map<String, int[]> MRZDataDefinition) {
        Map<String, String> result = new HashMap<>();
        Set<Map.Entry<String, int[]>> entrySet = MRZDataDefinition.entrySet();
        for (Map.Entry<String, int[]> entry : entrySet) {
            int[] value = entry.getValue();
            String key = entry.getKey();
            int startIndex = value[0];
            int endIndex = value[1] + startIndex;
            result.put(key, rawMRZ.substring(startIndex, endIndex));
        }

        return result;
    }

    /**
     * Splits at the first "<<" into surname and given names, and the limit of 2 keeps later "<<"
     * runs in the given-name part. Example: "AAA<BB<<CCC<DD<<<<" gives "AAA BB" and "CCC DD    ",
     * trimmed to "CCC DD". A field with no "<<" returns null, "AAA<<" gives an empty given name,
     * and the surname is never trimmed.
     */
    private static String[] parseName(String targetName) {
        String[] parsedName = targetName.split("<<", 2);
        if (parsedName.length != 2) {
            return null;
        } else {
            return new String[]{parsedName[0].replaceAll("<", " "), parsedName[1].replaceAll("<", " ").trim()};
        }
    }
}
