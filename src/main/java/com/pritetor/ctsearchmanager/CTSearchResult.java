package com.pritetor.ctsearchmanager;

/**
 * One catalog item found by a search.
 */
public class CTSearchResult {
    public String title;
    public String author;
    public String material;
    public String audience;
    public String callNumber;
    public String status;
}
