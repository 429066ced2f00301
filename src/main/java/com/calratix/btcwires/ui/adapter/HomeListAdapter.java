/*
 * Feeds a RecyclerView of news posts whose rows follow a nine-position pattern. getItemViewType
 * returns position % 9, onCreateViewHolder maps that number to one of four layouts, and
 * MyViewHolder looks up a different set of views for type 5. onBindViewHolder tests the same
 * position % 9 == 5 rule, so the split-title binding only meets holders built from fifth_layout.
 * Every row shows title, excerpt, author, a 17-character date prefix and a Glide-loaded image, and
 * its read button opens NewsDetail with the bound post.
 */
package com.calratix.btcwires.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.NewsDetail;
import com.calratix.btcwires.ui.modal.PostModel;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.MyViewHolder> {

    /**
     * Held by reference from the caller and may be null, in which case getItemCount reports zero
     * and no row is bound.
     */
    private ArrayList<PostModel> postModelArrayList;
    private Context context;

    public HomeListAdapter(Context context, ArrayList<PostModel> postModelArrayList) {
        this.postModelArrayList = postModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public HomeListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Mapping for position % 9: 0 gets the full-page layout, 5 the fifth layout, 1 to 4, 6 and
        // 7 the third layout, and only 8 reaches the fourth layout. The 5 test must stay ahead of
        // the 1 to 7 range, or type 5 would get third_layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_full_page, parent, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fifth_layout, parent, false);
        } else if (viewType >= 1 && viewType <= 7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.third_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fourth_layout, parent, false);
        }


        // The view type is passed on so the holder knows which view ids exist in the inflated
        // layout.
        return new HomeListAdapter.MyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeListAdapter.MyViewHolder holder, int position) {
        // Same rule as getItemViewType, so this branch always gets a holder whose title1 came from
        // title_post2.
        if (position % 9 == 5) {
            String title = postModelArrayList.get(position).getTitle();
            String title1;

            // Leading words (at least 10 characters) go to the second title view, the rest to the main one
            StringTokenizer st = new StringTokenizer(title, " ");
            // Example: "Bitcoin price climbs again" gives "Bitcoin" (7 characters), then "Bitcoin
            // price" (13), where the loop stops; a title with no space ends up whole in title1.
            // The title needs a non-space character or nextToken throws.
            title1 = st.nextToken();
            while (title1.length() < 10 && st.hasMoreTokens()) {
                title1 = title1 + " " + st.nextToken();
            }

            // Drops the characters taken for title1, so the example leaves " climbs again" with
            // its leading space, and a one-word title leaves an empty string.
            title = title.substring(title1.length());

            holder.title1.setText(title1);
            holder.title_post.setText(title);
            holder.post_desc.setText(postModelArrayList.get(position).getExcerpt());
            // Only this row type prefixes the author with "Article by"; the other branch shows the
            // bare name.
            holder.author_name.setText("Article by " + postModelArrayList.get(position).getAuthor());
            // Shows the first 17 characters, so every date string must be at least that long or
            // substring throws.
            holder.post_publish_date.setText(postModelArrayList.get(position).getDate().substring(0, 17));
            // The listener reads the list at click time, using the position captured when the row
            // was bound.
            holder.read_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsDetail.class);
                    Bundle b = new Bundle();
                    // The detail screen receives the whole post under the key "POST".
                    b.putSerializable("POST", postModelArrayList.get(position));
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            });
            // For this type the target is the view found under post_image2 in fifth_layout; the
            // placeholder shows until the image loads.
            Glide.with(context).load(postModelArrayList.get(position).getImg_url()).apply(new RequestOptions().placeholder(R.drawable.btcsmall_white_back)).into(holder.post_image);

        } else {

            // All other types bind the full title to a single view.
            holder.title_post.setText(postModelArrayList.get(position).getTitle());
            holder.post_desc.setText(postModelArrayList.get(position).getExcerpt());
            holder.author_name.setText(postModelArrayList.get(position).getAuthor());
            holder.post_publish_date.setText(postModelArrayList.get(position).getDate().substring(0, 17));

            holder.read_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewsDetail.class);
                    Bundle b = new Bundle();
                    b.putSerializable("POST", postModelArrayList.get(position));
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            });
            Glide.with(context).load(postModelArrayList.get(position).getImg_url()).apply(new RequestOptions().placeholder(R.drawable.btcsmall_white_back)).into(holder.post_image);


        }
    }


    @Override
    public int getItemCount() {
        return postModelArrayList == null ? 0 : postModelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Cycles 0 to 8 down the list, so positions 5, 14, 23 and so on use the fifth layout, and
        // 8, 17, 26 the fourth.
        return position % 9;
    }


    /**
     * title1 is set only for type 5 and stays null otherwise; onBindViewHolder reads it only in
     * the type-5 branch.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView post_image;
        TextView post_cat, title_post, post_desc, author_name, post_publish_date, title1;
        Button read_article;


        public MyViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == 5) {
                post_cat = itemView.findViewById(R.id.post_cat);
                title_post = itemView.findViewById(R.id.title_post);
                post_desc = itemView.findViewById(R.id.post_desc);
                author_name = itemView.findViewById(R.id.author_name);
                post_publish_date = itemView.findViewById(R.id.post_publish_date);
                read_article = itemView.findViewById(R.id.read_article);
                title1 = itemView.findViewById(R.id.title_post2);

                // fifth_layout's image carries the id post_image2, so post_image points at it
                // here.
                post_image = itemView.findViewById(R.id.post_image2);


            } else {
                post_cat = itemView.findViewById(R.id.post_cat);
                title_post = itemView.findViewById(R.id.title_post);
                post_desc = itemView.findViewById(R.id.post_desc);
                author_name = itemView.findViewById(R.id.author_name);
                post_image = itemView.findViewById(R.id.post_image);
                post_publish_date = itemView.findViewById(R.id.post_publish_date);
                read_article = itemView.findViewById(R.id.read_article);
            }
        }
    }
}
