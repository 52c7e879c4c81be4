/*
 * Checks the typed phone number and passes it, with the fixed +91 code, to MainActivity, then
 * closes itself so back does not return to the form.
 */
package com.fentatec.revenuemanual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/** Sign-up: takes the phone number that MainActivity verifies. */
public class InfoActivity extends AppCompatActivity {

    EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        phone = findViewById(R.id.phone);
        Button next = findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = phone.getText().toString().trim();
                // Trimmed first, so surrounding spaces are ignored but an entry of only spaces
                // counts as empty.
                if (number.isEmpty()) {
                    phone.setError("Phone number is required");
                } else if (!number.matches("\\d{10}")) {
                    phone.setError("Enter a valid 10 digit number");
                } else {
                    Intent intent = new Intent(InfoActivity.this, MainActivity.class);
                    intent.putExtra("phonenumber", number);
                    intent.putExtra("code", "+91");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
