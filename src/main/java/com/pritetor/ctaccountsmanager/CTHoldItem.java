/*
 * A hold entry, read by Gson from the account's holds list.
 */
package com.pritetor.ctaccountsmanager;

public class CTHoldItem {
    public String title;
    public String status;
    public boolean isReady;
    public boolean isFrozen;
}
