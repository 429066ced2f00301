/*
 * Base class for the Robolectric tests: before each test it starts NewsSite, and its static
 * helpers drive the app's screens as a user would. Background AsyncTasks finish on other threads
 * but deliver on the main looper, which stays paused until a helper idles it. waitUntil and settle
 * are therefore what let results reach the screens. startHome, openFirstPost and openFromHome all
 * chain onto follow, which builds the target activity from the intent a screen just sent, so its
 * extras reach it unchanged.
 */
package com.calratix.btcwires;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.calratix.btcwires.ui.HomeActivity;
import com.calratix.btcwires.ui.NewsDetail;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import site.NewsSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in site (after Robolectric has set up, as its TLS needs), opens screens as the
 * app does and waits for its background tasks to deliver on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startSite() throws Exception {
        NewsSite.start();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the ten seconds. Each round idles the main looper, so any
        // onPostExecute posted in the meantime runs before the condition is checked again.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check decides: if the condition still fails after the loop, the test fails
        // with timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Gives the requests already sent time to come back, then delivers their results. */
    public static void settle() throws InterruptedException {
        // A fixed wait, used where a test must show that no further result arrives, which
        // waitUntil cannot express.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag on the list, then a scroll to its end, before any result is delivered. */
    public static void dragToTheEnd(RecyclerView list) {
        long now = SystemClock.uptimeMillis();
        // The finger moves from y 300 to y 200, 100 pixels up, which the list takes as a user
        // drag. All three events share one down time, as a single gesture must.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // The large offset reaches the last row whatever the content height. No looper idling
        // happens here, so results already in flight are not delivered yet.
        list.scrollBy(0, 100000);
    }

    public static int rows(Activity activity, int listId) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** HomeActivity started by the manifest's launcher intent, once its first page is shown. */
    public static HomeActivity startHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calratix.btcwires");
        // Checks that the manifest's launcher entry really is HomeActivity before starting it.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // The first page counts as shown once the adapter has any item.
        waitUntil(() -> rows(home, R.id.rv_home) > 0);
        return home;
    }

    /** NewsDetail as Home's first row opens it with "read article". */
    public static NewsDetail openFirstPost() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_home);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.read_article).performClick();
        return follow(home, NewsDetail.class);
    }

    /** The screen that a view of Home opens, once its list listId has rows. */
    public static <T extends Activity> T openFromHome(int viewId, Class<T> screen, int listId) throws Exception {
        HomeActivity home = startHome();
        home.findViewById(viewId).performClick();
        T opened = follow(home, screen);
        waitUntil(() -> rows(opened, listId) > 0);
        return opened;
    }

    /** Opens the screen that the activity started last, from the intent that it sent. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one
        // started. With none pending it returns null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
