/*
 * Schedules a delayed broadcast to AlarmNotifyReceiver that carries a title, content and a package
 * to open, and clears such alarms and posted notifications. StartAlarmNotify and ClearAlarm build
 * Intents for the same receiver with request code 0, so they share one PendingIntent: scheduling
 * again replaces the earlier alarm, and ClearAlarm cancels whichever is pending.
 */
package com.zalbezo.alarmnotifyplugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AlarmNotifyPlugin {
	//알림 설정
	public static void StartAlarmNotify(final Activity activity, final String title, final String content ,final int laterTime , final String openPackage)
	{
		if (activity == null) {
			Log.e("AlarmNotifyPlugin", "Activity not found");
			return;
		}
		
		// The work is posted with runOnUiThread, so a caller on another thread returns before the
		// alarm is set.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("AlarmNotifyPlugin","Alarm_Start");
				//알람 설정
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// laterTime counts seconds, so 60 fires one minute from now; zero or negative
				// gives a past time, which AlarmManager delivers at once.
				calendar.add(Calendar.SECOND, laterTime);
				
				Intent in = new Intent(activity.getBaseContext() , AlarmNotifyReceiver.class);
				in.putExtra("TITLE",title);
				in.putExtra("CONTENT",content);
				in.putExtra("OPENPACKAGE",openPackage);
				// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this receiver and
				// request code, so only the newest extras are delivered.
				PendingIntent sender = PendingIntent.getBroadcast(activity.getBaseContext(), 0, in, PendingIntent.FLAG_CANCEL_CURRENT );
				
				AlarmManager alarmManager = (AlarmManager) activity.getBaseContext().getSystemService(Context.ALARM_SERVICE);
				// RTC does not wake a sleeping device; the broadcast arrives once it is awake.
				alarmManager.set( AlarmManager.RTC, calendar.getTimeInMillis(), sender);
			}
		});
	}
	
	//어플 표시줄에서 알림 삭제처리
	public static void ClearNotify(final Activity activity)
	{
		if (activity == null) {
			Log.e("AlarmNotifyPlugin", "Activity not found");
			return;
		}
		NotificationManager notifymanager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notifymanager.cancelAll();
	}
	
	//등록된 알람을 클리어 한다.
	public static void ClearAlarm(final Activity activity)
	{
		if (activity == null) {
			Log.e("AlarmNotifyPlugin", "Activity not found");
			return;
		}
		Intent in = new Intent(activity.getBaseContext() , AlarmNotifyReceiver.class);
		// Extras play no part in Intent matching, so this matches the alarm set by
		// StartAlarmNotify.
		PendingIntent sender = PendingIntent.getBroadcast(activity.getBaseContext(), 0, in, PendingIntent.FLAG_CANCEL_CURRENT );
		
		AlarmManager alarmManager = (AlarmManager) activity.getBaseContext().getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		sender.cancel();
	}
	
	//등록 알람과 , 알림 상태바를 클리어 한다.
	public static void ClearAlarmAndNotify(final Activity activity)
	{
		ClearAlarm(activity);
		ClearNotify(activity);
	}
	
}
