/*
 * Checks the chat tab: its first load shows the server's greeting, an empty send only shows an
 * error, a sent message appears as a second row under the user's number, and an answer arriving
 * after the tab is left does no harm.
 */
package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class ChatTest extends AppTest {

    static void assertRow(ListView chat, int position, String sender, String message, int color) {
        // A fresh row from the adapter, with no view to recycle; the first child's background
        // colour tells admin rows from user rows.
        View row = chat.getAdapter().getView(position, null, chat);
        assertEquals(sender, ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals(message, ((TextView) row.findViewById(R.id.textView10)).getText().toString());
        assertEquals(app().getColor(color), ((ColorDrawable) ((ViewGroup) row).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void chatShowsTheConversationAndSendsAMessage() {
        Navigation navigation = home("9400000001");
        ((BottomNavigationView) navigation.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // Commits the tab switch so the chat fragment's views exist.
        shown(navigation);
        ListView chat = navigation.findViewById(R.id.chat_list);
        waitUntil("the conversation", () -> chat.getAdapter() != null);
        assertEquals(1, chat.getAdapter().getCount());
        assertRow(chat, 0, "admin", "Welcome! Write to us here with any question about the manual.", R.color.chatAdmin);

        EditText message = navigation.findViewById(R.id.chat_message);
        navigation.findViewById(R.id.chat_send).performClick();
        // A blank send sets the error at once and makes no call.
        assertEquals("Type a message", message.getError().toString());
        message.setText("When is the glossary updated?");
        navigation.findViewById(R.id.chat_send).performClick();
        waitUntil("the sent message", () -> chat.getAdapter().getCount() == 2);
        assertRow(chat, 1, "9400000001", "When is the glossary updated?", R.color.chatUser);
    }

    @Test
    public void anAnswerForALeftChatTabIsDropped() {
        Navigation navigation = home("9400000001");
        BottomNavigationView tabs = navigation.findViewById(R.id.nav_view);
        // Opening and leaving the tab both happen while the test holds the server object's
        // monitor; the test then only needs home to settle without failure.
        synchronized (server) {
            tabs.setSelectedItemId(R.id.navigation_dashboard);
            shown(navigation);
            tabs.setSelectedItemId(R.id.navigation_home);
            shown(navigation);
        }
        atHome(navigation);
    }
}
