/*
 * Shows the splash layout and waits 1.5 seconds on a background thread. It then opens Navigation
 * if a phone number is stored under "num" in MyPrefsFile, otherwise InfoActivity. Either way it
 * finishes itself so Back never returns to it.
 */
package com.fentatec.revenuemanual;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A plain thread keeps the 1500 ms sleep off the main thread. startActivity and finish are
        // called from this thread directly.
        Thread mythread = new Thread(){

            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);


                    // Navigation's logout clears this file, so a missing or empty number sends the
                    // user to InfoActivity.
                    if (!prefs.getString("num", "").isEmpty()) {
                        Intent log = new Intent(getApplicationContext(), Navigation.class);
                        startActivity(log);

                    }
                    else {
                        Intent log = new Intent(Splash.this, InfoActivity.class);
                        startActivity(log);
                    }
                    finish();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        mythread.start();
    }
}
