/*
 * Base class for the app's Robolectric tests. Before each test it starts the web services; a
 * second start does nothing while the server is still running. The helpers open activities through
 * Robolectric's full lifecycle, follow the intent an activity started last, click views found by
 * their exact text, and wait for results that come back to the main thread. A patron can also be
 * stored the way a validation would save one.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetor.ctaccountsmanager.CTAccountManager;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import webservices.WebServices;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the web services stand-in, waiting for results that reach the main thread,
 * opening the screen that another started, and buttons by their words.
 */
public abstract class TestSupport {

    @Before
    public void startWebServices() throws Exception {
        WebServices.start();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 25 ms and then runs whatever is queued on the main looper, so
        // callbacks posted by background work get handled; after 400 rounds, about 10 seconds, the
        // final assertion fails the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // its views can be found and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that `from` started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the intent removes it from the activity's started queue, so the same start cannot
        // be followed twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // On a mismatch the failure message is the class that was really started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        // The started intent is passed on whole, so the new screen gets its extras as it would on
        // a device.
        return open(expected, intent);
    }

    static String startedUrl(Activity from) {
        // The started intent must carry data; one without it fails here with a
        // NullPointerException.
        return shadowOf(from).getNextStartedActivity().getData().toString();
    }

    static void click(Activity activity, String words) {
        View button = find(activity.getWindow().getDecorView(), words);
        assertNotNull(words, button);
        button.performClick();
    }

    static View find(View view, String words) {
        // The search is depth-first and returns the first view whose whole text equals the words,
        // so when two views share a label the earlier one in the tree is clicked.
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static CTAccountManager accounts() {
        return new CTAccountManager(RuntimeEnvironment.getApplication(), "v1", "cfl");
    }

    /** Stores patrons of the stand-in's data, as a validation does. */
    static void store(String... barcodesAndNames) {
        // Arguments come in barcode and name pairs; an odd count fails with an index error when
        // the name of the last pair is read.
        for (int i = 0; i < barcodesAndNames.length; i += 2) {
            CTPatronAccount account = new CTPatronAccount();
            account.barcode = barcodesAndNames[i];
            // The password is the barcode's text from index 13 on, repeated four times: a 14-digit
            // barcode ending in 1 gives 1111.
            account.password = barcodesAndNames[i].substring(13).repeat(4);
            account.name = barcodesAndNames[i + 1];
            account.expirationDate = "2027-05-31";
            account.homeLibrary = "3";
            accounts().addAccount(account);
        }
    }
}
