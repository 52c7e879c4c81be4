/*
 * Screen that only inflates the activity_uguide layout; the guide's content lives entirely in that
 * layout.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The user guide. */
public class uguide extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uguide);
    }
}
