/*
 * Reads a location the system already holds and asks no provider for a fresh fix.
 */
package com.garnorio.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationInfo {

	/**
	 * The last known location as "latitude,longitude", or "" when there is none.
	 */
	public static String getlatlng(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only enabled providers are tried, in the order getProviders returns them, and the
			// first with a stored fix wins however old it is.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location.getLatitude() + "," + location.getLongitude();
				}
			}
		} catch (SecurityException e) {
			// Without location permission the lookup throws SecurityException; it is logged and
			// the empty string is returned.
			AndroidUtil.Log(e);
		}
		return "";
	}
}
