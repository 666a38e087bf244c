/*
 * Robolectric tests of the app's start-up and of the screens reached from the home menu, run
 * against the local web services that TestSupport starts before each test. They open an activity,
 * click a view by its visible words, and read what Android was asked to start next: an activity
 * class, or a view intent whose data is a web address. The start-up test also checks side effects
 * that finish off the main thread (downloaded configuration files and a device registration) by
 * polling with waitFor. Each test gets a fresh application object, so accounts stored or
 * permissions granted in one test do not reach another.
 */
package com.pritetor.cuyahogafallslibrary;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.estimote.sdk.BeaconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import webservices.WebServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

    /**
     * JUnit builds a new AppTest for each test method, so this is read inside that test's
     * Robolectric environment; the cast holds only while the manifest names CTApplication as the
     * application class.
     */
    CTApplication app = (CTApplication) RuntimeEnvironment.getApplication();

    @Test
    public void appStartDownloadsConfigurationCreatesChannelAndRegistersDevice() throws Exception {
        // Set before the home screen opens so the registration sent during start-up carries this
        // known ID, which the registration check below looks for among the forms the web services
        // received.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7d0c1a2b3c4d5e");
        HomeActivity home = open(HomeActivity.class, new Intent());

        assertEquals("Welcome", home.lblTopTitle.getText().toString());
        // No permission is granted in this test, so opening the home screen must have requested
        // the camera permission.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Both files arrive over the network off the main thread, so this polls for up to about 10
        // seconds (400 rounds of 25 ms).
        waitFor(() -> new File(app.getFilesDir(), "library.json").exists() && new File(app.getFilesDir(), "androidinterface.json").exists());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("cuyafalloh"));
        waitFor(() -> WebServices.registrations.stream().anyMatch(r -> "5e7d0c1a2b3c4d5e".equals(r.get("androidId"))));

        BeaconManager beaconManager = app.getBeaconManager();
        // Repeated calls return the same instance rather than building a new one each time.
        assertSame(beaconManager, app.getBeaconManager());
        BeaconManager other = new BeaconManager(app);
        // The setter replaces the cached manager; the next get returns the one passed in.
        app.setBeaconManager(other);
        assertSame(other, app.getBeaconManager());
    }

    @Test
    public void firstSetupIsOfferedUntilSkipped() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = open(HomeActivity.class, new Intent());
        AccountSetupActivity setup = follow(home, AccountSetupActivity.class);
        assertEquals(View.VISIBLE, setup.btnSkip.getVisibility());

        click(setup, "Skip");
        assertTrue(setup.isFinishing());
        // A second home screen starting nothing shows that the skip is remembered and setup is not
        // offered again.
        assertNull(shadowOf(open(HomeActivity.class, new Intent())).getNextStartedActivity());
    }

    @Test
    public void homeMenuOpensEachSection() {
        // A patron is stored before the home screen opens, so the menu is built with an account on
        // the device.
        store("21234000111111", "Ada Reader");
        HomeActivity home = open(HomeActivity.class, new Intent());
        String[][] sections = {{"My Account", "AccountMenuActivity"}, {"Library Information", "LibraryInformationActivity"},
                {"Events", "CTEventsActivity"}, {"New & On Order", "NewOnOrderActivity"}, {"Search Catalog", "SearchMenuActivity"},
                {"Digital Downloads", "DigitalDownloadsActivity"}, {"Location & Hours", "LocationHoursLibrary"}, {"Card", "AccountMenuActivity"}};
        for (String[] section : sections) {
            click(home, section[0]);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only the start it caused; the expected class is this package's name plus the
            // simple name from the table.
            assertEquals(getClass().getPackage().getName() + "." + section[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(home, "Study Rooms");
        // Study Rooms opens a web page through a view intent rather than one of the app's
        // activities.
        assertEquals("https://library.example/study-rooms", startedUrl(home));
    }

    @Test
    public void webPagesOpenTheirConfiguredUrls() {
        LibraryInformationActivity information = open(LibraryInformationActivity.class, new Intent());
        click(information, "Hours");
        assertEquals("https://library.example/hours", startedUrl(information));
        click(information, "E-Newsletter");
        assertEquals("https://library.example/newsletter", startedUrl(information));
        click(information, "Social Media");
        String[] socialMedia = {"http://www.facebook.com/examplereads", "http://www.twitter.com/examplereads", "https://www.instagram.com/examplereads"};
        for (int i = 0; i < 3; i++) {
            // The same dialog is picked from three times; each pick must start one view intent,
            // read and consumed by startedUrl, in the order of the array.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertEquals(socialMedia[i], startedUrl(information));
        }

        SearchMenuActivity searchMenu = open(SearchMenuActivity.class, new Intent());
        click(searchMenu, "Search OHIO");
        assertEquals("https://searchohio.example/", startedUrl(searchMenu));
        click(searchMenu, "OhioLINK");
        assertEquals("https://ohiolink.example/", startedUrl(searchMenu));

        AccountMenuActivity accountMenu = open(AccountMenuActivity.class, new Intent());
        click(accountMenu, "Circulation Policies");
        assertEquals("https://library.example/policies/circulation", startedUrl(accountMenu));

        CTAccountItemsChoiceActivity choice = open(CTAccountItemsChoiceActivity.class,
                new Intent().putExtra("CHOSENACCOUNT", "{\"name\":\"Ada Reader\",\"barcode\":\"21234000111111\"}"));
        click(choice, "View Record Online");
        Intent view = shadowOf(choice).getNextStartedActivity();
        // Both the action and the data are checked, so a plain activity start with the right
        // address would not pass.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://catalog.library.example/account", view.getDataString());
    }

    @Test
    public void locationEventsDownloadsAndCardFormScreens() {
        LocationHoursLibrary location = open(LocationHoursLibrary.class, new Intent());
        assertEquals("Location & Hours", location.lblTopTitle.getText().toString());
        // The page text is taken as the second child of the title's grandparent, so this depends
        // on how the layout nests the title.
        TextView page = (TextView) ((ViewGroup) location.lblTopTitle.getParent().getParent()).getChildAt(1);
        assertTrue(page.getText().toString().contains("Street") && page.getText().toString().contains("Monday"));

        CTEventsActivity events = open(CTEventsActivity.class, new Intent());
        // The events screen loads its page into its own WebView instead of starting another app.
        assertEquals("https://library.example/events", shadowOf((WebView) events.findViewById(R.id.webView)).getLastLoadedUrl());

        DigitalDownloadsActivity downloads = open(DigitalDownloadsActivity.class, new Intent());
        click(downloads, "Digital Magazines");
        assertEquals("https://library.example/downloads/magazines", startedUrl(downloads));

        AccountMenuActivity accountMenu = open(AccountMenuActivity.class, new Intent());
        // A denied camera result for request code 100 must show an explanation and start no
        // screen.
        accountMenu.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("camera permissions"));
        assertNull(shadowOf(accountMenu).getNextStartedActivity());
        // With the rationale flag set and the camera still denied, the signup click must ask again
        // with the same request code rather than open the form.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(accountMenu, "Mobile Card Signup");
        assertEquals(100, shadowOf(accountMenu).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(accountMenu, "Mobile Card Signup");
        // Once the camera is granted the same click opens the card form, which loads the signup
        // page in its own web view and stays open.
        CardFormActivity cardForm = follow(accountMenu, CardFormActivity.class);
        assertEquals("https://library.example/card-signup", shadowOf(cardForm.webView).getLastLoadedUrl());
        assertFalse(cardForm.isFinishing());
    }
}
