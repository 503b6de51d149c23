/*
 * Holds one process-wide licence string, an attempt counter and a token string, reached through
 * getInstance(). initialize() checks and stores the licence and resets the counter and the token.
 */
package com.zenlabex.sbd.utils;

// Singleton class for SDK license handling

public class SdkLicenseManager {

    private static SdkLicenseManager instance;
    private String licence;
    private int attempts = 0;

    private static final int MAX_RETRIES = 3;

    private String tokenInfo;

    /**
     * Synchronized, so first calls made at the same time create only one instance; after
     * release(), the next call builds a fresh, empty one.
     */
    public static synchronized SdkLicenseManager getInstance() {
        if (instance == null) {
            instance = new SdkLicenseManager();
        }
        return instance;
    }

    private SdkLicenseManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * The licence must split on a literal '|' into exactly three pieces. Because split drops
     * trailing empty pieces, "a|b|" gives two pieces and is rejected, while "a||c" passes.
     */
    public void initialize(String licence) throws Exception {
        if (licence == null || licence.isEmpty()) {
            throw new Exception("Licence cannot be empty.");
        }

        String[] parts = licence.split("\\|");
        if (parts.length != 3) {
            throw new Exception("Invalid licence format.");
        }

        this.licence = licence;
        this.attempts = 0;
        this.tokenInfo = null;
    }

    public String getLicence() {
        return licence;
    }

    /**
     * Nothing in this class compares the counter with MAX_RETRIES.
     */
    public void incrementAttempts() {
        attempts++;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getMaxRetries() {
        return MAX_RETRIES;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    /**
     * Only clears the static reference; code still holding the old object keeps its licence,
     * counter and token.
     */
    public void release() {
        instance = null;
    }
}
