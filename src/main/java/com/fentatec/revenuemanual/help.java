/*
 * Help screen that inflates frag_help and reports nav_help to the hosting activity's
 * setOnBackPressedListener. The cast requires the fragment to be hosted by Navigation, and it
 * throws ClassCastException under any other activity.
 */
package com.fentatec.revenuemanual;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class help extends Fragment {
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    SharedPreferences prefs;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        View view=inflater.inflate(R.layout.frag_help, container, false);
        ((Navigation)getActivity()).setOnBackPressedListener(R.id.nav_help);

        return view;


    }


}
