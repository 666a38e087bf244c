package com.pritetor.cuyahogafallslibrary;

import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

/**
 * The mobile card signup form, a web page that may use the camera (AccountMenuActivity opens it
 * once the camera permission is granted).
 */
public class CardFormActivity extends CTEventsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName = "Mobile Card Signup";
        websiteKey = "cardSignup";
        super.onCreate(savedInstanceState);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }
        });
    }
}
