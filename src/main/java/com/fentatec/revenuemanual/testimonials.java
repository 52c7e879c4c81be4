/*
 * Opens a titled list and fills it from the testimonials path, one row per array entry.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The server's testimonials, each with whom it is by. */
public class testimonials extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.list_title)).setText("Testimonials");
        final ListView list = findViewById(R.id.list);

        // No keys and no values, so the post carries an empty form.
        new ServerRequest("testimonials", new ServerRequest.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                // Texts and authors pair by index; an empty or failed answer gives an empty list.
                list.setAdapter(new TestimonialListAdapter(testimonials.this,
                        ServerRequest.each(output, "text"), ServerRequest.each(output, "by")));
            }
        }).execute();
    }
}
