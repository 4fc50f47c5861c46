/*
 * Builds the category list screen: it reads every category, keeps those whose parent matches the
 * intent's Category.ID extra, and shows their titles. A tap opens either the category's test or
 * its posts through ForAll, which also finishes this screen. The clicked row is mapped back
 * through categoryList, so that list and the shown titles must stay in the same order.
 */
package com.galtevo.mansoo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtevo.mansoo.db.DataBaseHelper;
import com.galtevo.mansoo.models.Category;
import com.galtevo.mansoo.utils.ForAll;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and home: the titles of the categories whose parent is the category of the extra
 * Category.ID, the main categories (parent 0) when it is missing.
 */
public class CategoriesActivity extends AppCompatActivity {

    /**
     * Holds the shown categories in display order; index i matches row i of the list.
     */
    private final List<Category> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // 0 is the parent value of main categories, so a launch without the extra shows the top
        // level.
        int parent = getIntent().getIntExtra(Category.ID, 0);
        List<String> titles = new ArrayList<>();
        DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
        // Filters in memory rather than in SQL; the ascending cat_id order from getAllCategories
        // becomes the display order.
        for (Category category : dataBaseHelper.getAllCategories()) {
            if (category.getParent() == parent) {
                categoryList.add(category);
                titles.add(category.getTitle());
            }
        }
        // Closed before any tap; clicks use the models already held in categoryList, not the
        // database.
        dataBaseHelper.close();

        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Category category = categoryList.get(position);
                // The quiz goes back here for a direct game, else to the category's posts.
                if (category.getDirectgame() == 1) {
                    ForAll.goToTest(CategoriesActivity.this, category);
                } else {
                    // -1 asks for the posts of every child category.
                    ForAll.goToPostsByCategory(CategoriesActivity.this, category, -1);
                }
            }
        });
    }
}
