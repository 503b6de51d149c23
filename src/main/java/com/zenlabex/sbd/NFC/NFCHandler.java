/*
 * Starts a chip read on an NFC tag and turns reported results into listener callbacks.
 * initiateRead builds an NFCProvider from the tag, three strings and this handler, then starts it.
 * Results reaching activeResult are sorted by mode and status before going to the single
 * registered listener, which is looked up at delivery time.
 */
package com.zenlabex.sbd.NFC;

import android.graphics.Bitmap;
import android.nfc.Tag;
import android.util.ArrayMap;

public class NFCHandler {

    private static final String TAG = NFCHandler.class.getSimpleName();

    private PassportChipResultListener listener;

    public void initiateRead(Tag tag,String docNo, String dob, String doe) {
        NFCProvider nfcProvider = new NFCProvider(tag,
                docNo,
                dob,
                doe,
                NFCHandler.this);
        nfcProvider.start();
    }

    public void setPassportChipResultListener(PassportChipResultListener listener) {
        this.listener = listener;
    }

    public interface PassportChipResultListener {
        public void onPassengerChipPhotoFound(ArrayMap<String, String> passengerData, Bitmap photo);

        public void onProgressStatus(int status, String statusDesc, String remark);
    }

    public void activeResult(int mode, int status, String remark, ArrayMap<String, String> passportData, Bitmap cbmp) {
        activeListener(mode, status, remark, passportData, cbmp);
    }

    // mode 1 delivers chip data and photo, mode 0 reports reading progress
    private void activeListener(int mode, int status, String remark, ArrayMap<String, String> passportData, Bitmap cbmp) {
        // With no listener registered, every result is dropped without any signal.
        if(listener != null) {
            if(mode == 1) {
                // A mode 1 result with null data is dropped even when a photo is present; the
                // photo is passed on unchecked and may be null.
                if (passportData != null) {
                    listener.onPassengerChipPhotoFound(passportData, cbmp);
                }
            }
            if(mode == 0) {
                // Status values outside 0 to 3 produce no callback; status 4 in mode 0, for
                // example, is ignored.
                if (status == 0) {
                    listener.onProgressStatus(status, "Failed", remark);
                } else if (status == 1) {
                    listener.onProgressStatus(status, "Complete", remark);
                } else if (status == 2) {
                    listener.onProgressStatus(status, "Reading", remark);
                } else if (status == 3) {
                    listener.onProgressStatus(status, "Please scan MRZ again", remark);
                }
            }
        }
    }

}
