package com.calratix.btcwires;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calratix.btcwires.ui.HomeActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: the home feed, its next page and its refresh. */
public class HomeActivityTest extends AppTest {

    @Test
    public void homeShowsFirstPageAndHidesLoadingPanel() throws Exception {
        HomeActivity home = startHome();
        assertEquals(10, rows(home, R.id.rv_home));
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_header).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_bottom).getVisibility());
        RecyclerView list = home.findViewById(R.id.rv_home);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wallet makers answer reader questions", ((TextView) first.findViewById(R.id.title_post)).getText().toString());
        assertEquals("Liam Chen", ((TextView) first.findViewById(R.id.author_name)).getText().toString());
    }

    @Test
    public void scrollToTheEndAfterADragAppendsNextPage() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_home);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil(() -> rows(home, R.id.rv_home) == 20);
    }

    @Test
    public void reloadShownOnScrollUpLoadsOnlyFirstPageAgain() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_home);
        View reload = home.findViewById(R.id.tv_reload);
        list.scrollBy(0, 400);
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        assertEquals(0, rows(home, R.id.rv_home));
        waitUntil(() -> rows(home, R.id.rv_home) > 0);
        assertEquals(10, rows(home, R.id.rv_home));
    }
}
