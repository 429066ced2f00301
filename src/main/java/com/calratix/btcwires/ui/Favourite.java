/*
 * Shows the posts returned by the Sqlite helper's getFavouriteNews in a vertical list, reusing the
 * post-list layout with its search box and load-more spinner hidden. The list is read once in
 * onCreate, so it reflects the favourites as they were when the screen opened. Back navigation,
 * from the toolbar or the system button, starts HomeActivity with a slide transition and finishes
 * this screen.
 */
package com.calratix.btcwires.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.adapter.ListPostsAdapter;
import com.calratix.btcwires.ui.modal.PostModel;

import db.Sqlite;

import java.util.ArrayList;

public class Favourite extends AppCompatActivity {

    private Toolbar toolbar;
    private SearchView searchView;
    private LinearLayout nodata;
    private RecyclerView rv_list_posts;
    private ListPostsAdapter newsAdapter;
    private ArrayList<PostModel> postsList;
    private LinearLayoutManager layoutManager;
    private ProgressBar pb_loadMoreArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_posts);

        searchView = findViewById(R.id.search_news);
        nodata = findViewById(R.id.nodataLin);
        searchView.setVisibility(View.GONE);
        pb_loadMoreArticle = findViewById(R.id.pb_loadMoreArticle);
        pb_loadMoreArticle.setVisibility(View.GONE);
        rv_list_posts = findViewById(R.id.rv_list_posts);
        toolbar = findViewById(R.id.toolbar);
        pb_loadMoreArticle = findViewById(R.id.pb_loadMoreArticle);

        toolbar.setTitle("Favourite News Articles");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar's navigation button through onBackPressed, so both back paths
                // end up at HomeActivity.
                onBackPressed();
                finish();
            }
        });

        Sqlite sqlite = new Sqlite(this);
        // The handle returned by getReadableDatabase is not kept; the queries below go through the
        // helper's own methods.
        sqlite.getReadableDatabase();

        // getFavouriteNews is called here and again below, so the empty-panel test and the shown
        // list come from separate reads. With zero favourites the no-data panel shows over an
        // empty list.
        if(sqlite.getFavouriteNews().size() == 0){
            nodata.setVisibility(View.VISIBLE);
        }

        postsList = new ArrayList<>();
        // This list replaces the empty one made above, and it is the instance the adapter holds.
        postsList = sqlite.getFavouriteNews();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        newsAdapter = new ListPostsAdapter(postsList, this);
        rv_list_posts.setAdapter(newsAdapter);
        rv_list_posts.setLayoutManager(layoutManager);
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity with a plain intent rather than calling super, then finishes this
        // screen. The left-slide animation makes the switch look like going back.
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
