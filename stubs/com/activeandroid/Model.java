// Stand-in for the ActiveAndroid ORM (com.activeandroid), written for this project:
// base of the table classes. save() inserts a new row (and keeps its Id) or updates the row
// with this Id; delete() removes the row and keeps the Id, so a later save() updates nothing.
package com.activeandroid;

import android.content.ContentValues;

public abstract class Model {
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        ContentValues values = info.toValues(this);
        if (mId == null) {
            long id = ActiveAndroid.getDatabase().insert(info.getTableName(), null, values);
            mId = id == -1 ? null : id;
        } else {
            ActiveAndroid.getDatabase().update(info.getTableName(), values,
                    TableInfo.ID + " = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(info.getTableName(),
                TableInfo.ID + " = ?", new String[]{String.valueOf(mId)});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null && obj.getClass() == getClass()) {
            return mId.equals(((Model) obj).mId);
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return mId != null ? getClass().hashCode() * 31 + mId.hashCode() : super.hashCode();
    }
}
