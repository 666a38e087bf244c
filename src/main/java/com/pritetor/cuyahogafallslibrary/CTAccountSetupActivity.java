/*
 * Collects a barcode and password and validates them through the shared account manager. onCreate
 * installs a validation listener on accountManager. onValidate checks that a barcode was entered,
 * starts validateCredentials and shows a progress dialog. The listener callbacks cancel that
 * dialog and report the outcome, and only the validated callback adds the account to the manager,
 * after which closing the success dialog finishes the activity; pDialog and currentLibrary come
 * from the base class.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.pritetor.ctaccountsmanager.CTAccountManager;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

public class CTAccountSetupActivity extends CTBaseActivity {
    /**
     * Input fields looked up in onCreate after the base class has run.
     */
    EditText txtBarcode, txtPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_accountsetup);
        super.onCreate(savedInstanceState);
        txtBarcode = findViewById(R.id.txtBarcode);
        txtPassword = findViewById(R.id.txtPassword);
        // Asks the window to blur what lies behind it, so the setup layout reads as a dialog over
        // the previous screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Assigning the field replaces any listener set earlier, so results are reported to this
        // activity; every callback first cancels pDialog, which onValidate creates.
        accountManager.validationListener = new CTAccountManager.CTAccountValidationListener()
        {
            @Override
            public void onAccountValidated(CTPatronAccount newAccount)
            {
                // The only path that stores the account; finish is deferred until the user closes
                // the success dialog, so the message stays visible.
                pDialog.cancel();
                accountManager.addAccount(newAccount);
                AlertDialog.Builder builder = new AlertDialog.Builder(CTAccountSetupActivity.this);
                builder.setTitle("Success")
                        .setMessage("This account has been authenticated successfully and is now available for use.")
                        .setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void onAccountInvalidated(CTPatronAccount newAccount) {
                // An invalidated account only dismisses the progress dialog, with no message
                // shown.
                pDialog.cancel();
            }

            @Override
            public void didFailWithError(String error, int errorCode) {
                // A connection or server failure gets a generic message; error and errorCode are
                // not shown to the user.
                pDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(CTAccountSetupActivity.this);
                builder.setTitle("Error")
                        .setMessage("There was an error connecting to the system. Please try again later.")
                        .setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

            @Override
            public void validationFailed()
            {
                // Rejected credentials get their own message, and the activity stays open so the
                // user can retry.
                pDialog.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(CTAccountSetupActivity.this);
                builder.setTitle("Invalid Information")
                        .setMessage("The information provided is incorrect. Please try again.")
                        .setCancelable(true)
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        };

    }

    /**
     * Starts validation for the entered credentials.
     */
    public void onValidate(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Validate Account");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        // Only a truly empty barcode is rejected; whitespace is not trimmed, so a field holding
        // only spaces passes this check.
        if(txtBarcode.getText().toString().length() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Barcode Provided")
                    .setMessage("You must provide a barcode.")
                    .setCancelable(true)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        if(txtPassword.getText().toString().length() == 0&&currentLibrary.requiresPassword)
            txtPassword.setText("");
        // Validation runs through the manager and answers later through the listener installed in
        // onCreate.
        accountManager.validateCredentials(txtBarcode.getText().toString(), txtPassword.getText().toString());
        // A new progress dialog is created for each attempt and replaces the pDialog reference
        // that the callbacks cancel.
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Checking...");

        pDialog.show();
    }
}
