/*
 * Callbacks through which the core hands each server reply to the security consent view model, as
 * raw JSON or an alert model.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface SecurityConsentEventListener {
    public void onGetBagTagResultEvent(String getBagTagRespJson);
    public void onVerifyPassportResultEvent(String result);
    public void onScanTagsResultEvent(String result);
    public void onFlightInfoResultEvent(String result);
    public void onDisplayAlertEvent(AlertModel result);
}
