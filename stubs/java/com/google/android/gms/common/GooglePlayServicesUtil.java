package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for Google Play services' availability check: 0 when Play services' package is installed, else 1 (missing). */
public class GooglePlayServicesUtil {
	/**
	 * Ignores version and disabled state, unlike Play services.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
