/*
 * Serves the search menu. A basic search opens the catalog search with the typed term, and
 * advanced search opens the filter form. Two other buttons log a "user_interaction" event and open
 * pages looked up by key in a custom tab.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class SearchMenuActivity extends CTSearchMenuActivity {

    EditText txtSearchTerms;

    public void onSearch(View view)
    {
        // The box is looked up on every tap, and a term of at least one character is required.
        txtSearchTerms = findViewById(R.id.txtSearchTerms);
        if (txtSearchTerms.getText().length() < 1) {
            AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
            dlgAlert.setTitle("Invalid Search Terms");
            dlgAlert.setMessage("You have not entered any terms to search for.");
            // With a null listener, Close only dismisses the alert.
            dlgAlert.setPositiveButton("Close", null);
            dlgAlert.show();
        } else {
            Intent searchCatalog = new Intent(this, SearchCatalogActivity.class);
            searchCatalog.putExtra("searchterm", txtSearchTerms.getText().toString());
            // An empty material and no audience or availability extras mean the catalog search
            // runs on the term alone.
            searchCatalog.putExtra("MATERIAL", "");
            startActivity(searchCatalog);

        }
    }

    public void onAdvancedSearch(View view)
    {
        Bundle params = new Bundle();
        params.putString("name", "Advanced Search");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        Intent filtersActivity = new Intent(this, SearchFiltersActivity.class);
        // No "QUERY" extra is passed, so the form opens with an empty box.
        startActivity(filtersActivity);
    }

    public void onSearchOhio(View view) {

        Bundle params = new Bundle();
        params.putString("name", "Search OHIO");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        customTabsIntent.launchUrl(this, Uri.parse(this.getWebsiteByKey("searchOhio")));

    }

    public void onOhioLink(View view) {

        Bundle params = new Bundle();
        params.putString("name", "OhioLINK");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        customTabsIntent.launchUrl(SearchMenuActivity.this, Uri.parse(this.getWebsiteByKey("ohioLink")));

    }


}
