/*
 * Screen that only inflates the activity_auth layout; everything shown comes from that layout,
 * with no code behind it.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** About the author of the book. */
public class AuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
    }
}
