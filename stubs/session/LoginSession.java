// Stand-in for Google Sign-In's client (play-services-auth isn't served), known in the code by this
// short name: a() is the sign-in intent, end() signs the Google account out (account becomes null).
package session;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class LoginSession {
    /** The Google account that a sign-in hands back (its id, id token, profile), as a test or the start chooses; null when signed out. */
    public static volatile GoogleSignInAccount account = null;

    public Intent a() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public void end() {
        account = null;
    }
}
