package com.fentatec.revenuemanual;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The server's testimonials, each with whom it is by. */
public class testimonials extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.list_title)).setText("Testimonials");
        final ListView list = (ListView) findViewById(R.id.list);

        new ServerRequest("testimonials", new ServerRequest.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                list.setAdapter(listOf(testimonials.this, output, "text", "by"));
            }
        }).execute();
    }

    /** Lists a JSON array of the server's, two fields of each entry a row. */
    static TestimonialListAdapter listOf(Activity activity, String output, String title, String subtitle) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> subtitles = new ArrayList<>();
        try {
            JSONArray jsonarray = new JSONArray(output);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                titles.add(jsonobject.getString(title));
                subtitles.add(jsonobject.getString(subtitle));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new TestimonialListAdapter(activity, titles, subtitles);
    }
}
