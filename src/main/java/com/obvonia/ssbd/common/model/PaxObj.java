/*
 * Keeps three name parts fixed at construction, with getters and no setters; any part may be null
 * or empty, since the constructor stores whatever it is passed.
 */
package com.obvonia.ssbd.common.model;

/**
 * The passenger's name as PushPassengerInfo gives it.
 */
public class PaxObj {
    private String givenName;
    private String middleName;
    private String surName;

    public PaxObj(String givenName, String middleName, String surName) {
        this.givenName = givenName;
        this.middleName = middleName;
        this.surName = surName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getSurName() {
        return surName;
    }
}
