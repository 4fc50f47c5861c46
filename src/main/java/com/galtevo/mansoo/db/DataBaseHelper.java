/*
 * Creates the five-table SQLite schema on first open and reads each table into model objects
 * through one shared cursor loop. Every SELECT * relies on the CREATE TABLE column order, because
 * the model constructors read cells by index; reordering or inserting columns here would shift
 * every getter. Lists come back sorted by primary key, and the two writes each update one column
 * of one row by id. Callers open an instance, read or write, then close it.
 */
package com.galtevo.mansoo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.models.Other;
import com.galtevo.mansoo.models.Post;
import com.galtevo.mansoo.models.Quote;
import com.galtevo.mansoo.models.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: one table for each of category, post, test, quote and other, with the
 * columns in the order of the header lines that CryptActivity writes. The app ships no rows.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * The database file name; the export test's file names also start with it.
     */
    private static final String DB_NAME = "almadrassa_db";
    private static final int DB_VERSION = 1;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (cat_id INTEGER PRIMARY KEY, cat_title TEXT, cat_content TEXT, cat_note TEXT, cat_image TEXT, cat_thumbnail TEXT, cat_ismain INTEGER, cat_parent INTEGER, cat_order INTEGER, cat_directgame INTEGER, cat_directringtones INTEGER, cat_score INTEGER, cat_bookmark INTEGER, cat_test INTEGER)");
        db.execSQL("CREATE TABLE post (po_id INTEGER PRIMARY KEY, po_category_id INTEGER, po_child_category_id INTEGER, po_title TEXT, po_content TEXT, po_note TEXT, po_tags TEXT, po_youtube TEXT, po_image TEXT, po_thumbnail TEXT, po_audio TEXT, po_ishtml INTEGER, po_isread INTEGER, po_isfavorite INTEGER, po_autoplay INTEGER, po_bookmark INTEGER)");
        db.execSQL("CREATE TABLE test (te_id INTEGER PRIMARY KEY, te_category_id INTEGER, te_image TEXT, te_question TEXT, te_answer TEXT, te_answer2 TEXT, te_help TEXT, te_choise1 TEXT, te_choise2 TEXT, te_choise3 TEXT, te_choise4 TEXT, te_audio TEXT)");
        db.execSQL("CREATE TABLE quote (qu_id INTEGER PRIMARY KEY, qu_author TEXT, qu_content TEXT)");
        db.execSQL("CREATE TABLE other (ot_id INTEGER PRIMARY KEY, ot_title TEXT, ot_content TEXT, ot_bookmark INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Makes one model from the cursor's current row. */
    private interface RowReader<T> {
        T read(Cursor cursor);
    }

    /**
     * Runs the query with positional ? arguments, builds one model per row through reader in
     * cursor order, and closes the cursor; an empty result gives an empty list, not null.
     */
    private <T> List<T> readAll(RowReader<T> reader, String sql, String... args) {
        List<T> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) list.add(reader.read(c));
        c.close();
        return list;
    }

    public List<Other> getAllOther() {
        return readAll(Other::new, "SELECT * FROM other ORDER BY ot_id");
    }

    public List<Category> getAllCategories() {
        return readAll(Category::new, "SELECT * FROM category ORDER BY cat_id");
    }

    public List<Post> getAllPosts() {
        return readAll(Post::new, "SELECT * FROM post ORDER BY po_id");
    }

    public List<Test> getAllTest() {
        return readAll(Test::new, "SELECT * FROM test ORDER BY te_id");
    }

    public List<Test> getTestsByCategory(int categoryId) {
        // The id is passed as a bound argument, not spliced into the SQL.
        return readAll(Test::new, "SELECT * FROM test WHERE te_category_id = ? ORDER BY te_id", String.valueOf(categoryId));
    }

    public List<Quote> getAllQuote() {
        return readAll(Quote::new, "SELECT * FROM quote ORDER BY qu_id");
    }

    /**
     * The category with this id, or null when there is none.
     */
    public Category getCategoryById(int id) {
        // cat_id is the primary key, so the list holds at most one row.
        List<Category> list = readAll(Category::new, "SELECT * FROM category WHERE cat_id = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the category's score as its cat_score.
     */
    public void addScore(Category category) {
        ContentValues values = new ContentValues();
        values.put("cat_score", category.getScore());
        // Writes only cat_score, so the score must be set on the model first with setScore. An id
        // with no row updates nothing and raises no error.
        getWritableDatabase().update("category", values, "cat_id = ?", new String[]{String.valueOf(category.getId())});
    }

    /**
     * Gets the fact before its bookmark flips, and stores the flipped value: 1 where it was 0,
     * else 0.
     */
    public void addOrRemoveOtherInfoBookmark(Other other) {
        ContentValues values = new ContentValues();
        // Example: a fact read with bookmark 0 stores 1, one read with 1 stores 0. The Other
        // object is not changed here, so it keeps the old value until its setBookmark is called.
        values.put("ot_bookmark", other.getBookmark() == 0 ? 1 : 0);
        getWritableDatabase().update("other", values, "ot_id = ?", new String[]{String.valueOf(other.getId())});
    }
}
