package com.zenlabex.sbd.Camera.OCR;

import com.zenlabex.sbd.Domain.TDType;

/**
 * Receives the document that CameraXFragment recognised: the MRZ text (empty for a permit read from
 * its face), the chip's access key (number, birth and expiry dates as YYMMDD) and the document's kind.
 */
public interface OnScanResultListener {
    void onScanResult(String fullString, String docNo, String dob, String doe, Boolean isOldHk, TDType type, String nationality);
}
