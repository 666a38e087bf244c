package com.pritetor.ctaccountsmanager;

/**
 * A checked-out item, or a reading history entry (with its checkout date).
 */
public class CTCheckoutItem {
    public String title;
    public String status;
    public String checkoutDate = "";
    public boolean isOverdue;
}
