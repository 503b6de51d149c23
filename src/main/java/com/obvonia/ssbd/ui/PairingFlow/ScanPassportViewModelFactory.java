/*
 * Builds ScanPassportViewModel instances for a ViewModelProvider, each handed the shared
 * SelfBagDropCore from getInstance(); a request for any class it cannot satisfy throws.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class ScanPassportViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public ScanPassportViewModelFactory(Activity context) {
        this.activity = context;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself, so
        // that request gets this model as well.
        if (modelClass.isAssignableFrom(ScanPassportViewModel.class)) {
            return (T) new ScanPassportViewModel(SelfBagDropCore.getInstance());
        }

        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
