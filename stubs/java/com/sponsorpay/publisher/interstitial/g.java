package com.sponsorpay.publisher.interstitial;

/** Stand-in for Fyber's interstitial listener. */
public interface g {
	void onInterstitialEvent(f event, String reason);
}
