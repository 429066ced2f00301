/*
 * Downloads an RSS document on a background thread, walks it with a pull parser and delivers the
 * resulting posts on the main thread. doInBackground keeps the item being built in a local
 * variable. An item start tag opens a new PostModel, an item end tag appends it, and start tags in
 * between go to readField, which fills one field and moves the parser past that element's text.
 * Tags outside any item, such as the channel's own title and link, are skipped because no post is
 * open. onPostExecute passes the list to the listener given at construction.
 */
package com.calratix.btcwires.ui.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import com.calratix.btcwires.ui.inteface.AsyncTaskCompleteListener;
import com.calratix.btcwires.ui.modal.PostModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the RSS 2.0 feed at the URL given to execute and hands the listener one PostModel per
 * item, in feed order. Any failure hands on an empty list, because every caller casts the result
 * and adds it to its own list.
 */
public class GetFeedData extends AsyncTask<String, Void, ArrayList<PostModel>> {

    private AsyncTaskCompleteListener<ArrayList<PostModel>> listener;

    public GetFeedData(Context context, AsyncTaskCompleteListener<ArrayList<PostModel>> listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<PostModel> doInBackground(String... urls) {
        ArrayList<PostModel> posts = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser take the encoding from the XML declaration or use
            // its default.
            parser.setInput(new URL(urls[0]).openStream(), null);
            PostModel post = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    post = new PostModel();
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                    posts.add(post);
                    post = null;
                } else if (event == XmlPullParser.START_TAG && post != null) {
                    readField(parser, post);
                }
            }
        } catch (Exception e) {
            Log.e("GetFeedData", "Feed not read: " + urls[0], e);
            // Posts read before the failure are dropped as well, so a feed that breaks halfway
            // yields nothing rather than a partial list.
            posts.clear();
        }
        return posts;
    }

    /**
     * Only the first category is kept as the post's category. The post id is the number after
     * "p=" in the guid. The parser reports dc:creator by its local name, creator.
     */
    private void readField(XmlPullParser parser, PostModel post) throws IOException, XmlPullParserException {
        switch (parser.getName()) {
            // nextText returns the element's text and leaves the parser on its end tag, so the
            // loop's next call moves on to the following tag.
            case "title": post.setTitle(parser.nextText()); break;
            case "link": post.setUrl(parser.nextText()); break;
            case "pubDate": post.setDate(parser.nextText()); break;
            case "creator": post.setAuthor(parser.nextText()); break;
            case "description": post.setExcerpt(Html.fromHtml(parser.nextText()).toString().trim()); break;
            // The image is the enclosure's url attribute, read at the start tag without consuming
            // anything; an enclosure without that attribute leaves img_url null.
            case "enclosure": post.setImg_url(parser.getAttributeValue(null, "url")); break;
            case "category":
                if (post.getCat_name() == null) {
                    post.setCat_name(parser.nextText());
                }
                break;
            case "guid":
                String guid = parser.nextText();
                // A guid ending in ?p=20 gives 20. With no p= at all, indexOf returns -1 and the
                // substring starts at index 1. Any non-numeric rest throws NumberFormatException,
                // and doInBackground's catch turns that into an empty list.
                post.setP_id(Integer.parseInt(guid.substring(guid.indexOf("p=") + 2)));
                break;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<PostModel> posts) {
        listener.onTaskComplete(posts);
    }
}
