/*
 * Tests that Home's header, bars and floating button start the expected screens, and that each
 * screen's toolbar back arrow leaves it. The tests read started intents from Robolectric's shadow
 * and don't run the target screens. The only exception is where follow builds a screen so its
 * arrow can be tapped.
 */
package com.calratix.btcwires;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.calratix.btcwires.ui.Favourite;
import com.calratix.btcwires.ui.HomeActivity;
import com.calratix.btcwires.ui.ListPostsActivity;
import com.calratix.btcwires.ui.NewsCategory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: Home's bars, header and button, and the back arrows. */
public class NavigationTest extends AppTest {

    private static void assertOpens(Activity from, int viewId, Class<?> screen) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity consumes the intent, so each call checks only the click just
        // made.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tapBackArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The back arrow is not looked up by id. Every ImageButton child of the toolbar is
        // clicked, and the test expects the arrow to be the only one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        HomeActivity home = startHome();
        assertOpens(home, R.id.ll_browse, NewsCategory.class);
        assertOpens(home, R.id.ll_list, ListPostsActivity.class);
        // The header opens the same list screen as the list button.
        assertOpens(home, R.id.rl_header, ListPostsActivity.class);
        assertOpens(home, R.id.favouritefab, Favourite.class);
    }

    @Test
    public void backArrowsLeaveTheirScreens() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.favouritefab).performClick();
        Favourite favourite = follow(home, Favourite.class);
        tapBackArrow(favourite);
        // Favourite's arrow both starts Home and finishes the screen; the category and list arrows
        // only finish theirs.
        assertEquals(HomeActivity.class.getName(), shadowOf(favourite).getNextStartedActivity().getComponent().getClassName());
        assertTrue(favourite.isFinishing());

        home.findViewById(R.id.ll_browse).performClick();
        NewsCategory category = follow(home, NewsCategory.class);
        tapBackArrow(category);
        assertTrue(category.isFinishing());

        home.findViewById(R.id.ll_list).performClick();
        ListPostsActivity list = follow(home, ListPostsActivity.class);
        tapBackArrow(list);
        assertTrue(list.isFinishing());
    }
}
