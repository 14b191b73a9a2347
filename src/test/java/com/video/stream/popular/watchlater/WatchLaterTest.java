/*
 * Robolectric tests of the watch-later list. Videos are added from the home tab's row sheets,
 * listed by WatchLaterFragment after the action_account menu item is selected, shared or removed
 * from that list's own row sheet, and kept across an activity restart. launch runs before each
 * test and keeps the ActivityController, so a test can tear the activity down and launch again.
 * The helpers wait for a fragment's list (list), scroll to and wait for a row (row), and add home
 * rows by position (addFromHome).
 */
package com.video.stream.popular.watchlater;

import com.video.stream.popular.StandInServerTest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.video.stream.popular.R;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.fragments.HomeFragment;
import com.video.stream.popular.ui.fragments.WatchLaterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class WatchLaterTest extends StandInServerTest {
    /**
     * Title of home row 8. In the newest-first test the adds go 8, 1, 8, which gives 2 rows: row 1
     * (Lumen) first and this title second. So a repeated add neither duplicates the entry nor
     * moves it to the top.
     */
    private static final String TOP20 = "Top 20 Songs This Week";
    /**
     * Kept so savedListSurvivesRestart can pause, stop and destroy this activity before launching
     * another.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * page may give null until the fragment is attached, and its view may be null until created.
     * The one-element array lets the lambda keep the fragment it found, since a lambda cannot
     * assign a local.
     */
    private RecyclerView list(Class<? extends Fragment> type) throws InterruptedException {
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = page(activity, type)) != null && f[0].getView() != null);
        return f[0].getView().findViewById(R.id.recyclerViewVideo);
    }

    /**
     * Scrolls first because a holder exists only for laid-out positions; a far row such as 8 would
     * otherwise never appear.
     */
    private static View row(RecyclerView rv, int pos) throws InterruptedException {
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Selects the home tab and waits for its 14 rows. For each position it opens the row's option
     * sheet and taps bottomShowPopup, which adds the video and must close the sheet.
     */
    private void addFromHome(int... rows) throws InterruptedException {
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(0);
        RecyclerView rv = list(HomeFragment.class);
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
        for (int pos : rows) {
            row(rv, pos).findViewById(R.id.option).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.bottomShowPopup).performClick();
            assertFalse(sheet.isShowing());
            Thread.sleep(5);
        }
    }

    private RecyclerView openWatchLater() throws InterruptedException {
        // action_account must be handled (true) and is what brings up WatchLaterFragment.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_account)));
        return list(WatchLaterFragment.class);
    }

    /**
     * viewNullWatch, found through the fragment tagged "watch_later", is the empty-list
     * placeholder.
     */
    private View placeholder() {
        return activity.getSupportFragmentManager().findFragmentByTag("watch_later").getView().findViewById(R.id.viewNullWatch);
    }

    @Test
    public void addedFromRowSheetShowsNewestFirst() throws Exception {
        addFromHome(8, 1, 8);
        RecyclerView rv = openWatchLater();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(activity.getString(R.string.action_open_watch_later), activity.getSupportActionBar().getTitle());
        View first = row(rv, 0);
        // Title, uploader, duration and view count of the newest entry, joined with "|".
        assertEquals("Lumen - Northern Lights (Official Music Video)|Lumen Records|3:33|2.8M views", text(first, R.id.itemVideoTitleView) + "|"
                + text(first, R.id.itemUploaderView) + "|" + text(first, R.id.itemDurationView) + "|"
                + text(first, R.id.itemViewCountView));
        assertEquals(TOP20, text(row(rv, 1), R.id.itemVideoTitleView));
        // The placeholder must be hidden while the list has rows.
        assertEquals(View.GONE, placeholder().getVisibility());
    }

    @Test
    public void listSheetSharesAndRemovesUntilPlaceholder() throws Exception {
        addFromHome(1);
        RecyclerView rv = openWatchLater();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).findViewById(R.id.itemOptision).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(2131689714), text(sheet.findViewById(R.id.bottomShowPopup), R.id.tvOne));
        assertEquals(activity.getString(2131689736), text(sheet.findViewById(R.id.bottomWatchLater), R.id.tvTwo));
        // In this list's sheet the bottomWatchLater option shares the video. The started intent
        // wraps an ACTION_SEND, as a chooser does, with a YouTube watch link as its text.
        sheet.findViewById(R.id.bottomWatchLater).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://www.youtube.com/watch?v="));
        assertFalse(sheet.isShowing());

        row(rv, 0).findViewById(R.id.itemOptision).performClick();
        // The bottomShowPopup option removes the only entry, which must empty the list and show
        // the placeholder.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomShowPopup).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0 && placeholder().getVisibility() == View.VISIBLE);
        // Runs main-looper tasks delayed up to 200 ms; the placeholder must still be visible after
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, placeholder().getVisibility());
    }

    @Test
    public void savedListSurvivesRestart() throws Exception {
        addFromHome(8);
        controller.pause().stop().destroy();
        // Re-runs the application's onCreate so app-wide setup starts afresh. The entry must then
        // come back from saved storage, not from state held by the destroyed activity.
        RuntimeEnvironment.getApplication().onCreate();
        launch();
        RecyclerView rv = openWatchLater();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(TOP20, text(row(rv, 0), R.id.itemVideoTitleView));
    }
}
