/*
 * Every download button shares onDownload, which logs a user_interaction event named by the
 * button's tag and opens that tag's website in a custom tab.
 */
package com.pritetor.cuyahogafallslibrary;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

/**
 * Digital downloads menu. Each button's tag is the websites key of the page it opens.
 */
public class DigitalDownloadsActivity extends CTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "Digital Downloads";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_digitaldownloads);
        stub.inflate();
        super.onCreate(savedInstanceState);
    }

    public void onDownload(View view) {
        // The same tag serves as both analytics name and websites key. For example, tag ebooks
        // logs name ebooks and opens websites.ebooks.
        String key = view.getTag().toString();
        Bundle params = new Bundle();
        params.putString("name", key);
        mFirebaseAnalytics.logEvent("user_interaction", params);

        customTabsIntent.launchUrl(this, Uri.parse(getWebsiteByKey(key)));
    }
}
