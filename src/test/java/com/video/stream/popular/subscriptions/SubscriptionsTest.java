/*
 * Robolectric tests of MainActivity's subscriptions tab (bottom-navigation index 2), with sign-in
 * answered by the GoogleSignInHost.Token shadow instead of Play services. Each test calls openTab,
 * which registers a Google account, builds the activity, switches tab and fetches the
 * SubscriptionsFragment list. Tests then wait on intents the activity starts for result (asked)
 * and on the adapter's row count. Tests share the static Token.failure: a test sets it before
 * openTab so that getToken throws it, and resetHost clears it after every test.
 */
package com.video.stream.popular.subscriptions;

import com.video.stream.popular.StandInServerTest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.video.stream.popular.R;
import com.video.stream.popular.models.video.ItemsItem;
import com.video.stream.popular.models.video.VideoListResponse;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.fragments.SubscriptionsFragment;
import com.video.stream.popular.utils.PrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.util.Collections;

import stubs.host.GoogleSignInHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp", shadows = GoogleSignInHost.Token.class,
        instrumentedPackages = "com.google.android.gms.auth")
public class SubscriptionsTest extends StandInServerTest {
    /**
     * The shadow getToken grants a token only to a com.google account with this exact name, so the
     * chooser answer and the saved preference must both use it.
     */
    private static final String USER = "user@example.com";
    private MainActivity activity;
    private RecyclerView list;
    private SubscriptionsFragment subscriptions;

    /**
     * Token.failure is static and outlives a test, so a failure left set would make getToken throw
     * in the next test too.
     */
    @After
    public void resetHost() {
        GoogleSignInHost.Token.failure = null;
    }

    private void openTab() {
        // Without this account the shadow getToken throws GoogleAuthException("BadUsername") even
        // when the account name is correct.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(USER, "com.google"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // Runs posted main-thread work so the tab switch has taken effect before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        subscriptions = page(activity, SubscriptionsFragment.class);
        list = subscriptions.getView().findViewById(R.id.recyclerViewVideo);
    }

    /**
     * Waits until the RecyclerView has laid out a holder at pos, then joins its channel title and
     * date, e.g. "Lumen Records|1 year ago"; a row with both texts empty gives "|".
     */
    private String row(int pos) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        View v = list.findViewHolderForAdapterPosition(pos).itemView;
        return ((TextView) v.findViewById(R.id.channelTitle)).getText() + "|" + ((TextView) v.findViewById(R.id.publishedAt)).getText();
    }

    /**
     * Peeks until some activity has been started for result, then takes it with getNext, which
     * consumes it so a later call sees the next one.
     */
    private IntentForResult asked() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * With no saved account name, the tab must ask for one through the CHOOSE_ACCOUNT intent
     * before it loads anything.
     */
    @Test
    public void tabSignsInWithChosenAccountAndListsSubscriptions() throws Exception {
        openTab();
        IntentForResult chooser = asked();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", chooser.intent.getAction());
        // Delivers RESULT_OK with KEY_ACCOUNT_NAME to the activity for the chooser's request, as
        // the account picker would.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, USER));
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(USER, PrefsUtils.getAccountName(activity));
        assertEquals("Lumen Records|1 year ago", row(0));
        assertEquals("Kitchen Corner|2 weeks ago", row(4));
        // Feeds the fragment an extra page directly: one item with null fields. It lands at
        // position 5 and must bind as empty texts ("|").
        subscriptions.onSubscriptionSuccess(new VideoListResponse(null, null, null, null,
                Collections.singletonList(new ItemsItem("no-snippet", null, null, null))));
        list.scrollToPosition(5);
        assertEquals("|", row(5));
        // Row 0 was scrolled away, so its holder is waited for again before the click; without
        // that, findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(0);
        row(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Lumen Records", activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * A saved account name skips the chooser, so the first getToken call throws the injected
     * Play-services error.
     */
    @Test
    public void playServicesUnavailableShowsItsDialog() throws Exception {
        PrefsUtils.setAccountName(RuntimeEnvironment.getApplication(), USER);
        // This (int, String, Intent) constructor is not public, hence reflection and
        // setAccessible.
        Constructor<GooglePlayServicesAvailabilityException> c = GooglePlayServicesAvailabilityException.class
                .getDeclaredConstructor(int.class, String.class, Intent.class);
        c.setAccessible(true);
        GoogleSignInHost.Token.failure = new GooglePlayServicesAvailabilityIOException(
                c.newInstance(ConnectionResult.SERVICE_MISSING, "GooglePlayServicesNotAvailable", null));
        openTab();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("without Google Play services, which are missing"));
        // The error must leave the list empty rather than half loaded.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * The recoverable exception carries a consent intent. The app must start that intent for
     * result and, once it returns OK, request the token again.
     */
    @Test
    public void recoverableAuthStartsItsIntentAndRetriesAfterIt() throws Exception {
        PrefsUtils.setAccountName(RuntimeEnvironment.getApplication(), USER);
        GoogleSignInHost.Token.failure = new UserRecoverableAuthException("NeedPermission", new Intent("stand.in.CONSENT"));
        openTab();
        IntentForResult asked = asked();
        assertEquals("stand.in.CONSENT", asked.intent.getAction());
        assertEquals(0, list.getAdapter().getItemCount());
        // Cleared before the result is delivered because the retry calls getToken again, which
        // would otherwise throw the same exception.
        GoogleSignInHost.Token.failure = null;
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }
}
