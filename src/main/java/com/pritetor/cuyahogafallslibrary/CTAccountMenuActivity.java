/*
 * Shows the account menu and sends each menu button to a screen for one stored patron account.
 * Each handler logs a user_interaction analytics event with a name, then branches on how many
 * accounts accountManager holds. With none it shows a configuration dialog, with one it opens the
 * target activity directly, and with more it shows a picker dialog of account names. The chosen
 * account goes to the next activity as a Gson JSON string under the CHOSENACCOUNT extra. The item
 * screens also receive a RequestType that selects checkouts, holds, bills or reading history;
 * accountManager, mFirebaseAnalytics and screenName come from CTBaseActivity.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.pritetor.ctaccountsmanager.CTPatronAccount;
import com.google.gson.Gson;

import java.util.List;

/**
 * Menu screen whose public handlers take a View, the signature Android needs for handlers bound to
 * buttons from a layout.
 */
public class CTAccountMenuActivity extends CTBaseActivity  {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view, screen title and inflated account layout are all set before calling
        // the base onCreate, so they are already in place while the base class sets itself up.
        setContentView(R.layout.activity_main);
        screenName = "My Account";
        // The includeLayout stub in activity_main is swapped for layout_account; a ViewStub can be
        // inflated only once, so this runs once per activity creation.
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_account);
        stub.inflate();
        super.onCreate(savedInstanceState);
    }

    /**
     * Opens the digital library card screen. The zero case does not return early, but the three
     * count checks are mutually exclusive, so exactly one branch runs for any count.
     */
    @Override
    public void onDigitalLibraryCard(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Digital Library Card");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        //Show the accounts if they have more than one, otherwise open it directly.
        if(accountManager.numberOfAccounts() == 0)
        {
            Log.e("viewrecord","0 accounts");
            //Show a dialog stating that there are no accounts configured.
            showAccountConfigurationMessage();
        }
        if(accountManager.numberOfAccounts() == 1)
        {
            Log.e("viewrecord","More accounts");
            // With exactly one account, index 0 is that account, so no picker is needed.
            CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(0);
            Intent dLCIntent = new Intent(CTAccountMenuActivity.this, CTDigitalLibraryCardActivity.class);
            dLCIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
            startActivity(dLCIntent);

        }

        if(accountManager.numberOfAccounts() > 1)
        {
            final List<CTPatronAccount> accounts = accountManager.getAllStoredAccounts();
            // items is built parallel to accounts, so the tapped row position i matches
            // accounts.get(i); for example, with three accounts a tap on the second row gives item
            // 1.
            CharSequence[] items = new CharSequence[accounts.size()];
            for(int i=0; i<accounts.size(); i++)
            {
                items[i] = accounts.get(i).name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an account");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Log.e("viewrecord","More accounts");
                    // The stored list is read again and indexed by the tapped position, which
                    // relies on the manager returning accounts in the same order as when the
                    // dialog was built.
                    CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(item);
                    // Inside the anonymous listener, this is the listener rather than the
                    // activity, so the application context builds the Intent.
                    Intent dLCIntent = new Intent(getApplicationContext(), CTDigitalLibraryCardActivity.class);
                    dLCIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
                    startActivity(dLCIntent);
                }
            });
            builder.show();

        }
    }

    /**
     * Opens the account listing without checking the account count, so it also opens when no
     * accounts exist.
     */
    public void onAccountListing(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Account Listing");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        Intent listingIntent = new Intent(CTAccountMenuActivity.this, CTAccountListingActivity.class);

        startActivity(listingIntent);
    }

    /**
     * Opens account setup with no analytics event and no account check, since this is how accounts
     * get added.
     */
    public void onAccountSetup(View view)
    {
        Intent setupIntent = new Intent(CTAccountMenuActivity.this, CTAccountSetupActivity.class);

        startActivity(setupIntent);
    }

    /**
     * Shared by every handler for the zero-account case; the dialog is cancelable, so the back key
     * also dismisses it, and Close only cancels it.
     */
    protected void showAccountConfigurationMessage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Accounts Configured");
        builder.setMessage("You have no accounts configured. You must configure an account before you can access this feature.")
                .setCancelable(true)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Opens the checkouts view; the early return on zero accounts keeps the later get(0) from
     * running on an empty list.
     */
    public void onCheckouts(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "My Checkouts");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        if(accountManager.numberOfAccounts() == 0)
        {
            showAccountConfigurationMessage();
            return;
        }
        if(accountManager.numberOfAccounts() == 1)
        {

            Intent itemsIntent = new Intent(this, CTManageAccountItemsActivity.class);
            CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(0);
            Log.d("MainAccount", chosenAccount.toString());
            itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
            // The enum value travels as a Serializable extra and tells
            // CTManageAccountItemsActivity which list to load.
            itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.CHECKOUTS);
            startActivity(itemsIntent);
        }
        else if(accountManager.numberOfAccounts() > 1)
        {
            final List<CTPatronAccount> accounts = accountManager.getAllStoredAccounts();
            CharSequence[] items = new CharSequence[accounts.size()];
            for(int i=0; i<accounts.size(); i++)
            {
                items[i] = accounts.get(i).name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an account");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Intent itemsIntent = new Intent(getApplicationContext(), CTManageAccountItemsActivity.class);
                    // As with the card picker, item is the row position in the name list built
                    // just above.
                    CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(item);
                    Log.d("MainAccount", chosenAccount.toString());
                    itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
                    itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.CHECKOUTS);
                    startActivity(itemsIntent);
                }
            });
            builder.show();

        }
    }

    /**
     * Same flow as onCheckouts, but every path passes the HOLDS request type.
     */
    public void onHolds(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "My Holds");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        if(accountManager.numberOfAccounts() == 0)
        {
            showAccountConfigurationMessage();
            return;
        }
        if(accountManager.numberOfAccounts() == 1)
        {
            Intent itemsIntent = new Intent(CTAccountMenuActivity.this, CTManageAccountItemsActivity.class);
            CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(0);
            Log.d("MainAccount", chosenAccount.toString());
            itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
            itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.HOLDS);
            startActivity(itemsIntent);
        }
        else if(accountManager.numberOfAccounts() > 1)
        {
            final List<CTPatronAccount> accounts = accountManager.getAllStoredAccounts();
            CharSequence[] items = new CharSequence[accounts.size()];
            for(int i=0; i<accounts.size(); i++)
            {
                items[i] = accounts.get(i).name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an account");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Intent itemsIntent = new Intent(getApplicationContext(), CTManageAccountItemsActivity.class);
                    CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(item);
                    Log.d("MainAccount", chosenAccount.toString());
                    itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
                    itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.HOLDS);
                    startActivity(itemsIntent);
                }
            });
            builder.show();

        }
    }

    /**
     * Same flow as onCheckouts, but every path passes the BILLS request type.
     */
    public void onBills(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "My Bills");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        if(accountManager.numberOfAccounts() == 0)
        {
            showAccountConfigurationMessage();
            return;
        }
        if(accountManager.numberOfAccounts() == 1)
        {
            Intent itemsIntent = new Intent(CTAccountMenuActivity.this, CTManageAccountItemsActivity.class);
            CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(0);
            Log.d("MainAccount", chosenAccount.toString());
            itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
            itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.BILLS);
            startActivity(itemsIntent);
        }
        else if(accountManager.numberOfAccounts() > 1)
        {
            final List<CTPatronAccount> accounts = accountManager.getAllStoredAccounts();
            CharSequence[] items = new CharSequence[accounts.size()];
            for(int i=0; i<accounts.size(); i++)
            {
                items[i] = accounts.get(i).name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an account");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Intent itemsIntent = new Intent(getApplicationContext(), CTManageAccountItemsActivity.class);
                    CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(item);
                    Log.d("MainAccount", chosenAccount.toString());
                    itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
                    itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.BILLS);
                    startActivity(itemsIntent);
                }
            });
            builder.show();

        }
    }

    /**
     * Same flow as onCheckouts, but every path passes the READING_HISTORY request type.
     */
    public void onReadingHistory(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putString("name", "My Reading History");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        if(accountManager.numberOfAccounts() == 0)
        {
            showAccountConfigurationMessage();
            return;
        }
        if(accountManager.numberOfAccounts() == 1)
        {
            Intent itemsIntent = new Intent(CTAccountMenuActivity.this, CTManageAccountItemsActivity.class);
            CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(0);
            Log.d("MainAccount", chosenAccount.toString());
            itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
            itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.READING_HISTORY);
            startActivity(itemsIntent);

        }
        else if(accountManager.numberOfAccounts() > 1)
        {
            // Picker rows follow the manager's account order, so the tapped index maps back to the
            // same account.
            final List<CTPatronAccount> accounts = accountManager.getAllStoredAccounts();
            CharSequence[] items = new CharSequence[accounts.size()];
            for(int i=0; i<accounts.size(); i++)
            {
                items[i] = accounts.get(i).name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Pick an account");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    Intent itemsIntent = new Intent(getApplicationContext(), CTManageAccountItemsActivity.class);
                    CTPatronAccount chosenAccount = accountManager.getAllStoredAccounts().get(item);
                    Log.d("MainAccount", chosenAccount.toString());
                    itemsIntent.putExtra("CHOSENACCOUNT",new Gson().toJson(chosenAccount));
                    itemsIntent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.READING_HISTORY);
                    startActivity(itemsIntent);
                }
            });
            builder.show();

        }
    }


}
