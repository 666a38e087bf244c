/*
 * Presents an advanced search form with a query box, a material spinner, an audience spinner and a
 * limit-to-available checkbox. An incoming "QUERY" extra prefills the box. A choice in either
 * spinner, or pressing done on the keyboard, hides the soft keyboard. onFilterSearch turns the
 * "all" choices into empty strings, hands the term, material, audience and checkbox state to the
 * catalog search screen, and closes the form.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritetor.ctsearchmanager.CTSearchResult;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The activity is the listener for both spinners, so onItemSelected and onNothingSelected serve
 * both of them.
 */
public class SearchFiltersActivity extends CTBaseActivity implements AdapterView.OnItemSelectedListener {

    CTSearchResult displayItem;
    WebView webView;

    EditText txtSearchTerms;
    Spinner spnrMaterial;
    Spinner spnrAudience;
    CheckBox cbLimitAvailable;
    Button btnFilter;
    JSONArray jsonItems = null;

    TextView txtTitle;

    SharedPreferences preferences;

    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_main);
        screenName = "Advanced Search";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.dialog_searchfilters);
        stub.inflate();

        super.onCreate(savedInstanceState);

        spnrMaterial = findViewById(R.id.spnrMaterial);
        spnrAudience = findViewById(R.id.spnrAudience);
        txtSearchTerms = findViewById(R.id.txtSearchTerms);
        cbLimitAvailable = findViewById(R.id.cbLimitToAvailable);
        Bundle extras = getIntent().getExtras();

        // Form the spinner lists.
        ArrayList<String> materialArray = new ArrayList<String>();
        // These labels are sent as the material filter text exactly as shown, so changing a label
        // changes what the search receives. The first entry means no material filter.
        materialArray.add("All Materials");materialArray.add("Large Print");
        materialArray.add("Paperback");materialArray.add("Other Book");
        materialArray.add("Book on CD");materialArray.add("MP3 Book");
        materialArray.add("Playaway");materialArray.add("CD");
        materialArray.add("DVD");materialArray.add("Blu-ray");

        ArrayList<String> audienceArray = new ArrayList<String>();
        // "All" is the no-filter entry; onFilterSearch tests whether a label contains this text.
        audienceArray.add("All");
        audienceArray.add("Adult Fiction");
        audienceArray.add("Adult Nonfiction");
        audienceArray.add("Children's Department");
        audienceArray.add("Young Adult");
        audienceArray.add("Audiovisual");
        audienceArray.add("Magazine Room");

        ArrayAdapter<String> materialAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, materialArray);
        materialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrMaterial.setAdapter(materialAdapter);
        spnrMaterial.setOnItemSelectedListener(this);

        ArrayAdapter<String> audienceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, audienceArray);
        audienceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrAudience.setAdapter(audienceAdapter);
        spnrAudience.setOnItemSelectedListener(this);

        // Without extras, or without a "QUERY" value, the box starts empty.
        if (extras!=null) {
            String searchTerm = extras.getString("QUERY", "");
            txtSearchTerms.setText(searchTerm);
        }

        txtSearchTerms.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is consumed. Returning false for any other action lets the
                // default handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    Log.e("Done", "Action Done");

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void onItemSelected(AdapterView<?> parent, View view,  int pos, long id) {

        // The window is set so the soft keyboard is not shown by default, and any keyboard already
        // open is hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(this);
    }

    public void onNothingSelected(AdapterView<?> parent) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(this);
    }

    public void onFilterSearch(View view)
    {

        hideKeyboard(this);

        // An empty query shows an alert and leaves the form open.
        if (txtSearchTerms.getText().toString().length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Search Query")
                    .setMessage("You must enter a search query.")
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

            String materialValue = "";

            // "All Materials" contains "All M", so it maps to an empty material. Any other label,
            // such as "Large Print", is sent as is.
            if (!spnrMaterial.getSelectedItem().toString().contains("All M"))
                materialValue = spnrMaterial.getSelectedItem().toString();

            String audienceValue = "";

            // Any audience label that contains "All" maps to an empty audience. Of the current
            // labels only "All" does, so "Young Adult" is sent as is.
            if (!spnrAudience.getSelectedItem().toString().contains("All"))
                audienceValue = spnrAudience.getSelectedItem().toString();

            Intent searchCatalog = new Intent(this, SearchCatalogActivity.class);
            searchCatalog.putExtra("searchterm", txtSearchTerms.getText().toString());
            searchCatalog.putExtra("MATERIAL", materialValue);
            searchCatalog.putExtra("AUDIENCE", audienceValue);
            searchCatalog.putExtra("LIMITTOAVAILABLE", cbLimitAvailable.isChecked());
            startActivity(searchCatalog);
            // finish() removes the form from the back stack, so going back from the results skips
            // it.
            finish();

        }
    }


}
