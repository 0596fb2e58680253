// Stand-in for Google Sign-In's client (play-services-auth isn't served), known in the code by this
// short name: a() is the sign-in intent, end() signs the Google account out (account becomes null).
package session;

import android.content.Intent;

public final class LoginSession {
    /** The Google account's id token that a sign-in hands back, as a test or the start chooses; null when signed out. */
    public static volatile String account = null;

    public Intent a() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public void end() {
        account = null;
    }
}
