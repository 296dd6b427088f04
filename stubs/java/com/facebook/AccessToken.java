package com.facebook;

/** Stand-in for the Facebook SDK's access token: the signed-in user, if there is one. */
public class AccessToken {
	private static AccessToken current;
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		// Kept only in memory; the SDK also persists it.
		current = token;
	}
}
