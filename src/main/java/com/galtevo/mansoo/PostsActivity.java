/*
 * Builds a post list from one of two filters chosen by intent extras: favorites when TYPE equals
 * Post.TYPE_FAVORITE, otherwise posts of the Category.ID category, narrowed to one child category
 * when CHILD is not -1. All posts are loaded and filtered in memory, mapped to title and content
 * rows for a two-line list, and the database is closed before the list is shown. Only the category
 * view gets its toolbar title from the category and a visible test button.
 */
package com.galtevo.mansoo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galtevo.mansoo.db.DataBaseHelper;
import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.models.Post;
import com.galtevo.mansoo.utils.ForAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the title and content of posts: the favorite ones for the search type
 * Post.TYPE_FAVORITE, else those of the category of the extra Category.ID (of one child category
 * unless the extra child is -1), with a button that starts that category's test.
 */
public class PostsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);

        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        boolean favorites = getIntent().getIntExtra(ForAll.TYPE, 0) == Post.TYPE_FAVORITE;
        // In favorites mode the id extra is usually absent, so this looks up id 0 and may return
        // null; that mode never reads category.
        final Category category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));
        int child = getIntent().getIntExtra(ForAll.CHILD, -1);

        List<Map<String, String>> rows = new ArrayList<>();
        for (Post post : dataBaseHelper.getAllPosts()) {
            // Example: for category 1 and child 6, a post with category 1 and child 6 passes, one
            // with child 5 fails, and with child -1 both pass; in favorites mode only isfavorite
            // == 1 counts.
            if (favorites ? post.getIsfavorite() == 1 : (post.getCategeryId() == category.getId()
                    && (child == -1 || post.getChildCategeryId() == child))) {
                Map<String, String> row = new HashMap<>();
                row.put("title", post.getTitle());
                row.put("content", post.getContent());
                rows.add(row);
            }
        }
        dataBaseHelper.close();
        ListView listView = findViewById(R.id.list);
        // Keys title and content feed text1 and text2 of the built-in two-line row.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));

        if (favorites) {
            toolbar.setTitle(getString(R.string.action_favorites));
        } else {
            toolbar.setTitle(category.getTitle());
            Button bTest = findViewById(R.id.b_test);
            bTest.setVisibility(View.VISIBLE);
            bTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForAll.goToTest(PostsActivity.this, category);
                }
            });
        }
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        ForAll.goToCategories(this, null);
    }
}
