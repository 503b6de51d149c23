/*
 * Callbacks through which the core hands pairing-flow results, mostly raw response JSON, to
 * PairingViewModel.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface PairingEventListener {
    void onPairingResultEvent(String s);

    void onCheckBeltStatus(String status);

    void onCheckBeltBaggageWeight();

    void onDisplayAlertEvent(AlertModel model);

    void onFlightInfoResultEvent(String s);

    void onVerifyPassportResultEvent(String s);

    void onScanTagsResultEvent(String s);
}
