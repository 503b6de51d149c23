/*
 * Callback type held by SelfBagDropCore to pass AlertModel events to the claim-tag screen.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import com.obvonia.ssbd.common.model.AlertModel;

public interface ShowClaimTagEventListener {

    void onDisplayAlertEvent(AlertModel alertModel);
}
