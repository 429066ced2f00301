/*
 * Binds a flat list of posts into one repeated row layout showing title, author, a date prefix and
 * a Glide image. Tapping a row starts NewsDetail with that post, plays a slide transition and
 * finishes the screen that owns the adapter, so the context passed in must be an Activity.
 */
package com.calratix.btcwires.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calratix.btcwires.R;
import com.calratix.btcwires.ui.NewsDetail;
import com.calratix.btcwires.ui.modal.PostModel;

import db.Sqlite;

import java.util.ArrayList;

public class ListPostsAdapter extends RecyclerView.Adapter<ListPostsAdapter.MyViewHolder> {

    private ArrayList<PostModel> postModelArrayList;
    private Context context;
    private Sqlite sqlite;


    /**
     * Keeps the list by reference; it must not be null, since getItemCount reads its size
     * directly.
     */
    public ListPostsAdapter(ArrayList<PostModel> postModelArrayList, Context context){
        this.postModelArrayList = postModelArrayList;
        this.context = context;
    }

    /**
     * Appends every initial post to itemsCopy, so the caller holds a separate list with the same
     * items. itemsCopy must not be null. The displayed list is kept by reference.
     */
    public ListPostsAdapter(ArrayList<PostModel> postModelArrayList, ArrayList<PostModel> itemsCopy, Context context) {
        this.postModelArrayList = postModelArrayList;
        this.context = context;
        // Only the items present now are added; later adds or removals on postModelArrayList do
        // not reach itemsCopy.
        itemsCopy.addAll(postModelArrayList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_list_post_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_news_heading.setText(postModelArrayList.get(position).getTitle());
        holder.tv_writer.setText(postModelArrayList.get(position).getAuthor());
        // Each date string must hold at least 17 characters, or substring throws.
        holder.tv_date.setText(postModelArrayList.get(position).getDate().substring(0, 17));
        Glide.with(context).load(postModelArrayList.get(position).getImg_url()).apply(new RequestOptions().placeholder(R.drawable.btcsmall_white_back)).into(holder.iv_article);

        // The whole row layout is the tap target.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetail.class);
                Bundle b = new Bundle();
                // Stored with putSerializable under "POST", the key NewsDetail is given by the
                // other adapters too.
                b.putSerializable("POST", postModelArrayList.get(position));
                intent.putExtras(b);
                // After the start, the cast to Activity applies the slide animation and finish
                // closes this screen, so Back from the detail skips it; a non-Activity context
                // fails the cast with ClassCastException.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size, read on each call.
        return postModelArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_main;
        TextView tv_news_heading;
        ImageView iv_article;
        TextView tv_date;
        TextView tv_writer;


        public MyViewHolder(View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            tv_news_heading = itemView.findViewById(R.id.tv_news_heading);
            // The image view's id in the layout is iv_news, not iv_article.
            iv_article = itemView.findViewById(R.id.iv_news);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_writer = itemView.findViewById(R.id.tv_writer);
        }
    }
}
