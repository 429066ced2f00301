/*
 * Holds the fields of one feed post as plain mutable properties with getters and setters and no
 * logic of its own. GetFeedData fills it item by item, and being Serializable lets it travel whole
 * between screens.
 */
package com.calratix.btcwires.ui.modal;

import java.io.Serializable;

/**
 * One post of a feed. It is handed to NewsDetail as a Serializable extra and stored in the
 * favourites table.
 */
public class PostModel implements Serializable {

    /**
     * Ints that are never set stay 0; p_id is the number GetFeedData takes from the item's guid.
     */
    private int p_id, cid;
    /**
     * Strings that are never set stay null. GetFeedData relies on cat_name being null until the
     * first category arrives, so later categories are ignored.
     */
    private String title, url, excerpt, date, author, img_url, cat_name;

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
