/*
 * Runs catalog keyword searches on top of an inherited search screen, which supplies the search
 * box, list, adapter and catalog services object used here. Options arrive as extras from the
 * filter and search menu screens. The material and audience are merged into one filter string, and
 * a passed search term starts the search at once. onSearch checks the box, adds the availability
 * prefix when asked, logs the search and sends it. Replies come back through didReceiveResults or
 * didFailWithError, which close the progress dialog.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritetor.ctsearchmanager.CTSearchResult;

import java.util.List;

public class SearchCatalogActivity extends CTSearchCatalogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // The base setup runs first here, and the inherited title, search box and services are
        // used only after it.
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        lblTopTitle.setText("SEARCH CATALOG");

        if (extras != null) {
            materialCode = extras.getString("MATERIAL", "");
            limitToAvailable = extras.getBoolean("LIMITTOAVAILABLE", false);

            // Any exception in this block is caught and ignored, which leaves the screen waiting
            // for the user with no automatic search.
            try {
                String passedSearchTerm = extras.getString("searchterm", "");
                String audience = extras.getString("AUDIENCE","");

                // The audience joins the material with a pipe, so material "DVD" with audience
                // "Young Adult" gives "DVD|Young Adult". An audience alone replaces the material,
                // and no audience keeps the material as passed.
                if (audience.length() > 0 && materialCode.length()>0)
                {
                    materialCode = materialCode + "|" + audience;
                }
                else if (audience.length() > 0)
                    materialCode = audience;

                txtSearchTerms.setText(passedSearchTerm);

                // Only a non-empty passed term starts a search at once; otherwise the user types a
                // term and taps search.
                if (passedSearchTerm.length() > 0)
                    onSearch(null);
            } catch (Exception e) {

            }
        }
    }

    public void onFilter(View view)
    {

        Intent filterIntent = new Intent(this, SearchFiltersActivity.class);

        if (txtSearchTerms.getText().length() > 0)
            filterIntent.putExtra("QUERY", txtSearchTerms.getText().toString());

        startActivity(filterIntent);
    }

    @Override
    public void onSearch(View view) {

        hideKeyboard(this);

        // An empty box shows an alert, and nothing is sent.
        if (txtSearchTerms.getText().toString().length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Search Terms")
                    .setMessage("You must enter search terms.")
                    .setCancelable(true)
                    .setPositiveButton("Close",  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {

            pDialog = new ProgressDialog(this); 							// create the progress bar box
            pDialog.setMessage("Searching");								// set the progress bar text
            pDialog.show();													// show the progress bar

            String searchQuery = txtSearchTerms.getText().toString();

            // The availability option is sent as a prefix on the query text, so "cats" becomes
            // "LIMITAVAILcats". The logged query includes the prefix.
            if (limitToAvailable)
                searchQuery = "LIMITAVAIL" + searchQuery;

            Bundle params = new Bundle();
            params.putString("search_query", searchQuery);
            params.putString("search_material", materialCode);


            mFirebaseAnalytics.logEvent("catalog_search", params);

            // The third argument is empty here, as it is in the call in NewItemSearchActivity.
            catalogServicesManager.executeWithSearchQuery(searchQuery, materialCode, "");

        }
    }

    @Override
    public void didFailWithError(String error, int identifier)
    {

        pDialog.cancel();

        // Alert to the user there was an error.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error")
                .setMessage("There was an error retrieving results. Please try again later.")
                .setCancelable(true)
                .setPositiveButton("Close",  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public void didReceiveResults(List<CTSearchResult> results) {

        pDialog.cancel();

        searchResultsAdapter.notifyDataSetChanged();

        // Attaching the adapter and then notifying it redisplays the shared cached results. The
        // results list is read only for its size.
        listView.setAdapter(searchResultsAdapter);
        searchResultsAdapter.notifyDataSetChanged();

        // An empty reply leaves the list blank and shows a dismissible alert.
        if (results.size() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Results")
                    .setMessage("Your search returned no results.")
                    .setCancelable(true)
                    .setPositiveButton("Close",  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }
}
