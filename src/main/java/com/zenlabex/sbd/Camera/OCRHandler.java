/*
 * Launches a scan by swapping a CameraFragment, built with this handler and the app credentials,
 * into a container of an activity or of a fragment's children. Any MRZ given to activeResult is
 * then handed on to the registered listener. Set the listener before results arrive, since a
 * handler without one drops them. Parceling writes and reads nothing, so a handler rebuilt from a
 * parcel has no listener.
 */
package com.zenlabex.sbd.Camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.Domain.TDType;

public class OCRHandler implements Parcelable {
    private static final String TAG = "OCRHandler";

    private PassportResultListener listener;

    public OCRHandler(){

    }

    protected OCRHandler(Parcel in) {
    }

    public void initiateScan(Activity activity, int layoutId, String appId, String hashedAPIKey, String timestamp, String lang) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in layoutId; commit only schedules the
        // change, so the fragment is not yet attached when this returns.
        transaction.replace(layoutId, CameraFragment.newInstance(this, appId, hashedAPIKey, timestamp, lang));
        transaction.commit();
    }

    public void initiateScanForFragment(Fragment fragment, int layoutId, String appId, String hashedAPIKey, String timestamp, String lang){
        // The child manager keeps the camera fragment inside the given fragment, so layoutId must
        // name a view within it.
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        transaction.replace(layoutId,CameraFragment.newInstance(this,appId,hashedAPIKey,timestamp,lang));
        transaction.commit();
    }

    public void setPassportResultListener(PassportResultListener listener){
        this.listener = listener;
    }

    public void activeResult(MRZ mrz) {
       activeListener(mrz);
    }

    private void activeListener(MRZ mrz) {
        if (listener == null)
            return;

        // A null MRZ still notifies the listener, with empty strings, false and Passport type, so
        // a failed scan also gets a callback.
        if(mrz == null)
            listener.onPassengerFound("", "", "", "" ,false, TDType.Passport,"");
        else
            listener.onPassengerFound(mrz.getFullString(), mrz.getDocumentNumber(), mrz.getDateOfBirth(), mrz.getExpiryDate(), mrz.getIsOldHksarPassport(), mrz.getDocumentType(), mrz.getIssuerCountry());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
    public static final Creator<OCRHandler> CREATOR = new Creator<OCRHandler>() {
        @Override
        public OCRHandler createFromParcel(Parcel in) {
            return new OCRHandler(in);
        }

        @Override
        public OCRHandler[] newArray(int size) {
            return new OCRHandler[size];
        }
    };

    public interface PassportResultListener{
        void onPassengerFound(String fullString, String docNumber, String dob, String expDate, Boolean isOldHksarPassport, TDType type, String jurisdiction);
    }

}
