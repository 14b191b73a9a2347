/*
 * Robolectric tests that drive PlayerActivity against the server from StandInServerTest and check
 * what the screen and the ExoPlayer instance end up showing. Each test opens the activity through
 * open, which keeps the controller for later recreation. It then polls with await, which runs
 * main-looper tasks between checks so posted UI work and background loads can finish. Playback is
 * judged by comparing playing, the current media item's URI, with stream(id), the server's
 * playback address for a video id. List rows are reached through row, which waits until the
 * RecyclerView has laid out the requested position.
 */
package com.video.stream.popular.playlist;

import com.video.stream.popular.StandInServerTest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.video.stream.popular.R;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.activitis.PlayerActivity;
import com.video.stream.popular.ui.activitis.ReCaptchaActivity;
import com.video.stream.popular.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.schabi.newpipe.extractor.YoutubeSite;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.youtubeapi.YoutubeApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class PlayerTest extends StandInServerTest {
    /**
     * Set by every open call, so it refers to the most recently opened activity; the recreation
     * test calls recreate on it.
     */
    private ActivityController<PlayerActivity> controller;

    /**
     * Polls for up to 10,000 ms of wall-clock time. Each round runs 100 ms of main-looper tasks,
     * then sleeps 20 ms so network and decoding threads can progress. The final assert checks the
     * condition once more, so a condition that turns true right at the deadline still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private PlayerActivity open(String id) {
        return open(new Intent().putExtra(Constants.INSTANCE.getKEY_URL(), "https://www.youtube.com/watch?v=" + id));
    }

    private PlayerActivity open(Intent intent) {
        // setClass points any intent at PlayerActivity, including one captured from MainActivity.
        // setup takes the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent.setClass(
                RuntimeEnvironment.getApplication(), PlayerActivity.class)).setup();
        return controller.get();
    }

    private static String playing(PlayerActivity a) {
        MediaItem item = a.getPlayerImpl().getPlayer().getCurrentMediaItem();
        // Null before anything is queued, which the network error test relies on.
        return item == null ? null : item.playbackProperties.uri.toString();
    }

    private static String stream(String id) {
        return server.getBaseUrl() + "/videoplayback?id=" + id;
    }

    private static View row(RecyclerView rv, int pos) throws InterruptedException {
        // Holders exist only for laid-out positions, so the lookup after the wait cannot return
        // null.
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that matches a TextView whose whole text equals s, so a snackbar message is
     * found anywhere under a container.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    private static int button(PlayerActivity a) {
        // Returns the resource id the play/pause drawable was created from, so tests compare raw
        // ids instead of drawable instances.
        return shadowOf(((ImageView) a.findViewById(R.id.playPauseButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void trendingRowOpensPlayerWithHeaderRelatedAndStreamRelatedTapPlaysIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView trending = main.findViewById(R.id.recyclerViewVideo);
        // At least two rows are needed because the test taps the second one.
        await(() -> trending.getAdapter() != null && trending.getAdapter().getItemCount() >= 2);
        row(trending, 1).findViewById(R.id.thumbnails).performClick();
        // Robolectric only records the started intent, so it is replayed through open to get a
        // running PlayerActivity.
        PlayerActivity a = open(shadowOf(main).getNextStartedActivity());
        RecyclerView related = a.findViewById(R.id.relatedList);
        // More than two items means the header at position 0 plus at least two related rows.
        await(() -> related.getAdapter().getItemCount() > 2);
        View header = row(related, 0);
        assertEquals("Final Minutes: Championship Match Highlights", text(header, R.id.headerTitle));
        assertEquals("Field & Goal", text(header, R.id.headerChannelTitle));
        assertEquals("Top 10 Goals of the Season", text(row(related, 1), R.id.itemVideoTitleView));
        await(() -> stream("VOqg6YYZYn9").equals(playing(a)));
        assertEquals("VOqg6YYZYn9", a.getCurrentInfo().getId());
        // Tapping the first related row switches playback to its stream. The header at position 0
        // must then show the title that row had.
        row(related, 1).findViewById(R.id.itemThumbnailView).performClick();
        await(() -> stream("ZhyiA4uoRgn").equals(playing(a)));
        await(() -> related.findViewHolderForAdapterPosition(0) != null && "Top 10 Goals of the Season"
                .equals(text(related.findViewHolderForAdapterPosition(0).itemView, R.id.headerTitle)));
    }

    @Test
    public void networkErrorShowsPanelAndSnackbarRetryLoadsRecaptchaAsksForChallenge() throws Exception {
        System.setProperty(YoutubeApiServer.SITE_BASE, "https://127.0.0.1:1");
        PlayerActivity a = open("PtYgjmUhBel");
        View panel = a.findViewById(R.id.errorPanel);
        String message = a.getString(R.string.network_error);
        await(() -> panel.getVisibility() == View.VISIBLE && shows(a.findViewById(R.id.container), message));
        assertNull(playing(a));
        // The server address is restored before the retry, so the retry loads normally and the
        // panel goes away.
        System.setProperty(YoutubeApiServer.SITE_BASE, server.getBaseUrl());
        a.findViewById(R.id.errorButtonRetry).performClick();
        await(() -> stream("PtYgjmUhBel").equals(playing(a)));
        assertEquals(View.GONE, panel.getVisibility());

        // For this id the server's reply leads the activity to show a toast and to start
        // ReCaptchaActivity for a result, passing the watch URL.
        ShadowActivity captcha = shadowOf(open("cXQLioDnkHI"));
        await(() -> captcha.peekNextStartedActivityForResult() != null);
        assertEquals(a.getString(R.string.recaptcha_request_toast), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult started = captcha.getNextStartedActivityForResult();
        assertEquals(ReCaptchaActivity.RECAPTCHA_REQUEST, started.requestCode);
        assertEquals(ReCaptchaActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getStringExtra(ReCaptchaActivity.RECAPTCHA_URL).contains("watch?v=cXQLioDnkHI"));
        // Returning RESULT_OK makes the activity load again. The server still answers with a
        // challenge, so another ReCaptchaActivity request follows.
        captcha.receiveResult(started.intent, Activity.RESULT_OK, null);
        await(() -> captcha.peekNextStartedActivityForResult() != null);
    }

    @Test
    public void playButtonShowsCompletedPlayingPausedAndControlsAutoHide() throws Exception {
        PlayerActivity a = open("PtYgjmUhBel");
        PlayerActivity.VideoPlayerImpl impl = a.getPlayerImpl();
        // The player state and the drawable id must both reach the expected values, so both are
        // polled in one condition.
        await(() -> impl.getCurrentState() == 126 && button(a) == 2131230920);
        // Repeat-one keeps the item looping, so it does not reach its end again while the later
        // checks run.
        impl.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
        View play = a.findViewById(R.id.playPauseButton);
        play.performClick();
        await(() -> impl.getCurrentState() == 124 && button(a) == 2131230910);
        View controls = impl.getControlsRoot();
        // While playing, the controls hide after a delay and the window switches to low-profile
        // system UI.
        await(() -> controls.getVisibility() == View.GONE);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, a.getWindow().getDecorView().getSystemUiVisibility());
        // After the queue button and a tap on the player view, the controls must still be visible
        // once 3 seconds of looper time have passed.
        a.findViewById(R.id.queueButton).performClick();
        a.findViewById(R.id.playerView).performClick();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // A second click pauses playback.
        play.performClick();
        await(() -> impl.getCurrentState() == 125 && button(a) == 2131230915);
    }

    @Test
    public void queueTapSelectsHoldRemovesHandleDragsCloseHides() throws Exception {
        PlayerActivity a = open("PtYgjmUhBel");
        await(() -> a.getCurrentInfo() != null);
        PlayQueueItem[] items = new PlayQueueItem[3];
        String[] ids = {"PtYgjmUhBel", "31iEl2hpChY", "gCfrL1spNxn"};
        // StreamInfo.getInfo fetches each id from the server on the test thread, so the queue is
        // built from loaded items.
        for (int i = 0; i < 3; i++) items[i] = new PlayQueueItem(StreamInfo.getInfo(YoutubeSite.streamUrl(ids[i])));
        // The overrides keep the queue from fetching more, so it holds only these three items.
        PlayQueue queue = new PlayQueue(0, Arrays.asList(items)) {
            public void fetch() {}

            public boolean isComplete() { return true; }
        };
        PlayerActivity.VideoPlayerImpl impl = a.getPlayerImpl();
        impl.initPlayback(queue);
        a.findViewById(R.id.queueButton).performClick();
        View panel = a.findViewById(R.id.playQueuePanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = impl.getItemsList();
        // Tapping row 2 selects and plays the third item.
        row(list, 2).performClick();
        await(() -> stream("gCfrL1spNxn").equals(playing(a)));
        assertEquals(2, queue.getIndex());
        // A long press on row 0 removes the first item. The list shrinks to two rows, the playing
        // item stays current, and row 0 now shows the second video.
        row(list, 0).performLongClick();
        await(() -> list.getChildCount() == 2 && !list.isAnimating());
        assertEquals(items[2], queue.getItem());
        assertEquals("Acoustic Morning: 1 Hour of Calm Guitar Music", text(row(list, 0), R.id.itemVideoTitleView));

        View first = row(list, 0), handle = first.findViewById(R.id.itemHandle);
        // The touch starts at the middle of the drag handle and ends 1.4 row heights lower, past
        // the middle of the next row, so the first row swaps with the second.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        float to = y + first.getHeight() * 1.4f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, 20 ms apart, each cover one fifth of the distance. Idling the looper
            // between them lets the drag and item animations run.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 5, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        // After the drop the playing item sits at index 0, and playback was not switched to
        // another stream.
        assertEquals(Arrays.asList(items[2], items[1]), Arrays.asList(queue.getItem(0), queue.getItem(1)));
        assertEquals(0, queue.getIndex());
        assertEquals(stream("gCfrL1spNxn"), playing(a));
        // The close button hides the queue panel.
        a.findViewById(R.id.playQueueClose).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void recreationKeepsIcepickStateAndThePlayingLink() throws Exception {
        PlayerActivity a = open("PtYgjmUhBel");
        RecyclerView related = a.findViewById(R.id.relatedList);
        await(() -> related.getAdapter().getItemCount() > 1);
        // Tapping the related row starts a new load, so isLoading is true at the moment of
        // recreation.
        row(related, 1).findViewById(R.id.itemThumbnailView).performClick();
        a.useAsFrontPage = true;
        assertTrue(a.isLoading.get());
        // recreate goes through saved instance state. The new activity gets useAsFrontPage back,
        // sees the load as wasLoading, and goes on to play the tapped video, which the server
        // serves as gCfrL1spNxn.
        PlayerActivity b = controller.recreate().get();
        assertTrue(b.useAsFrontPage);
        assertTrue(b.wasLoading.get());
        await(() -> stream("gCfrL1spNxn").equals(playing(b)));
    }
}
