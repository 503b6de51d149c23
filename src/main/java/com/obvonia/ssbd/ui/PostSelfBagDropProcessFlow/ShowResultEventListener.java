/*
 * Callbacks through which SelfBagDropCore hands the result screen its flight-info and new-bag JSON
 * results and alerts to display.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface ShowResultEventListener {
    void onGetFlightInfoFinishEvent(String getFlightInfoFinishRespJson);
    void onNewBagFinishEvent(String NewBagResultJson);
    void onDisplayAlertEvent(AlertModel alertModel);
}
