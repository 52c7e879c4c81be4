/*
 * Validates the two fields, posts num, name and mail through Bg_details_profileset, and acts only
 * once the call completes. Then it stores the pair in the prefs and opens Navigation, flagging a
 * return to payment when the pay marker was set. register_edit reuses this screen and its fields.
 */
package com.fentatec.revenuemanual;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Registration: saves the name and mail of the number (extra "num", else the saved one) on the
 * server and in the prefs. Coming from payment ("pay" is "payment"), it goes back to the payment
 * screen.
 */
public class register extends AppCompatActivity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    EditText name, mail;
    String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // An extra, when present, wins over the saved number; with neither, num is "".
        num = getIntent().hasExtra("num") ? getIntent().getStringExtra("num") : prefs.getString("num", "");
        name = findViewById(R.id.reg_name);
        mail = findViewById(R.id.reg_mail);
        Button save = findViewById(R.id.reg_save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String nm = name.getText().toString().trim();
                final String ml = mail.getText().toString().trim();
                // Name is checked first, so with both blank only the name error shows.
                if (nm.isEmpty()) {
                    name.setError("Name is required");
                } else if (ml.isEmpty()) {
                    mail.setError("Mail is required");
                } else {
                    new Bg_details_profileset(new Bg_details_profileset.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("nameone", nm);
                            editor.putString("mailone", ml);
                            editor.putString("email", ml);
                            Intent intent = new Intent(register.this, Navigation.class);
                            if ("payment".equals(prefs.getString("pay", ""))) {
                                // The marker is cleared so a later registration does not jump to
                                // payment again; Navigation gets nm "pay" instead.
                                editor.remove("pay");
                                intent.putExtra("nm", "pay");
                            }
                            // Applied after the optional remove, so the profile and the cleared
                            // marker are written together.
                            editor.apply();
                            startActivity(intent);
                            finish();
                        }
                    }).execute(num, nm, ml);
                }
            }
        });
    }
}
