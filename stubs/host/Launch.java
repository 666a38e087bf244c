import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservices.WebServices;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for Android's launcher (the app's host here is Robolectric): starts the web services
 * stand-in, lets Robolectric create the manifest's application (CTApplication), launches the
 * manifest's MAIN/LAUNCHER activity as Android does, and prints what the home screen shows.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        WebServices.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Unlike Android's launcher, which starts the entry the user taps, this takes the first
        // MAIN/LAUNCHER match and then runs the main looper for only 20 rounds of 50 ms before
        // printing the visible texts.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity home = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launched: " + home.getClass().getName());
        print(home.getWindow().getDecorView());
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next != null) System.out.println("Then opened: " + next.getComponent().getClassName() + " " + next.getExtras());
        System.out.println("Device registrations received by the web services: " + WebServices.registrations.size());
    }

    static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) System.out.println("  [" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
