package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for Facebook's login: nobody signs in (the login is cancelled) unless a test's own call
 * to setUser named a user.
 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;
	private String user;

	public static LoginManager getInstance() {
		return instance;
	}

	public void setUser(String userId) {
		user = userId;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * Ignores activity and permissions and answers at once, whereas Facebook opens a login screen
	 * and replies via the callback manager.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		if (user == null) {
			callback.onCancel();
			return;
		}
		AccessToken.setCurrentAccessToken(new AccessToken(user));
		callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
