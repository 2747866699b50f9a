/*
 * Wraps one FingerprintManager authentication session and turns its callbacks into
 * FingerprintListener calls while writing status text into a TextView. startListening checks
 * FingerprintUtil and then starts authentication with the stored CancellationSignal; cancel() sets
 * the cancelled flag and fires that signal. The callback handler holds the authenticator weakly,
 * so a collected authenticator just drops callbacks, and it posts through the TextView to delay
 * the error and success notifications.
 */
package com.draledor.stock.ui.usercenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.TextView;

import com.draledor.stock.tool.FingerprintUtil;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator {

    private TextView messageView;

    /**
     * Created once in the constructor; cancel() clears it, so a second cancel() call does nothing.
     */
    private CancellationSignal cancelSignal;

    private FingerprintManager fingerprintManager;

    private FingerprintListener listener;

    /**
     * Read by the callback handler to drop error notifications and pending success notifications
     * after cancel().
     */
    private boolean cancelled;

    public FingerprintAuthenticator(FingerprintManager fingerprintManager, TextView messageView,
            FingerprintListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.messageView = messageView;
        this.listener = listener;
        this.cancelSignal = new CancellationSignal();
    }

    /**
     * Returns without starting anything when FingerprintUtil reports fingerprint login
     * unavailable; otherwise it resets cancelled so this session's callbacks are delivered again.
     */
    public void startListening(Context context, FingerprintManager.CryptoObject cryptoObject) {
        if (!FingerprintUtil.isFingerprintLoginAvailable(context)) {
            return;
        }
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancelSignal, 0,
                new AuthCallbackHandler(this), null);
    }

    public void cancel() {
        if (cancelSignal != null) {
            // The flag is set before the signal fires so the error callback that cancellation
            // produces is ignored.
            cancelled = true;

            cancelSignal.cancel();
            cancelSignal = null;
        }
    }

    public interface FingerprintListener {

        void onAuthenticated();

        void onAuthenticationFailed();

        void onAuthenticationHelp();

        void onError();

    }

    /**
     * Static and weakly referencing its owner so the pending system callback does not keep the
     * authenticator and its view alive.
     */
    private static class AuthCallbackHandler extends FingerprintManager.AuthenticationCallback {
        private WeakReference<FingerprintAuthenticator> reference = null;

        public AuthCallbackHandler(FingerprintAuthenticator authenticator) {
            reference = new WeakReference<>(authenticator);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            final FingerprintAuthenticator authenticator = reference.get();
            // The cancelled check runs before posting, so an error reaches the listener 1600 ms
            // later unless cancel() had already been called; cancelling during the delay does not
            // stop it.
            if (authenticator == null || authenticator.cancelled) {
                return;
            }
            authenticator.messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    authenticator.listener.onError();
                }
            }, 1600);
        }

        @Override
        public void onAuthenticationFailed() {
            FingerprintAuthenticator authenticator = reference.get();
            if (authenticator != null) {
                // A rejected finger only updates the text and notifies; the session keeps running,
                // so no restart is needed.
                authenticator.messageView.setText("try again");
                authenticator.listener.onAuthenticationFailed();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            FingerprintAuthenticator authenticator = reference.get();
            if (authenticator != null) {
                // Shows the system help text as given; the listener learns only that help
                // occurred, not the code or text.
                authenticator.messageView.setText(helpString);
                authenticator.listener.onAuthenticationHelp();
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            final FingerprintAuthenticator authenticator = reference.get();
            if (authenticator == null) {
                return;
            }
            // onAuthenticated reaches the listener 1300 ms later, unless cancel() was called
            // in the meantime.
            authenticator.messageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (authenticator.cancelled) {
                        return;
                    }
                    authenticator.listener.onAuthenticated();
                }
            }, 1300);
        }

    }
}
