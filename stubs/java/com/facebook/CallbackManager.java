package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager: the stand-in login answers at once, so no results come back. */
public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
