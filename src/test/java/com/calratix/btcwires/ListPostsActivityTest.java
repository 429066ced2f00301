package com.calratix.btcwires;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.calratix.btcwires.ui.ListPostsActivity;
import com.calratix.btcwires.ui.NewsDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 9 and 4: searching the loaded posts, and a row opening its post. */
public class ListPostsActivityTest extends AppTest {

    @Test
    public void searchKeepsPostsWhoseTitleOrExcerptHoldsTheText() throws Exception {
        ListPostsActivity list = openFromHome(R.id.ll_list, ListPostsActivity.class, R.id.rv_list_posts);
        SearchView search = list.findViewById(R.id.search_news);
        // "Week in review: fees, ..." by its title, "Wallet makers ..." by its excerpt
        search.setQuery("FEES", false);
        assertEquals(2, rows(list, R.id.rv_list_posts));
        search.setQuery("", false);
        assertEquals(10, rows(list, R.id.rv_list_posts));
    }

    @Test
    public void rowOpensThatPost() throws Exception {
        ListPostsActivity list = openFromHome(R.id.ll_list, ListPostsActivity.class, R.id.rv_list_posts);
        RecyclerView posts = list.findViewById(R.id.rv_list_posts);
        posts.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewsDetail detail = follow(list, NewsDetail.class);
        assertEquals("Custody firm gains banking licence", ((TextView) detail.findViewById(R.id.tv_news_heading)).getText().toString());
    }
}
