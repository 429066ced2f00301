/*
 * Tests ListPostsActivity's search box, its next page and its rows opening NewsDetail. Search
 * filters the posts already loaded. The second test shows that a page arriving later is filtered
 * by the query set earlier, and that page 2 is asked for only once.
 */
package com.calratix.btcwires;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.calratix.btcwires.ui.ListPostsActivity;
import com.calratix.btcwires.ui.NewsDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 2 and 4: searching the loaded posts, the next page, and a row opening its post. */
public class ListPostsActivityTest extends AppTest {

    private static String title(ListPostsActivity list, int position) {
        RecyclerView posts = list.findViewById(R.id.rv_list_posts);
        return ((TextView) posts.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_news_heading)).getText().toString();
    }

    @Test
    public void searchKeepsPostsWhoseTitleOrExcerptHoldsTheText() throws Exception {
        ListPostsActivity list = openFromHome(R.id.ll_list, ListPostsActivity.class, R.id.rv_list_posts);
        SearchView search = list.findViewById(R.id.search_news);
        // "Week in review: fees, ..." by its title, "Wallet makers ..." by its excerpt
        search.setQuery("FEES", false);
        assertEquals(2, rows(list, R.id.rv_list_posts));
        // An empty query brings back all ten posts.
        search.setQuery("", false);
        assertEquals(10, rows(list, R.id.rv_list_posts));
        // Running the main looper lets the list lay out its restored rows, so view holders exist
        // for the title checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The restored rows keep their feed order.
        assertEquals("Wallet makers answer reader questions", title(list, 0));
        assertEquals("Custody firm gains banking licence", title(list, 1));
    }

    @Test
    public void nextPageLoadsOnceAndKeepsTheSearch() throws Exception {
        ListPostsActivity list = openFromHome(R.id.ll_list, ListPostsActivity.class, R.id.rv_list_posts);
        RecyclerView posts = list.findViewById(R.id.rv_list_posts);
        dragToTheEnd(posts);
        posts.scrollBy(0, -50);
        posts.scrollBy(0, 50);
        ((SearchView) list.findViewById(R.id.search_news)).setQuery("glossary", false);
        // Before page 2 arrives, only one post from page 1 matches.
        assertEquals(1, rows(list, R.id.rv_list_posts));
        waitUntil(() -> rows(list, R.id.rv_list_posts) > 1);
        settle();
        // Page 2 holds one more glossary post; page 3 is not asked for.
        assertEquals(2, rows(list, R.id.rv_list_posts));
        assertEquals("Glossary: cold storage", title(list, 1));
    }

    @Test
    public void rowOpensThatPost() throws Exception {
        ListPostsActivity list = openFromHome(R.id.ll_list, ListPostsActivity.class, R.id.rv_list_posts);
        RecyclerView posts = list.findViewById(R.id.rv_list_posts);
        // The second row opens its own post, not the first one.
        posts.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetail detail = follow(list, NewsDetail.class);
        assertEquals("Custody firm gains banking licence", ((TextView) detail.findViewById(R.id.tv_news_heading)).getText().toString());
    }
}
