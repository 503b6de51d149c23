/*
 * Connects server replies from the shared core to the security consent screen. The constructor
 * installs a listener on the core, and that listener pushes each reply into its own LiveData. The
 * activity observes these through the read-only getters. Creating another instance reassigns the
 * core's listener field, so only the latest view model receives events.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class SecurityConsentViewModel extends ViewModel {

    /**
     * Each stream keeps the last value set on it, so an observer that becomes active gets the
     * latest stored reply at once.
     */
    private MutableLiveData<String> getBagTagResultJson;         // For holding the bag tag result
    private MutableLiveData<String> verifyPassportRespJson;
    private MutableLiveData<String> scanTagsRespJson;
    private MutableLiveData<String> flightInfoRespJson;
    private MutableLiveData<AlertModel> displayAlertResult;
    private SelfBagDropCore selfBagDropCore;

    public SecurityConsentViewModel(SelfBagDropCore selfBagDropCore) {
        this.getBagTagResultJson = new MutableLiveData<>();
        this.displayAlertResult = new MutableLiveData<>();
        this.verifyPassportRespJson = new MutableLiveData<>();
        this.scanTagsRespJson = new MutableLiveData<>();
        this.flightInfoRespJson = new MutableLiveData<>();

        this.selfBagDropCore = selfBagDropCore;
        this.selfBagDropCore.mSecurityConsentEventListener = new SecurityConsentEventListener() {
            @Override
            public void onGetBagTagResultEvent(String getBagTagRespJson) {
                // setValue must run on the main thread and delivers at once, while the other
                // callbacks use postValue, which any thread may call.
                getBagTagResultJson.setValue(getBagTagRespJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                displayAlertResult.postValue(alertModel);
            }

            @Override
            public void onVerifyPassportResultEvent(String result) {
                // postValue passes the value to the main thread later, and if several values
                // arrive before then, observers see only the last one.
                verifyPassportRespJson.postValue(result);
            }

            @Override
            public void onScanTagsResultEvent(String result) {
                scanTagsRespJson.postValue(result);
            }

            @Override
            public void onFlightInfoResultEvent(String result) {
                flightInfoRespJson.postValue(result);
            }
        };
    }

    /**
     * Get bag tag
     */
    public LiveData<String> getBagTagResult() {
        return getBagTagResultJson;
    }

    /**
     * Display the alert
     */
    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    public LiveData<String> getVerifyPassportResult() {
        return verifyPassportRespJson;
    }

    public LiveData<String> getScanTagsResult() {
        return scanTagsRespJson;
    }

    public LiveData<String> getFlightInfoResult() {
        return flightInfoRespJson;
    }
}
