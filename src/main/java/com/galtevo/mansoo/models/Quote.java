/*
 * Holds one read-only quote row: getters only, filled by column index in the order id, author,
 * content.
 */
package com.galtevo.mansoo.models;

import android.database.Cursor;

/**
 * A row of table quote.
 */
public class Quote {

    private int id;
    private String author, content;

    public Quote(Cursor c) {
        id = c.getInt(0);
        author = c.getString(1);
        content = c.getString(2);
    }

    public int getId() { return id; }
    public String getAuthor() { return author; }
    public String getContent() { return content; }
}
