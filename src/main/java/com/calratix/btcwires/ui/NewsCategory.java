/*
 * Shows a screen that fetches one RSS feed through GetFeedData and, when the list comes back in
 * onTaskComplete, fills the trending RecyclerView and also inflates up to ten tappable post views
 * into the latest-posts layout. Seven category buttons each open HomeActivity with a category id,
 * name and feed URL, then close this screen. Tapping a post opens NewsDetail with that PostModel.
 * onCreate sets up the fields that the callback later reads. The options menu offers an about
 * dialog, an email chooser, a share chooser and an exit confirmation.
 */
package com.calratix.btcwires.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.adapter.TrendingPostsAdapter;
import com.calratix.btcwires.ui.feed.GetFeedData;
import com.calratix.btcwires.ui.inteface.AsyncTaskCompleteListener;
import com.calratix.btcwires.ui.modal.PostModel;

import java.util.ArrayList;

/**
 * Implements AsyncTaskCompleteListener so it can be handed to GetFeedData and receive the fetched
 * list in onTaskComplete.
 */
public class NewsCategory extends AppCompatActivity implements AsyncTaskCompleteListener{


    /**
     * Once wired in onCreate, each button starts HomeActivity with its own CatId, CatName and URL
     * extras.
     */
    private Button btn_c_buzz , btn_block_o_pedia , btn_analysis , btn_press_release , btn_glossary ,btn_cryptalk ,btn_round_the_block ;
    private RecyclerView rv_trending;

    private Toolbar toolbar;
    private ProgressBar pb_loadMoreArticle;

    //RecyclerView Stuffs

    private ArrayList<PostModel> modelArrayList;
    /**
     * Built over modelArrayList. onTaskComplete appends to that list and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private TrendingPostsAdapter trendingPostsAdapter;

    /**
     * Kept for onTaskComplete, which uses it to inflate one single_latest_post_view per post.
     */
    private LayoutInflater inflater;

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_category);

        String URL = "https://www.news-site.example/feed/rssfeed";

        // The feed request starts before the views below are looked up. onTaskComplete reads
        // pb_loadMoreArticle, inflater and the adapter, so all of them must be assigned by the
        // time the result is delivered.
        launchTask(URL);

        pb_loadMoreArticle = findViewById(R.id.pb_loadMoreArticle);

        toolbar = findViewById(R.id.toolbar);

        btn_c_buzz = findViewById(R.id.btn_c_buzz);
        btn_block_o_pedia = findViewById(R.id.btn_block_o_pedia);
        btn_analysis = findViewById(R.id.btn_analysis);
        btn_press_release = findViewById(R.id.btn_press_release);
        btn_glossary = findViewById(R.id.btn_glossary);
        btn_cryptalk = findViewById(R.id.btn_cryptalk);
        btn_round_the_block = findViewById(R.id.btn_round_the_block);

        rv_trending = findViewById(R.id.rv_heading);

        setSupportActionBar(toolbar);

        // Drawable.setTint exists only from Lollipop (API 21), so older devices keep the default
        // overflow icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            toolbar.getOverflowIcon().setTint(Color.WHITE);
        }

        // The list starts empty and is given to the adapter now, so the RecyclerView shows no rows
        // until onTaskComplete appends posts.
        modelArrayList = new ArrayList<PostModel>();
        layoutManager = new LinearLayoutManager(NewsCategory.this,LinearLayoutManager.VERTICAL,false);
        trendingPostsAdapter=new TrendingPostsAdapter(modelArrayList,NewsCategory.this);

        rv_trending.setAdapter(trendingPostsAdapter);
        rv_trending.setLayoutManager(layoutManager);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);







        // The toolbar's navigation icon goes through onBackPressed, so it gets the same slide
        // transition and finish as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Every category handler follows the same steps: start HomeActivity with CatId, CatName
        // and URL, apply the slide-in-from-right transition, then finish so this screen is removed
        // from the back stack.
        btn_c_buzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",2275);
                obj.putExtra("CatName","C-Buzz");
                obj.putExtra("URL","https://www.news-site.example/category/c-buzz/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        btn_block_o_pedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",1);
                obj.putExtra("CatName","Block-O-Pedia");
                obj.putExtra("URL","https://www.news-site.example/category/block-o-pedia/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        btn_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",2300);
                obj.putExtra("CatName","Analysis");
                obj.putExtra("URL","https://www.news-site.example/category/analysis/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        btn_press_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",20);
                obj.putExtra("CatName","Press Release");
                obj.putExtra("URL","https://www.news-site.example/category/press-release/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        btn_glossary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",2297);
                obj.putExtra("CatName","Glossary");
                obj.putExtra("URL","https://www.news-site.example/category/glossary/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        btn_cryptalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",2295);
                obj.putExtra("CatName","Cryptalk");
                obj.putExtra("URL","https://www.news-site.example/category/cryptalk/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });

        btn_round_the_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent obj = new Intent(NewsCategory.this,HomeActivity.class);
                obj.putExtra("CatId",2320);
                obj.putExtra("CatName","Round The Block");
                obj.putExtra("URL","https://www.news-site.example/category/round-the-block/feed/rssfeed");
                startActivity(obj);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });



    }


    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after the finishing step so that it sets the
        // animation used for closing this screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
    /**
     * Creates a new GetFeedData on each call and passes this activity for both constructor
     * arguments; the activity is the AsyncTaskCompleteListener whose onTaskComplete gets the
     * result.
     */
    public void launchTask(String URL){
        GetFeedData getFeedData = new GetFeedData(this,this);
        getFeedData.execute(URL);
    }


    /**
     * Expects result to be an ArrayList of PostModel, or null. On null both lists stay unchanged,
     * but the progress bar is still hidden.
     */
    @Override
    public void onTaskComplete(Object result) {

        // A result that comes after a category button has closed this screen is dropped, as Glide
        // can't load into a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        if (result != null) {
            // Appends rather than replaces, so a later result would add its posts after the
            // earlier ones in the trending list.
            modelArrayList.addAll((ArrayList<PostModel>) result);
        }
        trendingPostsAdapter.notifyDataSetChanged();

        final ArrayList<PostModel> postModels = (ArrayList<PostModel>) result;

        if (postModels!=null){
            // Math.min caps the extra views at ten. A feed of 25 posts inflates views for indexes
            // 0 to 9, while a feed of 4 inflates all 4.
            for (int i =0; i<Math.min(10, postModels.size()) ; i++){
                Log.d("Title", postModels.get(i).getTitle());

                // Inflated without a parent; the view is attached to ll_latest_posts by the
                // addView call at the end of this loop pass.
                View v= inflater.inflate(R.layout.single_latest_post_view,null,false);
                ImageView imageView = v.findViewById(R.id.iv_article);
                TextView tv_news_heading = v.findViewById(R.id.tv_news_heading);
                tv_news_heading.setText(postModels.get(i).getTitle());
                Glide.with(NewsCategory.this).load(postModels.get(i).getImg_url()).into(imageView);
                // The loop index is copied into a final local because the anonymous listener can
                // only capture final variables. Each view therefore keeps its own index.
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the PostModel as the POST extra, which NewsDetail reads back with
                        // getSerializable, and then closes this screen.
                        Intent obj = new Intent(NewsCategory.this,NewsDetail.class);
                        obj.putExtra("POST",postModels.get(finalI));
                        startActivity(obj);
                        finish();
                    }
                });
                ((ViewGroup) findViewById(R.id.ll_latest_posts)).addView(v);
            }
        }
        // Runs after both lists are filled, and also when result is null.
        pb_loadMoreArticle.setVisibility(View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The about dialog closes through its own button in the layout instead of through
            // dialog buttons. b is final so that button's listener can dismiss it.
            case R.id.About:AlertDialog.Builder dialogBuilder_about = new AlertDialog.Builder(this);


                View dialogView = getLayoutInflater().inflate(R.layout.dialog_about, null, false);
                dialogBuilder_about.setView(dialogView);
                Button btn_ok = dialogView.findViewById(R.id.btn_close_dialog);
                final AlertDialog b = dialogBuilder_about.create();
                b.show();
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.dismiss();
                    }
                });


                return true;
            case R.id.contact_us:
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto
                // links. Subject and body start empty.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri
                        .fromParts(
                                "mailto","contact@news-site.example", null));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
                return true;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "BTC Wires");
                intent.putExtra(Intent.EXTRA_SUBJECT, "BTC Wires - Cryptocurrency & Blockchain News");
                // The share text is joined in order: an intro line, the store link, a website line
                // and the site link, each followed by blank lines.
                String sAux = "\nLet me recommend you this application\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.calratix.btcwires \n\n";
                sAux = sAux + "Visit our website \n\n";
                sAux = sAux + "https://news-site.example \n\n";
                intent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(intent, "Share App Link"));
                return true;
            case R.id.exit:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Alert");
                dialogBuilder.setMessage("Are you sure to exit ?");
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // finishAffinity closes this activity and the activities below it in the
                        // current task that share its affinity.
                        finishAffinity();
                    }
                });
                // The No button runs no code; choosing it just closes the dialog.
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                AlertDialog bb = dialogBuilder.create();
                bb.show();
                return true;
            default:
                // Any menu id not matched above falls back to the superclass handling.
                return super.onOptionsItemSelected(item);
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
}
