package com.ibm.bscape;

/**
 * Changing this string changes which configuration entry the key refers to.
 */
public interface ServerConfigConstants {

    // configuration key that enables email
    public static final String EMAIL_ENABLEMENT = "email.enable";
}
