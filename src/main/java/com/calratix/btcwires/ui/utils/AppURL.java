/*
 * Holds the feed addresses as string constants: one feed for all posts, a paged form of it, and
 * one feed for each category. Each value is a complete address except the paged one.
 */
package com.calratix.btcwires.ui.utils;

public class AppURL {

    public static final String ALL_POSTS = "https://www.newsfeed.example/feed/rssfeed";
    /**
     * Ends at the page query parameter, so it is complete only once a page number is appended; for
     * example, appending 3 gives a URL ending in ?page=3.
     */
    public static final String POSTS_BY_PAGE = "https://www.newsfeed.example/feed/rssfeed?page=";
    public static final String C_BUZZ = "https://www.newsfeed.example/category/c-buzz/feed/rssfeed";
    public static final String CRYPTALK = "https://www.newsfeed.example/category/cryptalk/feed/rssfeed";
    public static final String ROUND_THE_BLOCK = "https://www.newsfeed.example/category/round-the-block/feed/rssfeed";
    public static final String ANALYSIS = "https://www.newsfeed.example/category/analysis/feed/rssfeed";
    public static final String BLOCK_O_PEDIA = "https://www.newsfeed.example/category/block-o-pedia/feed/rssfeed";
    public static final String PRESS_RELEASE = "https://www.newsfeed.example/category/press-release/feed/rssfeed";

    public static final String GLOSSARY = "https://www.newsfeed.example/category/glossary/feed/rssfeed";

}
