package com.sponsorpay.publisher.interstitial;

/** Stand-in for Fyber's interstitial events. */
public enum f {
	ShowImpression, ShowClick, ShowClose, ShowError
}
