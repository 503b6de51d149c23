/*
 * Callbacks the core uses to hand the attach-tag screen its replies as JSON strings, plus alerts
 * to show.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface BagAttachedEventListener {
    void onVerifyPassportResultEvent(String resultJson);
    void onScanTagsResultEvent(String resultJson);
    void onGetFlightInfoFinishEvent(String resultJson);
    void onGetBagTagResultEvent(String resultJson);
    void onDisplayAlertEvent(AlertModel alertModel);
}
