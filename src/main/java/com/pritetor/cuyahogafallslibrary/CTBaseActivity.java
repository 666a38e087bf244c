/*
 * Holds the objects every screen shares. They stay null until super.onCreate has run, so
 * subclasses use accountManager, currentLibrary or configurationManager only after that call. Also
 * provides helpers: hiding the soft keyboard, a first-setup-skipped flag kept in the CTSettings
 * preferences, and a click handler that opens the account menu.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pritetor.ctaccountsmanager.CTAccountManager;
import com.pritetor.ctutilities.CTConfigurationManager;
import com.pritetor.ctutilities.CTLibrary;

/**
 * Base of every screen. Subclasses set their content view and screenName before onCreate, which
 * shows screenName in the title bar (when the layout has one) and sets up analytics, custom tabs,
 * the account manager and the library's configuration.
 */
public class CTBaseActivity extends Activity {
    protected String screenName = "";
    protected TextView lblTopTitle;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected CustomTabsIntent customTabsIntent;
    protected CTAccountManager accountManager;
    protected CTLibrary currentLibrary;
    protected String mApiVersion;
    protected ProgressDialog pDialog;
    protected CTConfigurationManager configurationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lblTopTitle = findViewById(R.id.lblTopTitle);
        if (lblTopTitle != null) lblTopTitle.setText(screenName);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        customTabsIntent = new CustomTabsIntent.Builder().build();
        configurationManager = new CTConfigurationManager(this);
        // Must come before the account manager, which needs the library's API version and code. A
        // missing library.json throws here, and the screen fails to start.
        currentLibrary = configurationManager.getCurrentLibrary();
        mApiVersion = currentLibrary.apiVersion;
        accountManager = new CTAccountManager(this, mApiVersion, currentLibrary.code);
    }

    public String getWebsiteByKey(String key) {
        return configurationManager.getWebsiteByKey(key);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, a new View is used so the call still has a view to take a window
        // token from.
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void skipFirstSetup() {
        // apply writes in the background, but the in-memory preferences already read true right
        // after, so firstSetupSkipped sees it at once.
        getSharedPreferences("CTSettings", MODE_PRIVATE).edit().putBoolean("firstSetupSkipped", true).apply();
    }

    public boolean firstSetupSkipped() {
        return getSharedPreferences("CTSettings", MODE_PRIVATE).getBoolean("firstSetupSkipped", false);
    }

    public void onDigitalLibraryCard(View view) {
        startActivity(new Intent(this, AccountMenuActivity.class));
    }
}
