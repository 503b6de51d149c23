/*
 * Lets ViewModelProvider build a ShowResultViewModel, which has no no-argument constructor, by
 * passing in the SelfBagDropCore singleton.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class ShowResultViewModelFactory implements ViewModelProvider.Factory {
    private Activity activity;

    public ShowResultViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself; any
        // unrelated class falls through to the exception.
        if (modelClass.isAssignableFrom(ShowResultViewModel.class)) {
            return (T) new ShowResultViewModel(SelfBagDropCore.getInstance());
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
