/*
 * Creates PairingViewModel instances for ViewModelProvider, passing each one the object returned
 * by SelfBagDropCore.getInstance(), and rejects requests for any other class.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class PairingViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;

    public PairingViewModelFactory(Activity activity){
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself passes this
        // check and receives a PairingViewModel.
        if (!modelClass.isAssignableFrom(PairingViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        // The unchecked cast holds because modelClass is PairingViewModel or one of its
        // supertypes.
        return (T) new PairingViewModel(SelfBagDropCore.getInstance());
    }
}
