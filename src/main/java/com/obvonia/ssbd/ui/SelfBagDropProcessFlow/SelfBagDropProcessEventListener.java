/*
 * Callbacks through which the bag-drop core reports weight, flight and passenger, belt, alert and
 * session-status events to the screen's model.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface SelfBagDropProcessEventListener
{
    void onWeightChangeEvent(Boolean value);
    void onFlightAndPaxUpdateEvent(Boolean value);
    void onBeltStatusChangedEvent(Boolean value);
    void onDisplayAlertEvent(AlertModel alertModel);
    void onGetSessionStatusFinish(String json);
}
