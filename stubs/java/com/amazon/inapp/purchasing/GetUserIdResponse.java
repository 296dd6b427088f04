package com.amazon.inapp.purchasing;

/** Stand-in for Amazon's in-app purchasing SDK. */
public class GetUserIdResponse {
	private final String userId;

	GetUserIdResponse(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
