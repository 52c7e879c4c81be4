/*
 * Opens the registration form, then fetches the number's details and puts the server's name and
 * mail into the fields for editing.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;

import org.json.JSONObject;

/** The registration form, filled from the server's details of the saved number. */
public class register_edit extends register {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets num, name and mail; an unparsable answer such as
        // "" leaves the fields unchanged.
        new Bg_details(new Bg_details.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    JSONObject jsonObject = new JSONObject(output);
                    name.setText(jsonObject.getString("name"));
                    mail.setText(jsonObject.getString("mail"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute(num);
    }
}
