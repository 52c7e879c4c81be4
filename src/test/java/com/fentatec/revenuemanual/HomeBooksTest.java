/*
 * Drives the home screen's books: subscription prompts, downloading each book and rejecting short
 * or missing downloads, version-driven update icons, cancelling an update, searching inside a
 * downloaded book or on the server, and the screens linked from home. Downloaded files are
 * compared with the copies the test server serves from stubs/server/revenuemanual, and the prefs
 * saved under each book's name record which version is on the device.
 */
package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.folioreader.FolioReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class HomeBooksTest extends AppTest {

    /**
     * The contents book's file name, the same one indexfragment opens.
     */
    static final String CONTENTS = "fjds28348wf28349ufoir9824093890uwoieru8234093824urfjskljfdflewioru.epub";
    static final String GLOSSARY = "gjeitet3oi4fjkj3iojrkjf3j4ij5ofjkmksdfsnwer233562klfsklxvsm.epub";

    @Before
    public void closedReader() {
        // FolioReader keeps the last opened and searched book across tests; clearing them stops an
        // earlier test's open from satisfying a wait.
        FolioReader.get().openedBook = null;
        FolioReader.get().searchedBook = null;
    }

    static Navigation subscriber(String num) {
        // Subscribed before launch, so the values answer that home waits for already shows the
        // subscription.
        subscribe(num);
        return home(num);
    }

    static String book(String name) {
        return app().getFilesDir().getAbsoluteFile() + "/" + name;
    }

    static AlertDialog dialogAfter(View tapped) {
        // The dialog shown before the tap, so the wait notices only a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tapped.performClick();
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void nonSubscriberIsAskedToSubscribe() {
        Navigation navigation = home("9200000001");
        assertEquals("Subscribe to continue!", shadowOf(dialogAfter(navigation.findViewById(R.id.imageSlider))).getTitle());
        AlertDialog prompt = dialogAfter(navigation.findViewById(R.id.glossary));
        assertEquals("Subscribe to continue!", shadowOf(prompt).getTitle());
        // Accepting the prompt swaps the home fragment for the payment fragment.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(frag_payment.class, shown(navigation).getClass());
    }

    @Test
    public void subscriberDownloadsTheContentsBookThenReadsIt() {
        Navigation navigation = subscriber("9200000002");
        // indup is the contents book's update icon, shown while no version is saved.
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.indup).getVisibility());
        navigation.findViewById(R.id.index).performClick();
        waitUntil("the book's version", () -> saved("chapters").equals("3"));
        // The downloaded and served copies have the same length.
        assertEquals(new File("stubs/server/revenuemanual/" + CONTENTS).length(), new File(book(CONTENTS)).length());
        assertEquals(View.GONE, navigation.findViewById(R.id.indup).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.readup).getVisibility());

        navigation.findViewById(R.id.rbook).performClick();
        waitUntil("the reader", () -> book(CONTENTS).equals(FolioReader.get().openedBook));

        FolioReader.get().openedBook = null;
        navigation.findViewById(R.id.index).performClick();
        // Tapping index once the book is there opens the chapter list instead of downloading; its
        // four titles come from the book's toc.
        indexfragment index = next(indexfragment.class);
        ListView chapters = index.findViewById(R.id.list);
        assertEquals(4, chapters.getAdapter().getCount());
        assertEquals("Village Administration", chapters.getAdapter().getItem(0));
        assertEquals("Revenue Recovery", chapters.getAdapter().getItem(3));
        // Tapping chapter 1 opens the whole book.
        shadowOf(chapters).performItemClick(1);
        assertEquals(book(CONTENTS), FolioReader.get().openedBook);
    }

    @Test
    public void downloadMoreThanTenBytesShortIsDeleted() {
        Navigation navigation = subscriber("9200000003");
        fragment_home home = home(navigation);
        long size = home.content_size;
        // Expected size 11 bytes above the real one: a shortfall of 11 is over the ten-byte
        // allowance, so the file is deleted and no version saved, while the later run at 10 above
        // keeps the file.
        home.content_size = size + 11;
        navigation.findViewById(R.id.rbook).performClick();
        waitUntil("the rejection", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("poor network connection"));
        assertFalse(new File(book(CONTENTS)).exists());
        assertEquals("", saved("chapters"));

        home.content_size = size + 10;
        navigation.findViewById(R.id.rbook).performClick();
        waitUntil("the book's version", () -> saved("chapters").equals("3"));
        assertTrue(new File(book(CONTENTS)).exists());

        // Reset so the wait sees only the glossary's toast, not the earlier one.
        ShadowToast.reset();
        home.glossary_size += 11;
        navigation.findViewById(R.id.glossary).performClick();
        waitUntil("the rejection", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(new File(book(GLOSSARY)).exists());
        assertEquals("", saved("glossary"));
    }

    @Test
    public void bookTheServerCannotSendIsNotMarkedDownloaded() throws Exception {
        Path served = Paths.get("stubs/server/revenuemanual", GLOSSARY), away = Paths.get("target", GLOSSARY);
        // Moving the glossary out of the served folder leaves the server unable to send it;
        // REPLACE_EXISTING covers a copy left in target by an earlier run.
        Files.move(served, away, StandardCopyOption.REPLACE_EXISTING);
        try {
            Navigation navigation = subscriber("9200000008");
            navigation.findViewById(R.id.glossary).performClick();
            waitUntil("the rejection", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("", saved("glossary"));
        } finally {
            // Put back even when an assertion fails, so other tests still find the book.
            Files.move(away, served);
        }
    }

    @Test
    public void cancellingAnUpdateKeepsTheOtherBooks() throws Exception {
        // The contents book and its version are on the device before launch, so only the other
        // books are missing.
        Files.copy(Paths.get("stubs/server/revenuemanual", CONTENTS), Paths.get(book(CONTENTS)));
        save("chapters", "3");
        Navigation navigation = subscriber("9200000009");
        navigation.findViewById(R.id.appup).performClick();
        // Cancel is the progress dialog's negative button.
        home(navigation).progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shown(navigation);
        assertTrue(new File(book(CONTENTS)).exists());
        assertEquals("", saved("appendix"));
    }

    @Test
    public void changedVersionShowsItsUpdateIconWhichDownloadsAgain() {
        // Only the appendix's saved 1 is expected to differ from the server's version, so appup
        // alone shows and tapping it saves 2.
        save("chapters", "3");
        save("appendix", "1");
        save("glossary", "2");
        save("measurements", "1");
        Navigation navigation = subscriber("9200000004");
        assertEquals(View.GONE, navigation.findViewById(R.id.indup).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.glosup).getVisibility());
        assertEquals(View.GONE, navigation.findViewById(R.id.measup).getVisibility());
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.appup).getVisibility());
        navigation.findViewById(R.id.appup).performClick();
        waitUntil("the new version", () -> saved("appendix").equals("2"));
        assertEquals(View.GONE, navigation.findViewById(R.id.appup).getVisibility());
        // The appendix book's file, under its own name.
        assertTrue(new File(book("73584ty3874ry752897y34ye2387y423yer2387yr87473i13271289.epub")).exists());
    }

    static void search(Navigation navigation, String text) {
        EditText search = navigation.findViewById(R.id.search);
        search.setText(text);
        // Fires the search action that the keyboard's search key would send.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void subscriberSearchesInTheReaderOnceTheBookIsThere() {
        Navigation navigation = subscriber("9200000005");
        search(navigation, "tax");
        // Without the book, the subscriber's search only toasts and the reader is not asked.
        waitUntil("the toast", () -> "Download the file to continue search!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(FolioReader.get().searchedBook);

        navigation.findViewById(R.id.rbook).performClick();
        waitUntil("the book's version", () -> saved("chapters").equals("3"));
        search(navigation, " land tax ");
        waitUntil("the reader's search", () -> book(CONTENTS).equals(FolioReader.get().searchedBook));
        // Surrounding spaces are trimmed before the reader's search.
        assertEquals("land tax", FolioReader.get().searchedText);
    }

    @Test
    public void nonSubscriberSeesTheServersMatchesOrNone() {
        Navigation navigation = home("9200000006");
        search(navigation, "registry");
        // A non-subscriber's search opens viewresult with the server's matches.
        viewresult results = next(viewresult.class);
        ListView list = results.findViewById(R.id.list);
        waitUntil("the matches", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Titles show in test_desc and passages in test_by, as viewresult passes them to the
        // adapter.
        assertEquals("Mutation of Registry", ((TextView) row.findViewById(R.id.test_desc)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.test_by)).getText().toString().contains("the registry is transferred"));

        search(navigation, "spaceship");
        viewresult none = next(viewresult.class);
        waitUntil("the answer", () -> ((ListView) none.findViewById(R.id.list)).getAdapter() != null);
        assertEquals("No results found for \"spaceship\"", ((TextView) none.findViewById(R.id.list_title)).getText().toString());
    }

    @Test
    public void testimonialsGuideAndAuthorOpenFromHome() {
        Navigation navigation = home("9200000007");
        navigation.findViewById(R.id.testimonials).performClick();
        // Two testimonials come from the server; the second row's author is checked.
        ListView list = next(testimonials.class).findViewById(R.id.list);
        waitUntil("the testimonials", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("A landholder", ((TextView) row.findViewById(R.id.test_by)).getText().toString());

        // The guide and author cards each open their own screen, which next checks by class.
        navigation.findViewById(R.id.cardchapter).performClick();
        next(uguide.class);
        navigation.findViewById(R.id.cardauthor).performClick();
        next(AuthActivity.class);
    }
}
