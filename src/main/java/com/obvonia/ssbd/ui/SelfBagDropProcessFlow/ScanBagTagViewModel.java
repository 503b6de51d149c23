/*
 * Bridges core events to LiveData for the scan-bag-tag screen: the constructor installs a listener
 * on the shared core, its callbacks push alerts and session-status JSON into LiveData the UI
 * observes, and onCleared detaches that listener only while the core still holds it.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ScanBagTagViewModel extends ViewModel {

    private SelfBagDropCore selfBagDropCore;
    private ScanBagTagEventListener listener;
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<AlertModel>();
    private MutableLiveData<String> getSessionStatusResultJson = new MutableLiveData<String>();

    public ScanBagTagViewModel(SelfBagDropCore core) {
        selfBagDropCore = core;
        // The listener reference is kept so onCleared can tell whether the core still holds this
        // model's instance.
        selfBagDropCore.mScanBagTagEventListener = listener = new ScanBagTagEventListener() {
            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue accepts alerts from any thread, but several posts before the main
                // thread runs collapse to the last value.
                displayAlertResult.postValue(alertModel);
            }

            @Override
            public void onGetSessionStatusFinish(String getSessionStatusResponse) {
                // setValue must run on the main thread, so the core has to invoke this callback
                // there.
                getSessionStatusResultJson.setValue(getSessionStatusResponse);
            }

        };
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    public LiveData<String> getSessionStatusResult() {
        return getSessionStatusResultJson;
    }

    @Override
    protected void onCleared() {
        // A newer model of the same screen may have set its own listener already; that one stays.
        if (selfBagDropCore.mScanBagTagEventListener == listener) {
            selfBagDropCore.mScanBagTagEventListener = null;
        }
    }
}
