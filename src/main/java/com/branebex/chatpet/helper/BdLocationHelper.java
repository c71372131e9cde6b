/*
 * Takes one location on demand instead of listening for updates. requestLocation picks the most
 * recent last-known fix among the enabled providers and stores it, and getAddress turns the stored
 * point into text. isLocationUpdate tells whether any fix was found; until then the coordinates
 * read 0.0. requestLocation must run before the getters, and it finds nothing when no provider has
 * a cached fix.
 */
package com.branebex.chatpet.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the map vendor's location SDK: the newest last known location of Android's
 * LocationManager over its enabled providers.
 */
public class BdLocationHelper {
    private static final String TAG = "BdLocationHelper";
    private final Context mContext;
    /**
     * Only ever set to true. A later call that finds nothing keeps the earlier coordinates and the
     * true flag.
     */
    private boolean mLocationUpdate;
    private double mLatitude;
    private double mLongitude;

    public BdLocationHelper(Context context) {
        mContext = context;
    }

    public boolean isLocationUpdate() {
        return mLocationUpdate;
    }

    public void requestLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        // getProviders(true) lists only the providers that are enabled.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // The fix with the newest time wins, e.g. a fix timed 2000 replaces one timed
                // 1500.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission", e);
            }
        }
        if (best != null) {
            mLatitude = best.getLatitude();
            mLongitude = best.getLongitude();
            mLocationUpdate = true;
        }
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The address of the last location: from the Geocoder when there is one, else "lat,lng";
     * empty while no location is known.
     */
    public String getAddress() {
        if (!mLocationUpdate) {
            return "";
        }
        if (Geocoder.isPresent()) {
            try {
                // Geocoder lookups are synchronous and may use the network, so this call blocks
                // its thread.
                List<Address> list = new Geocoder(mContext).getFromLocation(mLatitude, mLongitude, 1);
                // A result with no address lines falls through to the coordinate text.
                if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                    return list.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                Log.w(TAG, "geocoder failed", e);
            }
        }
        // Locale.US forces a dot as the decimal mark, so the comma can only be the separator, e.g.
        // 1.5 and -2.25 give "1.500000,-2.250000".
        return String.format(Locale.US, "%.6f,%.6f", mLatitude, mLongitude);
    }
}
