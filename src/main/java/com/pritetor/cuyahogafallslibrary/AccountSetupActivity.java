/*
 * Adds a library account to the shared account manager. It prefills barcode and password from the
 * first stored account, if there is one, and installs a validation listener whose callbacks close
 * the progress dialog and report the outcome. Only a successful validation stores the account;
 * closing that success dialog finishes the screen, while failures leave the form open for another
 * try. A "FirstSetup" extra set to true shows a Skip button that marks first setup as skipped and
 * closes the screen.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pritetor.ctaccountsmanager.CTAccountManager;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

public class AccountSetupActivity extends CTAccountSetupActivity {
    /**
     * True only when the launching intent carries "FirstSetup" set to true; stays false when the
     * intent has no extras.
     */
    boolean blnFirstSetup = false;
    Button btnSkip;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnSkip = findViewById(R.id.skipButton);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            blnFirstSetup = extras.getBoolean("FirstSetup", false);
        }

        if(blnFirstSetup){
            btnSkip.setVisibility(View.VISIBLE);
            blnFirstSetup = extras.getBoolean("FirstSetup", false);
        }
        else{
            btnSkip.setVisibility(View.GONE);
        }

        // Only the account at index 0 is used for prefill; with two stored accounts, the second is
        // never shown here.
        if (accountManager.numberOfAccounts() > 0) {
            CTPatronAccount account = accountManager.getAllStoredAccounts().get(0);
            txtBarcode.setText(account.barcode);
            txtPassword.setText(account.password);
        }

        // The listener is assigned on the manager field every time onCreate runs, replacing any
        // earlier one, so callbacks reach this instance's dialogs.
        accountManager.validationListener = new CTAccountManager.CTAccountValidationListener() {
            @Override
            public void onAccountValidated(CTPatronAccount account) {
                pDialog.cancel();
                // The account is stored before the success dialog appears, so it is kept even if
                // the user leaves without pressing Close.
                accountManager.addAccount(account);
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountSetupActivity.this);

                builder.setTitle("Success").setMessage("This account has been authenticated successfully and is now available for use.")
                        .setCancelable(true).setPositiveButton(
                        "Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                builder.create().show();
            }

            @Override
            public void validationFailed() {
                pDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountSetupActivity.this);
                builder.setTitle("Invalid Information").setMessage("The information provided is incorrect. Please try again.")
                        .setCancelable(true).setPositiveButton(
                        "Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }

            // Only closes the progress dialog; no message is shown in this case.
            @Override
            public void onAccountInvalidated(CTPatronAccount account) {
                pDialog.cancel();
            }

            @Override
            public void didFailWithError(String errorMessage, int errorResponse){
                pDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountSetupActivity.this);
                builder.setTitle("Error").setMessage("There was an error connecting to the system. Please try again later.")
                        .setCancelable(true).setPositiveButton(
                        "Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        };
    }

    /**
     * Handler for the Skip button, which is visible only on first setup; skipFirstSetup runs
     * before finish, so its effect is in place before the screen closes.
     */
    public void onSkip(View view){
        skipFirstSetup();
        finish();
    }
}
