package com.tomer.fadingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the FadingTextView library: a TextView that shows its texts in turn. */
public class FadingTextView extends TextView {

    private static final long SHOW_MILLIS = 4000;

    private CharSequence[] texts = {};
    private int position;

    /**
     * Switches the text every four seconds with no fade, where the library animates each change.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % texts.length;
            setText(texts[position]);
            postDelayed(this, SHOW_MILLIS);
        }
    };

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
        position = 0;
        removeCallbacks(next);
        if (texts.length > 0) {
            setText(texts[0]);
            postDelayed(next, SHOW_MILLIS);
        }
    }
}
