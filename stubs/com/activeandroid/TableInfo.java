// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// the table of one Model class (annotated @Table and extending Model directly), read by
// reflection from its @Table name and @Column fields. The table is created (CREATE TABLE IF NOT
// EXISTS) the first time the class is used. Column types: String, int/Integer, long/Long. Every
// table has the key column "Id" INTEGER PRIMARY KEY AUTOINCREMENT.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<String> columns = new ArrayList<String>();

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        tableName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Only String, int/Integer and long/Long columns are accepted here; any other field
            // type throws, while ActiveAndroid also stores types such as booleans, doubles and
            // Model references.
            sqlType(field.getType()); // rejects unsupported types early
            field.setAccessible(true);
            fields.add(field);
            columns.add(column.name());
        }
    }

    /** The table of this class, created in the database on first use. */
    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            // ActiveAndroid makes its tables when it creates the database, from the models it
            // finds, but here a table is created only when its class is first used.
            info.create(ActiveAndroid.getDatabase());
            TABLES.put(type, info);
        }
        return info;
    }

    static synchronized void reset() {
        TABLES.clear();
    }

    public String getTableName() {
        return tableName;
    }

    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(", ").append(columns.get(i)).append(' ').append(sqlType(fields.get(i).getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class) return "INTEGER";
        throw new IllegalArgumentException("Unsupported column type: " + t.getName());
    }

    public ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < fields.size(); i++) {
                String name = columns.get(i);
                Object v = fields.get(i).get(model);
                if (v == null) values.putNull(name);
                else if (v instanceof String) values.put(name, (String) v);
                else if (v instanceof Integer) values.put(name, (Integer) v);
                else if (v instanceof Long) values.put(name, (Long) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds one model from the cursor's current row. */
    public <T extends Model> T load(Cursor cursor) {
        try {
            Constructor<? extends Model> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Model model = ctor.newInstance();
            int idIndex = cursor.getColumnIndex(ID);
            model.setId(cursor.isNull(idIndex) ? null : cursor.getLong(idIndex));
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) continue;
                Field field = fields.get(i);
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) field.set(model, null);
                    continue;
                }
                if (t == String.class) field.set(model, cursor.getString(index));
                else if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(index));
                else if (t == long.class || t == Long.class) field.set(model, cursor.getLong(index));
            }
            @SuppressWarnings("unchecked")
            T result = (T) model;
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + type.getName() + ": a no-argument constructor is needed", e);
        }
    }
}
