/*
 * Shows a titled text screen whose title and body are string resource ids taken from the intent,
 * so the same screen serves both About and Help; back always leads to the main categories.
 */
package com.galtevo.mansoo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.galtevo.mansoo.utils.ForAll;

/**
 * Shows the string of the extra text under the title of the extra title: About or Help.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Missing extras fall back to the About title and text, so a bare intent still shows
        // About.
        toolbar.setTitle(getString(getIntent().getIntExtra(ForAll.TITLE, R.string.action_about)));
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.tv_text)).setText(getIntent().getIntExtra(ForAll.TEXT, R.string.about_text));
    }

    @Override
    public void onBackPressed() {
        ForAll.goToCategories(this, null);
    }
}
