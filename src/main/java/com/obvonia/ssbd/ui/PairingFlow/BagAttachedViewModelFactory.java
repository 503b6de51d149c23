/*
 * Creates BagAttachedViewModel instances for a ViewModelProvider and hands each one the shared
 * SelfBagDropCore; requests for other classes fail.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class BagAttachedViewModelFactory  implements ViewModelProvider.Factory  {

    private Activity activity;

    public BagAttachedViewModelFactory(Activity activity) {
        this.activity = activity;
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The cast to T matches the request because this branch runs only when T is
        // BagAttachedViewModel or a supertype of it.
        if (modelClass.isAssignableFrom(BagAttachedViewModel.class)) {
            return (T) new BagAttachedViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
