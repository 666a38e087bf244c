/*
 * Renders one mixed list of hold, checkout and bill items, picking a row layout from each item's
 * runtime type and filling its title and status labels. Anything that is neither a hold nor a
 * checkout is treated as a bill. Hold and checkout titles are cut to 150 characters and get
 * background colors for their state, while bills show their description and amount unchanged.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetor.ctaccountsmanager.CTBillItem;
import com.pritetor.ctaccountsmanager.CTCheckoutItem;
import com.pritetor.ctaccountsmanager.CTHoldItem;

import java.util.List;

public class CTAccountItemsAdapter extends ArrayAdapter<Object> {
    Context context;
    int resource;
    String response;

    public CTAccountItemsAdapter (Context context, int resource, List<Object> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // Items are held as Object, so the instanceof checks below choose both the layout and the
        // cast; the two chains must stay in the same order.
        Object item = getItem(position);
        LinearLayout newView;

        // Both branches build a fresh row with the layout for this item's type, so a recycled
        // convertView is never reused and a row built for one item type never shows another.
        if (convertView == null) {
            newView = new LinearLayout(getContext());
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (item instanceof CTHoldItem){
                layoutInflater.inflate(R.layout.cell_hold, newView, true);
            }
            else if (item instanceof CTCheckoutItem){
                layoutInflater.inflate(R.layout.cell_checkout, newView, true);
            }
            else{
                layoutInflater.inflate(R.layout.cell_bills, newView, true);
            }

        } else {
            newView = new LinearLayout(getContext());
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (item instanceof CTHoldItem){
                layoutInflater.inflate(R.layout.cell_hold, newView, true);
            }
            else if (item instanceof CTCheckoutItem){
                layoutInflater.inflate(R.layout.cell_checkout, newView, true);
            }
            else{
                layoutInflater.inflate(R.layout.cell_bills, newView, true);
            }
        }

        TextView lblTitle = newView.findViewById(R.id.lblTitle);
        TextView lblStatus = newView.findViewById(R.id.lblStatus);


        LinearLayout linearLayout = newView.findViewById(R.id.mainLayout);

        if (item instanceof CTHoldItem){
            CTHoldItem holdItem = (CTHoldItem)item;
            String descString = holdItem.title;
            // A 200-character title becomes its first 150 characters plus "...", 153 in all; a
            // title of exactly 150 characters stays whole.
            if (holdItem.title.length() > 150) {
                descString = holdItem.title.substring(0, 150) + "...";
            }
            lblTitle.setText(descString);
            lblStatus.setText(holdItem.status);

            if (holdItem.isReady){
                linearLayout.setBackgroundColor(Color.parseColor("#c6ffa1"));
            }
            // Checked after isReady, so a hold that is both ready and frozen gets the frozen
            // color.
            if (holdItem.isFrozen) linearLayout.setBackgroundColor(Color.parseColor("#cfdeff"));
        }
        else if (item instanceof CTCheckoutItem){
            CTCheckoutItem checkoutItem = (CTCheckoutItem)item;
            String descString = checkoutItem.title;
            if (checkoutItem.title.length() > 150) {
                descString = checkoutItem.title.substring(0, 150) + "...";
            }
            lblTitle.setText(descString);
            lblStatus.setText(checkoutItem.status);

            if (checkoutItem.isOverdue) linearLayout.setBackgroundColor(Color.parseColor("#FFB2B2"));

            // A non-empty checkoutDate replaces the status text set above, so the plain status
            // shows only when the date is empty.
            if (checkoutItem.checkoutDate.length() > 0){
                lblStatus.setText("Checked Out: " + checkoutItem.checkoutDate);
            }
        }
        else{
            // Any item that reaches this branch must be a CTBillItem, or this cast throws
            // ClassCastException.
            CTBillItem billItem = (CTBillItem)item;
            lblTitle.setText(billItem.description);
            lblStatus.setText(billItem.amount);
        }
        return newView;
    }
}
