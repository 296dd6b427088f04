package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad SDK: no ads are fetched; an interstitial asked for in a started
 * session is counted as shown.
 */
public class Chartboost {
	static Activity activity;
	static boolean started;
	public static int interstitialsShown;

	public static void onCreate(Activity a) {
		activity = a;
		started = false;
	}

	public static void onStart(Activity a) {
		started = a == activity;
	}

	public static void showInterstitial(String location) {
		if (started) {
			interstitialsShown++;
		}
	}
}
