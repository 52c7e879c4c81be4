/*
 * Static about screen: it inflates the fragment_about layout and returns it, with no data loading
 * or listeners.
 */
package com.fentatec.revenuemanual;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class fragment_about extends Fragment {

    TextView url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_about, container, false);

        return view;
    }
}
