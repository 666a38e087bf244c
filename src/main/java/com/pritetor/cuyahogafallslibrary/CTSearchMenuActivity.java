package com.pritetor.cuyahogafallslibrary;

import android.os.Bundle;
import android.view.ViewStub;

/**
 * Search menu: the search box and the other ways to search.
 */
public class CTSearchMenuActivity extends CTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "Search Catalog";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_searchmenu);
        stub.inflate();
        super.onCreate(savedInstanceState);
    }
}
