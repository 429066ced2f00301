/*
 * Shows one post that arrives as a serialized PostModel under the POST extra. The user can open
 * the post's URL in another app or add it to or remove it from the favourites store. A Sqlite
 * helper is opened in onCreate and closed in onDestroy. Its isMarkedAlready check decides which of
 * the two floating buttons starts visible, and the add and remove handlers swap that visibility
 * after writing.
 */
package com.calratix.btcwires.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.modal.PostModel;

import db.Sqlite;

public class NewsDetail extends AppCompatActivity {

    private TextView heading,news,date,by;
    private ImageView iv_news;
    private Button readMore;
    private FloatingActionButton markFav,removefav;
    /**
     * Created in onCreate and closed in onDestroy. The click handlers use it, so it must stay open
     * while the screen is alive.
     */
    Sqlite sqlite;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);

        heading = findViewById(R.id.tv_news_heading);
        iv_news = findViewById(R.id.iv_news);
        news    = findViewById(R.id.tv_news_details);
        date    = findViewById(R.id.datee);
        by    =findViewById(R.id.byy);
        readMore = findViewById(R.id.readmorebn);
        removefav = findViewById(R.id.removefav);
        sqlite  = new Sqlite(this);
        // The returned database is not kept; this call opens it before the favourite checks below.
        sqlite.getWritableDatabase();
        markFav = findViewById(R.id.markfav);

        Intent i = getIntent();

        // Reads back the POST extra that NewsCategory put into the intent; the cast needs that
        // extra to be a PostModel.
        final PostModel postModel = (PostModel) i.getExtras().getSerializable("POST");

        Log.e("YE AYA",""+postModel.getCat_name());

        heading.setText(postModel.getTitle());

        Glide.with(this).load(postModel.getImg_url()).into(iv_news);

        // substring(0,17) keeps characters 0 through 16 of the stored date string.
        date.setText(postModel.getDate().substring(0,17));
        by.setText(postModel.getAuthor());
        news.setText(postModel.getExcerpt());

        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the post URL to whichever app handles ACTION_VIEW for it.
                Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse(postModel.getUrl()));
                startActivity(implicit);
            }
        });


        removefav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by post id, then shows markFav so the post can be added again.
                sqlite.deleteFromFav(postModel.getP_id());
                Toast.makeText(NewsDetail.this,"News removed from favourites.",Toast.LENGTH_SHORT).show();
                removefav.setVisibility(View.GONE);
                markFav.setVisibility(View.VISIBLE);
            }
        });


        // The starting state comes from the store, so reopening a post that is already a favourite
        // shows the remove button.
        if(sqlite.isMarkedAlready(postModel.getP_id())){
            markFav.setVisibility(View.GONE);
            removefav.setVisibility(View.VISIBLE);
        }
        else {
            markFav.setVisibility(View.VISIBLE);
            removefav.setVisibility(View.GONE);
        }

        markFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked again at click time, so a post already in the store is not added a
                // second time.
                if(sqlite.isMarkedAlready(postModel.getP_id())){
                    Toast.makeText(NewsDetail.this,"Already Marked as favourite.",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(NewsDetail.this,"Marked as favourite ",Toast.LENGTH_SHORT).show();
                    sqlite.addFavNews(postModel.getP_id(),postModel.getCid(),postModel.getTitle(),postModel.getUrl(),postModel.getExcerpt(),postModel.getDate(),postModel.getAuthor(),postModel.getImg_url());
                    markFav.setVisibility(View.GONE);
                    removefav.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that was created in onCreate.
        sqlite.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
