/*
 * Wraps the private setting preferences file with a read and write pair for each of two boolean
 * flags. Writes use apply, so they return at once and the file is saved in the background, while
 * later reads from the same SharedPreferences already see the new value.
 */
package com.galtevo.mansoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences: large text (off by default) and sound (on by
 * default).
 */
public class Setting_preference {

    private static final String LARGE_TEXT = "large_text";
    private static final String SOUND = "sound";
    private final SharedPreferences preferences;

    public Setting_preference(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public boolean isLargeText() {
        return preferences.getBoolean(LARGE_TEXT, false);
    }

    public void updateLargeText(boolean largeText) {
        preferences.edit().putBoolean(LARGE_TEXT, largeText).apply();
    }

    public boolean getsound() {
        return preferences.getBoolean(SOUND, true);
    }

    public void updatesound(boolean sound) {
        preferences.edit().putBoolean(SOUND, sound).apply();
    }
}
