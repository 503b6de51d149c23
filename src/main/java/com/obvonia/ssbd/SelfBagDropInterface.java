package com.obvonia.ssbd;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the host gives a bag-drop session: the gateway token for the WebSocket handshake, and the
 * two ways a session ends.
 */
public interface SelfBagDropInterface {
    String getWSGHashToken();

    void successCallback(AppCompatActivity activity, String result);

    void failCallback(AppCompatActivity activity);
}
