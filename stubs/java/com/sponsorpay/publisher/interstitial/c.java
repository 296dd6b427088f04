package com.sponsorpay.publisher.interstitial;

/** Stand-in for Fyber's event dispatcher: c.a.a hands an event to a listener. */
public class c {
	public static final c a = new c();

	public void a(g listener, f event, String reason) {
		listener.onInterstitialEvent(event, reason);
	}
}
