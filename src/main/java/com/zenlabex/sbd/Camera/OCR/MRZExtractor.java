package com.zenlabex.sbd.Camera.OCR;

import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.RetrieveTravelDocument.ScanMrz_nec_fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Finds the MRZ of a passport or travel document in recognised text, one line at a time. A passport's
 * first line (names) is kept for the key line (number, dates) that follows it; MRZProvider parses the
 * lines. After each call isFoundKey tells whether that line completed an MRZ, which is then under "mrz".
 */
public class MRZExtractor {
    public HashMap<String, MRZ> result = new HashMap<>();
    public boolean isFoundKey = false;
    private String nameLine;

    public void extractMRZData(String line) {
        String s = line.toUpperCase();
        MRZ mrz = null;
        if (s.matches("P[A-Z<]{43}")) {
            // a passport's first line: names only, no digits
            nameLine = s;
        } else if (s.length() == 44 && nameLine != null) {
            mrz = new MRZProvider().parseMRZ(new String[]{nameLine, s}, nameLine + s);
        }
        boolean named = mrz != null;
        if (mrz == null) mrz = new MRZProvider().parseMRZ(new String[]{s});
        isFoundKey = mrz != null;
        if (!isFoundKey) return;
        if (named) {
            String[] names = nameLine.substring(5).split("<<", 2);
            mrz.setSurname(names[0].replace('<', ' ').trim());
            mrz.setGivenName(names.length > 1 ? names[1].replace('<', ' ').trim() : "");
        }
        mrz.setIsOldHksarPassport(isOldHksarPassport(mrz));
        result.put("mrz", mrz);
    }

    /**
     * The MRZ screen's rule: an HKG passport whose issue date (expiry less 10 years from age 21, else
     * less 5) falls before its conditionDate.
     */
    static boolean isOldHksarPassport(MRZ mrz) {
        if (!"HKG".equals(mrz.getIssuerCountry())) return false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String dob = mrz.getDateOfBirth();
            String century = Integer.parseInt(dob.substring(0, 2)) > Calendar.getInstance().get(Calendar.YEAR) % 100 ? "19" : "20";
            int age = (Integer.parseInt(format.format(new Date())) - Integer.parseInt(century + dob)) / 10000;
            Calendar issued = Calendar.getInstance();
            issued.setTime(format.parse("20" + mrz.getExpiryDate()));
            issued.add(Calendar.YEAR, age >= 21 ? -10 : -5);
            return issued.getTime().before(format.parse(ScanMrz_nec_fragment.conditionDate));
        } catch (Exception e) {
            return false;
        }
    }
}
