/*
 * Robolectric tests for the toolbar search in MainActivity: the results list and its paging, the
 * search history kept in Room, the suggestion list that merges history with service suggestions,
 * and link queries. openSearch opens the search screen and keeps the activity, fragment and text
 * field in fields that submit and list use. The test reads history through its own Room instance
 * on the same living.db file, so it sees what the app wrote. seed inserts entries there before the
 * activity starts.
 */
package com.video.stream.popular.search;

import com.video.stream.popular.StandInServerTest;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.video.stream.popular.R;
import com.video.stream.popular.database.AppDatabase;
import com.video.stream.popular.database.history.model.SearchHistoryEntry;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.activitis.PlayerActivity;
import com.video.stream.popular.ui.fragments.MainFragment;
import com.video.stream.popular.ui.fragments.SearchVideoFragment;

import org.junit.After;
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
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class SearchTest extends StandInServerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SearchVideoFragment search;
    private EditText field;
    private AppDatabase db;

    /**
     * Closes the test's own database handle after each test; db stays null when a test never
     * touched it.
     */
    @After
    public void closeDb() {
        if (db != null) db.close();
    }

    /**
     * Callable lets conditions that query the database or use reflection throw. Each round idles
     * the main looper for 20 ms and sleeps 30 ms, for up to 10 seconds.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        assertTrue("timed out", done.call());
    }

    private AppDatabase db() {
        // Built lazily on first use; allowMainThreadQueries lets the test query on the Robolectric
        // main thread.
        if (db == null) db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "living.db")
                .allowMainThreadQueries().build();
        return db;
    }

    private void seed(String... queries) {
        // Entry i gets a date of i seconds after the epoch, so later arguments count as newer.
        for (int i = 0; i < queries.length; i++) db().searchHistoryDAO().insert(new SearchHistoryEntry(new Date(1000L * i), 0, queries[i]));
    }

    private String sql(String query) {
        try (Cursor c = db().query(query, null)) {
            // Returns the first column of the first row, or null when there is no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private String history() {
        // Ordering the inner query by id makes the concatenation follow insertion order. With no
        // rows, group_concat yields NULL, so history returns null.
        return sql("SELECT group_concat(search, ';') FROM (SELECT search FROM search_history ORDER BY id)");
    }

    private void openSearch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search)));
        // The fragment replacement is committed asynchronously, hence the wait.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof SearchVideoFragment);
        search = (SearchVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        field = activity.findViewById(R.id.toolbar_search_edit_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_search_container).getVisibility());
    }

    private RecyclerView list(int id) {
        return search.getView().findViewById(id);
    }

    private void submit(String query) {
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown suggestions: H from the history, S from the service. */
    private String suggestions() throws Exception {
        RecyclerView.Adapter<?> adapter = list(R.id.suggestions_list).getAdapter();
        // The adapter's class is not referenced here, so getItems is found by reflection. An item
        // printed as true→bear appears as H bear.
        Method items = adapter.getClass().getMethod("getItems");
        items.setAccessible(true);
        return String.valueOf(items.invoke(adapter)).replace("true\u2192", "H ").replace("false\u2192", "S ");
    }

    @Test
    public void toolbarSearchShowsResultsKeepsHistoryLoadsMoreOpensPlayerAndBackCloses() throws Exception {
        openSearch();
        submit("a");
        RecyclerView results = list(R.id.items_list);
        // The first page holds 10 results. Suggestions are hidden while results show, and the
        // query gets stored.
        await(() -> results.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, list(R.id.suggestions_list).getVisibility());
        await(() -> "a".equals(history()));
        // Scrolling far past the end triggers loading of the next page.
        results.scrollBy(0, 100_000);
        await(() -> results.getAdapter().getItemCount() > 10);
        // Scrolling back lays out position 0 again so its row can be clicked.
        results.scrollToPosition(0);
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The row's title travels to the player as key_title.
        assertEquals(((TextView) row.findViewById(R.id.title)).getText().toString(), player.getStringExtra("key_title"));
        // Back returns to MainFragment and hides the toolbar search box.
        activity.onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof MainFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_search_container).getVisibility());
    }

    @Test
    public void suggestionsPutHistoryFirstDropServiceDuplicatesAndEmptyQueryGivesHistoryOnly() throws Exception {
        // Six entries with beach walk twice; the later ones have newer dates.
        seed("beets", "best of the year", "cooking", "bear", "beach walk", "beach walk");
        openSearch();
        // With an empty field only history shows, newest first, and the repeated beach walk
        // appears once.
        await(() -> suggestions().equals("[[H beach walk], [H bear], [H cooking], "
                + "[H best of the year], [H beets]]"));
        // Typing be leaves three history entries, still newest first, ahead of five service
        // entries; cooking and beets no longer appear.
        field.setText("be");
        await(() -> suggestions().equals("[[H beach walk], [H bear], [H best of the year], "
                + "[S beautiful places in vietnam], [S best movies of the], "
                + "[S beautiful mountain villages you], [S beautiful cake decorating for], [S beginners]]"));
    }

    @Test
    public void repeatedSearchRefreshesItsDateInsteadOfAddingARow() throws Exception {
        openSearch();
        submit("food");
        await(() -> "food".equals(history()));
        // Keeps the first date so that a changed value proves the same row was updated.
        String first = sql("SELECT creation_date FROM search_history");
        // The 5 ms pause lets the second timestamp differ from the first.
        Thread.sleep(5);
        submit("food");
        await(() -> !first.equals(sql("SELECT creation_date FROM search_history")));
        assertEquals("food", history());
        // Only repeating the latest query updates in place: food after pasta adds a third row.
        submit("pasta");
        await(() -> "food;pasta".equals(history()));
        submit("food");
        await(() -> "food;pasta;food".equals(history()));
    }

    @Test
    public void longPressOnHistorySuggestionDeletesThatQuery() throws Exception {
        // beach walk is stored twice, yet the suggestions show it once, on top.
        seed("beach walk", "bear", "beach walk");
        openSearch();
        await(() -> suggestions().equals("[[H beach walk], [H bear]]"));
        RecyclerView rows = list(R.id.suggestions_list);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The long press on that suggestion deletes both stored beach walk rows, leaving only
        // bear.
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        await(() -> suggestions().equals("[[H bear]]"));
        assertEquals("bear", history());
    }

    @Test
    public void videoLinkAsQueryOpensPlayerWithoutSearching() throws Exception {
        openSearch();
        submit("https://www.youtube.com/watch?v=PtYgjmUhBel");
        // The link is sent back to MainActivity as a new intent instead of being searched.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        // Delivering it through newIntent makes MainActivity start PlayerActivity with the URL,
        // and no history row is written.
        controller.newIntent(link);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=PtYgjmUhBel", player.getStringExtra("key_url"));
        assertNull(history());
    }
}
