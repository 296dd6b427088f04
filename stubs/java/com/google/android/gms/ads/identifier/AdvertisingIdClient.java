package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Play services' advertising id: one random id for this device, made on first use;
 * it fails when Play services are not installed.
 */
public class AdvertisingIdClient {
	private static String id;

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			// Always false here, whereas Play services report the user's setting.
			return false;
		}
	}

	public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != 0) {
			throw new IOException("Google Play services are not installed");
		}
		if (id == null) {
			id = UUID.randomUUID().toString();
		}
		return new Info(id);
	}
}
