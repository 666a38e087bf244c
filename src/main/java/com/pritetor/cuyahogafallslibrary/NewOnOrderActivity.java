/*
 * Offers the new and on-order categories. Tapping one reads a material code from the tapped view's
 * tag, logs it as a "catalog_search" event and opens the item search screen with that code.
 */
package com.pritetor.cuyahogafallslibrary;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

public class NewOnOrderActivity extends CTBaseActivity {

    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_main);
        screenName = "New and On Order";


        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_newonorder);

        stub.inflate();

        super.onCreate(savedInstanceState);

    }

    public void onStartSearch(View view)
    {
        String materialCode = "";
        try
        {
            // A view without a tag throws here; the catch leaves the code as an empty string,
            // which is still passed on.
            materialCode = view.getTag().toString();
        }
        catch (NullPointerException e)
        {
          // Tag does not exist.
        }

        Bundle params = new Bundle();
        params.putString("search_material", materialCode);

        mFirebaseAnalytics.logEvent("catalog_search", params);

        Intent searchIntent = new Intent(this, NewItemSearchActivity.class);
        // NewItemSearchActivity reads this extra as its material code.
        searchIntent.putExtra("MATERIAL", materialCode);
        startActivity(searchIntent);
    }

}
