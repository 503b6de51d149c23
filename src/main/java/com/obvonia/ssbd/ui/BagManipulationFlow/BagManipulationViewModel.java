/*
 * Bridges bag-handling callbacks from the shared SelfBagDropCore into LiveData holders that a
 * screen can observe. The constructor puts an anonymous listener into the core's single listener
 * field, replacing whatever was there. Each callback then pushes its JSON string or alert into its
 * own holder, and the getters expose those holders read-only. When the model is cleared, onCleared
 * detaches the listener.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class BagManipulationViewModel extends ViewModel {
    /**
     * Each holder keeps only the latest response, so an observer that subscribes late gets the
     * last value rather than every event.
     */
    private MutableLiveData<String> bagMoveFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<String> bagVerifyFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<String> bagDispatchFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<String> geFlightInfoFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();

    private SelfBagDropCore selfBagDropCore;
    private BagManipulationEventListener listener;

    public BagManipulationViewModel(SelfBagDropCore selfBagDropCore) {
        this.selfBagDropCore = selfBagDropCore;
        // The listener is also kept in a field so that onCleared can compare it with the core's
        // current listener.
        selfBagDropCore.mBagManipulationEventListener = listener = new BagManipulationEventListener() {
            @Override
            public void onBagMoveFinishEvent(String bagManipulationRespJson) {
                // setValue must run on the main thread, so the core has to deliver the move,
                // verify, dispatch and flight-info callbacks there.
                bagMoveFinishRespJson.setValue(bagManipulationRespJson);
            }

            @Override
            public void onBagVerifyFinishEvent(String bagManipulationRespJson) {
                bagVerifyFinishRespJson.setValue(bagManipulationRespJson);
            }

            @Override
            public void onBagDispatchFinishEvent(String bagManipulationRespJson) {
                bagDispatchFinishRespJson.setValue(bagManipulationRespJson);
            }

            @Override
            public void onGetFlightInfoFinishEvent(String getFlightInfoRespJson) {
                geFlightInfoFinishRespJson.setValue(getFlightInfoRespJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue accepts alerts from any thread, but if several arrive before the main
                // thread runs, observers see only the last one.
                displayAlertResult.postValue(alertModel);
            }
        };
    }

    public LiveData<String> getBagMoveFinishResult() {
        return bagMoveFinishRespJson;
    }

    public LiveData<String> getBagVerifyFinishResult() {
        return bagVerifyFinishRespJson;
    }

    public LiveData<String> getBagDispatchFinishResult() {
        return bagDispatchFinishRespJson;
    }

    public LiveData<String> getFlightInfoFinishResult() { return  geFlightInfoFinishRespJson; }

    public LiveData<AlertModel> getAlertModelResult() { return  displayAlertResult; }

    @Override
    protected void onCleared() {
        // A newer model of the same screen may have set its own listener already; that one stays.
        if (selfBagDropCore.mBagManipulationEventListener == listener) {
            selfBagDropCore.mBagManipulationEventListener = null;
        }
    }
}
