/*
 * Tests that a Home row's read article button opens NewsDetail with that post's title, date,
 * author and excerpt. It also checks that read more sends an ACTION_VIEW intent for the post's
 * link.
 */
package com.calratix.btcwires;

import android.content.Intent;
import android.widget.TextView;

import com.calratix.btcwires.ui.NewsDetail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 10: a home row's "read article" opens the post, whose link "read more" opens. */
public class NewsDetailTest extends AppTest {

    private static String text(NewsDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void readArticleShowsThePostAndReadMoreOpensItsLink() throws Exception {
        NewsDetail detail = openFirstPost();
        assertEquals("Wallet makers answer reader questions", text(detail, R.id.tv_news_heading));
        // Only the leading day and date of pubDate are shown, with a trailing space kept; the time
        // and zone are dropped.
        assertEquals("Tue, 15 Dec 2026 ", text(detail, R.id.datee));
        assertEquals("Liam Chen", text(detail, R.id.byy));
        assertEquals("From seed phrases to fees: the questions you sent this month.", text(detail, R.id.tv_news_details));
        detail.findViewById(R.id.readmorebn).performClick();
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The intent's data is the post's own link.
        assertEquals("https://www.btcwires.com/wallet-makers-answer-reader-questions/", link.getDataString());
    }
}
