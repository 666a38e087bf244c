/*
 * Lets the user choose which part of one account to manage. The account arrives as Gson JSON in
 * the "CHOSENACCOUNT" extra and is decoded once. The checkouts, holds and bills handlers each
 * encode it again and pass it, with a ManageAccountType "RequestType" extra, to the same
 * item-management screen.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.pritetor.ctaccountsmanager.CTPatronAccount;
import com.google.gson.Gson;

public class CTAccountItemsChoiceActivity extends CTBaseActivity {
    CTPatronAccount chosenPatron;
    TextView lblPatronName, lblViewRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "MY ACCOUNT";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_accountchoice);
        stub.inflate();
        super.onCreate(savedInstanceState);
        lblPatronName = findViewById(R.id.lblPatronName);
        Gson gson = new Gson();
        // Expects the JSON written by the listing screen under the same key; the label then reads
        // as "name - barcode".
        chosenPatron = gson.fromJson(getIntent().getStringExtra("CHOSENACCOUNT"), CTPatronAccount.class);
        lblPatronName.setText(chosenPatron.name + " - " + chosenPatron.barcode);
    }

    public void onCheckouts(View view) {
        Intent intent = new Intent(this, CTManageAccountItemsActivity.class);
        intent.putExtra("CHOSENACCOUNT", new Gson().toJson(chosenPatron));
        intent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.CHECKOUTS);
        startActivity(intent);
    }

    public void onHolds(View view) {
        Intent intent = new Intent(this, CTManageAccountItemsActivity.class);
        intent.putExtra("CHOSENACCOUNT", new Gson().toJson(chosenPatron));
        intent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.HOLDS);
        startActivity(intent);
    }

    public void onBills(View view) {
        Intent intent = new Intent(this, CTManageAccountItemsActivity.class);
        intent.putExtra("CHOSENACCOUNT", new Gson().toJson(chosenPatron));
        intent.putExtra("RequestType", CTManageAccountItemsActivity.ManageAccountType.BILLS);
        startActivity(intent);
    }

    public void onViewRecordOnline(View v) {
        // Unlike the circulation-policies link in AccountMenuActivity, this page opens through an
        // ACTION_VIEW intent, so the system chooses which app shows it.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getWebsiteByKey("opacAccount")));
        startActivity(myIntent);
    }
}
