/*
 * Abstract base for search screens. Subclasses supply onSearch and use materialCode and
 * limitToAvailable as they choose, while this class builds the catalog client and an adapter over
 * the client's cached result list. The client is pointed at the library's API version and code
 * from the base class, so it can only be created after super.onCreate.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pritetor.ctsearchmanager.CTCatalogServices;

/**
 * Search screen: search box, filter image and results list. A tap on a result opens its details.
 */
public abstract class CTSearchCatalogActivity extends CTBaseActivity implements CTCatalogServices.CTCatalogServicesSearchListener {
    protected String materialCode = "";
    protected boolean limitToAvailable = false;
    EditText txtSearchTerms;
    ListView listView;
    CTCatalogServices catalogServicesManager;
    CTSearchResultsAdapter searchResultsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "Search Catalog";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_search);
        stub.inflate();
        super.onCreate(savedInstanceState);

        txtSearchTerms = findViewById(R.id.txtSearchTerms);
        listView = findViewById(R.id.listView);
        // The click handler reads the client's cached list by row position i. This matches the
        // rows shown because the client only ever refills that list in place.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent itemDetails = new Intent(getApplicationContext(), CTItemDetailsActivity.class);
                itemDetails.putExtra("ITEM", new Gson().toJson(catalogServicesManager.getCachedSearchResults().get(i)));
                startActivity(itemDetails);
            }
        });

        catalogServicesManager = new CTCatalogServices(this);
        catalogServicesManager.setAPIVersion(mApiVersion, currentLibrary.code);
        // didReceiveResults and didFailWithError are left to subclasses, which receive each answer
        // on the main thread.
        catalogServicesManager.catalogServicesSearchListener = this;
        searchResultsAdapter = new CTSearchResultsAdapter(this, R.layout.cell_item, catalogServicesManager.getCachedSearchResults());
    }

    public abstract void onSearch(View view);
}
