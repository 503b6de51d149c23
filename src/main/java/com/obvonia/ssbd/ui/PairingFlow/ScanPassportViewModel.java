/*
 * Passes scan-passport events from SelfBagDropCore to observers. The constructor installs a
 * listener on the core, and each callback stores its payload in a MutableLiveData. The getters
 * hand those holders out as read-only LiveData. The core has a single listener field, so building
 * a new model replaces the listener, and later events reach only the newest model.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ScanPassportViewModel extends ViewModel {

    /**
     * Kept only so the constructor can install the listener on it.
     */
    private SelfBagDropCore selfBagDropCore;
    private MutableLiveData<String> verifyPassportRespJson = new MutableLiveData<>();
    private MutableLiveData<String> scanTagsRespJson = new MutableLiveData<>();
    private MutableLiveData<String> flightInfoRespJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> beltStatusFinish = new MutableLiveData<>();
    private MutableLiveData<Boolean> getBeltBaggageWeightFinish = new MutableLiveData<>();

    public ScanPassportViewModel(SelfBagDropCore core) {
        this.selfBagDropCore = core;

        // Plain field assignment, so any listener already on the core is replaced rather than
        // added to.
        selfBagDropCore.mScanPassportEventListener = new ScanPassportEventListener() {
            @Override
            public void onVerifyPassportResultEvent(String respJson) {
                // setValue throws unless it is called on the main thread, so these callbacks must
                // arrive there.
                verifyPassportRespJson.setValue(respJson);
            }

            @Override
            public void onScanTagsResultEvent(String respJson) {
                scanTagsRespJson.setValue(respJson);
            }

            @Override
            public void onFlightInfoResultEvent(String respJson) {
                flightInfoRespJson.setValue(respJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue may be called from any thread and delivers on the main thread later,
                // so alerts do not depend on the caller's thread.
                displayAlertResult.postValue(alertModel);
            }

            @Override
            public void onCheckBeltStatus(String Json) {
                // The JSON argument is ignored; observers only learn that the check finished, as
                // the value true.
                beltStatusFinish.setValue(true);
            }

            @Override
            public void onCheckBeltBaggageWeight() {
                getBeltBaggageWeightFinish.setValue(true);
            }
        };
    }

    /**
     * The mutable holders are returned typed as LiveData, so callers can observe but not set
     * values through this type.
     */
    public LiveData<String> getVerifyPassportResult() {
        return verifyPassportRespJson;
    }

    public LiveData<String> getScanTagsResult() {
        return scanTagsRespJson;
    }

    public LiveData<String> getFlightInfoResult() {
        return flightInfoRespJson;
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    public LiveData<Boolean> getBeltBaggageWeightResult() {
        return getBeltBaggageWeightFinish;
    }

    public LiveData<Boolean> getBeltStatusFinishResult() {
        return beltStatusFinish;
    }
}
