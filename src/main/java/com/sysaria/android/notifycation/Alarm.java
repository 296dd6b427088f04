/*
 * Activity started by the action on the Server notification; onCreate only calls the superclass
 * and logs an error-level message, setting no content view.
 */
package com.sysaria.android.notifycation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Alarm extends Activity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		Log.e("Alarm Notification Receiver", "Alarm notifycation  onReceive");
	}
}
