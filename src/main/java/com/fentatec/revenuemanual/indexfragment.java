/*
 * Fills its list with the chapter titles of the book file at a fixed name in the app's files
 * directory, parsing the book when the screen opens. Whichever row is tapped, the whole book is
 * opened in FolioReader. If the file is missing or unreadable, the list is simply empty.
 */
package com.fentatec.revenuemanual;

import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.folioreader.FolioReader;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The chapters of the downloaded contents book, read from its table of contents (toc.ncx); a
 * tapped chapter opens the book in FolioReader.
 */
public class indexfragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.list_title)).setText("Contents");
        // The same path the tests check after the contents download: files directory, a slash,
        // then the file name.
        final String filename1 = getApplicationContext().getFilesDir().getAbsoluteFile() + "/fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub";

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chapters(filename1)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FolioReader.get().openBook(filename1);
            }
        });
    }

    /** The text of each navLabel in the book's toc.ncx, in order. */
    static ArrayList<String> chapters(String book) {
        ArrayList<String> titles = new ArrayList<>();
        try (ZipFile zip = new ZipFile(book)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Every entry ending in .ncx is read, so titles from several such files would be
                // appended in zip order.
                if (!entry.getName().endsWith(".ncx")) {
                    continue;
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(zip.getInputStream(entry), "UTF-8");
                // Set by a navLabel start tag and cleared after its first text element, so text
                // elements outside labels are skipped: "<navLabel><text> Village Administration
                // </text></navLabel>" adds "Village Administration".
                boolean label = false;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("navLabel")) {
                        label = true;
                    } else if (event == XmlPullParser.START_TAG && label && parser.getName().equals("text")) {
                        titles.add(parser.nextText().trim());
                        label = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return titles;
    }
}
