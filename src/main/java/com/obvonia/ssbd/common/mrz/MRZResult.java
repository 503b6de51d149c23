/*
 * Holds either a parsed MRZ or an error message, leaving the other null.
 */
package com.obvonia.ssbd.common.mrz;

public class MRZResult{
    public MRZ mrz;
    public String error;

    public MRZResult(MRZ mrz) {
        this.mrz = mrz;
    }

    public MRZResult(String error) {
        this.error = error;
    }
}
