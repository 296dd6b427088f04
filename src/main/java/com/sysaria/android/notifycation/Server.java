/*
 * Service that posts one notification each time it is started, with a timestamp message and an
 * action that opens Alarm; binding returns a ServerBinder holding this service.
 */
package com.sysaria.android.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.gamebau.miniwarriors.R;

public class Server extends Service{

	@Override
	public IBinder onBind(Intent intent) {
	    return new ServerBinder(this);
	}
	
	@Override
	public void onCreate()
	{
	    super.onCreate();
	}
	
	
	@Override
	public void onStart(Intent intent, int startId)
	{
	    Log.i("LocalService", "onStart");
	    Intent alarmIntent = new Intent(this, Alarm.class); 
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        // With request code 0 and no flags, repeated starts reuse any matching PendingIntent that
        // already exists.
        PendingIntent pendIntent = PendingIntent.getActivity(this, 0, alarmIntent, 0);
	    
	    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		String contactTitle = getResources().getString(R.string.app_name);
		// The message shows raw epoch milliseconds, not a formatted time.
		String message = "is time " + System.currentTimeMillis();
		
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentTitle(contactTitle);
		builder.setContentText(message);
		builder.setTicker("new message");
		builder.addAction(R.drawable.icon, "mini warriors", pendIntent);
		builder.setWhen(System.currentTimeMillis());
		
		// Id 1 makes every start replace the previous notification instead of adding another.
		notificationManager.notify(1, builder.build());
        Log.e("Notification Receiver", "nothing to do  onReceive");
	    super.onStart(intent, startId);
	}   
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy(); 
	}

}
