/*
 * Reads an amount from an EditText and, when the pay button is tapped, multiplies it by 100 and
 * passes it to startPayment. That method puts a name, description, INR currency, the amount and a
 * nested prefill object into a JSONObject. A JSON error is reported in a toast.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

public class Payment extends AppCompatActivity{

    private static final String TAG = Payment.class.getSimpleName();
    EditText amount;
    float amt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        amount = findViewById(R.id.amount);

        final Button payNow = findViewById(R.id.button12);

        // payNow button is clicked
        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is skipped; other text goes straight to Float.parseFloat,
                // which throws NumberFormatException on non-numeric input.
                if (!amount.getText().toString().equals("")){
                    amt = Float.parseFloat(amount.getText().toString());
                    // For example, 12.5 becomes 1250.0; the float keeps a fractional part if more
                    // than two decimals were typed.
                    amt = amt * 100;
                    startPayment(amt);
                }
            }
        });
    }

    public void startPayment(float amt) {
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Razorpay Corp");
            options.put("description", "Demoing Charges");
            options.put("currency", "INR");
            options.put("amount", amt);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "test@razorpay.com");
            preFill.put("contact", "9876543210");

            options.put("prefill", preFill);

        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
