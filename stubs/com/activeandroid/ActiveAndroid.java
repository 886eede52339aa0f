// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// holds the one SQLite database of the app, in the file "Application.db".
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {
    private static final String DB_NAME = "Application.db";
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This name is fixed, whereas ActiveAndroid reads it from the manifest's AA_DB_NAME entry
        // and creates the model tables along with a new database.
        database = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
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
}
