/*
 * Lists catalog items for one material code passed in by the caller, and runs the search as soon
 * as the screen opens. It creates a catalog services object, registers itself as that object's
 * listener and binds a results adapter to the object's cached results. The reply arrives in
 * didReceiveResults or didFailWithError, and both close the progress dialog. Tapping a row reads
 * the same cache by position, serializes the item to JSON and hands it to the item details screen.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pritetor.ctsearchmanager.CTCatalogServices;
import com.pritetor.ctsearchmanager.CTSearchResult;
import com.google.gson.Gson;

import java.util.List;

public class NewItemSearchActivity extends CTBaseActivity implements CTCatalogServices.CTCatalogServicesSearchListener {

    CTSearchResultsAdapter searchResultsAdapter;
    ListView listView;

    /**
     * Filled from the "MATERIAL" extra; it stays null when the intent carries no extras.
     */
    protected String materialCode;

    EditText txtSearchTerms;
    Button btnSearch;
    CTCatalogServices catalogServicesManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_main);
        screenName = "New and On Order";

        ViewStub stub = findViewById(R.id.includeLayout);

        // This is the layout variant without a search bar; the search here takes only the material
        // code.
        stub.setLayoutResource(R.layout.layout_search_nobar);

        stub.inflate();

        super.onCreate(savedInstanceState);

        listView = findViewById(R.id.listView);
        btnSearch = findViewById(R.id.btnSearch);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the manager's cached results, the same list the adapter was
                // built on, so rows and cache entries line up.
                List<CTSearchResult> localList = catalogServicesManager.getCachedSearchResults();
                CTSearchResult displayItem = localList.get(i);

                Intent itemDetails = new Intent(getApplicationContext(), CTItemDetailsActivity.class);
                itemDetails.putExtra("ITEM", new Gson().toJson(displayItem));
                startActivity(itemDetails);

            }
        });

        catalogServicesManager = new CTCatalogServices(this);
        catalogServicesManager.setAPIVersion(mApiVersion, currentLibrary.code);
        // The listener is set before onSearch below, so the search's callbacks reach this
        // activity.
        catalogServicesManager.catalogServicesSearchListener = this;
        searchResultsAdapter = new CTSearchResultsAdapter(this, R.layout.cell_item, catalogServicesManager.getCachedSearchResults());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            materialCode = extras.getString("MATERIAL", "");
        }

        lblTopTitle.setText(materialCode);

        // The search starts at once. Passing null is fine because onSearch never reads its view
        // argument.
        onSearch(null);
    }

    public void onFilter(View view)
    {
        Intent filterIntent = new Intent(this, SearchFiltersActivity.class);

        if (txtSearchTerms.getText().length() > 0)
            filterIntent.putExtra("QUERY", txtSearchTerms.getText().toString());

        startActivity(filterIntent);
    }

    public void onSearch(View view) {
        hideKeyboard(this);

        // The progress dialog stays open until one of the two callbacks cancels it.
        pDialog = new ProgressDialog(this); 							// create the progress bar box
        pDialog.setMessage("Searching");								// set the progress bar text
        pDialog.show();													// show the progress bar

        Bundle params = new Bundle();
        params.putString("search_material", materialCode);


        mFirebaseAnalytics.logEvent("catalog_search", params);

        // The query and the third argument are empty, so only the material code is sent to narrow
        // the search.
        catalogServicesManager.executeWithSearchQuery("", materialCode, "");


    }

    @Override
    public void didFailWithError(String error, int identifier) {

        // The progress dialog is closed before the error alert is shown.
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

        // Attaching the adapter once results arrive displays the refreshed cache. The results list
        // itself is used only for its size.
        listView.setAdapter(searchResultsAdapter);
        searchResultsAdapter.notifyDataSetChanged();

        // An empty reply leaves the list blank and tells the user in a dismissible alert.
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
