/*
 * Acts as the app's home menu: it builds the welcome screen inside the shared frame, asks for
 * storage and camera permissions when any is missing, and opens account setup on first run when no
 * account is stored and setup was not skipped. Each button handler starts another screen, except
 * study rooms, which logs an analytics event and opens a page looked up by key in a custom tab.
 * Every resume sends the push registration to the server again.
 */
package com.pritetor.cuyahogafallslibrary;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.core.app.ActivityCompat;

public class HomeActivity extends CTBaseActivity {



    /**
     * These permissions are checked together at startup, and a single one not granted triggers one
     * request for the whole set.
     */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        screenName = "Welcome";

        // The shared frame layout holds a stub that is replaced by this screen's own layout; a
        // stub can be inflated only once.
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_home);

        stub.inflate();

        // The base class setup runs only after the screen layout is inflated and screenName is
        // set.
        super.onCreate(savedInstanceState);

        if (!hasPermissions(this, PERMISSIONS)) {
            // Request code 1 identifies this request when the permission result comes back.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        // First setup: with no stored account, and unless it was skipped, account setup opens.
        if (accountManager.numberOfAccounts() == 0 && !firstSetupSkipped()) {
            startActivity(new Intent(this, AccountSetupActivity.class).putExtra("FirstSetup", true));
        }

    }

    public void onResume(){
        super.onResume();
        // register this device with the server for push notifications
        FirebaseServerUtilities.sendRegistrationToServer(this, "","");
    }

    public void onAccount(View view)
    {
        Intent account = new Intent(this, AccountMenuActivity.class);
        startActivity(account);
    }

    public void onLibraryInformation(View view)
    {
        Intent libraryInformationIntent = new Intent(this, LibraryInformationActivity.class);
        startActivity(libraryInformationIntent);
    }

    public void onStudyRooms(View view)
    {
        Bundle params = new Bundle();
        params.putString("name", "Study Rooms");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        // The tap is logged as "user_interaction" before the study rooms page opens, and its
        // address comes from getWebsiteByKey.
        customTabsIntent.launchUrl(this, Uri.parse(this.getWebsiteByKey("studyRooms")));
    }

    public void onEvents(View view)
    {
        Intent eventsIntent = new Intent(this, CTEventsActivity.class);
        startActivity(eventsIntent);
    }

    public void onNewOnOrder(View view)
    {
        Intent newOnOrderIntent = new Intent(this, NewOnOrderActivity.class);
        startActivity(newOnOrderIntent);
    }

    public void onSearchCatalog(View view)
    {
        Intent searchCatalogIntent = new Intent(this, SearchMenuActivity.class);
        startActivity(searchCatalogIntent);
    }

    public void onDigitalDownloads(View view)
    {
        Intent downloadsIntent = new Intent(this, DigitalDownloadsActivity.class);
        startActivity(downloadsIntent);
    }

    public void onLocationHours(View view)
    {
        Intent locationHoursIntent = new Intent(this, LocationHoursLibrary.class);
        startActivity(locationHoursIntent);
    }

    /**
     * Returns false at the first permission not granted, and true when all are granted, when the
     * list is empty, or when the context or the list is null. For example, storage granted with
     * camera denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
