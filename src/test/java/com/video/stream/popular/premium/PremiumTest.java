/*
 * Robolectric tests for the settings MainActivity stores at startup and for its premium dialog.
 * launch builds the activity and drains the main looper, so posted startup work such as writing
 * defaults or showing the update prompt has run before the checks. premium drains the looper again
 * and looks the dialog up by its fragment tag, giving null when it is not shown. Preferences are
 * set and read directly through PrefsUtils and the default SharedPreferences.
 */
package com.video.stream.popular.premium;

import com.video.stream.popular.StandInServerTest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.video.stream.popular.R;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.host.GooglePlayServicesHost;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp", instrumentedPackages = "com.google.android.gms.common")
public class PremiumTest extends StandInServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment premium(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("PremiumDashboardDialog");
    }

    @Test
    public void startStoresRemoteDefaults() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so false, false and 5 are in place before launch replaces
        // them with true, true and 23.
        prefs.edit().putBoolean("show_ads", false).putBoolean("show_play", false).putLong("version", 5).commit();
        launch();
        assertTrue(PrefsUtils.isShowAds(app));
        assertTrue(prefs.getBoolean("show_play", false));
        assertEquals(23, PrefsUtils.getVersion(app));
    }

    @Test
    public void updatePromptAbove23UntilDefaultStored() {
        // A stored version of 24, above the 23 that launch writes, makes the update prompt appear.
        PrefsUtils.setVersion(app, 24);
        MainActivity activity = launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("A new version is available!", shadowOf(prompt).getTitle().toString());
        // No activity handles the store intent here, so the positive button starts nothing and the
        // prompt stays open.
        prompt.getButton(BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(prompt.isShowing());
        // The negative button closes the prompt and stores 23. The next launch therefore shows no
        // new dialog, and the latest dialog is still this one.
        prompt.getButton(BUTTON_NEGATIVE).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(23, PrefsUtils.getVersion(app));
        launch();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updatePromptOpensStoreAndFinishes() throws Exception {
        PrefsUtils.setVersion(app, 24);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ComponentName store = new ComponentName("store", "store.Details");
        // Registers a component for ACTION_VIEW with the market scheme so the store intent
        // resolves. The positive button then starts it and finishes the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        MainActivity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = GooglePlayServicesHost.Available.class)
    public void premiumDialogWithPlayServicesAndBillingUnavailableLeavesUnpaid() {
        // With Play Services shadowed as available but billing giving no SKU details, the dialog
        // opens showing the unavailable text. It disables buying and leaves the user unpaid.
        MainActivity activity = launch();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_buy)));
        Fragment dialog = premium(activity);
        assertNotNull(dialog);
        assertNull(activity.getSkuDetails());
        assertEquals(activity.getString(R.string.premium_unavailable),
                ((TextView) dialog.getView().findViewById(R.id.premiumPrice)).getText().toString());
        assertFalse(dialog.getView().findViewById(R.id.premiumBuy).isEnabled());
        assertFalse(PrefsUtils.isPro(app));
        // Closing removes the fragment; the hide-ads navigation item opens it again.
        dialog.getView().findViewById(R.id.premiumClose).performClick();
        assertNull(premium(activity));
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_hide_ads));
        assertNotNull(premium(activity));
    }

    @Test
    public void noPremiumDialogWithoutPlayServices() {
        // Without the availability shadow, neither entry point adds the dialog.
        MainActivity activity = launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_buy));
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_hide_ads));
        assertNull(premium(activity));
    }
}
