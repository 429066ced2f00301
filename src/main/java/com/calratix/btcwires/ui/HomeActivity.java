/*
 * Home feed screen that fetches posts through GetFeedData and appends each result to the list in
 * the RecyclerView. The source is the site's main RSS feed, or a category URL passed in the
 * launching intent. Paging is driven by scrolling: a drag that reaches the last item requests the
 * next page, and every finished fetch returns through onTaskComplete, which hides the loading
 * views and appends. Swipe-to-refresh and the reload text clear the list and restart from page
 * one. pageCount, isScrolling and postModelArrayList are shared between the scroll listener, the
 * refresh path and the completion callback. The header, list, browse and favourite controls each
 * open another screen.
 */
package com.calratix.btcwires.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.adapter.HomeListAdapter;
import com.calratix.btcwires.ui.feed.GetFeedData;
import com.calratix.btcwires.ui.inteface.AsyncTaskCompleteListener;
import com.calratix.btcwires.ui.modal.PostModel;
import com.calratix.btcwires.ui.utils.CheckUpdate;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements AsyncTaskCompleteListener,SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_logo;
    private RecyclerView rv_home;
    private String catURL, catName;
    /**
     * pageCount is the last page requested. The value 1 stands for the unpaged first fetch made in
     * onCreate and by onRefresh.
     */
    private int catId, pageCount = 1;
    private TextView tv_reload;
    private LinearLayout ll_browse, ll_list, ll_bottom;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ProgressBar pb_loadMoreArticle;
    private RelativeLayout rl_loading, rl_main, rl_header;
    private ArrayList<PostModel> postModelArrayList;
    private HomeListAdapter listAdapter;
    private LinearLayoutManager ll_manager;
    private FloatingActionButton favouritefab;

    private boolean isScrolling = false;
    /**
     * These are layout-manager counts copied on every scroll event for the end-of-list test.
     */
    private int currentItems, total_item, scrolled_out_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        favouritefab = findViewById(R.id.favouritefab);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        rl_loading = findViewById(R.id.rl_loading);
        rl_main = findViewById(R.id.rl_main);
        iv_logo = findViewById(R.id.iv_logo);
        rv_home = findViewById(R.id.rv_home);
        ll_browse = findViewById(R.id.ll_browse);
        ll_list = findViewById(R.id.ll_list);
        pb_loadMoreArticle = findViewById(R.id.pb_loadMoreArticle);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_reload = findViewById(R.id.tv_reload);
        rl_header = findViewById(R.id.rl_header);
        // Pulses the logo from opaque to transparent and back, one second each way, with no end to
        // the repeats.
        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setDuration(1000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        iv_logo.startAnimation(mAnimation);

        // Runs CheckUpdate with this activity as its context. Nothing here waits for it or reads a
        // result from it.
        CheckUpdate checkUpdate = new CheckUpdate(this);
        checkUpdate.execute();

        postModelArrayList = new ArrayList<>();
        ll_manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter holds postModelArrayList itself, so the view changes only through addAll or
        // clear on that list followed by notifyDataSetChanged.
        listAdapter = new HomeListAdapter(this, postModelArrayList);
        rv_home.setAdapter(listAdapter);
        rv_home.setLayoutManager(ll_manager);
        Intent intent = getIntent();
        // getIntExtra falls back to 0 when CatId is absent, and 0 selects the main feed. Any other
        // value makes the URL extra the feed.
        catId = intent.getIntExtra("CatId",0);
        catName = intent.getStringExtra("CatName");
        catURL = intent.getStringExtra("URL");

        // This first fetch carries no page parameter and counts as page 1 in pageCount.
        if (catId != 0){
            GetFeedData getFeedData = new GetFeedData(this,this);
            getFeedData.execute(catURL);
        }else {
            GetFeedData getFeedData = new GetFeedData(this,this);
            getFeedData.execute("https://www.btcwires.com/feed/rssfeed");
        }

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(HomeActivity.this,"Reloading.....",Toast.LENGTH_SHORT).show();
                // The reload text reuses the swipe-refresh path, so it also clears the list and
                // resets paging.
                onRefresh();
            }
        });

        rl_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,ListPostsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        ll_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, NewsCategory.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ll_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ListPostsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        favouritefab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, Favourite.class);
                startActivity(intent);
            }
        });

        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    // Set on a drag and cleared when a page is requested, so one drag asks for one
                    // page however many scroll events reach the end.
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 5 child views on screen, the first visible position at 15 and 20
                // items, 5 + 15 == 20 means the last item is showing. After the first load that
                // requests page 2.
                currentItems    = ll_manager.getChildCount();
                total_item      = ll_manager.getItemCount();
                scrolled_out_items  = ll_manager.findFirstVisibleItemPosition();

                // The test is exact equality, so it fires only when the last row is visible, and
                // only once per drag because isScrolling is cleared before the request.
                if (isScrolling && (currentItems + scrolled_out_items == total_item)){
                    isScrolling = false;
                    pageCount++;
                    getDataOfPage(pageCount);
                } else if (dy < 0) {
                    //recyclerview is scrolled to top if 'dy' value is less than zero
                    tv_reload.setVisibility(View.VISIBLE);
                } else {
                    if (dy > 0) { //recyclerview is scrolled to bottom if 'dy' value is more than zero
                        tv_reload.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // The refresh spinner cycles through these three app colours.
        swipe_refresh_layout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.screen1),getResources().getColor(R.color.screen2));
        swipe_refresh_layout.setOnRefreshListener(this);


    }

    /**
     * Shows the bottom spinner and requests the given page of the current feed by adding a page
     * query parameter. The result arrives through onTaskComplete, which hides the spinner.
     * Example: with no category and pageCount 3, the request is the main feed URL followed by
     * ?page=3.
     */
    private void getDataOfPage(int pageCount){
        pb_loadMoreArticle.setVisibility(View.VISIBLE);
        GetFeedData feedData = new GetFeedData(this,this);
        feedData.execute(feedURL() + "?page=" +pageCount);
    }

    /**
     * The category's feed, or the main feed when no category was passed in.
     */
    private String feedURL() {
        return catId != 0 ? catURL : "https://www.btcwires.com/feed/rssfeed";
    }


    @Override
    public void onTaskComplete(Object result) {
        pb_loadMoreArticle.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);
        rl_header.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        postModelArrayList.addAll((ArrayList<PostModel>)result);
        listAdapter.notifyDataSetChanged();
        swipe_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the new first page from landing after stale posts. Resetting
        // pageCount to 1 makes the next scroll load ask for page 2 again.
        postModelArrayList.clear();
        listAdapter.notifyDataSetChanged();
        pageCount = 1;
        GetFeedData getFeedData = new GetFeedData(this,this);
        getFeedData.execute(feedURL());
    }
}
