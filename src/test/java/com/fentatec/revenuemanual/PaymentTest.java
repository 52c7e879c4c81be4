/*
 * Robolectric tests of the subscription flow against the app's local test server. They cover price
 * and coupon checks, registration before paying, billing answers from CFPaymentService, the
 * account screen and the profile edit form. The static helpers build the state each test needs:
 * register gives a number a profile, open and paymentScreen reach a drawer screen, and details
 * reads back the server's record so that results are checked where they are stored. Each test uses
 * its own phone number because AppServer starts once and keeps its users in memory, so one
 * number's subscription would carry over into a later test.
 */
package com.fentatec.revenuemanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.gocashfree.cashfreesdk.CFPaymentService;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTest {

    /**
     * Reads the server's record for the number. The one-element array lets the callback lambda
     * pass its answer out, and that answer is parsed only after finish has been given the executed
     * task. A malformed answer becomes an AssertionError, so the test fails without every caller
     * having to catch JSONException.
     */
    static JSONObject details(String num) {
        String[] output = new String[1];
        finish(new Bg_details(answer -> output[0] = answer).execute(num));
        try {
            return new JSONObject(output[0]);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static void register(String num) {
        finish(new Bg_details_profileset(null).execute(num, "Asha", "asha@example.com"));
    }

    /**
     * Taps a drawer item by its menu id, as a user would, and then calls shown; the result is
     * dropped here, so callers that check the screen call shown again.
     */
    static void open(Navigation navigation, int item) {
        ((NavigationView) navigation.findViewById(R.id.nav_view1)).getMenu().performIdentifierAction(item, 0);
        shown(navigation);
    }

    /**
     * The price is filled in only after the screen opens, so this waits until the amount field has
     * text and then returns that field, which tests watch as coupons change it.
     */
    static TextView paymentScreen(Navigation navigation) {
        open(navigation, R.id.nav_gallery);
        TextView amount = navigation.findViewById(R.id.amount);
        waitUntil("the price", () -> amount.getText().length() > 0);
        return amount;
    }

    /**
     * Types a code into the coupon field, taps apply and returns the message of the dialog the tap
     * brings up; it is used for codes that are refused with a dialog.
     */
    static String couponDialog(Navigation navigation, String code) {
        ((EditText) navigation.findViewById(R.id.search)).setText(code);
        return shadowOf(HomeBooksTest.dialogAfter(navigation.findViewById(R.id.apply))).getMessage().toString();
    }

    @Test
    public void priceAndCouponRules() {
        Navigation navigation = home("9300000001");
        TextView amount = paymentScreen(navigation);
        assertEquals("₹499", amount.getText().toString());
        EditText code = navigation.findViewById(R.id.search);
        navigation.findViewById(R.id.apply).performClick();
        // An empty code is refused with an error on the field itself rather than with a dialog.
        assertEquals("Valid code is required", code.getError().toString());
        code.setText("REV20");
        navigation.findViewById(R.id.apply).performClick();
        // REV20 is also refused on the field, unlike the two codes below, which come back as
        // dialogs and leave the amount at 499.
        assertEquals("Invalid Code", code.getError().toString());
        assertEquals("Sorry! Invalid Code", couponDialog(navigation, "NOPE123"));
        assertEquals("Sorry! Code is Already Used", couponDialog(navigation, "USED100"));
        assertEquals("₹499", amount.getText().toString());

        // A valid code lowers 499 to 400, and the test has to wait because the new amount appears
        // after the click rather than on it.
        code.setText("REV2026");
        navigation.findViewById(R.id.apply).performClick();
        waitUntil("the discount", () -> amount.getText().toString().equals("₹400"));
        // Applying the same code a second time is answered with a toast.
        navigation.findViewById(R.id.apply).performClick();
        assertEquals("Coupon already applied once", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unregisteredPayerRegistersThenReturnsToPayment() {
        Navigation navigation = home("9300000002");
        paymentScreen(navigation);
        // This number was never registered, so the pay button raises a registration prompt instead
        // of billing; the prompt's positive button opens the register form with the number in its
        // num extra.
        AlertDialog prompt = HomeBooksTest.dialogAfter(navigation.findViewById(R.id.button12));
        assertEquals("Register to continue!", shadowOf(prompt).getTitle());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        register form = next(register.class);
        assertEquals("9300000002", form.getIntent().getStringExtra("num"));
        // Saving checks the name first and the mail after it, showing one error at a time.
        form.findViewById(R.id.reg_save).performClick();
        assertEquals("Name is required", form.name.getError().toString());
        form.name.setText("Asha");
        form.findViewById(R.id.reg_save).performClick();
        assertEquals("Mail is required", form.mail.getError().toString());
        form.mail.setText("asha@example.com");
        form.findViewById(R.id.reg_save).performClick();

        // After a valid save the app returns to Navigation on the payment screen, with the profile
        // stored in preferences and pay left empty.
        Navigation back = next(Navigation.class);
        assertTrue(shown(back) instanceof frag_payment);
        assertEquals("asha@example.com", saved("email"));
        assertEquals("Asha", saved("nameone"));
        assertEquals("", saved("pay"));
    }

    @Test
    public void unpaidBillingAnswerChangesNothing() throws Exception {
        // The number is registered, so the pay button goes to billing. CFPaymentService answers
        // CANCELLED when answerNext has not been called, which the app reports as Payment Failed
        // while staying on the payment screen, and subscribe stays 0 on the server.
        register("9300000003");
        Navigation navigation = home("9300000003");
        paymentScreen(navigation);
        navigation.findViewById(R.id.button12).performClick();
        waitUntil("the failure", () -> "Payment Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(navigation) instanceof frag_payment);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", details("9300000003").getString("subscribe"));
    }

    /**
     * Polls, because the thanks dialog appears only after the payment answer has come back.
     */
    static void thanks(Navigation navigation) {
        waitUntil("the thanks", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Thanks for the Subscription!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void paidSubscriptionIsRecordedAndShownOnTheAccount() throws Exception {
        register("9300000004");
        Navigation navigation = home("9300000004");
        open(navigation, R.id.nav_slideshow);
        TextView subscription = navigation.findViewById(R.id.sub);
        // The account texts are filled in after the screen opens, so the test waits for the
        // subscription line.
        waitUntil("the account", () -> subscription.getText().length() > 0);
        assertEquals("Not yet Subscribed", subscription.getText().toString());
        assertEquals("Nil", ((TextView) navigation.findViewById(R.id.exp)).getText().toString());

        paymentScreen(navigation);
        // Sets SUCCESS for the next billing answer only; doPayment resets it to CANCELLED after
        // that one payment.
        CFPaymentService.answerNext("SUCCESS");
        navigation.findViewById(R.id.button12).performClick();
        thanks(navigation);
        assertTrue(home(navigation) != null);
        assertEquals("1", details("9300000004").getString("subscribe"));

        // A new home for the now subscribed number hides the payment entry in the drawer, and the
        // account shows the full 499 paid, with the expiry the server stored.
        Navigation subscriber = home("9300000004");
        assertFalse(((NavigationView) subscriber.findViewById(R.id.nav_view1)).getMenu().findItem(R.id.nav_gallery).isVisible());
        open(subscriber, R.id.nav_slideshow);
        TextView amount = subscriber.findViewById(R.id.amt);
        waitUntil("the account", () -> amount.getText().length() > 0);
        assertEquals("Subscribed", ((TextView) subscriber.findViewById(R.id.sub)).getText().toString());
        assertEquals("499", amount.getText().toString());
        assertEquals(details("9300000004").getString("ex_date"), ((TextView) subscriber.findViewById(R.id.exp)).getText().toString());
    }

    @Test
    public void fullDiscountSubscribesWithoutBilling() throws Exception {
        // The 100 percent coupon exists only for this test. Billing is left at its CANCELLED
        // answer, so reaching the thanks dialog shows that a zero total subscribes without a
        // billing call.
        server.addCoupon("FREE100", 100);
        register("9300000005");
        Navigation navigation = home("9300000005");
        TextView amount = paymentScreen(navigation);
        ((EditText) navigation.findViewById(R.id.search)).setText("FREE100");
        navigation.findViewById(R.id.apply).performClick();
        waitUntil("the discount", () -> amount.getText().toString().equals("₹0"));
        navigation.findViewById(R.id.button12).performClick();
        thanks(navigation);
        assertEquals("1", details("9300000005").getString("subscribe"));
    }

    @Test
    public void editFormSavesANewName() throws Exception {
        register("9300000006");
        Navigation navigation = home("9300000006");
        open(navigation, R.id.nav_slideshow);
        navigation.findViewById(R.id.p_edit).performClick();
        register_edit form = next(register_edit.class);
        // The edit form loads the profile that register saved after the form opens, so the test
        // waits for the mail field before it reads the name.
        waitUntil("the form", () -> form.mail.getText().toString().equals("asha@example.com"));
        assertEquals("Asha", form.name.getText().toString());
        form.name.setText("Asha Menon");
        form.findViewById(R.id.reg_save).performClick();
        // The save leads back to Navigation, and the new name is then checked in the server's
        // record rather than on screen.
        next(Navigation.class);
        assertEquals("Asha Menon", details("9300000006").getString("name"));
    }
}
