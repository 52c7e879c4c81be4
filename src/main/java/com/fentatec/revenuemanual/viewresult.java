/*
 * Shows the search text in the title at once, posts it under the key text to the search path, then
 * retitles and fills the list from the answer.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The server's matches for "searchdata" in the contents book: each chapter title and passage. */
public class viewresult extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final String text = getIntent().getStringExtra("searchdata");
        final TextView title = findViewById(R.id.list_title);
        final ListView list = findViewById(R.id.list);
        title.setText("Searching for \"" + text + "\"");

        new ServerRequest("search", new ServerRequest.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                TestimonialListAdapter matches = new TestimonialListAdapter(viewresult.this,
                        ServerRequest.each(output, "title"), ServerRequest.each(output, "passage"));
                // isEmpty holds when the adapter has no rows: "spaceship" with no matches reads No
                // results found for "spaceship", and so does a failed call.
                title.setText(matches.isEmpty() ? "No results found for \"" + text + "\""
                        : "Results for \"" + text + "\"");
                list.setAdapter(matches);
            }
        }, "text").execute(text);
    }
}
