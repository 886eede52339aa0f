// Plain stand-in for a location SDK internal class, written for this project (not the SDK):
// only what src/main/java/com/baidu/location/c/LocationQueryCallable.java reads: the app context,
// the location provider authority, the fallback authorities, the in-process location cache
// localCache.query(query) (always an empty cursor) and contentUri(authority). Nothing in the
// app calls it.
package com.baidu.location.c;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

class LocationProviderClient {
    static Context context;
    static String authority;
    final Authorities fallbackAuthorities;
    final LocalCache localCache = new LocalCache();

    LocationProviderClient(Context context, String authority, String[] fallbackAuthorities) {
        LocationProviderClient.context = context;
        LocationProviderClient.authority = authority;
        this.fallbackAuthorities = new Authorities(fallbackAuthorities);
    }

    static Uri contentUri(String authority) {
        return Uri.parse("content://" + authority);
    }

    static final class Authorities {
        private final String[] fallbacks;

        Authorities(String[] fallbacks) {
            this.fallbacks = fallbacks != null ? fallbacks : new String[0];
        }

        String[] list() {
            return fallbacks.clone();
        }
    }

    /** The in-process location cache: it never holds a location, so it answers an empty cursor. */
    static final class LocalCache {
        synchronized Cursor query(LocationCursorReader.Query query) {
            return new MatrixCursor(query.columns);
        }
    }
}
