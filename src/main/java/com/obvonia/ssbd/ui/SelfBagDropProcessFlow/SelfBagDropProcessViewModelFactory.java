/*
 * Builds the process-screen model for a ViewModelProvider, always wiring it to the shared core
 * from SelfBagDropCore.getInstance().
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class SelfBagDropProcessViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public SelfBagDropProcessViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // isAssignableFrom accepts this model class or any supertype, so a request for
        // ViewModel.class also gets this model; any other class is rejected.
        if (!modelClass.isAssignableFrom(SelfBagDropProcessViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new SelfBagDropProcessViewModel(SelfBagDropCore.getInstance());
    }
}
