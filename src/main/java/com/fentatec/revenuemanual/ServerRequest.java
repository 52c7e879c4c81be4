/*
 * Each subclass only fixes a path and key list in its constructor; callers then execute with
 * values in the same order as the keys. The post happens in doInBackground off the main thread,
 * the delegate runs in onPostExecute on it, and each instance may execute once. The static each
 * helper turns a JSON array answer into one list per field.
 */
package com.fentatec.revenuemanual;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One call to the app's server: the task's arguments are posted as form fields named by keys to
 * the server address plus path, and the body of the answer goes to the AsyncResponse on the main
 * thread ("" when the server cannot be reached). Each Bg_ class is one such call.
 */
public class ServerRequest extends AsyncTask<String, Void, String> {

    public interface AsyncResponse {
        void processFinish(String output);
    }

    private final String path;
    private final AsyncResponse delegate;
    /**
     * keys[i] names values[i]; values beyond the number of keys are not sent.
     */
    private final String[] keys;

    public ServerRequest(String path, AsyncResponse delegate, String... keys) {
        this.path = path;
        this.delegate = delegate;
        this.keys = keys;
    }

    @Override
    protected String doInBackground(String... values) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                // Keys num and amount with values "9200000003" and "499" give
                // "num=9200000003&amount=499"; each value is URL-encoded and a null value is sent
                // as an empty field.
                form.append(i == 0 ? "" : "&").append(keys[i]).append('=')
                        .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
            }
            // The address is App.server with path appended directly, so it depends on App.onCreate
            // having set server.
            HttpURLConnection connection = (HttpURLConnection) new URL(App.server + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(form.toString().getBytes("UTF-8"));
            outputStream.close();

            // An HTTP error status also makes getInputStream throw, so that case ends as "" too.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                answer.write(buffer, 0, bufferLength);
            }
            inputStream.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            Log.e("appdebug", path + ": " + e.getMessage());
            return "";
        }
    }

    @Override
    protected void onPostExecute(String output) {
        if (delegate != null) {
            delegate.processFinish(output);
        }
    }

    /** The value under key of each entry of a JSON array that the server answered. */
    public static ArrayList<String> each(String output, String key) {
        ArrayList<String> values = new ArrayList<>();
        try {
            // An empty or non-array answer throws here and leaves the list empty; an entry missing
            // key stops the loop, keeping the values read before it.
            JSONArray jsonarray = new JSONArray(output);
            for (int i = 0; i < jsonarray.length(); i++) {
                values.add(jsonarray.getJSONObject(i).getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }
}
