/*
 * Callbacks a passport screen receives for belt status, flight info, VerifyPassport and ScanTags
 * results, alerts and belt weight.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface ScanPassportEventListener {
    void onCheckBeltStatus(String dataStr);
    void onFlightInfoResultEvent(String dataStr);
    void onVerifyPassportResultEvent(String dataStr);
    void onScanTagsResultEvent(String dataStr);
    void onDisplayAlertEvent(AlertModel alertModel);
    void onCheckBeltBaggageWeight();
}
