/*
 * Launches the home screen, saves what it first draws as a PNG, then walks every item of the home
 * list and prints one numbered line per row. The screenshot is taken before the loop, so it shows
 * the list as first laid out, before any scrolling.
 */
package com.calratix.btcwires;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calratix.btcwires.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (the test command leaves it out): opens the manifest's launcher activity
 * against the stand-in site, waits for the feed, prints each row's title and author and writes
 * the screen to target/home.png. Run it with: mvn -B -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.rv_home);

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, and Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The scroll is only laid out once the main looper runs. Without this wait,
            // findViewByPosition returns null for a row that was off screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView title2 = row.findViewById(R.id.title_post2);
            // A row without title_post2 prints only title_post. With both, the texts join with no
            // separator, so "A" and "B" print as "AB".
            String title = (title2 == null ? "" : title2.getText().toString()) + text(row, R.id.title_post);
            System.out.println((i + 1) + ". " + title + " | " + text(row, R.id.author_name));
        }
        System.out.println("Screen written to target/home.png");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
