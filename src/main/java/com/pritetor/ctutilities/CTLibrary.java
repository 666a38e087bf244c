package com.pritetor.ctutilities;

/**
 * The library that the app serves, as library.json describes it.
 */
public class CTLibrary {
    public String code;
    public String apiVersion;
    public boolean requiresPassword;
}
