/*
 * Runs GetFeedData directly against NewsSite feeds. It checks how one item's tags land in
 * PostModel fields and what a failed download delivers. read starts the task, idles the main
 * looper until the listener fires, and returns the first list delivered.
 */
package com.calratix.btcwires;

import com.calratix.btcwires.ui.feed.GetFeedData;
import com.calratix.btcwires.ui.inteface.AsyncTaskCompleteListener;
import com.calratix.btcwires.ui.modal.PostModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feed reading that jobs 1 to 3, 6, 7 and 9 rest on. */
public class GetFeedDataTest extends AppTest {

    /**
     * Each delivery appends one whole list. A non-empty results therefore means the task has
     * finished, even when the list it delivered is empty.
     */
    private List<ArrayList<PostModel>> results = new ArrayList<>();

    private ArrayList<PostModel> read(String url) throws Exception {
        AsyncTaskCompleteListener<ArrayList<PostModel>> listener = results::add;
        new GetFeedData(RuntimeEnvironment.getApplication(), listener).execute(url);
        waitUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void itemMapsToPost() throws Exception {
        ArrayList<PostModel> posts = read("https://www.news-site.example/category/glossary/feed/rssfeed");
        assertEquals(3, posts.size());
        PostModel post = posts.get(0);
        assertEquals("Glossary: mempool", post.getTitle());
        assertEquals("https://www.news-site.example/glossary-mempool/", post.getUrl());
        assertEquals("Tue, 08 Dec 2026 16:30:00 +0000", post.getDate());
        assertEquals("Ravi Menon", post.getAuthor());
        assertEquals("Where transactions wait before a miner picks them up.", post.getExcerpt());
        assertEquals("Glossary", post.getCat_name());
        // The post id is the number after p= in the item's guid.
        assertEquals(20, post.getP_id());
        assertEquals("https://www.news-site.example/images/post.png", post.getImg_url());
    }

    @Test
    public void failedDownloadGivesEmptyList() throws Exception {
        // The task still calls the listener on failure, which is why read returns here instead of
        // timing out.
        assertTrue(read("https://www.news-site.example/no/such/feed").isEmpty());
    }
}
