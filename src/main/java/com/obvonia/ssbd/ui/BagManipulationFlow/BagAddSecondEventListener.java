/*
 * Callbacks through which the core hands replies for this screen to its view model; four pass raw
 * JSON, and one passes an alert.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface BagAddSecondEventListener {
    void onGetBagTagResultEvent(String jsonStr);
    void onGetFlightInfoFinishEvent(String jsonStr);
    void onGetDisplayTubMessageEvent(String jsonStr);
    void onGetConfirmAttachTagEvent(String jsonStr);
    void onDisplayAlertEvent(AlertModel alertModel);
}
