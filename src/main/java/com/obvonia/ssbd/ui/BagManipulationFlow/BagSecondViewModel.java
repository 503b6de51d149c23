/*
 * Connects the core to the bag-add-second screen. The constructor installs a listener on the core
 * that writes each kind of reply into its own LiveData, and the activity observes those. Four
 * callbacks use setValue and one uses postValue. The view model outlives configuration changes, so
 * a new activity instance gets the latest value of each stream again. onCleared removes the
 * listener only if it is still this model's own.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class BagSecondViewModel extends ViewModel {
    /**
     * Each LiveData keeps only the latest value, and an observer that starts observing is given
     * that value at once.
     */
    private MutableLiveData<String> getFlightInfoFinishRespJson = new MutableLiveData<String>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<AlertModel>();
    private MutableLiveData<String> getBagTagResultJson = new MutableLiveData<String>();
    private MutableLiveData<String> getDisplayTubMessageResultJson = new MutableLiveData<String>();
    private MutableLiveData<String> getConfirmAttachTagResultJson = new MutableLiveData<String>();
    private SelfBagDropCore selfBagDropCore;
    /**
     * Kept so that onCleared can tell whether the core still points at this model's listener.
     */
    private BagAddSecondEventListener listener;


    public BagSecondViewModel(SelfBagDropCore selfBagDropCore){
        this.selfBagDropCore = selfBagDropCore;
        // The chained assignment stores the same listener object both in this model and on the
        // core.
        selfBagDropCore.mBagAddSecondEventListener = listener = new BagAddSecondEventListener() {
            @Override
            public void onGetBagTagResultEvent(String jsonStr) {
                // setValue throws IllegalStateException unless it is called on the main thread, so
                // the core must raise this event and the next three from that thread.
                getBagTagResultJson.setValue(jsonStr);
            }

            @Override
            public void onGetFlightInfoFinishEvent(String jsonStr) {
                getFlightInfoFinishRespJson.setValue(jsonStr);
            }

            @Override
            public void onGetDisplayTubMessageEvent(String jsonStr) {
                getDisplayTubMessageResultJson.setValue(jsonStr);
            }

            @Override
            public void onGetConfirmAttachTagEvent(String jsonStr) {
                getConfirmAttachTagResultJson.setValue(jsonStr);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue may be called from any thread and delivers on the main thread later;
                // if several posts come before delivery, only the last one is delivered.
                displayAlertResult.postValue(alertModel);
            }
        };
    }

    public LiveData<String> getBagTagResult(){
        return getBagTagResultJson;
    }

    public LiveData<String> getFlightInfoFinishResult(){
        return getFlightInfoFinishRespJson;
    }

    public LiveData<String> getDisplayTubMessageResult(){
        return getDisplayTubMessageResultJson;
    }

    public LiveData<String> getConfirmAttachTagResult(){
        return getConfirmAttachTagResultJson;
    }

    public LiveData<AlertModel> getAlertModelResult(){
        return displayAlertResult;
    }

    @Override
    protected void onCleared() {
        // A newer model of the same screen may have set its own listener already; that one stays.
        if (selfBagDropCore.mBagAddSecondEventListener == listener) {
            selfBagDropCore.mBagAddSecondEventListener = null;
        }
    }
}
