/*
 * Turns each stored patron account into a row showing its name, expiration date, barcode and home
 * library, reusing a recycled row when one is given. Each row's position is stored as the tag on
 * its remove button, for the listing activity's removeAccount handler to read.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetor.ctaccountsmanager.CTPatronAccount;

import java.util.List;

public class CTAccountListingAdapter extends ArrayAdapter<CTPatronAccount> {
    Context context;
    int resource;
    String response;

    public CTAccountListingAdapter(Context context, int resource, List<CTPatronAccount> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        CTPatronAccount patron = getItem(position);
        LinearLayout newView;

        if (convertView == null) {
            newView = new LinearLayout(getContext());
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(resource, newView, true);

        } else {
            // A recycled row keeps its inflated layout, so only the texts and the tag below are
            // replaced.
            newView = (LinearLayout) convertView;
        }

        TextView patronName = newView.findViewById(R.id.patronName);
        TextView patronExpiration = newView.findViewById(R.id.patronExpiration);
        TextView patronBarcode = newView.findViewById(R.id.patronBarcode);
        TextView patronHomeLibrary = newView.findViewById(R.id.patronHomeLibrary);
        LinearLayout btnRemove = newView.findViewById(R.id.btnRemove);

        patronName.setText(patron.name);
        patronExpiration.setText("Expires: " + patron.expirationDate);
        patronBarcode.setText("Barcode: " + patron.barcode);
        String libraryName;
        // Home library codes "3" through "7" map to named locations; any other code, for example
        // "9", is shown as the raw code.
        switch(patron.homeLibrary){
            case "3":
                libraryName = "Barrington Library"; break;
            case "4":
                libraryName = "South Barrington Club"; break;
            case "5":
                libraryName = "Barrington Hills Village Hall"; break;
            case "6":
                libraryName = "Barrington Train Station"; break;
            case "7":
                libraryName = "Willow Recreation Center"; break;
            default:
                libraryName = patron.homeLibrary; break;
        }
        patronHomeLibrary.setText("Home Library: " + libraryName);
        // CTAccountListingActivity.removeAccount reads this tag back as an Integer and uses it as
        // an index into its account list.
        btnRemove.setTag(position);
        notifyDataSetChanged();

        return newView;
    }
}
