package com.pritetor.ctaccountsmanager;

/**
 * A patron account: what the web services answer on validation, with the credentials used.
 */
public class CTPatronAccount {
    public String name;
    public String barcode;
    public String password;
    public String expirationDate;
    public String homeLibrary;
}
