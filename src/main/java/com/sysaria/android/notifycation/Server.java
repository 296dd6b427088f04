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
	    Intent intent2 = new Intent(this, Alarm.class); 
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intent2, 0);
	    
	    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder mNotificationBuild = new Notification.Builder(this);
		String contactTitle = "";
		String message = "";
		
		contactTitle = getResources().getString(R.string.app_name);
		message = "is time " + System.currentTimeMillis();
		
		mNotificationBuild.setSmallIcon(R.drawable.icon);
		mNotificationBuild.setContentTitle(contactTitle);
		mNotificationBuild.setContentText(message);
		mNotificationBuild.setTicker("new message");
		mNotificationBuild.addAction(R.drawable.icon, "mini warriors", pendIntent);
		mNotificationBuild.setWhen(System.currentTimeMillis());
		
		notificationManager.notify(1, mNotificationBuild.build());
        Log.e("Notification Receiver", "nothing to do  onReceive");
	    super.onStart(intent, startId);
	}   
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy(); 
	}

}
