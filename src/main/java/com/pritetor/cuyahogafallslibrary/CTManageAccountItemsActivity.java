/*
 * Reads the list kind first, because its title becomes screenName before super.onCreate. It then
 * shows a progress dialog and asks the account manager for that list. The answer comes back on the
 * main thread either to didReceiveItems, which fills the list, or to didFailWithError, which shows
 * a generic error. Both paths cancel the progress dialog.
 */
package com.pritetor.cuyahogafallslibrary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pritetor.ctaccountsmanager.CTAccountManager;
import com.pritetor.ctaccountsmanager.CTBillItem;
import com.pritetor.ctaccountsmanager.CTCheckoutItem;
import com.pritetor.ctaccountsmanager.CTHoldItem;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

import java.util.List;

/**
 * One list of an account's items. The account arrives as Gson JSON under "CHOSENACCOUNT" and the
 * list as a ManageAccountType under "RequestType".
 */
public class CTManageAccountItemsActivity extends CTBaseActivity implements CTAccountManager.CTAccountItemsListener {

    /**
     * Each constant ties together the screen title, the path segment appended after patron/, and
     * the class Gson reads each item into. For example, HOLDS requests patron/holds and yields
     * CTHoldItem objects. Reading history reuses CTCheckoutItem, whose checkoutDate carries the
     * date.
     */
    public enum ManageAccountType {
        CHECKOUTS("My Checkouts", "checkouts", CTCheckoutItem.class),
        HOLDS("My Holds", "holds", CTHoldItem.class),
        BILLS("My Bills", "bills", CTBillItem.class),
        READING_HISTORY("My Reading History", "history", CTCheckoutItem.class);

        final String title;
        final String list;
        final Class<?> itemClass;

        ManageAccountType(String title, String list, Class<?> itemClass) {
            this.title = title;
            this.list = list;
            this.itemClass = itemClass;
        }
    }

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enum constants are Serializable, so the caller can pass one directly as an extra.
        ManageAccountType requestType = (ManageAccountType) getIntent().getSerializableExtra("RequestType");
        setContentView(R.layout.activity_main);
        screenName = requestType.title;
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_search_nobar);
        stub.inflate();
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.listView);

        CTPatronAccount account = new Gson().fromJson(getIntent().getStringExtra("CHOSENACCOUNT"), CTPatronAccount.class);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.show();
        accountManager.requestItems(account, requestType.list, requestType.itemClass, this);
    }

    @Override
    public void didReceiveItems(List<Object> items) {
        pDialog.cancel();
        // Every list uses the cell_checkout row layout. The adapter receives plain Objects of
        // whichever item class was requested.
        listView.setAdapter(new CTAccountItemsAdapter(this, R.layout.cell_checkout, items));
    }

    @Override
    public void didFailWithError(String errorMessage, int errorResponse) {
        pDialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error")
                .setMessage("There was an error connecting to the system. Please try again later.")
                .setCancelable(true)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
