/*
 * Builds the bag-manipulation view model for a ViewModelProvider and wires it to the shared
 * SelfBagDropCore instance; any other requested class is rejected.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class BagManipulationViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public BagManipulationViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom passes for BagManipulationViewModel or any supertype of it, so the new
        // instance fits the requested type T.
        if (modelClass.isAssignableFrom(BagManipulationViewModel.class)) {
            return (T) new BagManipulationViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
