package com.adjust.sdk;

/** Stand-in for Adjust's event. */
public class AdjustEvent {
	public final String eventToken;

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}
}
