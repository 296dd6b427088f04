package com.sponsorpay.publisher.interstitial.base;

import android.app.Activity;
import android.content.Context;

import com.sponsorpay.mediation.SPMediationAdapter;
import com.sponsorpay.publisher.interstitial.c;
import com.sponsorpay.publisher.interstitial.f;
import com.sponsorpay.publisher.interstitial.g;

import java.lang.ref.WeakReference;

/**
 * Base class for interstitial network adapters. Subclasses implement initialize and show and report their results
 * through markStarted, notifyImpression, onClick, close and notifyError.
 */
public abstract class InterstitialAdapter<V extends SPMediationAdapter> {

    protected V adapter;
    private boolean started;
    private g listener;
    protected WeakReference<Activity> activityRef;
    private boolean clicked = false;

    public InterstitialAdapter(V adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns true only when the adapter has already started. Otherwise it stores the listener,
     * calls initialize and returns false.
     */
    public boolean startWithContext(Context context, g listener) {
        boolean started = false;
        if (!this.started) {
            this.listener = listener;
            initialize(context);
        } else {
            started = true;
        }
        return started;
    }

    /**
     * Shows only after markStarted. It clears the click flag for this showing and returns the
     * result of show. Before that it calls initialize and returns false.
     */
    public boolean startWithActivity(Activity activity, g listener) {
        boolean shown = false;

        if (started) {
            clicked = false;
            this.listener = listener;
            // Held weakly so the adapter does not keep the activity reachable. getActivity can
            // therefore return null.
            activityRef = new WeakReference<Activity>(activity);
            shown = show(activity);
        } else {
            initialize(activity);
        }

        return shown;
    }

    /**
     * Should be called by subclasses to notify this class that underlying network is started to show
     */
    protected void markStarted() {
        started = true;
    }

    /**
     * Should be called by subclasses to notify this class that underlying network is shown
     */
    protected void notifyImpression() {
        notifyListener(f.ShowImpression, null);
    }

    /**
     * Should be called by subclasses to notify this class that underlying network notified a click event
     */
    public void onClick() {
        clicked = true;
        notifyListener(f.ShowClick, null);
    }

    /**
     * Should be called by subclasses to notify this class that underlying interstitial ad view is closed
     */
    protected void close() {
        // A close after a reported click sends no ShowClose event.
        if (!clicked) {
            notifyListener(f.ShowClose, null);
        }
        reset();
        // Re-initializes with the last activity, which may be null, so the next start can show
        // again.
        initialize(getActivity());
    }

    public void notifyError(String reason) {
        // State is cleared before the listener hears of the error.
        reset();
        notifyListener(f.ShowError, reason);
        initialize(getActivity());
    }

    private void notifyListener(f event, String reason) {
        // Events are dropped when no listener has been given.
        if (listener != null) {
            c.a.a(listener, event, reason);
        }
    }

    private void reset() {
        started = false;
        clicked = false;
    }

    protected Activity getActivity() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        return activity;
    }

    protected abstract void initialize(Context context);

    protected abstract boolean show(Activity activity);
}
