/*
 * Fills list_item3 rows from two parallel string lists: maintitle at position i goes into
 * test_desc and subtitle at position i into test_by.
 */
package com.fentatec.revenuemanual;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TestimonialListAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private List<String> maintitle = new ArrayList<>();
    private List<String> subtitle = new ArrayList<>();

    public TestimonialListAdapter(Activity context, List<String> maintitle,List<String> subtitle) {
        // The base ArrayAdapter counts rows from maintitle, so subtitle must be at least as long,
        // or getView throws IndexOutOfBoundsException.
        super(context, R.layout.list_item3, maintitle);
        this.context=context;
        // Both lists are kept by reference, so later changes made by the caller show up after
        // notifyDataSetChanged.
        this.maintitle=maintitle;
        this.subtitle=subtitle;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.list_item3, null,true);

        TextView txtTitle = rowView.findViewById(R.id.test_desc);
        TextView extratxt = rowView.findViewById(R.id.test_by);

        txtTitle.setText(maintitle.get(position));
        extratxt.setText(subtitle.get(position));
        return rowView;

    }
}
