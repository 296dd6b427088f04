package com.sponsorpay.mediation;

/** Stand-in for Fyber's (SponsorPay's) mediation adapter that an interstitial adapter belongs to. */
public class SPMediationAdapter {
}
