/*
 * Turns core events into LiveData for PairingActivity. The constructor installs a listener in the
 * core's mPairingEventListener field. Each callback pushes into one MutableLiveData, and the
 * getters expose these read-only. Each new ViewModel overwrites the field, so only the newest one
 * receives events.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class PairingViewModel extends ViewModel {
    private MutableLiveData<String> pairingRespJson = new MutableLiveData<>();
    private MutableLiveData<Boolean> beltStatusFinish = new MutableLiveData<>();
    private MutableLiveData<Boolean> beltBaggageWeightFinish = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private MutableLiveData<String> flightInfoRespJson = new MutableLiveData<>();
    private MutableLiveData<String> verifyPassportRespJson = new MutableLiveData<>();
    private MutableLiveData<String> scanTagsRespJson = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;

    /**
     * The listener's setValue calls must run on the main thread; only the alert callback uses
     * postValue, which may be called from any thread.
     */
    public PairingViewModel(SelfBagDropCore selfBagDropCore) {
        this.selfBagDropCore = selfBagDropCore;
        selfBagDropCore.mPairingEventListener = new PairingEventListener() {
            @Override
            public void onPairingResultEvent(String s) {
                pairingRespJson.setValue(s);
            }

            @Override
            public void onCheckBeltStatus(String status) {
                // The status string is discarded; this LiveData only ever receives true.
                beltStatusFinish.setValue(true);
            }

            @Override
            public void onCheckBeltBaggageWeight() {
                beltBaggageWeightFinish.setValue(true);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel model) {
                displayAlertResult.postValue(model);
            }

            @Override
            public void onFlightInfoResultEvent(String s) {
                flightInfoRespJson.setValue(s);
            }

            @Override
            public void onVerifyPassportResultEvent(String s) {
                verifyPassportRespJson.setValue(s);
            }

            @Override
            public void onScanTagsResultEvent(String s) {
                scanTagsRespJson.setValue(s);
            }
        };
    }

    public LiveData<String> getParingResult() {
        return pairingRespJson;
    }

    public LiveData<Boolean> getBeltStatusFinishResult() {
        return beltStatusFinish;
    }

    public LiveData<Boolean> getBeltBaggageWeightResult() {
        return beltBaggageWeightFinish;
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    public LiveData<String> getFlightInfoResult() {
        return flightInfoRespJson;
    }

    public LiveData<String> getVerifyPassportResult() {
        return verifyPassportRespJson;
    }
    public LiveData<String> getScanTagsResult() {
        return scanTagsRespJson;
    }
}
