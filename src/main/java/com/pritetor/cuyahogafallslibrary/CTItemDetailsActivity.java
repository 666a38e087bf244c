/*
 * Rebuilds the tapped search result from its Gson JSON and copies its title, author, material,
 * call number and status into labels. The audience field is not shown.
 */
package com.pritetor.cuyahogafallslibrary;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritetor.ctsearchmanager.CTSearchResult;

/**
 * Details of one search result, which arrives as Gson JSON under "ITEM".
 */
public class CTItemDetailsActivity extends CTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "Item Details";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_itemdetails);
        stub.inflate();
        super.onCreate(savedInstanceState);

        // Expects the JSON that CTSearchCatalogActivity puts under ITEM. Without that extra,
        // fromJson receives null and returns null.
        CTSearchResult item = new Gson().fromJson(getIntent().getStringExtra("ITEM"), CTSearchResult.class);
        ((TextView) findViewById(R.id.lblTitle)).setText(item.title);
        ((TextView) findViewById(R.id.lblAuthor)).setText(item.author);
        ((TextView) findViewById(R.id.lblMaterial)).setText(item.material);
        ((TextView) findViewById(R.id.lblCallNumber)).setText(item.callNumber);
        ((TextView) findViewById(R.id.lblStatus)).setText(item.status);
    }
}
