/*
 * Builds ShowClaimTagViewModel instances for a ViewModelProvider from the SelfBagDropCore
 * singleton and throws for any class it cannot satisfy.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class ShowClaimTagViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public ShowClaimTagViewModelFactory(Activity context) {
        this.activity = context;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(ShowClaimTagViewModel.class)) {
            // Each new model takes over the core's single listener slot from whichever model held
            // it before.
            return (T) new ShowClaimTagViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
