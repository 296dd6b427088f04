/*
 * Builds the game screen and owns the services the engine drives. onCreate loads the native
 * library, stacks the game surface under the splash, and creates jsBridge before the script loads
 * and the render thread starts. It then binds billing and registers the Facebook and Fyber
 * listeners. Results that arrive later, from the store, a login or an interstitial, are written
 * into fields that the engine polls through codes. onPause and onResume pause and resume rendering
 * and music together. Every onCreate replaces the static fields, so they refer to the latest
 * launch.
 */
package com.sysaria.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gamebau.miniwarriors.R;
import com.sponsorpay.mediation.StandInInterstitialAdapter;
import com.sponsorpay.publisher.interstitial.base.InterstitialAdapter;
import com.sponsorpay.publisher.interstitial.f;
import com.sponsorpay.publisher.interstitial.g;
import com.sysaria.android.b.Purchase;
import com.sysaria.android.b.PurchaseHelper;
import com.sysaria.android.b.PurchaseState;
import com.sysaria.android.b.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's screen: the engine's surface with the splash over it. The engine reaches Java through
 * jsBridge, and plays through musicPlayer and soundManager.
 */
public class Triniti2DActivity extends Activity {
	public static JsBridge jsBridge;
	public static MusicPlayer musicPlayer;
	public static SoundManager soundManager;
	static NotificationManager nManager;

	// Google Play purchases: the helper, the state that code 7 polls and the last purchase.
	static PurchaseHelper mHelper;
	static PurchaseState state;
	static Purchase mPurchase;
	static List<SkuDetails> SkuInfo;
	/**
	 * Runs when PurchaseHelper finishes a flow and only stores both values, so code 7 sees the
	 * result on its next poll; purchase is null for every outcome but a verified payment.
	 */
	final PurchaseHelper.OnPurchaseFinishedListener mPurchaseFinishedListener = new PurchaseHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(PurchaseState result, Purchase purchase) {
			state = result;
			mPurchase = purchase;
		}
	};

	RelativeLayout relativeLayout;
	View splashView;
	GameSurfaceView gameView;

	// Values that codes set and read; each starts as "nothing yet".
	static String mInputType = "";
	static String kakaoResult = "";
	static boolean kakaoUnregister = false;
	static String kakaoUnregisterState = "0";
	static String TNKPoint = "0";
	String kakaoLoginState = "0";
	String kakaoGetFriendsState = "0";
	String kakaoInviteStatus = "0";
	String kakaoPurchaseState = "0";
	String kakaoaccesstoken = "";
	String KakaoUserID = "";
	String KakaoUserName = "";
	String KakaoUserInfo = "";

	// Facebook login: "0" none, "1" logged in, "2" cancelled or failed.
	String FacebookLoginState = "0";
	String FacebookUserID = "";
	CallbackManager callbackManager;

	// Fyber interstitials.
	static boolean FyberAdReady = false;
	static boolean FyberAdComplete = false;
	InterstitialAdapter<?> fyberAdapter;
	/**
	 * Only the close of a shown interstitial is recorded and every other event is ignored, so
	 * FyberAdComplete turns true once the ad has been closed.
	 */
	final g fyberListener = new g() {
		@Override
		public void onInterstitialEvent(f event, String reason) {
			if (event == f.ShowClose) {
				FyberAdComplete = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be loaded before the engine or any native method such as notifyEvent runs.
		System.loadLibrary("triniti2d");

		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		musicPlayer = new MusicPlayer(this);
		soundManager = new SoundManager(this);

		relativeLayout = new RelativeLayout(this);
		gameView = new GameSurfaceView(this);
		// The surface goes in first and the splash second, so the splash is drawn above the
		// surface while both fill the layout.
		relativeLayout.addView(gameView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		splashView = splash;
		relativeLayout.addView(splashView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(relativeLayout);

		// Created before loadScript and startRenderThread, so the bridge is already in place when
		// the engine first calls Java.
		jsBridge = new JsBridge(this);
		gameView.loadScript(getApplicationInfo().nativeLibraryDir, getFilesDir().getAbsolutePath());
		gameView.startRenderThread();

		// A fresh list on each launch; startSetup fills it only once the store's service binds, so
		// it can stay empty for a while, or for good if setup fails.
		SkuInfo = new ArrayList<SkuDetails>();
		mHelper = new PurchaseHelper(this, getString(R.string.billing_public_key));
		mHelper.startSetup(SkuInfo);

		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				FacebookUserID = result.getAccessToken().getUserId();
				FacebookLoginState = "1";
			}

			@Override
			public void onCancel() {
				FacebookLoginState = "2";
			}

			@Override
			public void onError(FacebookException error) {
				FacebookLoginState = "2";
			}
		});

		fyberAdapter = new StandInInterstitialAdapter();
		// The adapter is started here and again by performRequest, and only performRequest's
		// return value sets FyberAdReady.
		fyberAdapter.startWithContext(this, fyberListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		gameView.pauseRendering();
		musicPlayer.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		gameView.resumeRendering();
		musicPlayer.resume();
	}

	@Override
	protected void onDestroy() {
		// The render thread is stopped before the view is released, and the billing service is
		// unbound before super.onDestroy.
		gameView.stopRenderThread();
		gameView.release();
		musicPlayer.release();
		soundManager.clear();
		mHelper.dispose();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleActivityResult claims only the buy screen's request code, so every other result
		// goes to the Facebook callbacks; super is called in both cases.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Hands an event to the engine; event "100" reaches it before T2DViewerInit. */
	public static native void notifyEvent(String event, String param);

	public void AndroidQuit() {
		finish();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/** Each accelerometer reading goes to the engine as command 13 with "x,y,z". */
	public void enableAccelerometer() {
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// The three axes are joined in order using the float string form, so readings of
				// 0.1, 9.8 and 0 become "0.1,9.8,0.0".
				gameView.sendCommand(13, event.values[0] + "," + event.values[1] + "," + event.values[2]);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		}, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void FacebookLogin() {
		// Only the public_profile read permission is requested; the outcome arrives through the
		// callback registered in onCreate.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	public void FacebookLogout() {
		LoginManager.getInstance().logOut();
		// A poll after logout reads "0" and an empty user id.
		FacebookLoginState = "0";
		FacebookUserID = "";
	}

	public void performRequest() {
		FyberAdReady = fyberAdapter.startWithContext(this, fyberListener);
	}

	public void FyberAdShow() {
		// Cleared before showing, so a close from an earlier interstitial is not counted for this
		// one.
		FyberAdComplete = false;
		fyberAdapter.startWithActivity(this, fyberListener);
	}

	public void AdjustSendEvent(String key) {
		Adjust.trackEvent(new AdjustEvent(key));
	}
}
