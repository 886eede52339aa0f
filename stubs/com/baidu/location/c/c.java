// Plain stand-in for a location SDK internal class, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/d$1.java calls. if__2(Cursor) reads a location
// type from the first row of a cursor (column "LocType", optional); a is a query for the given
// columns.
package com.baidu.location.c;

import android.database.Cursor;

import com.baidu.location.BDLocation;

class c {
    static BDLocation if__2(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        BDLocation location = new BDLocation();
        int i = cursor.getColumnIndex("LocType");
        if (i >= 0) location.setLocType(cursor.getInt(i));
        return location;
    }

    static class a {
        final String[] columns;

        a(String[] columns) {
            this.columns = columns;
        }
    }
}
