package com.obvonia.ssbd;

/**
 * Told once how the session start went: 1 when the first screen opened, -1 when the socket did
 * not open in time.
 */
public interface SelfBagDropCoreListener {
    void onStartSelfBagDropEvent(int code, String msg);
}
