/*
 * Shows the library information screen, where each handler logs a "user_interaction" event named
 * for the tapped item before opening a page. The hours and newsletter pages come from
 * getWebsiteByKey and open in a custom tab. Social media first shows a three-item dialog, and the
 * chosen item picks a fixed address.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

public class LibraryInformationActivity extends CTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        screenName = "Library Information";

        // This follows the same stub pattern as the other screens: the screen's layout is inflated
        // first, then the base setup runs.
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_libraryinformation);

        stub.inflate();

        super.onCreate(savedInstanceState);
    }

    public void onHours(View view) {

        Bundle params = new Bundle();
        params.putString("name", "Hours");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        customTabsIntent.launchUrl(this, Uri.parse(this.getWebsiteByKey("hours")));

    }

    public void onENewsletter(View view) {

        Bundle params = new Bundle();
        params.putString("name", "E-Newsletter");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        customTabsIntent.launchUrl(this, Uri.parse(this.getWebsiteByKey("eNewsletter")));

    }

    public void onSocialMedia(View view) {

        Bundle params = new Bundle();
        params.putString("name", "Social Media");
        mFirebaseAnalytics.logEvent("user_interaction", params);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Social Media");
        // The click handler below matches these labels by position, so reordering this array means
        // reordering the switch cases too.
        CharSequence links[] = new CharSequence[] {"Facebook", "Twitter", "Instagram"};

        builder.setItems(links, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Positions 0, 1 and 2 open the matching profile in a custom tab; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        customTabsIntent.launchUrl(LibraryInformationActivity.this, Uri.parse("http://www.facebook.com/examplereads"));
                        break;
                    case 1:
                        customTabsIntent.launchUrl(LibraryInformationActivity.this, Uri.parse("http://www.twitter.com/examplereads"));
                        break;
                    case 2:
                        customTabsIntent.launchUrl(LibraryInformationActivity.this, Uri.parse("https://www.instagram.com/examplereads"));
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
