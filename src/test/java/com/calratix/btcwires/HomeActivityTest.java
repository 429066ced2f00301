package com.calratix.btcwires;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calratix.btcwires.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends AppTest {

    private HomeActivity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calratix.btcwires");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_home);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return home;
    }

    @Test
    public void homeShowsFirstPageOfTheFeed() throws Exception {
        HomeActivity home = start();
        RecyclerView list = home.findViewById(R.id.rv_home);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_bottom).getVisibility());
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_post);
        assertEquals("Wallet makers answer reader questions", title.getText().toString());
    }
}
