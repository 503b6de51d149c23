package com.obvonia.ssbd.common.mrz;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MRZ {
    public String Source;
    public String DocumentCode;
    public String IssuingState;
    public String LastName;
    public String FirstName;
    public String DocumentNumber;
    public String Nationality;
    public String DateOfBirth;
    public String Gender;
    public String ExpiryDate;
    public String OptionalData;

    MRZ(String source) {
        this.Source = source;
    }

    public static MRZResult Parse(String source) {
        return MRZFactory.parseMRZ(source);
    }

    /**
     * OptionalData is set only by the TD2 and TD3 parsers and is null otherwise, which gives
     * false. After filler removal it must be exactly 8 characters.
     */
    public boolean isHKPassport() {
        if(OptionalData==null||OptionalData.length()!=8) return false;

        // weighted checksum over the optional data, read from the last character backwards
        int weight = 522;
        for(int i=0;i<OptionalData.length();i++)
        {
            weight+=(i+1)*ConvertHKIDDigitToValue(OptionalData.charAt(OptionalData.length()-i-1));
        }

        weight%=11;
        return weight==0;
    }

    public boolean isCardTravelDocument() {
        return DocumentCode.equals("CF") || DocumentCode.equals("CR") || DocumentCode.equals("CT");
    }

    public int getAge() {
        if(Source==null||Source.isEmpty()) return -1;
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        // the year read from passport may possibly above 2000 or 1900
        // the logic is to check if dob year is larger than current year
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
        // A two-digit year above the current one is read as 19xx, otherwise 20xx. With the year at
        // 24, '85' gives 1985 and '24' gives 2024.
        String centuryInDateOfBirth = Integer.parseInt(DateOfBirth.substring(0, 2)) > currentYear ? "19" : "20";
        int currentDate = 0;
        int dateOfBirth = 0;
        try {
            currentDate = Integer.parseInt(dateFormat.format(Calendar.getInstance().getTime()));
            dateOfBirth = Integer.parseInt(dateFormat.format(dateFormat.parse(centuryInDateOfBirth + DateOfBirth)));
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        // Before this year's birthday the yyyyMMdd difference borrows from the year digits, e.g.
        // 389999 / 10000 = 38.
        return (currentDate - dateOfBirth) / 10000;
    }

    private static int ConvertHKIDDigitToValue(char input) {
        if (input == '<') {
            return 0;
        }

        boolean isUpper = input >= 'A' && input <= 'Z';
        boolean isNumber = input >= '0' && input <= '9';

        if (!isUpper && !isNumber) {
            return -1;
        }

        // 0x37 maps 'A' to 10 up to 'Z' to 35, after the digits 0 to 9.
        return isUpper ? input - 0x37 : input - '0';
    }
}
