// Plain stand-in for a location SDK internal class, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/d$1.java reads: the app context an, the
// location provider authority ab, the fallback authorities ac.u(), the in-process location
// cache al.if__10(query) and int_(authority) -> content Uri. Nothing in the app calls it.
package com.baidu.location.c;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.baidu.location.BDLocation;

class d {
    static Context an;
    static String ab;
    final Authorities ac;
    final LocalCache al = new LocalCache();

    d(Context context, String authority, String[] fallbackAuthorities) {
        an = context;
        ab = authority;
        ac = new Authorities(fallbackAuthorities);
    }

    static Uri int_(String authority) {
        return Uri.parse("content://" + authority);
    }

    static final class Authorities {
        private final String[] fallbacks;

        Authorities(String[] fallbacks) {
            this.fallbacks = fallbacks != null ? fallbacks : new String[0];
        }

        String[] u() {
            return fallbacks.clone();
        }
    }

    /** The last location stored in this process, answered as a one-row cursor. */
    static final class LocalCache {
        private BDLocation last;

        synchronized void put(BDLocation location) {
            last = location;
        }

        synchronized Cursor if__10(c.a query) {
            MatrixCursor cursor = new MatrixCursor(query.columns);
            if (last != null) {
                Object[] row = new Object[query.columns.length];
                for (int i = 0; i < row.length; i++) {
                    String column = query.columns[i];
                    if ("LocType".equals(column)) row[i] = last.getLocType();
                    else if ("Latitude".equals(column)) row[i] = last.getLatitude();
                    else if ("Longitude".equals(column)) row[i] = last.getLongitude();
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }
}
