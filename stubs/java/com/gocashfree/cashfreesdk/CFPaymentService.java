package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for the Cashfree billing SDK (billing is not rebuilt here): takes no payment and
 * answers the paying activity through onActivityResult with "txStatus" and "orderAmount". The
 * answer is "CANCELLED", unpaid, unless a test's own call to answerNext sets the next one.
 */
public class CFPaymentService {

    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private static final int REQUEST_CODE = 9919;

    private static String nextStatus = "CANCELLED";

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    /** For tests only: the "txStatus" of the next payment's answer. */
    public static void answerNext(String txStatus) {
        nextStatus = txStatus;
    }

    /**
     * Cashfree opens its checkout screen and charges the payer; this stub shows nothing, ignores
     * token and stage, and posts its set status back through onActivityResult on the main looper.
     */
    public void doPayment(final Activity activity, Map<String, String> params, String token, String stage) {
        final Intent data = new Intent();
        data.putExtra("txStatus", nextStatus);
        data.putExtra("orderAmount", params.get("orderAmount"));
        nextStatus = "CANCELLED";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
