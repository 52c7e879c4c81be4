/*
 * A test that asserts nothing; its output is meant to be read. Without a num property it follows
 * the launcher to the number form, otherwise it opens home for that number, and then it walks the
 * window's view tree.
 */
package com.fentatec.revenuemanual;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host would and prints what the screen shows:
 * mvn test -Dtest=Start [-Dnum=9876543210]. With a number, it is first saved as a returning
 * user's device holds it.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        // An empty default means that no -Dnum was passed.
        String num = System.getProperty("num", "");
        Activity screen;
        if (num.isEmpty()) {
            Robolectric.buildActivity(Splash.class).setup();
            screen = next(InfoActivity.class);
        } else {
            screen = home(num);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * A hidden view ends the walk for its whole subtree, since its children are never visited.
     * Buttons and text fields are TextViews too, so their labels and typed text print, but hints
     * do not, because only getText is read.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
