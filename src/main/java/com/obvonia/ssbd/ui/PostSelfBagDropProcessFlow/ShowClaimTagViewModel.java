/*
 * Relays alerts from the shared SelfBagDropCore to the UI: the constructor installs its own
 * listener in the core, each event is posted to a LiveData read through getAlertModelResult, and
 * onCleared removes that listener only while it is still the installed one.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ShowClaimTagViewModel extends ViewModel {
    private MutableLiveData<AlertModel> displayAlertResult;
    private SelfBagDropCore selfBagDropCore;
    private ShowClaimTagEventListener listener;

    public ShowClaimTagViewModel(SelfBagDropCore core) {
        displayAlertResult = new MutableLiveData<>();
        this.selfBagDropCore = core;
        // Overwrites any listener already in the core; the reference is kept for the identity
        // check in onCleared.
        core.mShowClaimTagEventListener = listener = new ShowClaimTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel alert) {
                // postValue accepts calls from any thread; if several posts land before the main
                // thread delivers, observers see only the last.
                displayAlertResult.postValue(alert);
            }
        };
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    @Override
    protected void onCleared() {
        // A newer model of the same screen may have set its own listener already; that one stays.
        if (selfBagDropCore.mShowClaimTagEventListener == listener) {
            selfBagDropCore.mShowClaimTagEventListener = null;
        }
    }
}
