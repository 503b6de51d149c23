/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package com.zenlabex.sbd.exception;

public class EmptyLicenceException extends Exception {
    public EmptyLicenceException(String s) {
        super(s);
    }
}
