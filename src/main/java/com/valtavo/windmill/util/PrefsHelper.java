/*
 * Wraps one named private SharedPreferences file with typed getters and setters, plus object
 * storage as fastjson strings. Each setter opens a new editor and calls apply(), so the value is
 * visible to reads at once and is written to disk asynchronously.
 */
package com.valtavo.windmill.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.valtavo.windmill.base.MyApplication;

public class PrefsHelper {

    private SharedPreferences prefs;

    /**
     * Reads the application instance from MyApplication, so it can only be constructed once that
     * instance exists.
     */
    public PrefsHelper(String sharedPrefsName) {
        prefs = MyApplication.Companion.getApplication().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public void setInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public void setLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    public void setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    /**
     * Stores the object as a JSON string under the key; getObject reverses it.
     */
    public void putObject(String key, Object object) {
        setString(key, JSON.toJSONString(object));
    }

    /**
     * Parses the stored JSON as clazz, using the empty string when the key is missing. Any parsing
     * exception is swallowed and leaves the result null, and callers must cast the returned Object
     * themselves.
     */
    public Object getObject(String key, Class<?> clazz) {
        Object object = null;
        try {
            object = JSON.parseObject(getString(key, ""), clazz);
        } catch (Exception e) {
        }
        return object;
    }
}
