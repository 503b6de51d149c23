/*
 * Relays the core's callbacks for the attach-tag screen into LiveData that the activity observes.
 * Construction installs one listener on the core's mBagAttachedEventListener field, and each event
 * stores its payload in its own LiveData. LiveData keeps its last value, so an observer that
 * subscribes again, such as a recreated activity, receives the latest reply once more.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class BagAttachedViewModel extends ViewModel {
    private MutableLiveData<String> geFlightInfoFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private MutableLiveData<String> verifyPassportRespJson = new MutableLiveData<>();
    private MutableLiveData<String> scanTagsRespJson = new MutableLiveData<>();
    private MutableLiveData<String> getBagTagResultJson = new MutableLiveData<>();
    private SelfBagDropCore selfBagDropCore;
    private BagAttachedEventListener listener;

    public BagAttachedViewModel(SelfBagDropCore selfBagDropCore) {
        this.selfBagDropCore = selfBagDropCore;
        assignCallBacks();
    }

    private void assignCallBacks(){

        // The listener is also kept in a field, so onCleared can tell whether the core still
        // points at this one.
        selfBagDropCore.mBagAttachedEventListener = listener = new BagAttachedEventListener() {
            public void onGetBagTagResultEvent(String resultJson) {
                // setValue must run on the main thread; a call from another thread throws, so
                // these four events rely on the core calling them there.
                getBagTagResultJson.setValue(resultJson);
            }

            public void onGetFlightInfoFinishEvent(String resultJson) {
                geFlightInfoFinishRespJson.setValue(resultJson);
            }

            public void onVerifyPassportResultEvent(String resultJson){
                verifyPassportRespJson.setValue(resultJson);
            }

            public void onScanTagsResultEvent(String resultJson) {
                scanTagsRespJson.setValue(resultJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue may be called from any thread and delivers on the main thread. Alerts
                // posted in quick succession can merge, so only the last is shown.
                displayAlertResult.postValue(alertModel);
            }
        };
    }

    /**
     * Read-only views of the data; only the listener above writes to it.
     */
    public LiveData<String> getBagTagResult() {
        return getBagTagResultJson;
    }
    public LiveData<String> getFlightInfoFinishResult() {
        return geFlightInfoFinishRespJson;
    }
    public LiveData<String> getVerifyPassportResult() {
        return verifyPassportRespJson;
    }
    public LiveData<String> getScanTagsResult(){
        return scanTagsRespJson;
    }
    public LiveData<AlertModel> getAlertModelResult() { return displayAlertResult; }

    @Override
    protected void onCleared() {
        // A newer model of the same screen may have set its own listener already; that one stays.
        if (selfBagDropCore.mBagAttachedEventListener == listener) {
            selfBagDropCore.mBagAttachedEventListener = null;
        }
    }
}
