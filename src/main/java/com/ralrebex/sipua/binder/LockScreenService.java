/*
 * Handles bundles sent to this receiver according to their "action" string and turns them into
 * events on the default EventDispatcher. A "lock" action reads the lock status, dispatches a lock
 * or unlock event, and writes a "result" into the same bundle, which is always the object
 * returned. The group-state action is forwarded as an event carrying the whole bundle, and the
 * missed-call and missed-message actions as events carrying an int count.
 */
package com.ralrebex.sipua.binder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralrebex.sipua.common.core.BundleReceiver;
import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventType;

/**
 * 锁屏广播
 * 
 */
public class LockScreenService extends BundleReceiver {
	private final String TAG = LockScreenService.class.getSimpleName();
	private final String LOCKSTATUS = "lockstatus";

	@Override
	public Bundle onReceiver(Bundle bundle) {
		String action = bundle.getString("action");

		if (!TextUtils.isEmpty(action)) {
			if (action.equals("lock")) {
				String status = bundle.getString(LOCKSTATUS);
				Log.i(TAG, TAG + " onReceiver status =" + status);

				if (!TextUtils.isEmpty(status)) {
					if (status.equals("unlock")) {
						EventDispatcher.getDefault().dispatch(Event.obtain(EventType.UNLOCKSCREEN_EVENT));
					} else if (status.equals("lock")) {
						EventDispatcher.getDefault().dispatch(Event.obtain(EventType.LOCKSCREEN_EVENT));
					}
					// Any non-empty status is echoed back, including values other than "lock" or
					// "unlock", which dispatch no event.
					bundle.putString("result", status);
				} else {
					bundle.putString("result", "receive null");
				}
			} else if (action.equals("notifyGroupStateChanged")) {
				EventDispatcher.getDefault().dispatch(Event.obtain(bundle, EventType.GROUPSTATECHANGE));
			} else if (action.equals("notifyMissedcall")) {
				// A missing "result" count is sent as 0.
				int result = bundle.getInt("result", 0);
				EventDispatcher.getDefault().dispatch(Event.obtain(result, EventType.MISSED_CALL_CHANGE));
			} else if (action.equals("notifyMissedMsg")) {
				int result = bundle.getInt("result", 0);
				EventDispatcher.getDefault().dispatch(Event.obtain(result, EventType.MISSED_MSG_CHANGE));
			}
		}

		return bundle;
	}

}
