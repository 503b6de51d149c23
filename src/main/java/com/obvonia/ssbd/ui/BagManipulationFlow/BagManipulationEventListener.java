/*
 * Callbacks an implementer receives when the flight-info, bag dispatch, move and verify steps
 * finish, each passing its response string.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface BagManipulationEventListener {
    public void onGetFlightInfoFinishEvent(final String respStr);

    public void onBagDispatchFinishEvent(final String respStr);

    public void onBagMoveFinishEvent(final String respStr);

    public void onBagVerifyFinishEvent(final String respStr);

    /**
     * Alerts come as an AlertModel, not a response string.
     */
    public void onDisplayAlertEvent(final AlertModel alertModel);

}
