package com.video.stream.popular.search;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.video.stream.popular.R;
import com.video.stream.popular.database.AppDatabase;
import com.video.stream.popular.database.history.model.SearchHistoryEntry;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.activitis.PlayerActivity;
import com.video.stream.popular.ui.fragments.MainFragment;
import com.video.stream.popular.ui.fragments.SearchVideoFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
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

import stubs.youtubeapi.YoutubeApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class SearchTest {
    private static YoutubeApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SearchVideoFragment search;
    private EditText field;
    private AppDatabase db;

    @BeforeClass
    public static void startServer() throws Exception {
        server = YoutubeApiServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @After
    public void closeDb() {
        if (db != null) db.close();
    }

    static String dbg = ""; private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        org.robolectric.shadows.ShadowLog.stream = System.out; System.out.println("DBG " + dbg); assertTrue("timed out", done.call());
    }

    private AppDatabase db() {
        if (db == null) db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "living.db")
                .allowMainThreadQueries().build();
        return db;
    }

    private void seed(String... queries) {
        for (int i = 0; i < queries.length; i++) db().searchHistoryDAO().insert(new SearchHistoryEntry(new Date(1000L * i), 0, queries[i]));
    }

    private String history() {
        StringBuilder s = new StringBuilder();
        try (Cursor c = db().query("SELECT search FROM search_history ORDER BY id", null)) {
            while (c.moveToNext()) s.append(c.getString(0)).append(';');
        dbg = "hist " + s;
        }
        return s.toString();
    }

    private long latestDate() {
        try (Cursor c = db().query("SELECT MAX(creation_date) FROM search_history", null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    private void openSearch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search)));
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

    private String suggestions() throws Exception {
        RecyclerView.Adapter<?> adapter = list(R.id.suggestions_list).getAdapter();
        Method items = adapter.getClass().getMethod("getItems");
        items.setAccessible(true);
        return dbg = String.valueOf(items.invoke(adapter));
    }

    @Test
    public void toolbarSearchShowsResultsKeepsHistoryLoadsMoreOpensPlayerAndBackCloses() throws Exception {
        openSearch();
        submit("a");
        RecyclerView results = list(R.id.items_list);
        await(() -> results.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, list(R.id.suggestions_list).getVisibility());
        await(() -> history().equals("a;"));
        results.scrollBy(0, 100_000);
        await(() -> results.getAdapter().getItemCount() > 10);
        results.scrollToPosition(0);
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("key_url").contains("/watch?v="));
        activity.onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof MainFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_search_container).getVisibility());
    }

    @Test
    public void suggestionsPutHistoryFirstDropServiceDuplicatesAndEmptyQueryGivesHistoryOnly() throws Exception {
        seed("beets", "best of the year", "cooking", "bear", "beach walk", "beach walk");
        openSearch();
        await(() -> suggestions().equals("[[true\u2192beach walk], [true\u2192bear], [true\u2192cooking], "
                + "[true\u2192best of the year], [true\u2192beets]]"));
        field.setText("be");
        await(() -> suggestions().startsWith("[[true\u2192beach walk], [true\u2192bear], [true\u2192best of the year], "
                + "[false\u2192beautiful places in vietnam]"));
        assertEquals(1, suggestions().split("best of the year").length - 1);
    }

    @Test
    public void repeatedSearchRefreshesItsDateInsteadOfAddingARow() throws Exception {
        openSearch();
        submit("food");
        await(() -> history().equals("food;"));
        long first = latestDate();
        Thread.sleep(5);
        submit("food");
        await(() -> latestDate() > first);
        assertEquals("food;", history());
        submit("pasta");
        await(() -> history().equals("food;pasta;"));
        submit("food");
        await(() -> history().equals("food;pasta;food;"));
    }

    @Test
    public void longPressOnHistorySuggestionDeletesThatQuery() throws Exception {
        seed("beach walk", "bear", "beach walk");
        openSearch();
        await(() -> suggestions().equals("[[true\u2192beach walk], [true\u2192bear]]"));
        RecyclerView rows = list(R.id.suggestions_list);
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertTrue(rows.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        await(() -> suggestions().equals("[[true\u2192bear]]"));
        assertEquals("bear;", history());
    }

    @Test
    public void videoLinkAsQueryOpensPlayerWithoutSearching() throws Exception {
        openSearch();
        submit("https://www.youtube.com/watch?v=PtYgjmUhBel");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        controller.newIntent(link);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=PtYgjmUhBel", player.getStringExtra("key_url"));
        assertEquals(0, list(R.id.items_list).getAdapter().getItemCount());
        assertEquals("", history());
    }
}
