/*
 * Holds one pending bag tag for the scan screen: its type text (for example "Heavy"), its barcode
 * value, and a scanned flag that starts false.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import java.io.Serializable;

public class ScanTagModel implements Serializable {
    private String type;
    private String value;
    private boolean scanned;

    public ScanTagModel(String type, String text) {
        this.type = type;
        this.value = text;
        this.scanned = false;
    }

    public String getType() {
        return type;
    }

    public String getValue () {
        return value;
    }

    /**
     * One-way: no method here clears the flag back to false.
     */
    public void setScanned() {
        this.scanned = true;
    }

    public boolean isScanned() {
        return this.scanned;
    }
}
