package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Adjust's tracker: keeps the events that reached it, so that a run can see them. */
public class Adjust {
	public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());

	public static void trackEvent(AdjustEvent event) {
		trackedEvents.add(event);
	}
}
