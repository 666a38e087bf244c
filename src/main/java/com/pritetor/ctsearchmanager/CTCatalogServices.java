/*
 * Sends a catalog search as a GET whose query string carries the terms, material and search type.
 * It parses the JSON array answer into the one cached result list and hands that same list to the
 * listener. setAPIVersion must run before any search, because it builds the base URL that the
 * search path is appended to.
 */
package com.pritetor.ctsearchmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.pritetor.ctutilities.CTWebRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches the library's catalog through its web services. Each result refills the one cached
 * list and reaches the listener on the main thread.
 */
public class CTCatalogServices {

    public interface CTCatalogServicesSearchListener {
        void didReceiveResults(List<CTSearchResult> results);

        void didFailWithError(String error, int identifier);
    }

    public CTCatalogServicesSearchListener catalogServicesSearchListener;

    /**
     * Cleared and refilled in place, never replaced, so adapters built over getCachedSearchResults
     * see each new result set.
     */
    private final List<CTSearchResult> cachedSearchResults = new ArrayList<>();
    private String servicesUrl;

    public CTCatalogServices(Context context) {
    }

    public void setAPIVersion(String apiVersion, String libraryCode) {
        servicesUrl = CTWebRequest.servicesUrl(apiVersion, libraryCode);
    }

    public List<CTSearchResult> getCachedSearchResults() {
        return cachedSearchResults;
    }

    public void executeWithSearchQuery(String query, String material, String searchType) {
        CTWebRequest.send(servicesUrl + "catalog/search?" + CTWebRequest.form("query", query, "material", material, "type", searchType),
                null, new CTWebRequest.CTWebRequestCallback() {
                    @Override
                    public void onResult(int status, String body) {
                        // A non-200 status, including -1 for no answer, leaves the previous
                        // results untouched.
                        if (status != 200) {
                            catalogServicesSearchListener.didFailWithError("The catalog could not be searched.", status);
                            return;
                        }
                        cachedSearchResults.clear();
                        cachedSearchResults.addAll(Arrays.asList(new Gson().fromJson(body, CTSearchResult[].class)));
                        catalogServicesSearchListener.didReceiveResults(cachedSearchResults);
                    }
                });
    }
}
