/*
 * Share screen that opens the system share chooser with a plain-text promotion of the app. The
 * chooser opens once as soon as the view is built and again each time button5 is tapped. It also
 * reports nav_share to the hosting Navigation activity's back-press listener.
 */
package com.fentatec.revenuemanual;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class invites extends Fragment {

@Override
public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_invites, container, false);
        Button btn=v.findViewById(R.id.button5);

        // Runs on every view creation, so returning to this fragment opens the chooser again
        // without a tap.
        shareImage();
        btn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        shareImage();
        }
        });
        ((Navigation)getActivity()).setOnBackPressedListener(R.id.nav_share);
        return v;
        }
    /**
     * Builds an ACTION_SEND intent of type text/plain with a subject and a body, and wraps it in a
     * chooser titled "Share via". Any exception, such as no app to handle the intent, is swallowed
     * and nothing is shown.
     */
    private void shareImage() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "A prelude to land revenue manual");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "\nA prelude to land revenue manual is a compilation of all the information that needs to be known " +
                            "about how the revenue system in Kerala works!" +
                            "\n" + "https://play.google.com/store/apps/details?id=com.fentatec.revenuemanual");
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch(Exception e) {
        }
    }


}
