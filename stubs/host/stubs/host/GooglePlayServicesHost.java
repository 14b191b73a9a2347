// Stand-in for the Google Play services host app, which this machine lacks: Robolectric shadows
// that answer as an installed, current Play services would. Use with
// @Config(shadows = GooglePlayServicesHost.Available.class, instrumentedPackages = "com.google.android.gms.common").
package stubs.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class GooglePlayServicesHost {
    private GooglePlayServicesHost() {
    }

    @Implements(GoogleApiAvailability.class)
    public static class Available {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
