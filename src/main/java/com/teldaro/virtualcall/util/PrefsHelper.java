/*
 * Wraps the app's private SharedPreferences file, named by AppConstants.packageName, with typed
 * getters and chainable put and remove methods. Writes collect in one editor created in the
 * constructor. They reach storage only when commit() is called, which writes synchronously and
 * returns whether it succeeded.
 */
package com.teldaro.virtualcall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldaro.virtualcall.constants.AppConstants;

public class PrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(AppConstants.packageName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean commit() {
        return editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Chooses the setter from the value's runtime class. A Byte is stored as an int, and any other
     * type is stored as its toString(): e.g. 2.5d becomes the string "2.5", which getInt would
     * then reject. A null value matches no instanceof check and throws NullPointerException.
     */
    public PrefsHelper put(String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if ((value instanceof Integer) || (value instanceof Byte)) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, value.toString());
        }
        return this;
    }

    public PrefsHelper remove(String key) {
        editor.remove(key);
        return this;
    }
}
