package com.baidu.location.c;

import android.content.pm.ProviderInfo;
import android.database.Cursor;

import com.baidu.location.BDLocation;

import java.util.concurrent.Callable;

/**
 * Callable that builds a BDLocation from a content-provider query; call() only delegates to queryLocation().
 */
class LocationQueryCallable implements Callable {
    final LocationProviderClient client;
    final String[] columns;

    LocationQueryCallable(LocationProviderClient client, String[] columns) {
        super();
        this.client = client;
        this.columns = columns;
    }

    public BDLocation queryLocation() {
        ProviderInfo providerInfo;
        BDLocation location = new BDLocation();
        // With no columns nothing is queried and the blank BDLocation created above is returned.
        if(this.columns.length > 0) {
            providerInfo = LocationProviderClient.context.getPackageManager().resolveContentProvider(LocationProviderClient.authority, 0);
            if(providerInfo == null) {
                // fall back to the other known provider authorities
                String[] authorities = this.client.fallbackAuthorities.list();
                int i;
                for(i = 0; i < authorities.length; ++i) {
                    providerInfo = LocationProviderClient.context.getPackageManager().resolveContentProvider(authorities[i], 0);
                    if(providerInfo != null) {
                        break;
                    }
                }
            }

            Cursor cursor = null;
            // When no authority resolved, the same columns are queried through this.client.localCache instead
            // of the content resolver.
            if(providerInfo != null) {
                // If the query or the parsing throws, no location is returned (null, as for an
                // empty cursor); the cursor is closed either way and a failing close is ignored.
                try {
                    cursor = LocationProviderClient.context.getContentResolver().query(LocationProviderClient.contentUri(providerInfo.authority), this.columns, null, null, null);
                    location = LocationCursorReader.readLocation(cursor);
                }
                catch(Exception e) {
                    location = null;
                }
                finally {
                    if(cursor != null) {
                        try {
                            cursor.close();
                        }
                        catch(Exception e) {
                        }
                    }
                }
            }
            else {
                LocationCursorReader.Query query = new LocationCursorReader.Query(this.columns);
                try {
                    cursor = this.client.localCache.query(query);
                    location = LocationCursorReader.readLocation(cursor);
                }
                catch(Exception e) {
                    location = null;
                }
                finally {
                    if(cursor != null) {
                        try {
                            cursor.close();
                        }
                        catch(Exception e) {
                        }
                    }
                }
            }

            // Any non-null result whose type is not an offline failure is marked an offline result.
            if(location != null && location.getLocType() != BDLocation.TypeOffLineLocationFail) {
                location.setLocType(BDLocation.TypeOffLineLocation);
            }
        }

        return location;
    }

    @Override
    public Object call() {
        return this.queryLocation();
    }
}
