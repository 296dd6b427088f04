/*
 * Turns a broadcast that carries a "text" extra into a status-bar notification titled with the app
 * name, whose tap reopens MiniWarriorsActivity.
 */
package com.sysaria.android.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gamebau.miniwarriors.MiniWarriorsActivity;
import com.gamebau.miniwarriors.R;

public class Receiver extends  BroadcastReceiver{
	  @Override   
	    public void onReceive(Context context, Intent intent) {
		  Log.e("Notification Receiver", "notifycation  onReceive");
		  Bundle extras = intent.getExtras();
		  
	        // If the intent has no extras, getExtras returns null and this line throws
	        // NullPointerException.
	        String message = extras.getString("text");
	        Log.e("", context.getPackageName());
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
	        Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
	        // Hide the notification after its selected   
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	        // Assignment replaces the defaults instead of adding to them, so the only default used
	        // is the sound.
	        notification.defaults = Notification.DEFAULT_SOUND;
	       

            Intent intentback = new Intent(context.getApplicationContext(), MiniWarriorsActivity.class);  
            intentback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            // R.string.app_name is both this request code and the notify id below, and
            // FLAG_UPDATE_CURRENT makes a repeat broadcast update the existing PendingIntent.
            PendingIntent activity = PendingIntent.getActivity(context.getApplicationContext(), R.string.app_name, intentback, PendingIntent.FLAG_UPDATE_CURRENT);
            // recoverBuilder starts from the notification built above, so its icon, flags and
            // sound carry over while the title, text and tap intent are added.
            notification = Notification.Builder.recoverBuilder(context.getApplicationContext(), notification).setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(message).setContentIntent(activity).build();
	        // Because the id is fixed, each broadcast replaces the previous notification instead
	        // of adding a new one.
	        notificationManager.notify(R.string.app_name, notification);
		}  
}
