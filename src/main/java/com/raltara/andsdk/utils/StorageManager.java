/*
 * Lazily creates one StorageManager per process and holds the private preferences file that init()
 * opens. preferences stays null until init runs, and SharedPrefs checks for that null to open the
 * file on demand.
 */
package com.raltara.andsdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地存储：持有 SharedPreferences 文件 raltara_sdk
 */
public final class StorageManager {
    public static volatile StorageManager instance;
    public SharedPreferences preferences;

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) instance = new StorageManager();
            }
        }
        return instance;
    }

    public void init(Application application) {
        preferences = application.getSharedPreferences("raltara_sdk", Context.MODE_PRIVATE);
    }
}
