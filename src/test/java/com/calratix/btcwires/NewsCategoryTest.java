/*
 * Tests NewsCategory: its trending list and latest cards, the category buttons that open Home on a
 * single category, and a feed delivered after the screen is gone. It also covers the options
 * menu's dialogs and chooser intents. Most cases open the screen from Home and wait for its
 * trending list. The button test builds the screen directly, so each of its seven rounds starts
 * fresh.
 */
package com.calratix.btcwires;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.btcwires.ui.HomeActivity;
import com.calratix.btcwires.ui.NewsCategory;
import com.calratix.btcwires.ui.NewsDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8: the category screen's lists, its category buttons and its menu. */
public class NewsCategoryTest extends AppTest {

    private static String heading(NewsDetail detail) {
        return ((TextView) detail.findViewById(R.id.tv_news_heading)).getText().toString();
    }

    @Test
    public void trendingTitlesAndLatestCardsOpenTheirPost() throws Exception {
        NewsCategory category = openFromHome(R.id.ll_browse, NewsCategory.class, R.id.rv_heading);
        assertEquals(10, rows(category, R.id.rv_heading));
        ViewGroup cards = category.findViewById(R.id.ll_latest_posts);
        // The latest posts are added as direct child views of a layout, not as adapter rows, so
        // getChildCount counts them.
        assertEquals(10, cards.getChildCount());

        RecyclerView trending = category.findViewById(R.id.rv_heading);
        // A trending row opens its post through its title view, not through the whole row.
        trending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_post).performClick();
        assertEquals("Wallet makers answer reader questions", heading(follow(category, NewsDetail.class)));

        // Cards open their own post: the card at index 2 opens a different post from the first
        // trending row.
        cards.getChildAt(2).performClick();
        assertEquals("Signatures and why they cannot be forged", heading(follow(category, NewsDetail.class)));
    }

    @Test
    public void eachCategoryButtonOpensHomeWithOnlyThatCategory() throws Exception {
        // Each row gives the button id, the CatId and CatName its intent must carry, and the
        // number of posts Home then shows.
        Object[][] buttons = {
                {R.id.btn_c_buzz, 2275, "C-Buzz", 4},
                {R.id.btn_block_o_pedia, 1, "Block-O-Pedia", 4},
                {R.id.btn_analysis, 2300, "Analysis", 4},
                {R.id.btn_press_release, 20, "Press Release", 4},
                {R.id.btn_glossary, 2297, "Glossary", 3},
                {R.id.btn_cryptalk, 2295, "Cryptalk", 4},
                {R.id.btn_round_the_block, 2320, "Round The Block", 3}};
        for (Object[] button : buttons) {
            // A fresh NewsCategory per button, built without an intent, so no earlier click's
            // finish or started intent carries over.
            NewsCategory category = Robolectric.buildActivity(NewsCategory.class).setup().get();
            category.findViewById((int) button[0]).performClick();
            // peek leaves the intent queued, so follow below can still take it.
            Intent intent = shadowOf(category).peekNextStartedActivity();
            assertEquals(button[1], intent.getIntExtra("CatId", 0));
            assertEquals(button[2], intent.getStringExtra("CatName"));
            // The feed URL's slug is the name in lower case with spaces turned into hyphens, so
            // Round The Block becomes round-the-block.
            String slug = ((String) button[2]).toLowerCase().replace(' ', '-');
            assertEquals("https://www.news-site.example/category/" + slug + "/feed/rssfeed", intent.getStringExtra("URL"));
            // Each button also finishes the category screen.
            assertTrue(category.isFinishing());

            HomeActivity home = follow(category, HomeActivity.class);
            waitUntil(() -> rows(home, R.id.rv_home) > 0);
            // The Home that opens must show exactly as many posts as that category's feed holds,
            // three or four here.
            assertEquals(button[3], rows(home, R.id.rv_home));
        }
    }

    @Test
    public void feedArrivingAfterACategoryButtonClosedTheScreenIsIgnored() throws Exception {
        List<Runnable> requests = new ArrayList<>();
        // AsyncTasks are queued into requests instead of running, so none can finish before the
        // screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<NewsCategory> controller = Robolectric.buildActivity(NewsCategory.class).setup();
        controller.get().findViewById(R.id.btn_c_buzz).performClick();
        controller.pause().stop().destroy();
        // The first queued request runs by hand only after destroy. The test has no assertion and
        // passes as long as this late delivery throws nothing.
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutDialogClosesWithItsButton() throws Exception {
        NewsCategory category = openFromHome(R.id.ll_browse, NewsCategory.class, R.id.rv_heading);
        shadowOf(category).clickMenuItem(R.id.About);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The dialog's own close button dismisses it.
        about.findViewById(R.id.btn_close_dialog).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void contactAndShareOpenChoosers() throws Exception {
        NewsCategory category = openFromHome(R.id.ll_browse, NewsCategory.class, R.id.rv_heading);
        shadowOf(category).clickMenuItem(R.id.contact_us);
        // Both menu items send a chooser, which carries the real intent in EXTRA_INTENT.
        Intent email = shadowOf(category).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The email is addressed through a mailto URI, and its scheme-specific part is the
        // address.
        assertEquals("mailto", email.getScheme());
        assertEquals("contact@news-site.example", email.getData().getSchemeSpecificPart());

        shadowOf(category).clickMenuItem(R.id.share);
        Intent share = shadowOf(category).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text holds the app's store listing URL.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.calratix.btcwires"));
    }

    @Test
    public void exitAsksFirst() throws Exception {
        NewsCategory category = openFromHome(R.id.ll_browse, NewsCategory.class, R.id.rv_heading);
        shadowOf(category).clickMenuItem(R.id.exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's listener runs through a posted message, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(category.isFinishing());

        shadowOf(category).clickMenuItem(R.id.exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive answer finishes the screen.
        assertTrue(category.isFinishing());
    }
}
