/*
 * Fills one row per CTSearchResult, inflating the given layout only when the list has no row to
 * reuse.
 */
package com.pritetor.cuyahogafallslibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pritetor.ctsearchmanager.CTSearchResult;

import java.util.List;

/**
 * One cell_item row per search result: title, author, and material with status.
 */
public class CTSearchResultsAdapter extends ArrayAdapter<CTSearchResult> {
    int resource;

    public CTSearchResultsAdapter(Context context, int resource, List<CTSearchResult> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CTSearchResult result = getItem(position);
        // A reused row has every label overwritten, so no text from an earlier result survives.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.lblTitle)).setText(result.title);
        ((TextView) row.findViewById(R.id.lblAuthor)).setText(result.author);
        ((TextView) row.findViewById(R.id.lblStatus)).setText(result.material + " - " + result.status);
        return row;
    }
}
