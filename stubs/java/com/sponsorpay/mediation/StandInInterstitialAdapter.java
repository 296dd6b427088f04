package com.sponsorpay.mediation;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.publisher.interstitial.base.InterstitialAdapter;

/** Stand-in for an ad network behind Fyber's interstitials: it starts at once, and a showing is seen, then closed. */
public class StandInInterstitialAdapter extends InterstitialAdapter<SPMediationAdapter> {
	public StandInInterstitialAdapter() {
		super(new SPMediationAdapter());
	}

	@Override
	protected void initialize(Context context) {
		markStarted();
	}

	@Override
	protected boolean show(Activity activity) {
		notifyImpression();
		close();
		return true;
	}
}
