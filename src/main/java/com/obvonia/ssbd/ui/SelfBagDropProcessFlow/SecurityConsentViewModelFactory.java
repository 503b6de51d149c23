/*
 * Supplies Android's ViewModelProvider with SecurityConsentViewModel instances wired to the shared
 * SelfBagDropCore singleton, and rejects any other requested class.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.SelfBagDropCore;

public class SecurityConsentViewModelFactory implements ViewModelProvider.Factory {

    private Activity activity;
    public SecurityConsentViewModelFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This passes when the requested class is SecurityConsentViewModel or any supertype of it,
        // such as ViewModel itself.
        if (modelClass.isAssignableFrom(SecurityConsentViewModel.class)) {
            return (T) new SecurityConsentViewModel(SelfBagDropCore.getInstance());
        }
        // Any other class, including subclasses of SecurityConsentViewModel, ends here.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
