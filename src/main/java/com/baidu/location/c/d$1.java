package com.baidu.location.c;

import android.content.pm.ProviderInfo;
import android.database.Cursor;

import com.baidu.location.BDLocation;

import java.util.concurrent.Callable;

/**
 * Callable that builds a BDLocation from a content-provider query; call() only delegates to a().
 */
class d$1 implements Callable {
    final d a;
    final String[] if_;

    d$1(d outer, String[] columns) {
        super();
        this.a = outer;
        this.if_ = columns;
    }

    public BDLocation a() {
        ProviderInfo providerInfo;
        BDLocation location = new BDLocation();
        // With no columns nothing is queried and the blank BDLocation created above is returned.
        if(this.if_.length > 0) {
            providerInfo = d.an.getPackageManager().resolveContentProvider(d.ab, 0);
            if(providerInfo == null) {
                // fall back to the other known provider authorities
                String[] authorities = this.a.ac.u();
                int i;
                for(i = 0; i < authorities.length; ++i) {
                    providerInfo = d.an.getPackageManager().resolveContentProvider(authorities[i], 0);
                    if(providerInfo != null) {
                        break;
                    }
                }
            }

            Cursor cursor = null;
            // When no authority resolved, the same columns are queried through this.a.al instead
            // of the content resolver.
            if(providerInfo != null) {
                // If the query or the parsing throws, no location is returned (null, as for an
                // empty cursor); the cursor is closed either way and a failing close is ignored.
                try {
                    cursor = d.an.getContentResolver().query(d.int_(providerInfo.authority), this.if_, null, null, null);
                    location = c.if__2(cursor);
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
                c.a query = new c.a(this.if_);
                try {
                    cursor = this.a.al.if__10(query);
                    location = c.if__2(cursor);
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

            // Any non-null result whose type is not 67 is set to 66.
            if(location != null && location.getLocType() != 67) {
                location.setLocType(66);
            }
        }

        return location;
    }

    @Override
    public Object call() {
        return this.a();
    }
}
