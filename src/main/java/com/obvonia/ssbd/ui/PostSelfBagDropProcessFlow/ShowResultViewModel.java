/*
 * Turns events from the shared SelfBagDropCore into LiveData for the result screen to observe. The
 * constructor installs an anonymous listener on the core's public listener field and also keeps it
 * in a field. Each callback stores its payload in one of three holders, which the getters expose
 * read-only. The core holds one listener at a time, so a new model replaces the previous one, and
 * onCleared compares against the kept listener to detach only its own.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.model.AlertModel;

public class ShowResultViewModel extends ViewModel {
    private SelfBagDropCore selfBagDropCore;
    private ShowResultEventListener listener;
    private MutableLiveData<String> geFlightInfoFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<String> newBagFinishRespJson = new MutableLiveData<>();
    private MutableLiveData<AlertModel> displayAlertResult = new MutableLiveData<>();

    public ShowResultViewModel(SelfBagDropCore selfBagDropCore) {
        this.selfBagDropCore = selfBagDropCore;
        this.selfBagDropCore.mShowResultEventListener = listener = new ShowResultEventListener() {
            @Override
            public void onGetFlightInfoFinishEvent(String getFlightInfoFinishRespJson) {
                // setValue delivers synchronously and must run on the main thread, so these two
                // callbacks depend on being invoked there.
                geFlightInfoFinishRespJson.setValue(getFlightInfoFinishRespJson);
            }

            @Override
            public void onNewBagFinishEvent(String NewBagResultJson) {
                newBagFinishRespJson.setValue(NewBagResultJson);
            }

            @Override
            public void onDisplayAlertEvent(AlertModel alertModel) {
                // postValue may be called from any thread and defers delivery to the main thread;
                // if several alerts are posted before it runs, observers see only the last.
                displayAlertResult.postValue(alertModel);
            }
        };
    }

    public LiveData<String> getFlightInfoFinishResult() {
        return geFlightInfoFinishRespJson;
    }

    public LiveData<String> getNewBagFinishResult() {
        return newBagFinishRespJson;
    }

    public LiveData<AlertModel> getAlertModelResult() {
        return displayAlertResult;
    }

    @Override
    protected void onCleared() {
        // A newer model of the same screen may have set its own listener already; that one stays.
        if (selfBagDropCore.mShowResultEventListener == listener) {
            selfBagDropCore.mShowResultEventListener = null;
        }
    }
}
