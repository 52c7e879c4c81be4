package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void newUserIsAskedForANumber() {
        Robolectric.buildActivity(Splash.class).setup();
        next(InfoActivity.class);
    }

    @Test
    public void savedNumberOpensHomeWithQuotes() {
        Navigation navigation = home("9000000001");
        assertEquals(app().getString(R.string.quote2), ((TextView) navigation.findViewById(R.id.fadingTextView)).getText().toString());
    }
}
