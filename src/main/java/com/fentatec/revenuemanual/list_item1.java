/*
 * List adapter for a message thread that pairs senders and messages by index. The row count comes
 * from senders through the ArrayAdapter constructor. Rows whose sender is exactly "admin" use the
 * list_item2 layout, and every other row uses list_item1.
 */
package com.fentatec.revenuemanual;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class list_item1 extends ArrayAdapter<String> {

    ArrayList<String> senders = new ArrayList<String>();
    ArrayList<String> messages = new ArrayList<String>();

    private final Activity context;


    /**
     * messages must hold at least as many entries as senders, or getView throws
     * IndexOutOfBoundsException for the later rows.
     */
    public list_item1(Activity context, ArrayList senders, ArrayList messages) {
        super(context, R.layout.list_item1, senders);
        this.context = context;
        this.senders = senders;
        this.messages = messages;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView;
        TextView txtTitle;
        TextView txtsub;
        // A new row is inflated on every call and the passed-in view is not reused. Both layouts
        // must contain text1 and textView10.
        if(senders.get(position).equals("admin")) {
            rowView = inflater.inflate(R.layout.list_item2, null, true);
            txtTitle = rowView.findViewById(R.id.text1);
            txtsub = rowView.findViewById(R.id.textView10);
            txtTitle.setText(senders.get(position));
            txtsub.setText(messages.get(position));

        }
        else
        {
            rowView = inflater.inflate(R.layout.list_item1, null, true);
            txtTitle = rowView.findViewById(R.id.text1);
            txtsub = rowView.findViewById(R.id.textView10);
            txtTitle.setText(senders.get(position));
            txtsub.setText(messages.get(position));

        }

        return rowView;
    }
}
