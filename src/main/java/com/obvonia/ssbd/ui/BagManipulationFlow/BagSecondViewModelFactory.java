/*
 * Supplies a ViewModelProvider with a BagSecondViewModel built on the shared SelfBagDropCore
 * instance, and throws for any other class.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class BagSecondViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public BagSecondViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The check accepts BagSecondViewModel or one of its supertypes, which keeps the cast to T
        // consistent with what was asked for.
        if (modelClass.isAssignableFrom(BagSecondViewModel.class)) {
            return (T) new BagSecondViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
