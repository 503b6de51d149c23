/*
 * Relays the core's process events into LiveData for the screen. The constructor installs an
 * anonymous listener on the shared core, each callback stores its argument in one MutableLiveData,
 * and views observe the read-only getters. The listener is kept in a field so onCleared can check
 * whether the core still holds this model's listener before clearing it.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class SelfBagDropProcessViewModel extends ViewModel {

    private SelfBagDropCore selfBagDropCore;
    private SelfBagDropProcessEventListener listener;

    private MutableLiveData<Boolean> weightChanged = new MutableLiveData<>();
    private MutableLiveData<Boolean> flightAndPaxUpdated = new MutableLiveData<>();
    private MutableLiveData<Boolean> beltStatusChanged = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();
    private MutableLiveData<String> getSessionStatusResultJson = new MutableLiveData<>();

    public SelfBagDropProcessViewModel(SelfBagDropCore selfBagDropCore) {
        this.selfBagDropCore = selfBagDropCore;

        // Assigning the core's field and the local one in one step replaces any listener the core
        // held before, so the most recently constructed model receives the events.
        this.selfBagDropCore.mSelfBagDropProcessEventListener = listener = new SelfBagDropProcessEventListener() {
            @Override
            public void onWeightChangeEvent(Boolean value) {
                // setValue must run on the main thread, so these callbacks must arrive there;
                // observers get each value at once.
                weightChanged.setValue(value);
            }
            @Override
            public void onFlightAndPaxUpdateEvent(Boolean value) {
                flightAndPaxUpdated.setValue(value);
            }
            @Override
            public void onBeltStatusChangedEvent(Boolean value) {
                beltStatusChanged.setValue(true);
            }
            @Override
            public void onDisplayAlertEvent(AlertModel value) {
                // postValue may be called from any thread and hands the value to the main thread
                // later; several posts before then deliver only the last alert.
                displayAlertResult.postValue(value);
            }
            @Override
            public void onGetSessionStatusFinish(String json) {
                getSessionStatusResultJson.setValue(json);
            }
        };
    }

    public LiveData<Boolean> weightChangedResult() {
        return weightChanged;
    }
    public LiveData<Boolean> flightAndPaxUpdatedResult() {
        return flightAndPaxUpdated;
    }
    public LiveData<Boolean> beltStatusChangedResult() {
        return beltStatusChanged;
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
        if (selfBagDropCore.mSelfBagDropProcessEventListener == listener) {
            selfBagDropCore.mSelfBagDropProcessEventListener = null;
        }
    }
}
