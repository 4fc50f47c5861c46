/*
 * Drives the list screens under Robolectric with intents built as ForAll builds them, checking
 * which screen each action starts, the extras it carries, and that the caller finishes.
 * Rows.category and Rows.insert put test rows in the database before each screen is built, since
 * the screens read it in onCreate.
 */
package com.galtevo.mansoo;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.models.Post;
import com.galtevo.mansoo.utils.ForAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Asserts the caller finished, then returns the intent it started.
     */
    private static Intent next(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String[] titles(ListView list) {
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            // CategoriesActivity's adapter yields title strings and PostsActivity's yields row
            // maps, so both kinds are read.
            Object item = list.getAdapter().getItem(i);
            titles[i] = item instanceof Map ? (String) ((Map<?, ?>) item).get("title") : (String) item;
        }
        return titles;
    }

    /** The README's start command: the app as Android launches it, from its launcher intent. */
    @Test
    public void launcherListsMainCategoriesAndOpensTheirTestOrPosts() {
        // Rows.category takes id, title, parent and directgame: Maths is a main direct game,
        // History a main post category, and Algebra a child of Maths.
        Rows.category(1, "Maths", 0, 1);
        Rows.category(2, "History", 0, 0);
        Rows.category(3, "Algebra", 1, 0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galtevo.mansoo");
        assertStarted(CategoriesActivity.class, launch);

        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class, launch).setup().get();
        ListView list = home.findViewById(R.id.list);
        // Algebra's parent is 1, so the top level shows only the two main categories, in id order.
        assertEquals("[Maths, History]", Arrays.toString(titles(list)));
        // Maths has directgame 1, so its tap opens the test with its id.
        list.performItemClick(null, 0, 0);
        Intent test = next(home);
        assertStarted(TestActivity.class, test);
        assertEquals(1, test.getIntExtra(Category.ID, 0));

        // A new screen is built because the first one has finished.
        home = Robolectric.buildActivity(CategoriesActivity.class, launch).setup().get();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 1, 1);
        Intent posts = next(home);
        assertStarted(PostsActivity.class, posts);
        assertEquals(2, posts.getIntExtra(Category.ID, 0));

        // A category's children, as goToCategories opens them.
        CategoriesActivity children = Robolectric.buildActivity(CategoriesActivity.class,
                new Intent().putExtra(Category.ID, 1)).setup().get();
        assertEquals("[Algebra]", Arrays.toString(titles((ListView) children.findViewById(R.id.list))));
    }

    @Test
    public void postsOfACategoryAndFavorites() {
        Rows.category(1, "Maths", 0, 0);
        // The fourteenth value is po_isfavorite: 0 here, 1 for Products and Kings.
        Rows.insert("post", 1, 1, 5, "Sums", "1+1", null, null, null, null, null, null, 0, 0, 0, 0, 0);
        Rows.insert("post", 2, 1, 6, "Products", "2*2", null, null, null, null, null, null, 0, 0, 1, 0, 0);
        Rows.insert("post", 3, 2, 0, "Kings", "long ago", null, null, null, null, null, null, 0, 0, 1, 0, 0);

        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class,
                new Intent().putExtra(Category.ID, 1).putExtra(ForAll.CHILD, -1)).setup().get();
        // Child -1 keeps both children of category 1 and drops Kings of category 2.
        assertEquals("[Sums, Products]", Arrays.toString(titles((ListView) posts.findViewById(R.id.list))));
        ((Button) posts.findViewById(R.id.b_test)).performClick();
        Intent test = next(posts);
        assertStarted(TestActivity.class, test);
        assertEquals(1, test.getIntExtra(Category.ID, 0));

        PostsActivity child = Robolectric.buildActivity(PostsActivity.class,
                new Intent().putExtra(Category.ID, 1).putExtra(ForAll.CHILD, 6)).setup().get();
        // Child 6 keeps only Products.
        assertEquals("[Products]", Arrays.toString(titles((ListView) child.findViewById(R.id.list))));

        // No Category.ID is sent, so the category lookup finds nothing and only isfavorite
        // matters.
        PostsActivity favorites = Robolectric.buildActivity(PostsActivity.class,
                new Intent().putExtra(ForAll.TYPE, Post.TYPE_FAVORITE)).setup().get();
        assertEquals("[Products, Kings]", Arrays.toString(titles((ListView) favorites.findViewById(R.id.list))));
        favorites.onBackPressed();
        assertStarted(CategoriesActivity.class, next(favorites));
    }

    @Test
    public void aboutAndHelpShowTheirText() {
        Activity caller = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // The caller is a real screen because ForAll finishes it.
        ForAll.goToHelp(caller);
        Intent help = next(caller);
        assertStarted(AboutActivity.class, help);
        // The started intent itself feeds the About screen, so the help extras reach it unchanged.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, help).setup().get();
        assertEquals(about.getString(R.string.help_text), ((TextView) about.findViewById(R.id.tv_text)).getText().toString());
    }
}
