/*
 * Holds one fact row read by column index 0 to 3. bookmark is the only field with a setter;
 * DataBaseHelper stores the flip of the bookmark value held here.
 */
package com.galtevo.mansoo.models;

import android.database.Cursor;

/**
 * A row of table other: a fast-info fact, bookmarked when bookmark is 1.
 */
public class Other {

    private int id, bookmark;
    private String title, content;

    public Other(Cursor c) {
        id = c.getInt(0);
        title = c.getString(1);
        content = c.getString(2);
        bookmark = c.getInt(3);
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getBookmark() { return bookmark; }
    public void setBookmark(int bookmark) { this.bookmark = bookmark; }
}
