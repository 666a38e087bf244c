/*
 * Robolectric tests of catalog search, its filter screen and the new-items list, driven by clicks
 * and read back as the titles shown in each result list. Results come from the web services off
 * the main thread, so titles waits until the list has an adapter before reading rows.
 * advancedSearch fills the filter screen, runs the search and returns the resulting titles, so
 * each advanced case is a single assertion. The failure case stops the web services and starts
 * them again in a finally block.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webservices.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestSupport {

    @Test
    public void searchFromTheMenuListsResultsAndOpensDetailsAndFilters() throws Exception {
        SearchMenuActivity menu = open(SearchMenuActivity.class, new Intent());
        click(menu, "Search");
        // Searching with an empty box shows this alert and starts nothing.
        assertEquals("Invalid Search Terms", dialogTitle());
        assertNull(shadowOf(menu).getNextStartedActivity());

        ((EditText) menu.findViewById(R.id.txtSearchTerms)).setText("RIVER");
        click(menu, "Search");
        SearchCatalogActivity search = follow(menu, SearchCatalogActivity.class);
        // Two results share a title; the advanced case for Large Print shows that one of them is a
        // large-print record.
        assertEquals(Arrays.asList("River Guide to Ohio", "The River at Night", "The River at Night", "Dragons of the River",
                "History of the Gorge"), titles(search.listView));

        // Position 3 counts from zero, so this is the fourth row, the Dragons of the River record;
        // the details screen must then show that record.
        search.listView.performItemClick(null, 3, 0);
        CTItemDetailsActivity details = follow(search, CTItemDetailsActivity.class);
        // The five labels joined by single spaces must match exactly, including the call number
        // and the Checked Out status.
        assertEquals("Dragons of the River Young, Amy Paperback YA FIC YOU Checked Out", String.join(" ",
                text(details, R.id.lblTitle), text(details, R.id.lblAuthor), text(details, R.id.lblMaterial),
                text(details, R.id.lblCallNumber), text(details, R.id.lblStatus)));

        search.findViewById(R.id.imgFilter).performClick();
        SearchFiltersActivity filters = follow(search, SearchFiltersActivity.class);
        // The filter screen opens with the search screen's current terms already filled in.
        assertEquals("RIVER", filters.txtSearchTerms.getText().toString());
    }

    @Test
    public void advancedSearchNarrowsByMaterialAudienceAndAvailability() throws Exception {
        // The same word kept to Large Print gives one record, kept to the Young Adult audience
        // (with or without Paperback) gives another, and limiting to available items keeps two of
        // the five.
        assertEquals(Arrays.asList("The River at Night"), advancedSearch("river", "Large Print", "All", false));
        assertEquals(Arrays.asList("Dragons of the River"), advancedSearch("river", "All Materials", "Young Adult", false));
        assertEquals(Arrays.asList("Dragons of the River"), advancedSearch("river", "Paperback", "Young Adult", false));
        assertEquals(Arrays.asList("River Guide to Ohio", "The River at Night"), advancedSearch("river", "All Materials", "All", true));
    }

    List<String> advancedSearch(String query, String material, String audience, boolean limitToAvailable) throws Exception {
        SearchMenuActivity menu = open(SearchMenuActivity.class, new Intent());
        click(menu, "Advanced Search");
        SearchFiltersActivity filters = follow(menu, SearchFiltersActivity.class);
        filters.txtSearchTerms.setText(query);
        select(filters.spnrMaterial, material);
        select(filters.spnrAudience, audience);
        filters.cbLimitAvailable.setChecked(limitToAvailable);
        click(filters, "Search");
        return titles(follow(filters, SearchCatalogActivity.class).listView);
    }

    @SuppressWarnings("unchecked")
    static void select(Spinner spinner, String label) {
        // The label must be one of the adapter's entries, since the selection is made by its
        // position there.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(label));
    }

    @Test
    public void searchScreenAlertsOnNoTermsNoResultsAndFailure() throws Exception {
        SearchCatalogActivity search = open(SearchCatalogActivity.class, new Intent());
        click(search, "Search");
        assertEquals("No Search Terms", dialogTitle());

        // Every word has to match, so one word that matches nothing empties the whole search and
        // the screen must say No Results.
        search.txtSearchTerms.setText("zebra river");
        click(search, "Search");
        waitFor(() -> dialogTitle().equals("No Results"));

        // Stopping the server makes the request fail, which the screen must report as Error; the
        // finally block starts it again even when the wait fails, so later tests find it running.
        WebServices.stop();
        try {
            click(search, "Search");
            waitFor(() -> dialogTitle().equals("Error"));
        } finally {
            WebServices.start();
        }
    }

    @Test
    public void newAndOnOrderListsNewItemsOfOneMaterial() throws Exception {
        NewOnOrderActivity newOnOrder = open(NewOnOrderActivity.class, new Intent());
        click(newOnOrder, "DVD");
        NewItemSearchActivity items = follow(newOnOrder, NewItemSearchActivity.class);
        assertEquals("DVD", items.lblTopTitle.getText().toString());
        // The list's title reads as the chosen material, and only the one new DVD is listed.
        assertEquals(Arrays.asList("Night Trains"), titles(items.listView));
    }

    static List<String> titles(ListView listView) throws Exception {
        // Results arrive asynchronously, so the list has no adapter until the reply is handled on
        // the main thread.
        waitFor(() -> listView.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no view to reuse, and its lblTitle text
            // is read, so the list need not be laid out on screen.
            titles.add(((TextView) listView.getAdapter().getView(i, null, listView).findViewById(R.id.lblTitle)).getText().toString());
        }
        return titles;
    }

    static String text(CTItemDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
