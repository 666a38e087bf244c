/*
 * Shows the account menu screen and routes its taps: each handler logs a "user_interaction"
 * analytics event with the item's label, then opens the setup screen, a circulation-policies page
 * in a custom tab, or the card form. The card form needs the camera permission. The permission
 * request and its answer are matched by PERMISSION_REQUEST_CAMERA, so the form opens either
 * straight from the tap or later in onRequestPermissionsResult.
 */
package com.pritetor.cuyahogafallslibrary;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AccountMenuActivity extends CTAccountMenuActivity {
    /**
     * Marks the camera request so that onRequestPermissionsResult can pick out its answer; any
     * other request code is ignored there.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The account layout is inflated into the stub before super.onCreate, so its views already
        // exist when the inherited onCreate runs; the title is set only after that.
        setContentView(R.layout.activity_main);
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_account);
        stub.inflate();
        super.onCreate(savedInstanceState);
        lblTopTitle.setText("My Account");

    }

    @Override
    public void onAccountSetup(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Account Setup");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        startActivity(new Intent(this, AccountSetupActivity.class));
    }

    public void onCirculationPolicies(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Circulation Policies");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        // The address is looked up with getWebsiteByKey under "circulationPolicies" and opened in
        // the inherited custom tab, not a separate browser.
        customTabsIntent.launchUrl(this, Uri.parse(getWebsiteByKey("circulationPolicies")));
    }

    public void onMobileCardSignup(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Card Renewal");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);

        // The card form needs the camera. If permission is missing, it is asked for on each tap:
        // the system prompts again after a denial, and a refusal shows the explanation.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CAMERA);
        } else {
            startActivity(new Intent(this, CardFormActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty grantResults array, which the system can deliver when the request is
            // interrupted, counts as a denial and shows the explanation dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, CardFormActivity.class));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This functionality requires the use of your camera. In order to use it, you must allow camera permissions.");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        }
    }
}
