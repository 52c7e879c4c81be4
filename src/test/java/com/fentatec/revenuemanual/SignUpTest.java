/*
 * Robolectric tests of sign-up and the device check. A new user goes from the launcher through the
 * number form and verification to home, and the app records the number and this device's id.
 * Verification runs through PhoneSignIn, which answers on the main looper and accepts only +91
 * followed by ten digits. The last test moves the number's device id on the server to another
 * value and checks that only a subscriber is asked to verify again.
 */
package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTest {

    /**
     * Fixes the Android ID the app records as this device's id, so device-a can be expected in
     * preferences and in phid.
     */
    @Before
    public void thisDevice() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
    }

    /** A new user's sign-up from the launcher screen to home. */
    static Navigation signUp(String num) {
        Robolectric.buildActivity(Splash.class).setup();
        InfoActivity info = next(InfoActivity.class);
        ((EditText) info.findViewById(R.id.phone)).setText(num);
        info.findViewById(R.id.next).performClick();
        next(MainActivity.class);
        return atHome(next(Navigation.class));
    }

    @Test
    public void newUserSignsUpAndTheServerKeepsThisDevice() {
        Navigation navigation = signUp("9100000001");
        assertEquals("9100000001", saved("num"));
        assertEquals("device-a", saved("udid"));
        assertEquals("device-a", home(navigation).phid);
    }

    @Test
    public void emptyOrShortNumberIsRefusedOnTheField() {
        Robolectric.buildActivity(Splash.class).setup();
        InfoActivity info = next(InfoActivity.class);
        EditText phone = info.findViewById(R.id.phone);
        // The form checks for an empty field first and for length second: five digits gives the
        // length error, and neither case starts an activity.
        info.findViewById(R.id.next).performClick();
        assertEquals("Phone number is required", phone.getError().toString());
        phone.setText("98765");
        info.findViewById(R.id.next).performClick();
        assertEquals("Enter a valid 10 digit number", phone.getError().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void refusedVerificationStaysWithItsMessage() {
        // MainActivity is started directly with a five-digit number. PhoneSignIn posts its refusal
        // to the main looper, so the refusal is delivered only when that looper is idled.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("phonenumber", "12345").putExtra("code", "+91");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) main.findViewById(R.id.message)).getText().toString().startsWith("Verification failed"));
        // A refused number leaves the user on this screen with the message and saves no number.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", saved("num"));
    }

    @Test
    public void subscriberVerifiedOnAnotherDeviceMustVerifyAgain() {
        Navigation navigation = signUp("9100000002");
        // Stores device-b as the number's device on the server through ServerRequest's device
        // call, so it no longer matches this device's device-a.
        finish(new ServerRequest("device", null, "num", "udid").execute("9100000002", "device-b"));
        navigation = home("9100000002");
        // An unsubscribed user gets no warning about the other device.
        assertEquals(View.GONE, navigation.findViewById(R.id.newdevice).getVisibility());

        // Once the number is subscribed, the mismatch shows the new-device banner. Verify reruns
        // MainActivity with the stored number, and back at home the banner is gone.
        subscribe("9100000002");
        navigation = home("9100000002");
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.newdevice).getVisibility());
        navigation.findViewById(R.id.verify).performClick();
        MainActivity main = next(MainActivity.class);
        assertEquals("9100000002", main.getIntent().getStringExtra("phonenumber"));
        navigation = atHome(next(Navigation.class));
        assertEquals(View.GONE, navigation.findViewById(R.id.newdevice).getVisibility());
    }
}
