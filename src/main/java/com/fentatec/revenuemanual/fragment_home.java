/*
 * Drives the app's home screen: two fading text views rotate quotes and authors, the user's
 * subscription state and book versions are read from JSON returned by values and Bg_details, and
 * four EPUB books are opened, downloaded or searched. onCreateView does all the wiring. Each card
 * handler first fetches the subscription details, then shows a paywall dialog, starts
 * DownloadFromURL, or opens the book in FolioReader. Shared preferences hold the version of each
 * stored book, and an empty entry means the book must be downloaded first. Sizes from the startup
 * details drive the download percentage and the completeness check.
 */
package com.fentatec.revenuemanual;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.fentatec.autoimageslider.SliderView;
import com.google.android.material.snackbar.Snackbar;
import com.tomer.fadingtextview.FadingTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A plain android.app.Fragment whose whole setup happens in onCreateView. Every handler casts
 * getActivity() to Navigation, so the host must be a Navigation activity or those casts throw
 * ClassCastException. The host must also have a container R.id.frfrag and a view R.id.nav_view for
 * loadFragment.
 */
public class fragment_home extends Fragment {


    /**
     * sub holds the "subscribe" value from whichever details response parsed last, so card, search
     * and startup callbacks all overwrite it. phid is the server's "udid", which is compared with
     * the stored one.
     */
    String sub, phid;
    /**
     * Each holds the most recent Bg_details task started by a handler. The appendix, glossary and
     * measurements cards all store theirs in bg_details2.
     */
    Bg_details bg_details, bg_details1, bg_details2, bg_details3;
    String[] searcharr;
    CardView index, rbook, appendix, glossary, measurements;
    /**
     * The dialog built most recently, by onCreateView or by a card or search handler.
     * DownloadFromURL shows, updates and dismisses whatever this field refers to when it runs.
     */
    ProgressDialog progressDialog;
    Bg_text_slider text_slider;
    /**
     * pbar is the spinner that the slider handler hides and that search shows for three seconds.
     * frm is the overlay shown while a card handler waits for its details response.
     */
    ProgressBar pbar;
    EditText search;
    FrameLayout frm;
    /**
     * Name of the preferences file. "num" is passed to every details request. "chapters",
     * "appendix", "glossary" and "measurements" hold the version of each stored book, and "udid"
     * is compared with the server's value.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Starts false and is set only by the startup values callback in onCreateView.
     */
    boolean valuesHandled = false;
    SliderView sliderView;
    /**
     * strcnt, strapp, strgly and strmes are the server versions from the startup details response,
     * compared with the stored preference values. str holds the version fetched after a successful
     * download, just before it is stored.
     */
    String str, strcnt, strapp, strgly, strmes;
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mNames1 = new ArrayList<>();
    private ArrayList<Integer> nImageUrls = new ArrayList<>();
    SharedPreferences prefs;
    FadingTextView ftv, ftv1;
    /**
     * Replaced by a new Editor each time a dialog is rebuilt, so DownloadFromURL.onPostExecute
     * writes through whichever editor is current. Every one of them targets the same MY_PREFS_NAME
     * file.
     */
    SharedPreferences.Editor editor;
    /**
     * flag records which book, 1 to 4, the last doInBackground call started. onPostExecute reads
     * it to pick the file and preference key, and sets it back to 0 only after a download passes
     * its check. id is the home navigation item, handed to the host in onCreateView.
     */
    int flag = 0, id = R.id.navigation_home;

    /**
     * Parsed from the slider handler's details response. Of these, only status decides anything in
     * this class.
     */
    String amount, details, email, status;
    /**
     * Update icons. Each becomes visible when the stored version of its book differs from the
     * server's, and is hidden again once a new download is recorded. upind and upread both belong
     * to the book behind flag 1.
     */
    ImageView im, upapp, upind, upread, upgly, upmeas;
    Button otp;
    LinearLayout testimonial;
    /**
     * The JSON object parsed last by any callback. Card, slider and search handlers set it to null
     * when their response fails to parse.
     */
    JSONObject jsonObject;
    /**
     * The most recent values task. One starts at startup, and another after each successful
     * download to fetch the version to store.
     */
    values get_details;
    FolioReader folioReader;

    View view;

    /**
     * quotes, fullQuotes and authors are appended to in step, so index i refers to the same item
     * in each. quotes may hold a shortened topic where fullQuotes holds the whole one.
     */
    ArrayList<String> quotes = new ArrayList<>();
    ArrayList<String> fullQuotes = new ArrayList<>();
    ArrayList<String> authors = new ArrayList<>();

    /**
     * Byte sizes of the four books, from the details keys "cz", "az", "gz" and "mz". They stay 0
     * until that response parses, and a 0 size turns off progress updates. total counts the bytes
     * of the current download.
     */
    long total = 0, content_size = 0, appendix_size = 0, glossary_size = 0, measure_size = 0;


    /**
     * Each URL, a book on the app's server (App.server), pairs with one file name in the app's files
     * directory and one flag value in DownloadFromURL: url1 with 1, url2 with 2, url3 with 3 and url4 with 4.
     */
    private static String url1 = App.server + "revenuemanual/fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub";
    private static String url2 = App.server + "revenuemanual/73584ty3874ry752897y34ye2387y423yer2387yr87473i13271289.epub";
    private static String url3 = App.server + "revenuemanual/gjeitet3oi4fjkj3iojrkjf3j4ij5ofjkmksdfsnwer233562klfsklxvsm.epub";
    private static String url4 = App.server + "revenuemanual/8773AsdfgnbcHJEKNUsjdU3456Sjdj231SJnsd184.epub";

    /**
     * Stream of the download in progress, opened in doInBackground and closed there on both the
     * success and the failure path.
     */
    FileOutputStream outputStream1;
    /**
     * The download started last. Every Cancel button cancels this task and deletes the file named
     * by its fileName.
     */
    DownloadFromURL downloadFromURL;
    /**
     * Set by loadFragment from getFragmentManager().
     */
    FragmentManager fm;
    CardView chapter, author;
    /**
     * The "msg" argument. It is "no" when the arguments lack that key, and stays empty when the
     * fragment has no arguments.
     */
    String myValue = "";

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public fragment_home() {
    }

    /**
     * Runs on each view creation and returns the inflated root. When a network is available, two
     * background requests start here: the quote topics, and the startup details with versions and
     * sizes. Everything else is listeners that act only when tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            myValue = bundle.getString("msg", "no");
        }
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_home_copy, container, false);

        chapter = view.findViewById(R.id.cardchapter);
        // Handlers read this again on every tap, so a version stored by a finished download is
        // seen on the next one.
        prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        author = view.findViewById(R.id.cardauthor);
        im = view.findViewById(R.id.imageSlider);//slider image
        search = view.findViewById(R.id.search);
        upapp = view.findViewById(R.id.appup);
        upind = view.findViewById(R.id.indup);
        upread = view.findViewById(R.id.readup);
        upgly = view.findViewById(R.id.glosup);
        upmeas = view.findViewById(R.id.measup);

        ftv = view.findViewById(R.id.fadingTextView);
        ftv1 = view.findViewById(R.id.fadingTextView1);
        testimonial = view.findViewById(R.id.testimonials);


        //progresdialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("File is Downloading. Please wait...");
        progressDialog.setIndeterminate(false);
        // A maximum of 100 matches the percentage DownloadFromURL computes from bytes read and the
        // reported size.
        progressDialog.setMax(100);
        progressDialog.setIcon(R.drawable.download);
        progressDialog.setTitle("Downloading essential files");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside taps do not close it. It goes away through Cancel, or when
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // DownloadFromURL uses this editor until a card or search handler replaces it.
        editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

        // This dialog is the one used if an update icon is tapped before any card; each card
        // handler replaces it. Cancel interrupts the running download and removes its partly
        // written file.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.setProgress(0);
                // cancel(true) interrupts doInBackground, and AsyncTask then calls onCancelled
                // instead of onPostExecute, so no preference changes and no toast appears. The
                // dialog is shown only by onPreExecute, so downloadFromURL is already set when
                // this runs.
                downloadFromURL.cancel(true);
                // openFileOutput truncated any earlier copy when the download began, so after this
                // delete no copy of that book remains.
                File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        });


        // The nine built-in quotes come first in every list. quotes holds what ftv displays, and
        // fullQuotes holds the full text the quote dialog looks up.
        quotes.add(getResources().getString(R.string.quote2));
        quotes.add(getResources().getString(R.string.quote3));
        quotes.add(getResources().getString(R.string.quote4));
        quotes.add(getResources().getString(R.string.quote5));
        quotes.add(getResources().getString(R.string.quote6));
        quotes.add(getResources().getString(R.string.quote7));
        quotes.add(getResources().getString(R.string.quote8));
        quotes.add(getResources().getString(R.string.quote9));
        quotes.add(getResources().getString(R.string.quote10));

        fullQuotes.add(getResources().getString(R.string.quote2));
        fullQuotes.add(getResources().getString(R.string.quote3));
        fullQuotes.add(getResources().getString(R.string.quote4));
        fullQuotes.add(getResources().getString(R.string.quote5));
        fullQuotes.add(getResources().getString(R.string.quote6));
        fullQuotes.add(getResources().getString(R.string.quote7));
        fullQuotes.add(getResources().getString(R.string.quote8));
        fullQuotes.add(getResources().getString(R.string.quote9));
        fullQuotes.add(getResources().getString(R.string.quote10));

        // toArray fills and returns the presized array, which then holds the nine built-in quotes.
        String[] array = new String[quotes.size()];
        array = quotes.toArray(array);

        // The built-in quotes show at once. The topic request below may replace this array later.
        ftv.setTexts(array);

        // Built in the same order as quotes, one entry per quote, for ftv1.
        authors.add(getResources().getString(R.string.quote2x));
        authors.add(getResources().getString(R.string.quote3x));
        authors.add(getResources().getString(R.string.quote4x));
        authors.add(getResources().getString(R.string.quote5x));
        authors.add(getResources().getString(R.string.quote6x));
        authors.add(getResources().getString(R.string.quote7x));
        authors.add(getResources().getString(R.string.quote8x));
        authors.add(getResources().getString(R.string.quote9x));
        authors.add(getResources().getString(R.string.quote10x));

        String[] array1 = new String[authors.size()];
        // Passed to ftv1 further down, after ftv's click listener is set.
        array1 = authors.toArray(array1);


        // Tapping the slider image only checks the subscription. A "0" shows the subscribe dialog,
        // and any other value does nothing more.
        im.setOnClickListener(new View.OnClickListener() {//slider

            @Override
            public void onClick(View view) {

                // The only argument is the string stored under "num", or "" when that key is
                // absent. The callback receives the raw response text.
                bg_details = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                    @Override
                    public void processFinish(String output) {
                        details = output;
                        pbar.setVisibility(View.GONE);
                        try {
                            // getString throws JSONException when "amount", "mail" or "subscribe"
                            // is missing. That lands in the catch below and skips the dialog.
                            jsonObject = new JSONObject(details);
                            amount = jsonObject.getString("amount");
                            email = jsonObject.getString("mail");
                            status = jsonObject.getString("subscribe");

                            if (status.equals("0")) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Subscribe to get the whole benefits of the app!")
                                        .setCancelable(false)
                                        .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {

                                                // Replaces the current fragment with frag_payment
                                                // under the tag "pay". loadFragment also handles the
                                                // back stack and the bottom bar.
                                                loadFragment(new frag_payment(), "pay");

                                            }
                                        })
                                        .setTitle("Subscribe to continue!")
                                        .setIcon(R.drawable.alarm)
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.cancel();

                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();

                                frm.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                            // A response that is not JSON leaves jsonObject null and shows
                            // nothing.
                            jsonObject = null;
                            e.printStackTrace();
                        }
                    }
                }).execute(prefs.getString("num", ""));

            }
        });

        // Opens a dialog with the tapped quote at full length.
        ftv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click target is ftv itself, so this cast holds.
                FadingTextView tv = (FadingTextView) view;

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Quote");

                // These padding values are pixels, not density-independent units.
                final TextView input = new TextView(getActivity());
                input.setPadding(60, 10, 20, 30);
                builder.setView(input);

                // Shown text shorter than 30 characters skips the lookup below and is shown as it is.
                String quote = (String) tv.getText();
                input.setText(quote);

                // find the full quote whose start matches the shown (possibly truncated) text
                if (quote.length() >= 30) {
                    // Only the first 30 characters are compared. That is shorter than the
                    // 50-character cut made for server topics, so a truncated topic still matches
                    // its full text in fullQuotes.
                    String firstthirty = quote.substring(0, 30);

                    // Each element is tested and the loop never breaks, so when several full
                    // quotes share the prefix, the last one in the list is shown.
                    for (String element : fullQuotes) {
                        // (?i) makes the match ignore case, Pattern.quote keeps characters such as
                        // ( or ? in the quote literal, and .* accepts the rest. Because . does not
                        // match line breaks here, a full quote with a line break after its first
                        // 30 characters is not found and the shown text stays.
                        if (element.matches("(?i)(" + Pattern.quote(firstthirty) + ").*"))
                            input.setText(element);
                    }
                }


                // show() builds the AlertDialog from the builder and displays it in one call.
                builder.show();
            }
        });

        ftv1.setTexts(array1);


        //--------------------------
        if (isNetworkConnected()) {

            text_slider = (Bg_text_slider) new Bg_text_slider(new Bg_text_slider.AsyncResponse() {
                @Override
                public void processFinish(String output) {

                    try {
                        // The response must be a JSON array of objects, each with "topic" and
                        // "author_name".
                        JSONArray jsonarray = new JSONArray(output);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = (JSONObject) jsonarray.get(i);
                            String topic = jsonobject.getString("topic");
                            // A missing key throws here. Entries already added for earlier
                            // elements stay in the lists, but the views keep their previous arrays
                            // because the setTexts calls below are skipped.
                            String auth = jsonobject.getString("author_name");

                            // Topics over 50 characters are shown as their first 50 characters
                            // plus "...", at most 53 in all; a 70-character topic shows 50
                            // characters and "...". The full topic goes into fullQuotes so the
                            // quote dialog can show it whole.
                            if (topic.length() > 50) {
                                quotes.add(topic.substring(0, 50) + "...");
                            } else {
                                quotes.add(topic);
                            }
                            fullQuotes.add(topic);
                            // quotes and authors each grow by one entry per topic, so they keep
                            // the same count, starting from the nine built-in entries.
                            authors.add(auth);
                        }


                        // The arrays are rebuilt from the whole lists: the built-in quotes come
                        // first, then the server topics in response order.
                        String[] array = new String[quotes.size()];
                        array = quotes.toArray(array);

                        ftv.setTexts(array);

                        String[] array1 = new String[authors.size()];
                        array1 = authors.toArray(array1);

                        ftv1.setTexts(array1);

                    } catch (Exception e) {
                        Log.d("appdebug", e.getMessage());

                        e.printStackTrace();
                    }

                }
            }).execute();
        }

        //--------------------------

        testimonial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the testimonials activity on top of the host activity.
                getActivity().startActivity(new Intent(getActivity(), testimonials.class));
            }
        });
        // Update icons skip the network and subscription checks and call the download task
        // directly. The task uses whatever dialog progressDialog refers to at that moment.
        upind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadFromURL = new DownloadFromURL();
                downloadFromURL.execute("1");
            }
        });
        // Same download as upind, because both icons stand for the flag 1 book.
        upread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadFromURL = new DownloadFromURL();
                downloadFromURL.execute("1");
            }

        });
        // Downloads the flag 2 book, whose version is kept under "appendix".
        upapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadFromURL = new DownloadFromURL();
                downloadFromURL.execute("2");
            }
        });
        // Downloads the flag 3 book, whose version is kept under "glossary".
        upgly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadFromURL = new DownloadFromURL();
                downloadFromURL.execute("3");
            }
        });
        // Downloads the flag 4 book, whose version is kept under "measurements".
        upmeas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                downloadFromURL = new DownloadFromURL();
                downloadFromURL.execute("4");
            }
        });








        // Startup details request. Its response decides which update icons appear, supplies the
        // book sizes for DownloadFromURL and checks the device identifier.
        if (isNetworkConnected()) {

            get_details = (values) new values(new values.AsyncResponse() {

                @Override
                public void processFinish(String output) {
                    try {
                        jsonObject = new JSONObject(output);

                        // Each getString throws when its key is missing. The catch then skips the
                        // size parsing and every version check.
                        sub = jsonObject.getString("subscribe");
                        strcnt = jsonObject.getString("contents");
                        strapp = jsonObject.getString("appendix");
                        strgly = jsonObject.getString("glossary");
                        strmes = jsonObject.getString("measurements");
                        phid = jsonObject.getString("udid");


                        // The sizes have their own try, so an absent or non-numeric size does not
                        // stop the version checks. They parse in order: if "cz" is "2048000" and
                        // "az" is "abc", content_size becomes 2048000 and the other three keep
                        // their previous values.
                        try {

                            content_size = Long.valueOf(jsonObject.getString("cz"));
                            appendix_size = Long.valueOf(jsonObject.getString("az"));
                            glossary_size = Long.valueOf(jsonObject.getString("gz"));
                            measure_size = Long.valueOf(jsonObject.getString("mz"));


                        } catch (Exception e) {
                            Log.e("appdebugerror324", e.getMessage());
                        }


                        // show update icons where the stored version differs from the server's
                        if (sub.equals("1")) {
                            // Versions are compared as strings. A book never stored reads as "",
                            // which differs from any non-empty server version, so its icon shows.
                            // Icons appear only when "subscribe" is "1".
                            if (!prefs.getString("chapters", "").equals(strcnt)) {
                                // Both icons stand for the flag 1 book, so a single "contents"
                                // version governs them.
                                upind.setVisibility(View.VISIBLE);
                                upread.setVisibility(View.VISIBLE);

                            }

                            if (!prefs.getString("appendix", "").equals(strapp)) {
                                upapp.setVisibility(View.VISIBLE);
                            }

                            if (!prefs.getString("glossary", "").equals(strgly)) {
                                upgly.setVisibility(View.VISIBLE);
                            }
                            if (!prefs.getString("measurements", "").equals(strmes)) {
                                upmeas.setVisibility(View.VISIBLE);
                            }
                            // An absent stored "udid" reads as "", so any non-empty server value
                            // triggers DeviceChange on the host.
                            if (!prefs.getString("udid", "").equals(phid)) {
                                ((Navigation) getActivity()).DeviceChange();
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set once the response has been handled, whether or not it parsed.
                    valuesHandled = true;
                }
            }).execute(prefs.getString("num", ""));
        }




        // pbar and frm are looked up after the listeners above are attached. Those listeners read
        // them only when they fire, which is after onCreateView has returned.
        pbar = view.findViewById(R.id.pbar);

        ((Navigation) getActivity()).setOnBackPressedListener(id);
        frm = view.findViewById(R.id.pbar1);

        index = view.findViewById(R.id.index);
        rbook = view.findViewById(R.id.rbook);
        appendix = view.findViewById(R.id.appendix);
        glossary = view.findViewById(R.id.glossary);
        measurements = view.findViewById(R.id.measurements);


        // Index card. Like the other cards, it rebuilds progressDialog, shows frm, hides the
        // bottom bar and then asks Bg_details for the subscription. "0" shows the subscribe
        // dialog, an empty "chapters" entry starts download 1, and otherwise indexfragment starts.
        // Each branch restores frm and the bar.
        index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Config().setThemeColorRes(R.color.colorPrimary);
                // Each card builds a fresh dialog because DownloadFromURL.onPreExecute shows
                // whatever progressDialog holds at that moment. The Cancel button here deletes the
                // file of the running download.
                if (isNetworkConnected()) {
                    //progresdialog
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("File is Downloading. Please wait...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setIcon(R.drawable.download);
                    progressDialog.setTitle("Downloading essential files");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.setProgress(0);
                            downloadFromURL.cancel(true);
                            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });

                    // frm stays up and the bottom bar stays hidden until the details response is
                    // handled.
                    frm.setVisibility(View.VISIBLE);//see the progressbar
                    ((Navigation) getActivity()).navView.setVisibility(View.GONE);//to disable view

                    bg_details = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details = output;
                            try {
                                jsonObject = new JSONObject(details);
                                sub = jsonObject.getString("subscribe");

                                if (sub.equals("0")) {


                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Subscribe to get the whole benefits of the app!")
                                            .setCancelable(false)
                                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                    loadFragment(new frag_payment(), "pay");

                                                }
                                            })
                                            .setTitle("Subscribe to continue!")
                                            .setIcon(R.drawable.alarm)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                // The button has no code of its own, but an
                                                // AlertDialog button still dismisses the dialog
                                                // after its listener runs.
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();


                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (prefs.getString("chapters", "").isEmpty()) {

                                    // A subscriber with no stored "chapters" version gets the
                                    // download. frm and the bar are restored at once because
                                    // progressDialog takes over showing progress.
                                    downloadFromURL = new DownloadFromURL();
                                    downloadFromURL.execute("1");
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (!prefs.getString("chapters", "").isEmpty()) {

                                    // With a stored version, the index opens in its own activity
                                    // rather than in FolioReader.
                                    startActivity(new Intent(getActivity(), indexfragment.class));
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);//to enable view

                                }
                            } catch (Exception e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));

                } else {
                    // With a null listener the Snackbar shows no action button, so only the
                    // message appears.
                    Snackbar.make(v, "You seem to have no internet connection!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Read-book card. It follows the same flow as the index card, except that a stored
        // "chapters" version opens the flag 1 file in FolioReader.
        rbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    //progresdialog
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("File is Downloading. Please wait...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setIcon(R.drawable.download);
                    progressDialog.setTitle("Downloading essential files");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.setProgress(0);
                            downloadFromURL.cancel(true);
                            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });

                    frm.setVisibility(View.VISIBLE);//see the progressbar
                    ((Navigation) getActivity()).navView.setVisibility(View.GONE);//to disable view

                    bg_details1 = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details = output;
                            try {
                                jsonObject = new JSONObject(details);
                                sub = jsonObject.getString("subscribe");

                                if (sub.equals("0")) {


                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Subscribe to get the whole benefits of the app!")
                                            .setCancelable(false)
                                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                    loadFragment(new frag_payment(), "pay");

                                                }
                                            })
                                            .setTitle("Subscribe to continue!")
                                            .setIcon(R.drawable.alarm)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();


                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (prefs.getString("chapters", "").isEmpty()) {

                                    downloadFromURL = new DownloadFromURL();
                                    downloadFromURL.execute("1");
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (!prefs.getString("chapters", "").isEmpty()) {

                                    // The same file name DownloadFromURL writes for flag 1, in the
                                    // app's files directory.
                                    String filename1 = getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub";

                                    File f = new File(filename1);

                                    // The existence test only logs. openBook is called whether or
                                    // not the file is there.
                                    if (f.exists()) {
                                        Log.d("appdebug", "exists784");
                                    } else {
                                        Log.d("appdebug", "NOt exists784");
                                    }
                                    // FolioReader.get() returns the reader instance, which opens
                                    // the EPUB at this path.
                                    FolioReader.get().openBook(filename1);

                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);//to enable view

                                }
                            } catch (Exception e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));

                } else {
                    Snackbar.make(v, "You seem to have no internet connection!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Appendix card: the same flow, using download 2 and the "appendix" entry.
        appendix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    //progresdialog
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("File is Downloading. Please wait...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setIcon(R.drawable.download);
                    progressDialog.setTitle("Downloading essential files");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.setProgress(0);
                            downloadFromURL.cancel(true);
                            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });

                    frm.setVisibility(View.VISIBLE);//see the progressbar
                    ((Navigation) getActivity()).navView.setVisibility(View.GONE);//to disable view
                    bg_details2 = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details = output;
                            try {
                                jsonObject = new JSONObject(details);
                                sub = jsonObject.getString("subscribe");

                                if (sub.equals("0")) {


                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Subscribe to get the whole benefits of the app!")
                                            .setCancelable(false)
                                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                    loadFragment(new frag_payment(), "pay");


                                                }
                                            })
                                            .setTitle("Subscribe to continue!")
                                            .setIcon(R.drawable.alarm)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {

                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();


                                    frm.setVisibility(View.GONE);

                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (prefs.getString("appendix", "").isEmpty()) {

                                    downloadFromURL = new DownloadFromURL();
                                    downloadFromURL.execute("2");
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);

                                } else if (!prefs.getString("appendix", "").isEmpty()) {
                                    // The file DownloadFromURL writes for flag 2.
                                    String filename1 = getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/73584ty3874ry752897y34ye2387y423yer2387yr87473i13271289.epub";

                                    File f = new File(filename1);

                                    if (f.exists()) {
                                        Log.d("appdebug", "exists784");
                                    } else {
                                        Log.d("appdebug", "NOt exists784");
                                    }
                                    FolioReader.get().openBook(filename1);
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);//to enable view
                                }
                            } catch (Exception e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));

                } else {
                    Snackbar.make(v, "You seem to have no internet connection!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });

        // Glossary card: the same flow, using download 3 and the "glossary" entry.
        glossary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    //progresdialog
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("File is Downloading. Please wait...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setIcon(R.drawable.download);
                    progressDialog.setTitle("Downloading essential files");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.setProgress(0);
                            downloadFromURL.cancel(true);
                            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });

                    frm.setVisibility(View.VISIBLE);//see the progressbar
                    ((Navigation) getActivity()).navView.setVisibility(View.GONE);//to disable view
                    bg_details2 = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details = output;
                            try {
                                jsonObject = new JSONObject(details);
                                sub = jsonObject.getString("subscribe");

                                if (sub.equals("0")) {


                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Subscribe to get the whole benefits of the app!")
                                            .setCancelable(false)
                                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                    loadFragment(new frag_payment(), "pay");

                                                }
                                            })
                                            .setTitle("Subscribe to continue!")
                                            .setIcon(R.drawable.alarm)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();


                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (prefs.getString("glossary", "").isEmpty()) {

                                    downloadFromURL = new DownloadFromURL();
                                    downloadFromURL.execute("3");
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (!prefs.getString("glossary", "").isEmpty()) {
                                    // The file DownloadFromURL writes for flag 3.
                                    String filename1 = getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/gjeitet3oi4fjkj3iojrkjf3j4ij5ofjkmksdfsnwer233562klfsklxvsm.epub";

                                    File f = new File(filename1);

                                    if (f.exists()) {
                                        Log.d("appdebug", "exists784");
                                    } else {
                                        Log.d("appdebug", "NOt exists784");
                                    }
                                    FolioReader.get().openBook(filename1);
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);//to enable view

                                }
                            } catch (Exception e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));

                } else {
                    Snackbar.make(v, "You seem to have no internet connection!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });

        // Measurements card: the same flow, using download 4 and the "measurements" entry.
        measurements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isNetworkConnected()) {
                    //progresdialog
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("File is Downloading. Please wait...");
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMax(100);
                    progressDialog.setIcon(R.drawable.download);
                    progressDialog.setTitle("Downloading essential files");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(false);
                    editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.setProgress(0);
                            downloadFromURL.cancel(true);
                            File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });
                    frm.setVisibility(View.VISIBLE);//see the progressbar
                    ((Navigation) getActivity()).navView.setVisibility(View.GONE);//to disable view
                    bg_details2 = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details = output;
                            try {
                                jsonObject = new JSONObject(details);
                                sub = jsonObject.getString("subscribe");

                                if (sub.equals("0")) {


                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("Subscribe to get the whole benefits of the app!")
                                            .setCancelable(false)
                                            .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                    loadFragment(new frag_payment(), "pay");

                                                }
                                            })
                                            .setTitle("Subscribe to continue!")
                                            .setIcon(R.drawable.alarm)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {


                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.show();


                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (prefs.getString("measurements", "").isEmpty()) {

                                    downloadFromURL = new DownloadFromURL();
                                    downloadFromURL.execute("4");
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                } else if (!prefs.getString("measurements", "").isEmpty()) {
                                    // The file DownloadFromURL writes for flag 4.
                                    String filename1 = getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/8773AsdfgnbcHJEKNUsjdU3456Sjdj231SJnsd184.epub";

                                    File f = new File(filename1);

                                    if (f.exists()) {
                                        Log.d("appdebug", "exists784");
                                    } else {
                                        Log.d("appdebug", "NOt exists784");
                                    }
                                    FolioReader.get().openBook(filename1);
                                    frm.setVisibility(View.GONE);
                                    ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);//to enable view

                                }
                            } catch (Exception e) {
                                jsonObject = null;
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));

                } else {
                    Snackbar.make(v, "You seem to have no internet connection!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Search runs from the keyboard's search action. It needs the subscription state before it
        // can choose where to search.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other action ids fall through to return false without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (isNetworkConnected()) {
                        //progresdialog
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage("File is Downloading. Please wait...");
                        progressDialog.setIndeterminate(false);
                        progressDialog.setMax(100);
                        progressDialog.setIcon(R.drawable.download);
                        progressDialog.setTitle("Downloading essential files");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCancelable(false);
                        editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.setProgress(0);
                                downloadFromURL.cancel(true);
                                File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/" + downloadFromURL.fileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        });

                        // pbar shows for a fixed three seconds, regardless of when the details
                        // response arrives.
                        pbar.setVisibility(View.VISIBLE);

                        // Counts down 3000 ms in 1000 ms ticks. The ticks do nothing, and onFinish
                        // hides pbar.
                        new CountDownTimer(3000, 1000) {

                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                pbar.setVisibility(View.GONE);
                            }
                        }.start();


                        // Read once when the action fires, with surrounding spaces trimmed. The
                        // callback below uses this captured value even if the field changes in the
                        // meantime.
                        String dataentered = search.getText().toString().trim();

                        bg_details3 = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                            @Override
                            public void processFinish(String output) {
                                details = output;
                                try {
                                    jsonObject = new JSONObject(details);
                                    sub = jsonObject.getString("subscribe");

                                    // Three outcomes. A subscriber without the flag 1 book gets a
                                    // toast, a subscriber with it searches inside that EPUB, and
                                    // "0" goes to viewresult. Any other "subscribe" value does
                                    // nothing.
                                    if (sub.equals("1") && prefs.getString("chapters", "").isEmpty()) {
                                        Toast.makeText(getActivity(), "Download the file to continue search!", Toast.LENGTH_SHORT).show();
                                        ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                    } else if (sub.equals("1") && !prefs.getString("chapters", "").isEmpty()) {
                                        String filename1 = getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub";

                                        File f = new File(filename1);

                                        if (f.exists()) {
                                            Log.d("appdebug", "exists784");
                                        } else {
                                            Log.d("appdebug", "NOt exists784");
                                        }

                                        FolioReader.get().openSearch(filename1, dataentered);

                                        frm.setVisibility(View.GONE);

                                        ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);
                                    } else if (sub.equals("0")) {

                                        // Non-subscribers get viewresult, with the query in the
                                        // "searchdata" extra.
                                        Intent i = new Intent(getActivity(), viewresult.class);
                                        i.putExtra("searchdata", dataentered);
                                        startActivity(i);


                                        frm.setVisibility(View.GONE);
                                        ((Navigation) getActivity()).navView.setVisibility(View.VISIBLE);//to enable view
                                    }


                                } catch (Exception e) {
                                    jsonObject = null;
                                    e.printStackTrace();
                                }
                            }
                        }).execute(prefs.getString("num", ""));

                    } else {
                        // view here is the fragment's root, not the editor passed in as v.
                        Snackbar.make(view, "You seem to have no internet connection!", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }


                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });

        new SliderAdapterExample(getActivity());


        // The chapter and author cards open their activities directly, with no network or
        // subscription check.
        chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), uguide.class));
            }
        });
        author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AuthActivity.class));
            }
        });
        initRecents();
        // Keeps the soft keyboard hidden when the window gains focus, so the search field does not
        // raise it on arrival.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return view;

    }

    private void initRecents() {

    }


    /**
     * Tests the active network only. With no network, getActiveNetworkInfo returns null and the
     * result is false; a network that exists but is not connected also gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows fragment in R.id.frfrag under the tag key. The only callers here pass frag_payment
     * with "pay".
     */
    private void loadFragment(Fragment fragment, String key) {

        // load fragment
        fm = getFragmentManager();
        // Pops the top back-stack entry first. The replace below is not added to the back stack.
        fm.popBackStack();
        final View bNavView = getActivity().findViewById(R.id.nav_view);
        // The bottom bar stays hidden after the swap, because this method never shows it again.
        bNavView.setVisibility(View.GONE);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frfrag, fragment, key);
        // commit() only schedules the transaction. It runs on the main thread shortly afterwards,
        // not during this call.
        transaction.commit();

    }


    /**
     * Downloads one book into app-private storage while showing a percentage dialog. Takes a
     * single argument from "1" to "4" and returns null, or "failed" when the book could not be
     * read.
     */
    class DownloadFromURL extends AsyncTask<String, String, String> {

        /**
         * Chosen by doInBackground from the book number.
         */
        URL url;
        /**
         * Expected byte count from the details response. It is 0 when unknown, which turns off
         * progress updates.
         */
        long fileLength;
        /**
         * Written on the background thread and read by the Cancel buttons on the UI thread.
         * volatile makes the latest write visible there.
         */
        volatile String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts, so the dialog appears before any
            // bytes arrive.
            progressDialog.show();
        }

        /**
         * Runs on a background thread. Returns null after the whole body was read and the file
         * closed, or "failed" on any exception, including a non-OK status.
         */
        @Override
        protected String doInBackground(String... book) {
            try {


                // Only "1", "2" and "3" are tested. Any other argument takes the last branch and
                // downloads url4.
                if (book[0].equals("1")) {
                    url = new URL(url1);
                    flag = 1;
                    // The assignment inside the call records fileName for the Cancel buttons.
                    // MODE_PRIVATE replaces any existing file of that name, so the previous copy
                    // is gone from here on.
                    outputStream1 = getActivity().getApplicationContext().openFileOutput(fileName = "fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub", Context.MODE_PRIVATE);
                    // content_size comes from the startup details and is 0 until that response has
                    // parsed.
                    fileLength = content_size;
                } else if (book[0].equals("2")) {
                    url = new URL(url2);
                    flag = 2;
                    outputStream1 = getActivity().getApplicationContext().openFileOutput(fileName = "73584ty3874ry752897y34ye2387y423yer2387yr87473i13271289.epub", Context.MODE_PRIVATE);
                    fileLength = appendix_size;
                } else if (book[0].equals("3")) {
                    url = new URL(url3);
                    flag = 3;
                    outputStream1 = getActivity().getApplicationContext().openFileOutput(fileName = "gjeitet3oi4fjkj3iojrkjf3j4ij5ofjkmksdfsnwer233562klfsklxvsm.epub", Context.MODE_PRIVATE);
                    fileLength = glossary_size;
                } else {
                    url = new URL(url4);
                    flag = 4;
                    outputStream1 = getActivity().getApplicationContext().openFileOutput(fileName = "8773AsdfgnbcHJEKNUsjdU3456Sjdj231SJnsd184.epub", Context.MODE_PRIVATE);
                    fileLength = measure_size;
                }


                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    // openConnection creates the connection object. connect() below opens it, and
                    // getResponseCode waits for the status line.
                    connection = (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // A non-OK status fails the download: the inner catch closes the streams and
                    // onPostExecute deletes the file.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("Appdebug response serve ", responseCode + " " + connection.getResponseMessage());
                        throw new IOException("HTTP " + responseCode);
                    }

                    // total is a shared field, reset so the percentage starts from 0 for this
                    // book.
                    total = 0;
                    inputStream = connection.getInputStream();
                    // The body is copied in 1 KB chunks. read returns -1 at the end of the stream,
                    // which ends the loop.
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        outputStream1.write(buffer, 0, bufferLength);

                        total += bufferLength;
                        // progress is only known when the server reported the file size
                        if (fileLength > 0) {
                            // Integer percentage of bytes read: 512000 of 2048000 gives 25. The
                            // multiplication is done in long, so large files do not overflow
                            // before the division.
                            progressDialog.setProgress((int) (total * 100 / fileLength));
                        }
                    }

                    // close output stream
                    outputStream1.close();
                    inputStream.close();
                } catch (Exception e) {
                    // Catches connection, read and write errors alike. The streams opened so far
                    // are closed and the caller gets "failed", which onPostExecute treats as an
                    // incomplete file.
                    Log.e("appdebug try", e.getMessage());
                    outputStream1.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return "failed";
                }
                // Registered only after a complete transfer. It closes outputStream1 again if the
                // dialog is cancelled.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            outputStream1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                // Reached when the URL, openFileOutput or the close calls in the inner catch
                // throw.
                Log.e("Error: ", e.getMessage());
                return "failed";
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, and not at all after cancel(true).
         * flag, not the task argument, decides which book is checked.
         */
        @Override
        protected void onPostExecute(String result) {

            // The dialog closes first in every case.
            progressDialog.dismiss();

            if (flag == 1) {
                File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub");
                // A download counts as complete when the file is at most 10 bytes shorter than the
                // size the server reported in "cz". For example, with content_size 2048000, a
                // 2047995-byte file is kept and a 2047989-byte file is deleted. content_size stays
                // 0 until the details response has parsed, and then the limit is -10, so any file
                // that was read whole passes. A rejected file also loses its stored version.
                if (result != null || file.length() < content_size - 10) {
                    if (file.exists()) {
                        file.delete();
                    }
                    // With the version removed, the card handler sees an empty entry and starts a
                    // download on the next tap, and the next startup check shows the update icon.
                    editor.remove("chapters").apply();
                    Toast.makeText(getActivity().getApplicationContext(), "poor network connection. file not downloaded completely. please try again", Toast.LENGTH_LONG).show();
                } else {

                    // On success the version is fetched again and stored only if that response
                    // parses. This book's icons are hidden at the same time.
                    get_details = (values) new values(new values.AsyncResponse() {

                        @Override
                        public void processFinish(String output) {
                            try {
                                jsonObject = new JSONObject(output);
                                str = jsonObject.getString("contents");
                                // Storing the version under "chapters" marks the book as present
                                // for the card and search handlers.
                                editor.putString("chapters", str);
                                upind.setVisibility(View.GONE);
                                upread.setVisibility(View.GONE);
                                editor.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));

                    // flag is cleared at once, while the version is stored later, when the
                    // callback runs.
                    flag = 0;
                }
            } else if (flag == 2) {
                File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/73584ty3874ry752897y34ye2387y423yer2387yr87473i13271289.epub");
                // Same completeness rule, using appendix_size from "az".
                if (result != null || file.length() < appendix_size - 10) {
                    if (file.exists()) {
                        file.delete();
                    }
                    editor.remove("appendix").apply();
                    Toast.makeText(getActivity().getApplicationContext(), "poor network connection. file not downloaded completely. please try again", Toast.LENGTH_LONG).show();
                } else {
                    get_details = (values) new values(new values.AsyncResponse() {

                        @Override
                        public void processFinish(String output) {
                            try {
                                jsonObject = new JSONObject(output);
                                str = jsonObject.getString("appendix");
                                upapp.setVisibility(View.GONE);
                                editor.putString("appendix", str);
                                editor.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).execute(prefs.getString("num", ""));
                    // Applies whatever is pending on the shared editor now. The appendix version
                    // itself is applied later, in the callback.
                    editor.apply();
                    flag = 0;
                }
            } else if (flag == 3) {
                File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/gjeitet3oi4fjkj3iojrkjf3j4ij5ofjkmksdfsnwer233562klfsklxvsm.epub");
                // Same completeness rule, using glossary_size from "gz".
                if (result != null || file.length() < glossary_size - 10) {
                    if (file.exists()) {
                        file.delete();
                    }
                    editor.remove("glossary").apply();
                    Toast.makeText(getActivity().getApplicationContext(), "poor network connection. file not downloaded completely. please try again", Toast.LENGTH_LONG).show();
                    // Returns early, so flag keeps its value and no version is fetched.
                    return;
                }
                get_details = (values) new values(new values.AsyncResponse() {

                    @Override
                    public void processFinish(String output) {
                        try {
                            jsonObject = new JSONObject(output);
                            str = jsonObject.getString("glossary");
                            upgly.setVisibility(View.GONE);
                            editor.putString("glossary", str);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).execute(prefs.getString("num", ""));
                // Cleared here as in the other success branches.
                flag = 0;
            } else if (flag == 4) {
                File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsoluteFile() + "/8773AsdfgnbcHJEKNUsjdU3456Sjdj231SJnsd184.epub");
                // Same completeness rule, using measure_size from "mz".
                if (result != null || file.length() < measure_size - 10) {
                    if (file.exists()) {
                        file.delete();
                    }
                    editor.remove("measurements").apply();
                    Toast.makeText(getActivity().getApplicationContext(), "poor network connection. file not downloaded completely. please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                get_details = (values) new values(new values.AsyncResponse() {

                    @Override
                    public void processFinish(String output) {
                        try {
                            jsonObject = new JSONObject(output);
                            str = jsonObject.getString("measurements");
                            upmeas.setVisibility(View.GONE);
                            editor.putString("measurements", str);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).execute(prefs.getString("num", ""));
                flag = 0;
            }

        }
    }


    /**
     * Copies the whole source file over the destination, which FileOutputStream creates or
     * truncates first. Both channels are closed in finally, even if opening the destination or the
     * transfer throws.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        // Opened before the try, so if sourceFile cannot be opened, the exception leaves with no
        // channel to close.
        source = new FileInputStream(sourceFile).getChannel();
        try {
            destination = new FileOutputStream(destFile).getChannel();
            // transferTo copies source.size() bytes, starting at position 0, into the destination
            // channel.
            source.transferTo(0, source.size(), destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }


}
