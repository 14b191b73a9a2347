/*
 * Drives MainActivity under Robolectric against the server the base class starts, checking the
 * list screens end to end: trending pages and refresh, category taps, the home tab, drawer topics
 * with back navigation, and where paging leaves the list. It also checks VideoDataManager's id
 * joining and the view-count and duration formats. Each test launches a fresh activity first.
 * Helpers scroll a row into view and flatten it to pipe-joined text, so one assertion covers a
 * whole row. Waiting works by idling the main looper while RxJava delivers answers from io
 * threads.
 */
package com.video.stream.popular.lists;

import com.video.stream.popular.StandInServerTest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.video.stream.popular.R;
import com.video.stream.popular.VideoDataManager;
import com.video.stream.popular.api.YoutubeApi;
import com.video.stream.popular.rxjava.RxBus;
import com.video.stream.popular.VideoDataState;
import com.video.stream.popular.models.Id;
import com.video.stream.popular.models.ItemsItem;
import com.video.stream.popular.models.SearchIDVideoResponse;
import com.video.stream.popular.models.video.VideoListResponse;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.activitis.PlayerActivity;
import com.video.stream.popular.ui.fragments.CategoryVideoFragment;
import com.video.stream.popular.ui.fragments.HomeFragment;
import com.video.stream.popular.ui.fragments.MainFragment;
import com.video.stream.popular.ui.fragments.TrendingFragment;
import com.video.stream.popular.utils.Localization;
import com.video.stream.popular.utils.VideoDuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes the screen size so that how many rows fit, and so the visible positions the tests compare,
 * stays the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class ListsTest extends StandInServerTest {
    /**
     * Both are set by launch(), which every activity test calls before anything else.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch() {
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // and lists exist on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Unlike the base class's waitFor, the loop idles at least once even when done already holds,
     * so work posted just before the call still runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles 20 ms of looper time and sleeps 30 ms of real time, giving io threads
        // about 200 chances within the 10-second limit.
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue("timed out", done.getAsBoolean());
        // One more idle lets the UI finish laying out whatever arrived in the last round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return page(activity, type);
    }

    private static RecyclerView list(Fragment f) {
        // Assumes the fragment's view has been created; before that getView() is null and this
        // throws.
        return f.getView().findViewById(R.id.recyclerViewVideo);
    }

    private static View rowView(RecyclerView rv, int pos) throws InterruptedException {
        // Rows far off screen have no view holder until the list scrolls and lays them out, so the
        // wait below covers that layout pass.
        rv.scrollToPosition(pos);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** title|channel|views|age|duration, or LIVE in place of the duration when the badge shows. */
    private static String row(RecyclerView rv, int pos) throws InterruptedException {
        View v = rowView(rv, pos);
        // The live badge and the duration are exclusive: the next assertion requires exactly one
        // of them to be visible.
        boolean live = v.findViewById(R.id.liveView).getVisibility() == View.VISIBLE;
        assertEquals(live, v.findViewById(R.id.tvDuration).getVisibility() != View.VISIBLE);
        return text(v, R.id.title) + "|" + text(v, R.id.channelTitle) + "|" + text(v, R.id.viewCount) + "|"
                + text(v, R.id.publishedAt) + "|" + (live ? "LIVE" : text(v, R.id.tvDuration));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int firstShown(RecyclerView rv) {
        // Position of the first row on screen, or -1 when none is laid out.
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void trendingShowsCategoriesAndChartPagesAndRefreshes() throws Exception {
        launch();
        TrendingFragment trending = fragment(TrendingFragment.class);
        RecyclerView rv = list(trending);
        // The first trending page: row 0 holds the horizontal strip of categories, the other rows
        // are videos.
        await(() -> rv.getAdapter().getItemCount() == 16);
        RecyclerView categories = rowView(rv, 0).findViewById(R.id.recyHorizontal);
        assertEquals(8, categories.getAdapter().getItemCount());
        assertEquals("Final Minutes: Championship Match Highlights|Field & Goal|4.1M views|9 hours ago|10:55", row(rv, 1));
        // Scrolling to the last row of the first page makes the list ask for the next page, which
        // adds 8 rows (16 to 24).
        rv.scrollToPosition(15);
        await(() -> rv.getAdapter().getItemCount() == 24);
        assertEquals("Pixel Arena LIVE: Friday Night Tournament|Pixel Arena|48.2K views|1 hour ago|LIVE", row(rv, 23));
        // After that page there is no next-page token, so no further load is expected.
        assertNull(trending.getNextPage());
        // A refresh replaces the rows instead of appending, returning to 16 with the list back at
        // the top and the category strip rebuilt.
        trending.onRefresh();
        await(() -> rv.getAdapter().getItemCount() == 16);
        assertEquals(0, firstShown(rv));
        assertEquals(8, ((RecyclerView) rowView(rv, 0).findViewById(R.id.recyHorizontal)).getAdapter().getItemCount());
        // This refresh is still in flight when the activity is torn down; the idle afterwards lets
        // any pending answer arrive after destroy.
        trending.onRefresh();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void trendingCategoryTapOpensCategoryScreen() throws Exception {
        launch();
        RecyclerView rv = list(fragment(TrendingFragment.class));
        await(() -> rv.getAdapter().getItemCount() == 16);
        RecyclerView categories = rowView(rv, 0).findViewById(R.id.recyHorizontal);
        // Position 4 in the category strip is expected to be Gaming; tapping it opens a category
        // screen for that keyword.
        View gaming = rowView(categories, 4).findViewById(R.id.itemCategories);
        assertEquals("Gaming", ((TextView) gaming).getText().toString());
        gaming.performClick();
        // The category screen counts only once it is both added and visible.
        await(() -> fragment(CategoryVideoFragment.class) != null && fragment(CategoryVideoFragment.class).isVisible());
        CategoryVideoFragment category = fragment(CategoryVideoFragment.class);
        assertEquals("Gaming", category.getKeyword());
        RecyclerView crv = list(category);
        await(() -> crv.getAdapter().getItemCount() == 4);
        assertEquals("Building a Castle in 24 Hours - Survival Gaming|Pixel Arena|3.4M views|1 day ago|31:15", row(crv, 0));
        assertEquals("Pixel Arena LIVE: Friday Night Tournament|Pixel Arena|48.2K views|1 hour ago|LIVE", row(crv, 3));
    }

    @Test
    public void homeTabShowsTodaysMostViewedRowOpensPlayerTabAgainScrollsUp() throws Exception {
        launch();
        // Selecting tab 0 on the bottom bar must show page 0 of the pager.
        AHBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);
        bar.setCurrentItem(0);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpage)).getCurrentItem());
        RecyclerView rv = list(fragment(HomeFragment.class));
        // The home list's first page is expected to hold 14 rows.
        await(() -> rv.getAdapter().getItemCount() == 14);
        assertEquals("Lumen - Northern Lights (Official Music Video)|Lumen Records|2.8M views|6 hours ago|3:33", row(rv, 1));
        // Tapping a row's thumbnail must start PlayerActivity; Robolectric records the intent
        // instead of running the activity.
        rowView(rv, 1).findViewById(R.id.thumbnails).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Row 8 leaves the list scrolled down, which the tab reselect below relies on.
        assertEquals("Top 20 Songs This Week|Lumen Records|655K views|18 hours ago|19:02", row(rv, 8));
        // Selecting the tab already shown scrolls its list back to the top.
        bar.setCurrentItem(0);
        await(() -> firstShown(rv) == 0);
    }

    @Test
    public void drawerTopicOpensCategoryAndBackReturnsToMain() throws Exception {
        launch();
        // Picking the Music drawer item opens a category screen whose toolbar title is the topic.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_music));
        await(() -> fragment(CategoryVideoFragment.class) != null && fragment(CategoryVideoFragment.class).isVisible());
        RecyclerView rv = list(fragment(CategoryVideoFragment.class));
        await(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals("Music", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Lumen - Northern Lights (Official Music Video)|Lumen Records|2.8M views|6 hours ago|3:33", row(rv, 0));
        // Back removes the category screen, shows the main screen again and clears the toolbar
        // title.
        activity.onBackPressed();
        await(() -> fragment(CategoryVideoFragment.class) == null);
        assertTrue(fragment(MainFragment.class).isVisible());
        assertEquals("", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void firstPageScrollsToTopLaterPagesKeepPlace() throws Exception {
        launch();
        HomeFragment home = fragment(HomeFragment.class);
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(0);
        RecyclerView rv = list(home);
        await(() -> rv.getAdapter().getItemCount() == 14);
        // Scrolling to row 10 first makes a later jump to the top observable.
        rowView(rv, 10);
        // An update with no video response and token t1 is expected to count as a first page and
        // scroll the list to the top.
        home.onUpdateData(new VideoDataState.DataResult(null, "t1"));
        await(() -> firstShown(rv) == 0);
        rowView(rv, 10);
        // A second update with token t2 is expected to count as a later page and leave the scroll
        // position alone.
        home.onUpdateData(new VideoDataState.DataResult(null, "t2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(firstShown(rv) > 0);
        // Appends one video that has only an id: at position 14 every text is empty and, with no
        // duration, the live badge shows, giving "||||LIVE".
        home.onUpdateData(new VideoDataState.DataResult(new VideoListResponse(null, null, null, null,
                Arrays.asList(new com.video.stream.popular.models.video.ItemsItem("no-snippet", null, null, null))), null));
        assertEquals("||||LIVE", row(rv, 14));
    }

    @Test
    public void getIdJoinsIdsWithTrailingComma() throws Exception {
        Method getId = null;
        // Kotlin gives internal members a JVM name with a "$" suffix, so the method is found by
        // prefix; it is public in bytecode, so invoke needs no access change.
        for (Method m : VideoDataManager.class.getDeclaredMethods()) if (m.getName().startsWith("getId$")) getId = m;
        VideoDataManager manager = new VideoDataManager(new YoutubeApi(), new RxBus());
        SearchIDVideoResponse response = new SearchIDVideoResponse("next",
                Arrays.asList(new ItemsItem(new Id("a")), new ItemsItem(new Id("b"))));
        // Each id is followed by a comma, so ids a and b give "a,b,", and the response's next-page
        // token is carried along.
        assertEquals(new VideoDataState.DataQuery("a,b,", "next"), getId.invoke(manager, response));
        // A null response and a response with null items both give null.
        assertNull(getId.invoke(manager, (Object) null));
        assertNull(getId.invoke(manager, new SearchIDVideoResponse("next", null)));
    }

    @Test
    public void viewCountAndDurationFormats() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        Localization l = Localization.INSTANCE;
        VideoDuration d = VideoDuration.INSTANCE;
        // 1,999 gives 19 tenths, so 1.9K (rounded down, not 2K); 34,567,890 gives 345 tenths, so
        // 34.5M; 2,000,000,000 gives 20 tenths, a whole number, so 2B. The period assumes the
        // locale's decimal separator is a period.
        assertEquals("999 views|1.9K views|34.5M views|2B views", l.shortViewCount(c, 999) + "|" + l.shortViewCount(c, 1_999)
                + "|" + l.shortViewCount(c, 34_567_890) + "|" + l.shortViewCount(c, 2_000_000_000));
        // P1DT1H folds 1 day into 24 + 1 = 25 hours, giving 25:00:00; text that does not match and
        // null both give an empty string.
        assertEquals("1:02:03|4:05|25:00:00||", d.toHumanReadableString("PT1H2M3S") + "|" + d.toHumanReadableString("PT4M5S")
                + "|" + d.toHumanReadableString("P1DT1H") + "|" + d.toHumanReadableString("garbage") + "|" + d.toHumanReadableString(null));
    }
}
