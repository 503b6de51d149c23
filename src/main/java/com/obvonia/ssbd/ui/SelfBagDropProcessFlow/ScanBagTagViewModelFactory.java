/*
 * Factory the ViewModelProvider calls to build a ScanBagTagViewModel, wiring it to the core
 * returned by SelfBagDropCore.getInstance().
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class ScanBagTagViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public ScanBagTagViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts a request for a superclass such as ViewModel itself, while
        // any other class gets IllegalArgumentException.
        if (modelClass.isAssignableFrom(ScanBagTagViewModel.class)) {
            return (T) new ScanBagTagViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
