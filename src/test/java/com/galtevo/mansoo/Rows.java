/*
 * Test helpers that insert whole rows through Robolectric's application database, with every value
 * passed as a bound parameter.
 */
package com.galtevo.mansoo;

import android.text.TextUtils;

import com.galtevo.mansoo.db.DataBaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Puts rows into the app's database, the values in the order of the table's columns. */
class Rows {

    static DataBaseHelper db() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    static void insert(String table, Object... values) {
        DataBaseHelper db = db();
        // One placeholder per value, so a call must give exactly as many values as the table has
        // columns, in column order; the helper is closed after each insert.
        db.getWritableDatabase().execSQL("INSERT INTO " + table + " VALUES ("
                + TextUtils.join(",", Collections.nCopies(values.length, "?")) + ")", values);
        db.close();
    }

    /** A category: id, title, parent, directgame; the other columns plain. */
    static void category(int id, String title, int parent, int directgame) {
        // The id is passed again as the ninth value.
        insert("category", id, title, "", null, null, "", 1, parent, id, directgame, 0, 0, 0, 1);
    }
}
