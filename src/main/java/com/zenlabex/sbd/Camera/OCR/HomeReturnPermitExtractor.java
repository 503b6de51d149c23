package com.zenlabex.sbd.Camera.OCR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a home-return permit's face from recognised text, one line at a time: the permit number
 * (H or M and 8 digits, a 2-digit issue count after it is left out), the birth date (a line with one
 * date) and the expiry (the second date of the validity range). Dates are printed yyyy.MM.dd and kept
 * as YYMMDD, the form of the chip's access key. Found values stay until replaced.
 */
public class HomeReturnPermitExtractor {
    private static final Pattern PERMIT_ID = Pattern.compile("(?<![A-Z0-9])([HM][0-9]{8})([0-9]{2})?(?![0-9])");
    private static final Pattern DATE = Pattern.compile("(?<![0-9])[0-9]{2}([0-9]{2})[.\\-/](0[1-9]|1[0-2])[.\\-/](0[1-9]|[12][0-9]|3[01])(?![0-9])");

    public HashMap<String, String> result = new HashMap<>();
    public boolean isFoundDoc = false;
    public boolean isFoundDOB = false;
    public boolean isFoundEXP = false;

    public void extractPermitData(String line) {
        String s = line.toUpperCase();
        Matcher id = PERMIT_ID.matcher(s);
        if (id.find()) {
            result.put("permitId", id.group(1));
            isFoundDoc = true;
        }
        List<String> dates = new ArrayList<>();
        Matcher date = DATE.matcher(s);
        while (date.find()) dates.add(date.group(1) + date.group(2) + date.group(3));
        if (dates.size() == 1) {
            result.put("dob", dates.get(0));
            isFoundDOB = true;
        } else if (dates.size() == 2) {
            result.put("expiration", dates.get(1));
            isFoundEXP = true;
        }
    }
}
