/*
 * Wraps the SharedPreferences held by the StorageManager singleton behind a lazily created
 * singleton of its own. Every read and write goes through preferences(). If StorageManager was
 * never initialized, preferences() opens the store on demand from SdkContext.application.
 */
package com.raltara.andsdk.utils;

import android.content.SharedPreferences;

import com.raltara.andsdk.internal.SdkContext;

/**
 * 键值读写（StorageManager 的 SharedPreferences），未 init 时用 SDK 的 Application 打开
 */
public final class SharedPrefs {
    public static volatile SharedPrefs instance;

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) instance = new SharedPrefs();
            }
        }
        return instance;
    }

    public SharedPreferences preferences() {
        StorageManager storage = StorageManager.getInstance();
        if (storage.preferences == null) {
            SdkContext.getContext();
            storage.init(SdkContext.application);
        }
        return storage.preferences;
    }

    /**
     * The default comes first here, unlike in SharedPreferences.getBoolean, while getString keeps
     * the key first, so check the argument order at each call.
     */
    public boolean getBoolean(boolean defaultValue, String key) {
        return preferences().getBoolean(key, defaultValue);
    }

    /**
     * apply() writes to disk asynchronously. Later reads in the process see the new value at once,
     * but it may not be on disk yet.
     */
    public void putBoolean(boolean value, String key) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
