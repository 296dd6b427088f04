/*
 * Routes calls from the game engine to Android services: dispatch turns a numeric function code
 * string and a JSON argument into a handler call that returns a String, and dispatchBytes does the
 * same for byte results. Most handlers act at once, post work to the UI thread and return, or read
 * a status field on Triniti2DActivity. The engine therefore starts an operation with one code and
 * polls its outcome with another, such as purchase 6 then 7, alert 11 then 12, and download 102
 * then 103. The constructor stores the activity in a static field that the static helpers also
 * use. It also starts ten worker threads that share downloadQueue with dispatch and move finished
 * downloads into FileDownloaderRegistry.
 */
package com.sysaria.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.facebook.AccessToken;
import com.gamebau.miniwarriors.FileDownloader;
import com.gamebau.miniwarriors.FileDownloaderRegistry;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.sysaria.android.b.PurchaseState;
import com.sysaria.android.iap.AmazonPurchaseObserver;
import com.sysaria.android.notifycation.Receiver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	/**
	 * Static so that isGooglePlayAvailable, isAmazonInstall and isPackageInstalled can reach it.
	 * Only the constructor sets it, so those static methods need a JsBridge to have been built
	 * first, and each newer JsBridge replaces it for all instances.
	 */
	static Triniti2DActivity activity;

	public JsBridge(Triniti2DActivity activity) {
		JsBridge.activity = activity;
		// downloadQueue is created before the workers start, since each worker locks on it
		// straight away.
		downloadQueue = new ArrayList<FileDownloader>();
		workerThreads = new Thread[10];

		for (int i = 0; i < 10; i++) {

			// Each of the ten workers prepares a Looper and posts one runnable that never returns,
			// so the thread spends its life in this polling loop; all ten compete for the same
			// queue.
			workerThreads[i] = new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Handler h = new Handler();
					h.post(new Runnable() {
						@Override
						public void run() {
							while (true) {
								FileDownloader download = null;
								// The removal happens under the same queue lock that dispatch code
								// 102 holds while adding a downloader and setting its paths, so a
								// worker never takes a downloader whose paths are not yet set.
								synchronized (downloadQueue) {
									if (downloadQueue.size() > 0) {
										download = downloadQueue.remove(0);
									}
								}
								if (download != null) {
									// Runs the download on this worker thread; its status
									// afterwards decides whether it is published or retried.
									download.startSavedDownload();

									if (download.status == 1) {// Completed
										// Status 1 moves the downloader into the registry, keyed
										// by file name, where dispatch codes 102 and 103 look it
										// up; once there it is never queued again.
										synchronized (FileDownloaderRegistry
												.getInstance()) {
											FileDownloaderRegistry.getInstance()
													.putFileDownloader(
															download.fileName,
															download);
										}
									} else {// starting again
										// Any other status appends the downloader to the tail, so
										// some worker retries it after the other queued items,
										// with no limit on attempts.
										synchronized (downloadQueue) {
											downloadQueue.add(download);
										}
									}
								}
									try {
										// The 200 ms pause runs on every pass, including right
										// after a download, so an idle worker checks the queue
										// about five times a second.
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								
							}
						}
					});
					Looper.loop();
				}
			};
			workerThreads[i].start();
		}
	}

	/**
	 * Byte-returning counterpart of dispatch. Only code 48 is handled: it returns kakaoResult
	 * encoded with the platform default charset, and every other code returns null. A non-numeric
	 * code throws NumberFormatException to the caller.
	 */
	public byte[] dispatchBytes(String functionCode, String jsonString) {
		byte toReturn[] = null;
		int functionCodeInt = Integer.parseInt(functionCode);

		switch (functionCodeInt) {
		case 48:
			toReturn = getKakaoResult().getBytes();
			break;
		}
		return toReturn;
	}

	/**
	 * Read asset file content into byte array
	 * 
	 * @param fileName
	 * @return byte[]
	 */
	public byte[] readAsset(String fileName) {
		byte[] buffer = null;
		try {

			InputStream is = activity.getResources().getAssets()
					.open(fileName);
			// The buffer is sized from available() and filled by a single read; if opening the
			// asset fails, the error is logged and null is returned.
			int size = is.available();
			buffer = new byte[size];
			is.read(buffer);
			is.close();

		} catch (Exception e) {
			Log.e("HvsM", e.getMessage());
		}

		return buffer;
	}

	/**
	 * A missing key is caught and printed, and the empty string is still returned.
	 */
	public String setGameInfo(String parameters) {
		try {
			JSONObject jobj = new JSONObject(parameters); // jsonString
			String gameName = jobj.getString("gameName");

			String gameKey = jobj.getString("gameKey");
			String gameSecret = jobj.getString("gameSecret");
			String gameID = jobj.getString("gameID");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String submitScore(String parameters) {
		try {
			JSONObject jobj = new JSONObject(parameters);
			String leaderboard = jobj.getString("leaderboard");
			int score = jobj.getInt("score");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String unlockAchievement(String parameters) {
		try {
			JSONObject jobj = new JSONObject(parameters);
			int achievementID = jobj.getInt("achievementID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String handleOpenType(String parameters) {
		try {
			JSONObject jobj = new JSONObject(parameters);
			int openType = jobj.getInt("openType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String doNothing(String param) {
		return "";
	}

	/**
	 * The state is reset to response 3 before the flow is launched, so getPurchaseState reports
	 * "-1" until Triniti2DActivity.state is replaced. onPause is called here and paired with the
	 * onResume that getPurchaseState calls on a final response. Always returns "1".
	 */
	public String purchaseItem(String parameters) {
		String productId = "";

		try {
			JSONObject jobj = new JSONObject(parameters);
			productId = jobj.getString("productId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Triniti2DActivity.state=new PurchaseState(3,"");
		
		Triniti2DActivity.mHelper.launchPurchaseFlow(activity, productId, 10012,
				activity.mPurchaseFinishedListener, "");
		
		activity.onPause();
		
		return "1";
	}

	/**
	 * Example: response 0 gives "1", while response 1 or any value at or below -1000 (such as
	 * -1005) gives "2". Responses 3 through 9 keep the default, and so does any value not covered,
	 * such as 2, which also returns "-1".
	 */
	public String getPurchaseState(String parameters) {
		String toReturn = "-1";
		// "1": purchase succeeded, "2": failed or cancelled, "-1": still pending

		if(Triniti2DActivity.state.getResponse()==3||Triniti2DActivity.state.getResponse()==4||Triniti2DActivity.state.getResponse()==5
				||Triniti2DActivity.state.getResponse()==6||Triniti2DActivity.state.getResponse()==8
				||Triniti2DActivity.state.getResponse()==7||Triniti2DActivity.state.getResponse()==9)
		{
			toReturn = "-1";
		}
		if (Triniti2DActivity.state.getResponse() == 0)
		{
			toReturn = "1";
			activity.onResume();
		}
		
		if (Triniti2DActivity.state.getResponse() == 1||Triniti2DActivity.state.getResponse()<=-1000) {
			toReturn = "2";
			activity.onResume();
		}

		return toReturn;
	}

	/**
	 * Codes 23 to 26 ignore their argument and read whatever Triniti2DActivity.mPurchase currently
	 * holds.
	 */
	public String getPurchaseInfo(String functionCode) {
		return Triniti2DActivity.mPurchase.getInfo();
	}

	 public String getPurchaseSignature(String parameters){
		 return Triniti2DActivity.mPurchase.getSignature();
		 }
	
	 public String getPurchaseToken(String parameters){
		 return Triniti2DActivity.mPurchase.getToken();	 
	 }
	 public String  getPurchaseOrder(String parameters){
		 return Triniti2DActivity.mPurchase.getOrderId();
	 }
	/**
	 * A missing url key leaves url empty. The VIEW intent is started through the activity from the
	 * calling thread.
	 */
	public String openUrl(String parameters) {
		String url = "";
		try {
			JSONObject jobj = new JSONObject(parameters);
			url = jobj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);
		return "";
	}

	/**
	 * The body goes through HtmlFormatter.format and then Html.fromHtml, so the extra carries
	 * styled text rather than the raw string. Missing keys leave the matching fields empty, and
	 * the chooser lets the user pick the mail app.
	 */
	public String sendEmail(String parameters) {
		String title = "";
		String receiver = "";
		String content = "";
		try {
			JSONObject jobj = new JSONObject(parameters);
			title = jobj.getString("subject");
			receiver = jobj.getString("receiver");
			content = jobj.getString("body");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String[] TO = { receiver };

		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		String body = HtmlFormatter.format(content);

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

		sendIntent.setType("text/html"); // HTML
		activity.startActivity(Intent.createChooser(sendIntent,
				"Choose Email Client"));

		return "";
	}

	public String getAndroidVersion(String param) {
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * Any failure, including a package lookup error, is swallowed and returns the empty string, as
	 * does a null or empty versionName.
	 */
	public String getAppVersion(String parameters) {
		String ver = "";
		try {
			PackageManager pm = activity.getPackageManager();
			String packageName = activity.getApplicationContext()
					.getPackageName();
			ver = pm.getPackageInfo(packageName, 0).versionName;

			if (TextUtils.isEmpty(ver)) {
				ver = "";
			}
		}

		catch (Exception e) {

		}
		return ver;
	}

	/**
	 * The view changes are posted through handler, so they run on the thread that built this
	 * JsBridge rather than on the caller's, and this method returns before they happen.
	 */
	public String removeSplash(String functionCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.relativeLayout.removeView(activity.splashView);
				activity.splashView.setVisibility(View.INVISIBLE);
				activity.splashView.setEnabled(false);
			}
		});
		return "";
	}

	/**
	 * Created during construction with the constructing thread's Looper, so a JsBridge must be
	 * built on a thread that has one.
	 */
	final Handler handler = new Handler();

	/**
	 * Resets alertResult, posts the blocking dialog to the UI thread and returns at once. The
	 * button result reaches alertResult only after the user answers, so the engine polls code 12,
	 * which gives "-1" until then.
	 */
	public String showAlert(final String param) {
		alertResult = "-1";
		try {
			JSONObject jobj = new JSONObject(param);
			final String title = jobj.getString("title");
			final String msg = jobj.getString("message");
			final String b1 = jobj.getString("button1");
			final String b2 = jobj.getString("button2");
			final BlockingAlertDialog alertDialog = new BlockingAlertDialog(
					activity, title, msg, b1, b2);

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alertDialog.showAndWait();
					alertResult = "" + alertDialog.getResult();
				}

			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return alertResult;
	}

	/**
	 * Shared by showAlert, its UI runnable and getAlertResult; "-1" means no answer yet.
	 */
	String alertResult = "-1";

	public String getAlertResult(String parameters) {
		return alertResult;
	}

	public String enableAccelerometer(String parameters) {
		activity.enableAccelerometer();
		return "";
	}

	/**
	 * The argument is a plain comma-separated list, not JSON; for example, "a,b" requests data for
	 * a and b. Unlike the other Amazon calls here, this one passes the activity to getInstance.
	 */
	public String requestAmazonItemData(String parameters) {
		String[] keys = parameters.split(",");
		AmazonPurchaseObserver.getInstance(activity).requestItemData(keys);
		return "";
	}

	public String purchaseAmazonItem(String parameters) {
		AmazonPurchaseObserver.getInstance().requestPurchase(parameters);
		return "";
	}

	public String getAmazonPurchaseState(String functionCode) {
		return AmazonPurchaseObserver.getInstance().getPurchaseStatus();
	}

	public String getAmazonPurchaseToken(String parameters) {
		return AmazonPurchaseObserver.getInstance().getPurchaseToken();
	}

	public String getAmazonUserId(String parameters) {
		return AmazonPurchaseObserver.getInstance().getUserId();
	}

	/**
	 * appId and appSign are read, so a missing key throws before anything is posted; any exception
	 * is swallowed and the empty string returned. On success the SDK's onCreate and onStart run on
	 * the UI thread each time before the interstitial is shown.
	 */
	public String showChartboostAd(String param) {

		try {
			JSONObject jobj = new JSONObject(param);
			final String appId = jobj.getString("appId");
			final String appSign = jobj.getString("appSign");

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Chartboost
							.onCreate(activity);
					Chartboost.onStart(activity);
					Chartboost.showInterstitial("");
				}
			});

		} catch (Exception e) {
		}
		return "";

	}

	/**
	 * Unlike showChartboostAd, this does not call onCreate or onStart before showing.
	 */
	public String showInterstitialAd(String param) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Chartboost.showInterstitial("");

			}
		});

		return "";
	}

	public String isNetworkAvailable(String parameters) {
		return activity.isNetworkAvailable() ? "1" : "0";
	}

	public String getBuildId(String functionCode) {
		return Build.ID;
	}

	/**
	 * The country comes from the resource configuration's locale, whereas getLanguageCode uses the
	 * JVM default locale.
	 */
	public String getCountryCode(String functionCode) {
		return activity.getResources().getConfiguration().locale.getCountry();
	}

	public String getLanguageCode(String functionCode) {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Central entry point: functionCode must be a decimal integer string, or parseInt throws.
	 * Unlisted codes return the empty string set here, as do codes whose handlers only start work:
	 * 32, 33, 39, 40, 50, 51, 53, 55, 58, 70, 80, 81, 86, 88, 90, 101 and 102.
	 */
	public String dispatch(String functionCode, String jsonString) {
		String toReturn = "";
		int functionCodeInt = Integer.parseInt(functionCode);

		switch (functionCodeInt) {
		case 1:
			toReturn = setGameInfo(jsonString);
			break;
		case 2:
			toReturn = submitScore(jsonString);
			break;
		case 3:
			toReturn = unlockAchievement(jsonString);
			break;
		case 4:
			toReturn = handleOpenType(jsonString);
			break;
		case 5:
			toReturn = doNothing(jsonString);
			break;
		case 6:
			toReturn = purchaseItem(jsonString);
			break;
		case 7:
			toReturn = getPurchaseState(jsonString);
			break;
		case 8:
			toReturn = openUrl(jsonString);
			break;
		case 9:
			toReturn = sendEmail(jsonString);
			break;
		case 10:
			toReturn = getAndroidVersion(jsonString);
			break;
		case 11:
			toReturn = showAlert(jsonString);
			break;
		case 12:
			toReturn = getAlertResult(jsonString);
			break;
		case 13:
			toReturn = enableAccelerometer(jsonString);
			break;
		case 14:
			toReturn = requestAmazonItemData(jsonString);
			break;
		case 15:
			toReturn = purchaseAmazonItem(jsonString);
			break;
		case 16:
			toReturn = getAmazonPurchaseState(jsonString);
			break;
		case 17:
			toReturn = showChartboostAd(jsonString);
			break;
		case 18:
			toReturn = showInterstitialAd(jsonString);
			break;
		case 19:
			toReturn = isNetworkAvailable(jsonString);
			break;
		case 20:
			toReturn = getBuildId(jsonString);
			break;
		case 21:
			toReturn = getDeviceUuid();
			break;
		case 22:
			toReturn = getAppVersion(jsonString);
			break;
		case 23:
			toReturn = getPurchaseInfo(jsonString);
			break;
		case 24:
			toReturn = getPurchaseSignature(jsonString);
			break;
		case 25:
			toReturn = getPurchaseToken(jsonString);
			break;
		case 26:
			toReturn = getPurchaseOrder(jsonString);
			break;
		case 27:
			toReturn = getAmazonPurchaseToken(jsonString);
			break;
		case 28:
			toReturn = getCountryCode(jsonString);
			break;
		case 29:
			toReturn = getAmazonUserId(jsonString);
			break;
		case 30:
			toReturn = getSkuDetail(jsonString);
			break;
		case 31:
			toReturn = getLanguageCode(jsonString);
			break;
		case 32:
			setInputType(jsonString);
			break;
		case 33:
			doNothingVoid(jsonString);
			break;
		case 34:
			toReturn = getCachedValue(jsonString);
			break;
		case 35:
			toReturn = isGooglePlayAvailable(jsonString);
			break;
		case 36:
			toReturn = isAmazonInstall(jsonString);
			break;
		case 37:
			toReturn = getAmazonPrice(jsonString);
			break;
		case 38:
			toReturn = scheduleNotification(jsonString);
			break;
		case 39:
			cancelNotifications();
			break;
		case 40:
			markKakaoLogin();
			break;
		case 41:
			toReturn = getKakaoUserId();
			break;
		case 42:
			toReturn = getKakaoUserName();
			break;
		case 48:
			toReturn = getKakaoResult();
			break;
		case 49:
			toReturn = getKakaoLoginState();
			break;
		case 50:
			// Has the same effect as markKakaoLogin, written inline.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.kakaoLoginState="2";
				}
			});
			break;
		case 51:
			requestKakaoFriends();
			break;
		case 52:
			toReturn = getKakaoFriendsState();
			break;
		case 53:
			sendKakaoInvite(jsonString);
			break;
		case 54:
			toReturn = getKakaoInviteStatus();
			break;
		case 55:
			sendKakaoMessage(jsonString);
			break;
			
		case 56:
			toReturn=activity.KakaoUserInfo;
			break;
		case 57:
			toReturn="0";
			break; 
		case 58:
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Both flags change on the UI thread; code 59 then reads kakaoUnregisterState.
					Triniti2DActivity.kakaoUnregister=true;
					Triniti2DActivity.kakaoUnregisterState="0";
				}
			});
			break;
		case 59:
			toReturn=Triniti2DActivity.kakaoUnregisterState;
			break;
			
		case 60:
			toReturn = activity.kakaoaccesstoken;
			break;
			
		case 61:
			toReturn = "";
			break;
			
		case 62:
			toReturn=activity.kakaoPurchaseState;
			break;
		case 70:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
			
			break;
		case 71:
			toReturn=Triniti2DActivity.TNKPoint;
			break;
		case 80:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("","Facebook login in java");
					// With a current access token, login runs directly; without one, the session
					// is logged out first and login is started afterwards.
					if(AccessToken.getCurrentAccessToken() != null)
						activity.FacebookLogin();
					else
					{
						activity.FacebookLogout();
						activity.FacebookLogin();
					}
					
				}
			});
			break;
		case 81:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.FacebookLogout();
				}
			});
			
			break;
		case 82:
			toReturn=activity.FacebookLoginState;
			Log.e("","Facebook login state "+toReturn);
			break;
		case 83:
			toReturn=activity.FacebookUserID;			
			break;
		case 86:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("","FYBERREFRESH "+"------------------------------  ");
					activity.performRequest();
					
				}
				
			});
			break;
		case 87:
			if(Triniti2DActivity.FyberAdReady)
			toReturn="1";
			else
			toReturn="0";
			break;
		case 88:			
			activity.FyberAdShow();
			break;
		case 89:
			if(Triniti2DActivity.FyberAdComplete)
			{
				toReturn="1";
			}else			
			toReturn="0";			
			break;
		case 90:
			// If the argument is malformed or lacks "key", key stays empty and AdjustSendEvent is
			// still called with it.
			String key="";
			try {
				JSONObject jobj = new JSONObject(jsonString);
				key = jobj.getString("key");				
			} catch (Exception e) {}
			activity.AdjustSendEvent(key);
			break;
		case 100:// hide splash view
			toReturn = removeSplash(jsonString);
			break;

		case 101:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.AndroidQuit();
				}
			});

			break;

		case 102:
			// Looks the file up in the registry first. If a finished downloader is found nothing
			// is queued; otherwise a new downloader is created and queued.
			try {
				JSONObject jobj = new JSONObject(jsonString);
				boolean downloaded = false;
				synchronized (FileDownloaderRegistry.getInstance()) {
					currentDownload = FileDownloaderRegistry.getInstance()
							.getFileDownloader(jobj.getString("file"));

					downloaded = currentDownload != null;
				}
				if (!downloaded) {

					currentDownload = new FileDownloader(jobj.getString("file"));

					synchronized (downloadQueue) {

						downloadQueue.add(currentDownload);
						// setPaths runs while the queue lock is still held, so no worker can
						// remove the downloader before its url, file and dir are set. Moving it
						// outside the block would let a worker start a downloader with no paths.
						currentDownload.setPaths(jobj.getString("url"),
								jobj.getString("file"), jobj.getString("dir"));
					}

				}
				System.err.println("download request   "
						+ jobj.getString("file"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 103:
			// Only downloaders with status 1 enter the registry. This therefore yields "1" once
			// the file is done, and "0" while it is queued, running or never requested.
			try {
				JSONObject jobj = new JSONObject(jsonString);

				 FileDownloader download;
				synchronized (FileDownloaderRegistry.getInstance()) {
					download =

					FileDownloaderRegistry.getInstance()
							.getFileDownloader(jobj.getString("file"));
				}
				if(download == null){
					Log.e("", "handle null");
				}
				
				toReturn = download != null ? "" + download.status : "0";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		default:
			break;
		}
		return toReturn;
	}

	/**
	 * Combines three device values into a UUID: the Android ID hash fills the high 64 bits, and
	 * the device ID hash shifted up 32 bits, ORed with the SIM serial hash, fills the low 64. A
	 * null from any source becomes the string "null" through concatenation and still contributes a
	 * fixed hash. The TelephonyManager calls require the phone-state permission.
	 */
	public String getDeviceUuid() {
		final TelephonyManager tm = (TelephonyManager) activity.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId =
				"" + Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		UUID deviceUuid =
				new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		return deviceUuid.toString();
	}

	/**
	 * Written by the thread started in getAdvertisingId and read by later calls.
	 */
	public String advertisingId = "";

	// Starts an asynchronous lookup and returns the value from the previous lookup
	public String getAdvertisingId() {

		// Each call starts a new thread, because the Play services lookup must not run on the main
		// thread; if the lookup fails, the previous value stays in place.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo =
							AdvertisingIdClient.getAdvertisingIdInfo(activity
									.getApplicationContext());
					advertisingId = adInfo.getId();
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		return advertisingId;
	}

	/**
	 * The argument is the raw SKU string, not JSON. On a match, the text after the first colon of
	 * the entry's toString is returned; for example, Prefix:{"price":"1"} yields {"price":"1"}.
	 * With no match, or an empty SkuInfo list, the empty string is returned.
	 */
	public String getSkuDetail(String parameters) {
		String sku = parameters;

		for (int i = 0; i < Triniti2DActivity.SkuInfo.size(); i++) {
			if (Triniti2DActivity.SkuInfo.get(i).getSku().equals(sku)) {
				String jsonString = Triniti2DActivity.SkuInfo.get(i).toString();
				return jsonString.substring(jsonString.indexOf(":") + 1,
						jsonString.length());
			}
		}
		return "";
	}

	/**
	 * Returns the empty string without touching AmazonPurchaseObserver when isAmazonInstall
	 * answers "false".
	 */
	public String getAmazonPrice(String parameters) {
		if (isAmazonInstall("").equals("false"))
			return "";

		return AmazonPurchaseObserver.getInstance().getPrice(parameters);
	}

	/**
	 * Private and assigned only here, so getCachedValue (code 34) always returns "-1".
	 */
	private String	cachedValue	= "-1";
	/**
	 * Stores the raw argument string, not parsed JSON, in a static field of the activity.
	 */
	public void setInputType(String param){
		Triniti2DActivity.mInputType = param;
	}

	/**
	 * Appends the int status code to the empty string, so 0 becomes "0"; if the call throws, the
	 * empty string is returned.
	 */
	public static String isGooglePlayAvailable(String param) {
		String result = "";
		try {
			result +=
					GooglePlayServicesUtil
							.isGooglePlayServicesAvailable(activity);

		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * Returns "true" when the installer recorded for this app is com.amazon.venezia. It also
	 * returns "true" when no installer is recorded but that package is on the device; any other
	 * installer gives "false".
	 */
	public static String isAmazonInstall(String param) {

		PackageManager packageManager = activity.getPackageManager();
		String installSource =
				packageManager.getInstallerPackageName(activity.getPackageName());
		String result = "false";
		if (installSource == null) {
			if (isPackageInstalled("com.amazon.venezia")) {
				result = "true";
			}
		} else if (installSource.equals("com.amazon.venezia")) {
			result = "true";
		}

		return result;
	}

	/**
	 * Scans every installed package by name; a null list counts as not found.
	 */
	private static boolean isPackageInstalled(String packagename) {
		PackageManager pm = activity.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		boolean found = false;
		if (packages != null) {
			for (int i = 0; i < packages.size(); ++i) {
				if (packages.get(i).packageName.equals(packagename)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	public String getCachedValue(String param) {
		return cachedValue;
	}

	public void doNothingVoid(String param) {
		return;
	}

	/**
	 * Only a fallback: scheduleNotification overwrites it from the stored count before using it.
	 */
	int alarmCount = 0;

	/**
	 * "when" and the data entries are offsets in seconds, converted to absolute milliseconds.
	 * Example: a stored count of 5 and "when":60, "count":2, "data":[3600,7200] give alarms with
	 * request codes 6, 7 and 8 at now plus 60, 3600 and 7200 seconds, and 8 is stored. The count
	 * is saved even after a JSONException, so codes used before the error stay reserved.
	 */
	String scheduleNotification(String json) {
		// The count goes on across restarts, so no alarm reuses an earlier alarm's request code.
		SharedPreferences alarms = activity.getSharedPreferences("alarms", Context.MODE_PRIVATE);
		alarmCount = alarms.getInt("alarmCount", alarmCount);
		try {

			JSONObject jobj = new JSONObject(json);
			final String text = jobj.getString("text");
			final String key = jobj.getString("key");

			if (jobj.has("when")) {
				alarmCount++;
				long d = jobj.getLong("when");
				d = System.currentTimeMillis() + d * 1000;
				AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
				Intent i = new Intent(activity, Receiver.class);

				i.putExtra("text", text);
				i.putExtra("when", d);
				i.putExtra("key", key);
				// RTC_WAKEUP fires at the absolute wall-clock time d and wakes the device; the
				// broadcast goes to Receiver with text, when and key as extras.
				am.set(AlarmManager.RTC_WAKEUP, d,
						PendingIntent.getBroadcast(activity.getApplicationContext(), alarmCount, i, 0));
			}
			if (jobj.has("count")) {
				int icount = jobj.getInt("count");

				JSONArray dataArray = jobj.getJSONArray("data");
				// Loops count times over data, so count must not exceed the array length. A
				// JSONException here stops further alarms but keeps those already set.
				for (int i = 0; i < icount; i++) {
					alarmCount++;
					long d = dataArray.getLong(i);
					d = System.currentTimeMillis() + d * 1000;
					AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
					Intent j = new Intent(activity, Receiver.class);

					j.putExtra("text", text);
					j.putExtra("when", d);
					j.putExtra("key", key);
					am.set(AlarmManager.RTC_WAKEUP, d,
							PendingIntent.getBroadcast(activity.getApplicationContext(), alarmCount, j, 0));

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		alarms.edit().putInt("alarmCount", alarmCount).apply();
		return "";
	}

	/**
	 * Clears the activity's posted notifications; alarms already scheduled through
	 * scheduleNotification are not cancelled here.
	 */
	void cancelNotifications() {
		Triniti2DActivity.nManager.cancelAll();
	}

	/**
	 * Sets kakaoLoginState to "2" on the UI thread; code 49 reads it back through
	 * getKakaoLoginState.
	 */
	void markKakaoLogin() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.kakaoLoginState="2";
			}
		});
	}

	String getKakaoUserId() {
		return activity.KakaoUserID;
	}

	String getKakaoUserName() {
		return activity.KakaoUserName;
	}

	/**
	 * The downloader last looked up or created by code 102; only code 102 writes it.
	 */
	FileDownloader currentDownload;
	/**
	 * Shared by the ten workers and dispatch code 102, which both access it inside synchronized
	 * (downloadQueue).
	 */
	List<FileDownloader> downloadQueue;
	Thread workerThreads[];

	String getKakaoResult() {
		return Triniti2DActivity.kakaoResult;
	}

	
	/**
	 * Clears kakaoResult at once on the calling thread, then sets kakaoGetFriendsState to "2" on
	 * the UI thread; code 52 polls that state and code 48 returns the result.
	 */
	void requestKakaoFriends()
	{
		Triniti2DActivity.kakaoResult="";		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.kakaoGetFriendsState="2";				
			}
		});
	}

	/**
	 * kakaoInviteStatus is set to "-1" on the calling thread before anything runs on the UI
	 * thread, so code 54 reports "-1" right after this call.
	 */
	void sendKakaoInvite(String jsonString) {
		activity.kakaoInviteStatus="-1";	
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			try {
				JSONObject jobj = new JSONObject(jsonString);
				String userId = jobj.getString("userid");
				String message = jobj.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		});
	}

	/**
	 * Parses userid and message on the UI thread; a malformed argument is printed and otherwise
	 * ignored.
	 */
	void sendKakaoMessage(final String jsonString) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			try {
				
				JSONObject jobj = new JSONObject(jsonString);
				final String userId = jobj.getString("userid");
				final String message = jobj.getString("message");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		});
	}

	String getKakaoFriendsState() {
		return activity.kakaoGetFriendsState;
	}

	String getKakaoLoginState() {
		return activity.kakaoLoginState;
	}

	String getKakaoInviteStatus() {
		return activity.kakaoInviteStatus;
	}
	
}
