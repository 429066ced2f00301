/*
 * Tests favourites through NewsDetail's mark and remove buttons and through the Favourite screen,
 * reading the stored rows straight from the database. The second test uses one Home to open
 * Favourite both before and after a post is marked. The two Favourite screens therefore differ
 * only in what the table holds.
 */
package com.calratix.btcwires;

import android.view.View;

import com.calratix.btcwires.ui.Favourite;
import com.calratix.btcwires.ui.HomeActivity;
import com.calratix.btcwires.ui.NewsDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import db.Sqlite;

import static org.junit.Assert.assertEquals;

/** Job 11: marking and removing favourites, and the Favourite screen. */
public class FavouritesTest extends AppTest {

    private static int stored(NewsDetail detail) {
        // A new Sqlite on each call reads the table as it stands after the last click.
        return new Sqlite(detail).getFavouriteNews().size();
    }

    @Test
    public void markStoresOnceAndSwapsButtonsAndRemoveDeletes() throws Exception {
        NewsDetail detail = openFirstPost();
        View mark = detail.findViewById(R.id.markfav);
        View remove = detail.findViewById(R.id.removefav);
        mark.performClick();
        assertEquals(1, stored(detail));
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals(View.VISIBLE, remove.getVisibility());

        // A second mark while the post is stored only shows a toast, and the count stays at one,
        // so no duplicate row is written.
        mark.performClick();
        assertEquals("Already Marked as favourite.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(detail));

        remove.performClick();
        assertEquals(0, stored(detail));
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void favouriteListsStoredPostsOrShowsNoDataPanel() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.favouritefab).performClick();
        Favourite empty = follow(home, Favourite.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodataLin).getVisibility());
        assertEquals(0, rows(empty, R.id.rv_list_posts));

        // openFirstPost starts its own Home, but the mark lands in the same database that the next
        // Favourite screen reads.
        openFirstPost().findViewById(R.id.markfav).performClick();
        home.findViewById(R.id.favouritefab).performClick();
        Favourite favourite = follow(home, Favourite.class);
        assertEquals(View.GONE, favourite.findViewById(R.id.nodataLin).getVisibility());
        assertEquals(1, rows(favourite, R.id.rv_list_posts));
    }
}
