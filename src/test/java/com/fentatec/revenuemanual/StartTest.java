/*
 * Robolectric tests of getting around the app after launch: the number form for a new user, the
 * home screen's rotating quotes and server topics, the drawer and bottom bar, sharing, and logout.
 * Each test opens home for its own number and checks which fragment shown reports after each
 * action.
 */
package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void newUserIsAskedForANumber() {
        Robolectric.buildActivity(Splash.class).setup();
        next(InfoActivity.class);
    }

    @Test
    public void homeShowsTheQuotesThenTheServersTopics() {
        Navigation navigation = home("9000000001");
        TextView quote = navigation.findViewById(R.id.fadingTextView);
        TextView author = navigation.findViewById(R.id.fadingTextView1);
        assertEquals(app().getString(R.string.quote2), quote.getText().toString());
        assertEquals(app().getString(R.string.quote2x), author.getText().toString());

        // nine built-in quotes, then the server's first topic, cut to 50 characters
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9 * 4));
        String topic = "Keep the land tax receipt of every year: it is the proof of payment that the village office asks for.";
        // Idling for 36 seconds runs nine of FadingTextView's 4000 ms steps, which brings the
        // tenth entry into view. That entry is this topic, cut to its first 50 characters with
        // "..." added, while the author line shows the app's name.
        assertEquals(topic.substring(0, 50) + "...", quote.getText().toString());
        assertEquals("Revenue Manual", author.getText().toString());

        // Tapping the quote opens a dialog with the whole topic, not the cut one.
        quote.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(topic, ((TextView) shadowOf(dialog).getView()).getText().toString());
    }

    @Test
    public void drawerOpensEachScreenAndBackReturnsHome() {
        Navigation navigation = home("9000000002");
        NavigationView drawer = navigation.findViewById(R.id.nav_view1);
        // Each pair holds a drawer menu id and the fragment class it opens.
        Object[][] screens = {{R.id.nav_gallery, frag_payment.class}, {R.id.nav_slideshow, frag_accnt.class},
                {R.id.nav_share, invites.class}, {R.id.nav_help, help.class}};
        for (Object[] screen : screens) {
            drawer.getMenu().performIdentifierAction((Integer) screen[0], 0);
            assertEquals(screen[1], shown(navigation).getClass());
            // A drawer screen hides the bottom bar; back returns home and shows the bar again.
            assertEquals(View.GONE, navigation.navView.getVisibility());
            navigation.onBackPressed();
            assertEquals(fragment_home.class, shown(navigation).getClass());
            assertEquals(View.VISIBLE, navigation.navView.getVisibility());
        }
        DrawerLayout layout = navigation.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once, and back then closes it instead
        // of leaving the activity.
        layout.openDrawer(GravityCompat.START, false);
        navigation.onBackPressed();
        assertFalse(navigation.isFinishing());
        assertEquals(fragment_home.class, shown(navigation).getClass());
        layout.closeDrawer(GravityCompat.START, false); // its closing slide, which no frame ends here
        navigation.onBackPressed();
        // With the drawer closed, back on home finishes the activity.
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void shareOpensTheChooserOnOpenAndOnItsButton() {
        Navigation navigation = home("9000000003");
        // Clears the activities started while reaching home, so the queue holds only the chooser
        // intents that follow.
        shadowOf(app()).clearNextStartedActivities();
        ((NavigationView) navigation.findViewById(R.id.nav_view1)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        shown(navigation);
        navigation.findViewById(R.id.button5).performClick();
        // Two choosers are expected, one when the invite screen opens and one from its button, and
        // each wraps a text share that names the manual.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("land revenue manual"));
        }
    }

    @Test
    public void bottomNavigationSwitchesHomeChatAndAbout() {
        Navigation navigation = home("9000000004");
        BottomNavigationView bottom = navigation.findViewById(R.id.nav_view);
        // Each bottom item swaps the fragment directly, with no back steps in between.
        bottom.setSelectedItemId(R.id.navigation_notifications);
        assertEquals(fragment_about.class, shown(navigation).getClass());
        bottom.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(Fragment_chat.class, shown(navigation).getClass());
        bottom.setSelectedItemId(R.id.navigation_home);
        assertEquals(fragment_home.class, shown(navigation).getClass());
    }

    @Test
    public void logoutForgetsTheNumberAndStartsOver() {
        Navigation navigation = home("9000000005");
        ((NavigationView) navigation.findViewById(R.id.nav_view1)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout removes the saved number from preferences and restarts at the launcher, which
        // then has no number and goes to the number form.
        assertFalse(app().getSharedPreferences(Navigation.MY_PREFS_NAME, 0).contains("num"));
        next(Splash.class);
        next(InfoActivity.class);
    }
}
