// Plain stand-in for a location SDK internal class, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/LocationQueryCallable.java calls. readLocation(Cursor)
// reads a location type from the first row of a cursor (column "LocType", optional); Query is a
// query for the given columns.
package com.baidu.location.c;

import android.database.Cursor;

import com.baidu.location.BDLocation;

class LocationCursorReader {
    static BDLocation readLocation(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        BDLocation location = new BDLocation();
        int i = cursor.getColumnIndex("LocType");
        if (i >= 0) location.setLocType(cursor.getInt(i));
        return location;
    }

    static class Query {
        final String[] columns;

        Query(String[] columns) {
            this.columns = columns;
        }
    }
}
