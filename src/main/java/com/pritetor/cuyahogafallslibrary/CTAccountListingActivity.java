/*
 * Lists the accounts stored in the account manager, one row each, and handles row taps, the add
 * button and the remove button on each row. The list and its adapter are rebuilt from the manager
 * in both onCreate and onResume, so an account added on the setup screen appears on return. Row
 * positions also serve as indexes into patronAccounts, so the adapter must be built from that same
 * list.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

import java.util.List;

public class CTAccountListingActivity extends CTBaseActivity {
    ListView listView;
    CTAccountListingAdapter accountListingAdapter;
    List<CTPatronAccount> patronAccounts = null;
    Button btnAddAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "Accounts";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_accountlisting);
        stub.inflate();
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.listView);
        btnAddAccount = findViewById(R.id.btnAddAccount);
        // A row opens that account's menu.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CTAccountListingActivity.this, CTAccountItemsChoiceActivity.class);
                // The account is passed as Gson JSON, which CTAccountItemsChoiceActivity decodes
                // from the same "CHOSENACCOUNT" key.
                intent.putExtra("CHOSENACCOUNT", new Gson().toJson(patronAccounts.get(i)));
                startActivity(intent);
            }
        });
        patronAccounts = accountManager.getAllStoredAccounts();
        Log.e("ACCOUNTS", patronAccounts.toString());
        accountListingAdapter = new CTAccountListingAdapter(this, R.layout.cell_account, patronAccounts);
        accountListingAdapter.notifyDataSetChanged();
        listView.setAdapter(accountListingAdapter);
        accountListingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the list is loaded twice.
        patronAccounts = accountManager.getAllStoredAccounts();
        Log.e("ACCOUNTS", patronAccounts.toString());
        accountListingAdapter = new CTAccountListingAdapter(this, R.layout.cell_account, patronAccounts);
        accountListingAdapter.notifyDataSetChanged();
        listView.setAdapter(accountListingAdapter);
        accountListingAdapter.notifyDataSetChanged();
    }

    public void onAddAccount(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Add Account");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        // Opens CTAccountSetupActivity itself rather than AccountSetupActivity, and passes no
        // FirstSetup extra.
        startActivity(new Intent(this, CTAccountSetupActivity.class));
    }

    public void removeAccount(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "Remove Account");
        mFirebaseAnalytics.logEvent("user_interaction", bundle);
        // The tag is the row position that CTAccountListingAdapter stores on the remove button, so
        // it indexes the same list the adapter shows.
        int posValue = (Integer)view.getTag();
        CTPatronAccount oldAccount = patronAccounts.get(posValue);
        accountManager.removeAccountWithBarcode(oldAccount.barcode);
        accountListingAdapter.notifyDataSetChanged();
    }
}
