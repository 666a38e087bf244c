package com.pritetor.cuyahogafallslibrary;

import android.os.Bundle;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one of the library's web pages, by its websites key, in a WebView: the events page here.
 */
public class CTEventsActivity extends CTBaseActivity {
    protected String websiteKey = "events";
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        if (screenName.isEmpty()) screenName = "Events";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_webview);
        stub.inflate();
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getWebsiteByKey(websiteKey));
    }
}
