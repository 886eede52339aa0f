// Plain stand-in for a location SDK internal class, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/d$1.java reads: the app context an, the
// location provider authority ab, the fallback authorities ac.u(), the in-process location
// cache al.if__10(query) (always an empty cursor) and int_(authority) -> content Uri. Nothing
// in the app calls it.
package com.baidu.location.c;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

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

    /** The in-process location cache: it never holds a location, so it answers an empty cursor. */
    static final class LocalCache {
        synchronized Cursor if__10(c.a query) {
            return new MatrixCursor(query.columns);
        }
    }
}
