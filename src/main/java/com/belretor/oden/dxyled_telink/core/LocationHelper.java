/*
 * Asks the network provider for position updates, logs the first fix and then unregisters. The
 * static application context set by init is shared by every helper, and each helper's
 * LocationClient is both the request owner and the listener. start must be called before any fix
 * arrives.
 */
package com.belretor.oden.dxyled_telink.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.belretor.oden.dxyled_telink.app.util.LogUtil;

/**
 * Gets the phone's position through Android's location service. mode 1: the phone is in China,
 * 2: elsewhere. client.stop() ends the request.
 */
public class LocationHelper {

    private static Context appContext;

    final LocationClient client;

    /**
     * Only the application context is kept, so no activity is held by the static field.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public LocationHelper(Context context, int mode) {
        // Falls back to the given context when init was never called.
        Context ctx = appContext != null ? appContext : context;
        client = new LocationClient((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE), mode);
    }

    public void start() {
        client.start();
    }

    static class LocationClient implements LocationListener {
        final LocationManager manager;
        final int mode;

        LocationClient(LocationManager manager, int mode) {
            this.manager = manager;
            this.mode = mode;
        }

        void start() {
            try {
                // Zero interval and distance ask for every update. A refused permission or missing
                // provider is only logged, and then no request is active.
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0F, this);
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.log("[LocationHelper] start: " + e);
            }
        }

        void stop() {
            manager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            LogUtil.log("[LocationHelper] mode " + mode + " location: " + location.getLatitude() + "," + location.getLongitude());
            // Unregistering here means each start logs at most one position.
            stop();
        }
    }
}
