// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// the FROM part of a Select or Delete, with at most one where(..). The where clause keeps its "?"
// places and the values (String, Integer, Long) go to SQLite as selection arguments.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private final List<String> args = new ArrayList<String>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... whereArgs) {
        where = clause;
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(String.valueOf(arg));
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** Select: the matching rows; Delete: removes them and returns null. */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(type);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (delete) {
            db.delete(info.getTableName(), where, selectionArgs());
            return null;
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db.query(info.getTableName(), null, where, selectionArgs(), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add(info.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        limit = "1";
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private String[] selectionArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
