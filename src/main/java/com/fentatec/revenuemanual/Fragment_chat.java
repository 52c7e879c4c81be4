/*
 * Loads the saved number's conversation from the chat path when the view is made, and posts a
 * typed message to sendchat. Both calls answer through the same show callback, which sets a new
 * adapter built from the whole answer, so the list mirrors the latest answer instead of appending
 * to the old rows. The number comes from the shared prefs file that MainActivity writes.
 */
package com.fentatec.revenuemanual;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

/** The user's conversation with the admin, and a box to write to them. */
public class Fragment_chat extends Fragment {

    /**
     * Must match the prefs file name that MainActivity and register write, or num reads as empty.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ListView chat;
    EditText message;
    String num;

    /**
     * Shows the conversation that the server answers, one sender and message a row; an answer that
     * arrives after the tab was left is dropped.
     */
    final ServerRequest.AsyncResponse show = new ServerRequest.AsyncResponse() {
        @Override
        public void processFinish(String output) {
            // Senders and messages pair up by index; an unreachable server answers "", which
            // parses to two empty lists and so an empty conversation.
            if (getActivity() != null) chat.setAdapter(new list_item1(getActivity(),
                    ServerRequest.each(output, "sender"), ServerRequest.each(output, "message")));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        num = prefs.getString("num", "");
        chat = view.findViewById(R.id.chat_list);
        message = view.findViewById(R.id.chat_message);
        Button send = view.findViewById(R.id.chat_send);

        // A new task for every call, since an AsyncTask instance can be executed only once.
        new ServerRequest("chat", show, "num").execute(num);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = message.getText().toString().trim();
                if (text.isEmpty()) {
                    message.setError("Type a message");
                } else {
                    // Cleared before posting; the text was already captured, so the box is free
                    // for the next message while the call runs.
                    message.setText("");
                    new ServerRequest("sendchat", show, "num", "message").execute(num, text);
                }
            }
        });
        return view;
    }
}
