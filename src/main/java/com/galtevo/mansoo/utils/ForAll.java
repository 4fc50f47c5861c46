/*
 * Gathers the app's screen switches and the intent extra keys they share, so sender and receiver
 * agree on names. Every goTo builds an explicit intent and hands it to start, which launches the
 * target and finishes the caller. darkColor is a separate colour helper.
 */
package com.galtevo.mansoo.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.galtevo.mansoo.AboutActivity;
import com.galtevo.mansoo.CategoriesActivity;
import com.galtevo.mansoo.FastInfoActivity;
import com.galtevo.mansoo.PostsActivity;
import com.galtevo.mansoo.R;
import com.galtevo.mansoo.TestActivity;
import com.galtevo.mansoo.models.Category;

/**
 * Navigation between the screens. Each goTo starts its screen and finishes the caller, so back
 * navigation never returns to a finished screen.
 */
public class ForAll {

    /**
     * Extra keys: CHILD and TYPE are read by PostsActivity, TITLE and TEXT by AboutActivity.
     */
    public static final String CHILD = "child";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String TEXT = "text";

    /** The categories whose parent is this category, the main ones for null. */
    public static void goToCategories(Activity activity, Category category) {
        // Sends 0 for null, the parent value of the main categories.
        start(activity, new Intent(activity, CategoriesActivity.class)
                .putExtra(Category.ID, category == null ? 0 : category.getId()));
    }

    public static void goToTest(Activity activity, Category category) {
        // category must not be null; only its id travels in the intent.
        start(activity, new Intent(activity, TestActivity.class).putExtra(Category.ID, category.getId()));
    }

    /** The category's posts, only those of this child category unless child is -1. */
    public static void goToPostsByCategory(Activity activity, Category category, int child) {
        start(activity, new Intent(activity, PostsActivity.class)
                .putExtra(Category.ID, category.getId()).putExtra(CHILD, child));
    }

    /** The posts of one search type, such as Post.TYPE_FAVORITE. */
    public static void goToSearch(Activity activity, int type) {
        // Sends no Category.ID, so PostsActivity's filter depends on the type alone.
        start(activity, new Intent(activity, PostsActivity.class).putExtra(TYPE, type));
    }

    public static void goToOther(Activity activity) {
        start(activity, new Intent(activity, FastInfoActivity.class));
    }

    public static void goToAbout(Activity activity) {
        // Both extras are resource ids, resolved by AboutActivity with getString and setText.
        start(activity, new Intent(activity, AboutActivity.class)
                .putExtra(TITLE, R.string.action_about).putExtra(TEXT, R.string.about_text));
    }

    public static void goToHelp(Activity activity) {
        start(activity, new Intent(activity, AboutActivity.class)
                .putExtra(TITLE, R.string.action_help).putExtra(TEXT, R.string.help_text));
    }

    private static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }

    /** The same colour, a fifth darker. */
    public static int darkColor(int color) {
        // Each colour channel is scaled by 4/5 with integer division and alpha is kept: red 255
        // becomes 204, 200 becomes 160, and 3 becomes 2.
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }
}
