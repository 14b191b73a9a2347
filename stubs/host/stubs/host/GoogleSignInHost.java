// Stand-in for the Google Play services sign-in host, which this machine lacks: a Robolectric shadow of
// GoogleAuthUtil (what GoogleAccountCredential.getToken calls) that grants the stand-in server's token to a
// Google account present in the (shadow) AccountManager. Use with
// @Config(shadows = GoogleSignInHost.Token.class, instrumentedPackages = "com.google.android.gms.auth").
package stubs.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class GoogleSignInHost {
    private GoogleSignInHost() {
    }

    @Implements(GoogleAuthUtil.class)
    public static class Token {
        /** The token the stand-in server lists subscriptions for (data.json accessToken). */
        public static String token = "ya29.stand-in-access-token";
        /** When set, getToken throws it instead (IOException or GoogleAuthException); tests reset it. */
        public static Exception failure;

        @Implementation
        protected static String getToken(Context context, String accountName, String scope) throws Exception {
            if (failure != null) throw failure;
            for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
                if (a.name.equals(accountName) && scope.startsWith("oauth2:")) return token;
            }
            throw new GoogleAuthException("BadUsername");
        }
    }
}
