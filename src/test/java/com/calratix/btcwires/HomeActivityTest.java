/*
 * Tests HomeActivity's feed screen: the first page and its panels, a next page that is added once
 * on scrolling to the end, and the reload that brings back only the first page. Each test drives
 * the list with real touch and scroll calls. It then uses waitUntil or settle to let the main
 * looper deliver the feed results.
 */
package com.calratix.btcwires;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calratix.btcwires.ui.HomeActivity;
import com.calratix.btcwires.ui.NewsCategory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 1 to 3: the home feed, its next page and its refresh. */
public class HomeActivityTest extends AppTest {

    @Test
    public void homeShowsFirstPageAndHidesLoadingPanel() throws Exception {
        HomeActivity home = startHome();
        // The first page holds ten posts. Once they show, the loading panel is hidden and the
        // header and bottom bar are visible.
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
    public void scrollToTheEndAfterADragAppendsNextPageOnce() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_home);
        dragToTheEnd(list);
        // More scroll events at the end before page 2 comes back.
        list.scrollBy(0, -50);
        // A second request for page 2 would add ten more rows, which the exact count of 20 below
        // rules out.
        list.scrollBy(0, 50);
        waitUntil(() -> rows(home, R.id.rv_home) >= 20);
        // settle gives any second request time to arrive before the count is checked.
        settle();
        assertEquals(20, rows(home, R.id.rv_home));
    }

    @Test
    public void categoryNextPageAndRefreshStayInThatCategory() throws Exception {
        NewsCategory category = openFromHome(R.id.ll_browse, NewsCategory.class, R.id.rv_heading);
        category.findViewById(R.id.btn_c_buzz).performClick();
        HomeActivity buzz = follow(category, HomeActivity.class);
        waitUntil(() -> rows(buzz, R.id.rv_home) > 0);
        dragToTheEnd(buzz.findViewById(R.id.rv_home));
        settle();
        // The C-Buzz feed holds four posts and scrolling to its end adds none, so the list still
        // holds only that category.
        assertEquals(4, rows(buzz, R.id.rv_home));
        buzz.findViewById(R.id.tv_reload).performClick();
        waitUntil(() -> rows(buzz, R.id.rv_home) > 0);
        // Reload reads that category's feed again and shows the same four posts.
        assertEquals(4, rows(buzz, R.id.rv_home));
    }

    @Test
    public void reloadShownOnScrollUpLoadsOnlyFirstPageAgain() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_home);
        View reload = home.findViewById(R.id.tv_reload);
        list.scrollBy(0, 400);
        // Scrolling back up after scrolling down is what shows the reload button.
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        // Reload empties the list at once, before any new result arrives.
        assertEquals(0, rows(home, R.id.rv_home));
        // Scrolling while the list is empty would trigger any next-page request as well; ten rows
        // show that only the first page came back.
        list.scrollBy(0, 1000);
        waitUntil(() -> rows(home, R.id.rv_home) > 0);
        assertEquals(10, rows(home, R.id.rv_home));
    }
}
