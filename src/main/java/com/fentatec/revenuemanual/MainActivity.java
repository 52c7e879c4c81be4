/*
 * Starts phone verification as soon as it is created, showing the code and number meanwhile. On
 * success it saves the number and the device id to the prefs, tells the server the pair without
 * waiting for its answer, and opens Navigation; on failure it only shows the error and stays on
 * this screen.
 */
package com.fentatec.revenuemanual;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import signin.PhoneSignIn;

/**
 * Verifies "code"+"phonenumber" through the phone sign-in service. A verified number is saved with
 * this device's id, which the server then keeps for the number, and the home screen opens.
 */
public class MainActivity extends AppCompatActivity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final String phonenumber = getIntent().getStringExtra("phonenumber");
        String code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.number_view)).setText(code + " " + phonenumber);
        message = findViewById(R.id.message);

        PhoneSignIn.verify(code + phonenumber, new PhoneSignIn.Callback() {
            @Override
            public void onVerified(String phoneNumber) {
                String udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                // Saved without the code, so the prefs and every later server call use the ten
                // bare digits.
                editor.putString("num", phonenumber);
                editor.putString("udid", udid);
                editor.apply();
                // Null delegate: onPostExecute drops the answer.
                new ServerRequest("device", null, "num", "udid").execute(phonenumber, udid);
                startActivity(new Intent(MainActivity.this, Navigation.class));
                finish();
            }

            @Override
            public void onFailed(String error) {
                message.setText(error);
            }
        });
    }
}
