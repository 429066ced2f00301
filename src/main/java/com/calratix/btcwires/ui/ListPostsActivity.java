/*
 * Search screen over the main RSS feed. It loads the feed through GetFeedData, keeps every fetched
 * post, and narrows the shown list to match the query typed into the already expanded SearchView.
 * Each query change and each completed fetch rebuilds the shown list through filter, so the query
 * and the loaded pages stay in step. Dragging to the end of the list requests the next page with a
 * page parameter, and that result is merged the same way in onTaskComplete. The toolbar title and
 * navigation icon switch between a search look and a back arrow as the SearchView opens and
 * closes.
 */
package com.calratix.btcwires.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.adapter.ListPostsAdapter;
import com.calratix.btcwires.ui.feed.GetFeedData;
import com.calratix.btcwires.ui.inteface.AsyncTaskCompleteListener;
import com.calratix.btcwires.ui.modal.PostModel;

import java.util.ArrayList;

/**
 * Searchable post list. postsList is what the adapter shows. allPosts holds every post loaded so
 * far and is the source each filter rebuilds from.
 */
public class ListPostsActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    private Toolbar toolbar;
    private SearchView searchNews;
    private RecyclerView rv_list_posts;
    private ListPostsAdapter newsAdapter;
    private ArrayList<PostModel> postsList;
    private ArrayList<PostModel> allPosts;
    private ProgressDialog mDialog;
    private LinearLayoutManager layoutManager;
    private ProgressBar pb_loadMoreArticle;

    private boolean isScrolling = false;
    private int currentItems, total_item, scrolled_out_items;
    /**
     * pageCount is the last page requested; the fetch in onCreate counts as page 1.
     */
    private int pageCount = 1;

    /**
     * Asks the input method to show the keyboard for the given view. The request is skipped when
     * no InputMethodManager is returned.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_posts);

        toolbar = findViewById(R.id.toolbar);
        searchNews = findViewById(R.id.search_news);
        searchNews.setFocusable(true);
        // findFocus supplies whichever view inside the SearchView currently has focus as the
        // keyboard target.
        showInputMethod(searchNews.findFocus());
        searchNews.setQueryHint("Search news...");
        // Opens the SearchView expanded at start so the field is ready for typing. expandSearch
        // below repeats this together with the toolbar setup.
        searchNews.onActionViewExpanded();
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_search_black_24dp);
        expandSearch();

        searchNews.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setTitle("");
                toolbar.setNavigationIcon(R.drawable.ic_search_black_24dp);
            }
        });

        // Returning false lets the SearchView go on with its default close handling after the
        // toolbar switches to the back-arrow look.
        searchNews.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                toolbar.setTitle("List");
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
                return false;
            }
        });

        searchNews.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }
        });

        rv_list_posts = findViewById(R.id.rv_list_posts);
        toolbar = findViewById(R.id.toolbar);

        // The dialog cannot be cancelled by the user, and onTaskComplete dismisses it after every
        // fetch.
        mDialog = new ProgressDialog(this);
        pb_loadMoreArticle = findViewById(R.id.pb_loadMoreArticle);

        mDialog.setTitle("Loading");
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes through onBackPressed, which closes the screen with a
                // slide.
                onBackPressed();
            }
        });

        postsList = new ArrayList<>();
        allPosts = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter receives both lists. filter rebuilds postsList and notifies the adapter of
        // the change.
        newsAdapter = new ListPostsAdapter(postsList,allPosts, this);
        rv_list_posts.setAdapter(newsAdapter);
        rv_list_posts.setLayoutManager(layoutManager);

        GetFeedData getFeedData = new GetFeedData(this,this);
        // The first page is fetched without a page parameter, and its posts arrive through
        // onTaskComplete.
        getFeedData.execute("https://www.btcwires.com/feed/rssfeed");

        rv_list_posts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems    = layoutManager.getChildCount();
                total_item      = layoutManager.getItemCount();
                scrolled_out_items  = layoutManager.findFirstVisibleItemPosition();

                // Same end-of-list test as the home feed, one page a drag. pageCount goes up before
                // the request, so the first request made by scrolling is for page 2.
                if (isScrolling && (currentItems + scrolled_out_items == total_item)){
                    isScrolling = false;
                    pageCount++;
                    getDataOfPage(pageCount);
                }
            }
        });

    }

    private void expandSearch(){
        searchNews.onActionViewExpanded();
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_search_black_24dp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The left-in, right-out slide reverses the right-in slide HomeActivity uses when opening
        // this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Rebuilds postsList from allPosts. Empty text brings back every post in load order. Other text
     * keeps, in load order, posts whose title or excerpt contains it, ignoring case in the default
     * locale.
     */
    public void filter(String text) {
        // Every post must have a non-null title and excerpt, or toLowerCase throws. Example: if
        // allPosts holds the titles Bitcoin rises and Ether dips, the text BIT is lowered to bit
        // and only the first post is kept.
        postsList.clear();
        if(text.isEmpty()) {
            postsList.addAll(allPosts);
            newsAdapter.notifyDataSetChanged();
        } else {
            text = text.toLowerCase();
            for (PostModel item : allPosts) {
                if (item.getTitle().toLowerCase().contains(text) || item.getExcerpt().toLowerCase().contains(text)) {
                    postsList.add(item);
                }
                newsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the bottom spinner and requests the given page of the main feed; onTaskComplete hides
     * the spinner again. Unlike the home screen, this always uses the main feed, whatever category
     * was being viewed.
     */
    private void getDataOfPage(int pageCount){
        pb_loadMoreArticle.setVisibility(View.VISIBLE);
        GetFeedData feedData = new GetFeedData(this,this);
        feedData.execute("https://www.btcwires.com/feed/rssfeed?page=" +pageCount);
    }

    @Override
    public void onTaskComplete(Object result) {
        // New posts go into allPosts so later filters include them, and the shown list is rebuilt
        // through the active filter.
        allPosts.addAll((ArrayList<PostModel>) result);
        // The query is read when the fetch completes, so any text typed while the fetch was
        // running is applied to the merged list.
        filter(searchNews.getQuery().toString());
        mDialog.dismiss();
        pb_loadMoreArticle.setVisibility(View.GONE);
        newsAdapter.notifyDataSetChanged();
    }
}
