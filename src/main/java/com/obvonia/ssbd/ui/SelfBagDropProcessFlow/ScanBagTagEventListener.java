/*
 * Callbacks through which the core delivers alerts and session-status response strings to the
 * screen.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface ScanBagTagEventListener {
    void onDisplayAlertEvent(AlertModel alertModel);
    void onGetSessionStatusFinish(String getSessionStatusResponse);
}
