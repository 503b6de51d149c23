/*
 * Declares a single callback that hands an AlertModel to a listener for display.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface PlaceBagTutorialEventListener {
    void onDisplayAlertEvent(AlertModel alertModel);
}
