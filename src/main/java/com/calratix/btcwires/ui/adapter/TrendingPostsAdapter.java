/*
 * Binds trending posts into the singel_heading layout, one title and one Glide image per row. Only
 * the title text reacts to taps: it starts NewsDetail with the post, plays a slide transition and
 * finishes the hosting screen, so the context must be an Activity.
 */
package com.calratix.btcwires.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * Shows trending posts as a title and an image.
 */
public class TrendingPostsAdapter extends RecyclerView.Adapter<TrendingPostsAdapter.MyViewHolder> {

    /**
     * Held by reference and must be non-null, since getItemCount reads its size directly.
     */
    private ArrayList<PostModel> postModelArrayList;
    private Context context;

    public TrendingPostsAdapter(ArrayList<PostModel> postModelArrayList, Context context){
        this.postModelArrayList = postModelArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singel_heading, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.title_post.setText(postModelArrayList.get(position).getTitle());
        Glide.with(context).load(postModelArrayList.get(position).getImg_url()).apply(new RequestOptions().placeholder(R.drawable.btcsmall_white_back)).into(holder.post_image);

        // The listener sits on the title view alone, so tapping the image does nothing.
        holder.title_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other adapters, the post goes straight onto the intent with putExtra
                // instead of through a Bundle; both end up in the same extras.
                Intent intent = new Intent(context, NewsDetail.class);
                // The detail screen receives the whole post under the key "POST".
                intent.putExtra("POST", postModelArrayList.get(position));
                // After the start, the cast to Activity applies the slide animation and finishes
                // this screen; a non-Activity context throws ClassCastException.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity) context).finish();
            }
        });



    }

    @Override
    public int getItemCount() {
        return postModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView post_image;
        TextView title_post;
        Button read_article;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Only the title and image views are looked up from singel_heading.
            title_post = itemView.findViewById(R.id.title_post);
            post_image = itemView.findViewById(R.id.post_image);
        }
    }
}
