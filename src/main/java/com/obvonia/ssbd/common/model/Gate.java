/*
 * Pairs a gate string with a session string, each behind a plain getter and setter; both are null
 * until set.
 */
package com.obvonia.ssbd.common.model;

public class Gate {
    private String gate;
    private String session;

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
