package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ShowClaimTagViewModel extends ViewModel {
    private MutableLiveData<AlertModel> displayAlertResult;
    private SelfBagDropCore selfBagDropCore;

    public ShowClaimTagViewModel(SelfBagDropCore core) {
        displayAlertResult = new MutableLiveData<>();
        this.selfBagDropCore = core;
        // Replaces any listener set earlier on the core. postValue lets the core call from any
        // thread; if several alerts arrive before delivery, only the latest reaches observers.
        core.mShowClaimTagEventListener = new ShowClaimTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel alert) {
                displayAlertResult.postValue(alert);
            }
        };
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }
}
