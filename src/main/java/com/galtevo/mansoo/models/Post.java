/*
 * Holds one post row, read by column index in the schema's order. categeryId and childCategeryId
 * place the post under a category and one of its children, and isfavorite 1 puts it in the
 * favorites list; PostsActivity filters on exactly these three.
 */
package com.galtevo.mansoo.models;

import android.database.Cursor;

/**
 * A row of table post, read in the column order of its header line.
 */
public class Post {

    /** The search type that lists the favorite posts. */
    public static final int TYPE_FAVORITE = 1;

    /**
     * The fields keep the categery spelling of their getters; the columns are po_category_id and
     * po_child_category_id.
     */
    private int id, categeryId, childCategeryId, ishtml, isread, isfavorite, autoplay, bookmark;
    private String title, content, note, tags, youtube, image, thumbnail, audio;

    /**
     * Text columns run from index 3 to 10 and the flag columns from 11 to 15.
     */
    public Post(Cursor c) {
        id = c.getInt(0);
        categeryId = c.getInt(1);
        childCategeryId = c.getInt(2);
        title = c.getString(3);
        content = c.getString(4);
        note = c.getString(5);
        tags = c.getString(6);
        youtube = c.getString(7);
        image = c.getString(8);
        thumbnail = c.getString(9);
        audio = c.getString(10);
        ishtml = c.getInt(11);
        isread = c.getInt(12);
        isfavorite = c.getInt(13);
        autoplay = c.getInt(14);
        bookmark = c.getInt(15);
    }

    public int getId() { return id; }
    public int getCategeryId() { return categeryId; }
    public int getChildCategeryId() { return childCategeryId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getNote() { return note; }
    public String getTags() { return tags; }
    public String getYoutube() { return youtube; }
    public String getImage() { return image; }
    public String getThumbnail() { return thumbnail; }
    public String getAudio() { return audio; }
    public int getIshtml() { return ishtml; }
    public int getIsread() { return isread; }
    public int getIsfavorite() { return isfavorite; }
    public int getAutoplay() { return autoplay; }
    public int getBookmark() { return bookmark; }
}
