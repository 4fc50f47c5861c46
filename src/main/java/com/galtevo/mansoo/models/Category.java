/*
 * Holds one category row, filled by index in the schema's column order. A parent of 0 marks a main
 * category, and directgame 1 sends a tap straight to the category's test instead of its posts;
 * score is the only field that changes after construction.
 */
package com.galtevo.mansoo.models;

import android.database.Cursor;

/**
 * A row of table category, read in the column order of its header line.
 */
public class Category {

    /** Key of the intent extra that carries a category id. */
    public static final String ID = "category_id";

    /**
     * parent holds another category's cat_id, which is how the list screen builds the tree.
     */
    private int id, ismain, parent, order, directgame, directringtones, score, bookmark, test;
    private String title, content, note, image, thumbnail;

    /**
     * The cursor must already sit on a row of category selected with all columns; index 0 is
     * cat_id and 13 is cat_test.
     */
    public Category(Cursor c) {
        id = c.getInt(0);
        title = c.getString(1);
        content = c.getString(2);
        note = c.getString(3);
        image = c.getString(4);
        thumbnail = c.getString(5);
        ismain = c.getInt(6);
        parent = c.getInt(7);
        order = c.getInt(8);
        directgame = c.getInt(9);
        directringtones = c.getInt(10);
        score = c.getInt(11);
        bookmark = c.getInt(12);
        test = c.getInt(13);
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getNote() { return note; }
    public String getImage() { return image; }
    public String getThumbnail() { return thumbnail; }
    public int getIsmain() { return ismain; }
    public int getParent() { return parent; }
    public int getOrder() { return order; }
    public int getDirectgame() { return directgame; }
    public int getDirectringtones() { return directringtones; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public int getBookmark() { return bookmark; }
    public int getTest() { return test; }
}
