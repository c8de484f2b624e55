/*
 * Stores and reads boolean flags by key in the app's default SharedPreferences. Writes commit
 * synchronously, and a key never saved reads as false.
 */
package com.alvaza.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveBoolean(String key, boolean value) {
        // A fresh editor is taken for each save and kept in the field.
        editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
