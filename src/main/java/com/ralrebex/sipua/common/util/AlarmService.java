/*
 * Schedules or cancels a one-shot wakeup broadcast of the given action on the elapsed-realtime
 * clock, which keeps counting while the device sleeps.
 */
package com.ralrebex.sipua.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class AlarmService {
	private static final String TAG = "AlarmService";
	public static void alarm(Context mContext,int renew_time,String action){
		Intent intent = new Intent(action);
		// Request code 0 and the bare action make the same PendingIntent each call, so a new set
		// replaces any pending alarm for that action and cancel removes it.
		PendingIntent sender = PendingIntent.getBroadcast(mContext,0, intent, 0);
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Log.i(TAG,"alarm renew_time = "+renew_time+"; action ="+action);
		if(renew_time > 0) {
			// renew_time is in seconds, so 30 fires about 30000 ms from now and wakes the device.
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+renew_time*1000, sender);
		}
		else {
			// Zero or a negative value cancels instead of scheduling.
			am.cancel(sender);
		}
	}
}
