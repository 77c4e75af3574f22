/*
 * Handles the alarm broadcast by posting a status-bar notification that opens the launcher
 * activity of the package in the OPENPACKAGE extra when tapped. isIntentAvailable gates this: if
 * no launcher activity belongs to that package, an error is logged and nothing is posted.
 */
package com.zalbezo.alarmnotifyplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.util.Log;

import java.util.List;

public class AlarmNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.e("AlarmNotifyPlugin","AlarmNotifyReceiver : onReceive");
        
        NotificationManager notifymanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Resources res = context.getResources();
    	// Icon and ticker text are looked up by resource name in the host app's package, so it
    	// needs a drawable app_icon and a string app_name; if app_name is absent, getIdentifier
    	// yields 0 and getString throws.
    	Notification notification = new Notification(
    			res.getIdentifier("app_icon", "drawable" , context.getPackageName()),
    			res.getString(res.getIdentifier("app_name", "string" , context.getPackageName()))  ,
        		System.currentTimeMillis());
    	
    	// Auto-cancel removes the notification when the user taps it.
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		String openPackage =  intent.getStringExtra("OPENPACKAGE") ;
		
		if ( isIntentAvailable(context, openPackage) == false)
		{
			Log.e("AlarmNotifyPlugin","Error. OpenPackage is not exist   :" + openPackage);
		}
		else
		{
			//전달받은 값으로 PackegeName으로 Activity를 호출 하여 줍니다.
	        // 클릭시 Main화면을 띄우게 한다.
	        
	        PackageManager pm = context.getPackageManager();
	        Intent launchIntent = pm.getLaunchIntentForPackage(openPackage);
	        PendingIntent pending = PendingIntent.getActivity(context, 0, launchIntent, 0);
	
	        
			String title = intent.getStringExtra("TITLE");
			String content = intent.getStringExtra("CONTENT");
	        notification.setLatestEventInfo(context,title, content, pending );
	        // The fixed id 1 makes each new notification replace the previous one instead of
	        // stacking.
	        notifymanager.notify(1, notification);
		}
		
	}
	
	//설치된 APK가 설치되어있는지 체킹해본다.
	public static boolean isIntentAvailable(Context context, String packageName ) {    
	    // Lists every launcher-category activity and reports whether any belongs to packageName; a
	    // null packageName never matches, so it returns false.
	    final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);    
	    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);    
	    List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(mainIntent, 0);    
	    boolean isExistPackage = false ;
	    for (ResolveInfo rInfo : activities) {         
	       if(rInfo.activityInfo.packageName.equals(packageName)) 
	       {
	    	   isExistPackage = true ;
	    	 break ;
	       }
	    }
	    return isExistPackage ;
	}        
}
