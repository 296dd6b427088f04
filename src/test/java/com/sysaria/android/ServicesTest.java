/*
 * Tests the numbered service codes against the Chartboost, LoginManager, Adjust and interstitial
 * classes on the test class path. call sends a code with its JSON argument and gives the answer as
 * a string, and idle runs what the code posted to the main looper before the test reads any state.
 * Network drives InterstitialAdapter directly to pin down which events reach its listener and when
 * it initialises again.
 */
package com.sysaria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.adjust.sdk.Adjust;
import com.chartboost.sdk.Chartboost;
import com.facebook.login.LoginManager;
import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.publisher.interstitial.base.InterstitialAdapter;
import com.sponsorpay.publisher.interstitial.f;
import com.sponsorpay.publisher.interstitial.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ServicesTest extends GameTest {
	@Test
	public void chartboostShowsInterstitials() throws Exception {
		call(18, "");
		idle();
		// Code 18 sent before 17 has shown nothing; once 17 supplies the ids, a second 18 must
		// leave the count at 2.
		assertEquals(0, Chartboost.interstitialsShown);
		call(17, "{\"appId\":\"a\",\"appSign\":\"s\"}");
		call(18, "");
		idle();
		assertEquals(2, Chartboost.interstitialsShown);
	}

	@Test
	public void playServicesAndAdvertisingIdFollowTheInstalledPackage() throws Exception {
		// Code 35 answers "1" while com.google.android.gms is missing and "0" once it is
		// installed.
		assertEquals("1", call(35, ""));
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(playServices);
		assertEquals("0", call(35, ""));
		// The lookup runs on a thread of its own; the first call may or may not see its answer.
		Triniti2DActivity.jsBridge.getAdvertisingId();
		// Polls for at most 100 * 20 ms = 2 s; the expected 36 characters are the length of a UUID
		// string.
		for (int i = 0; i < 100 && Triniti2DActivity.jsBridge.advertisingId.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(36, Triniti2DActivity.jsBridge.getAdvertisingId().length());
	}

	@Test
	public void facebookLoginIsCancelledUntilAUserSignsIn() throws Exception {
		call(80, "");
		idle();
		// Code 82 answers "2" after a login with no user, "1" once user fb-7 has signed in, and
		// "0" after 81; code 83 gives the user id, or "" after 81.
		assertEquals("2", call(82, ""));
		LoginManager.getInstance().setUser("fb-7");
		call(80, "");
		idle();
		assertEquals("1", call(82, ""));
		assertEquals("fb-7", call(83, ""));
		call(81, "");
		idle();
		assertEquals("0", call(82, ""));
		assertEquals("", call(83, ""));
	}

	@Test
	public void fyberAdIsReadyShownAndCompleted() throws Exception {
		assertEquals("0", call(87, ""));
		call(86, "");
		idle();
		assertEquals("1", call(87, ""));
		assertEquals("0", call(89, ""));
		// Code 88 takes effect without idle, so 89 reads "1" straight away.
		call(88, "");
		assertEquals("1", call(89, ""));
	}

	@Test
	public void adjustEventReachesTheTracker() throws Exception {
		call(90, "{\"key\":\"level_up\"}");
		assertEquals("level_up", Adjust.trackedEvents.get(0).eventToken);
	}

	static class Network extends InterstitialAdapter<SPMediationAdapter> implements g {
		final List<Object> seen = new ArrayList<Object>();

		Network() {
			super(new SPMediationAdapter());
		}

		protected void initialize(Context context) {
			seen.add("initialize");
			markStarted();
		}

		protected boolean show(Activity activity) {
			notifyImpression();
			return true;
		}

		public void onInterstitialEvent(f event, String reason) {
			seen.add(event);
		}

		void closed() {
			close();
		}
	}

	@Test
	public void interstitialAdapterEventRules() {
		// Start initialises once. The shown ad reports an impression and the click reports a
		// click. Closing sends the listener nothing but initialises again, and an error reports
		// ShowError and then initialises again.
		Network network = new Network();
		network.startWithContext(activity, network);
		assertTrue(network.startWithActivity(activity, network));
		network.onClick();
		network.closed();
		network.notifyError("gone");
		assertEquals(Arrays.asList("initialize", f.ShowImpression, f.ShowClick, "initialize", f.ShowError, "initialize"), network.seen);

		// With a null listener no event is recorded and nothing throws; startWithActivity does not
		// initialise, while close still does.
		Network silent = new Network();
		silent.startWithContext(activity, null);
		silent.startWithActivity(activity, null);
		silent.closed();
		assertEquals(Arrays.asList("initialize", "initialize"), silent.seen);
	}
}
