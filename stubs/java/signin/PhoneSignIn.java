package signin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the phone sign-in service (a sign-in service is not rebuilt here): sends no code,
 * accepts a number of the form "+91" and ten digits, and refuses any other with a message.
 */
public final class PhoneSignIn {

    public interface Callback {
        void onVerified(String phoneNumber);

        void onFailed(String message);
    }

    public static void verify(final String phoneNumber, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phoneNumber.matches("\\+91\\d{10}")) {
                    callback.onVerified(phoneNumber);
                } else {
                    callback.onFailed("Verification failed: " + phoneNumber + " is not a valid phone number");
                }
            }
        });
    }
}
