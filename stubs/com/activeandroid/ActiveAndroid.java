// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// holds the one SQLite database of the app. The file name comes from the manifest meta-data
// AA_DB_NAME when present, else "Application.db".
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static final String DEFAULT_DB_NAME = "Application.db";
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        database = app.openOrCreateDatabase(readDbName(app), Context.MODE_PRIVATE, null);
        TableInfo.reset();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            throw new IllegalStateException("ActiveAndroid is not initialized: the Application must extend com.activeandroid.app.Application");
        }
        return database;
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
        TableInfo.reset();
    }

    private static String readDbName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("AA_DB_NAME") != null) {
                return info.metaData.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // no meta-data: default name
        }
        return DEFAULT_DB_NAME;
    }
}
