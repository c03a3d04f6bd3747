package com.ralrebex.sipua.common.service.client;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Phone-wide helpers: dip to pixel conversion, and a monitor of the phone's signal and service
 * state.
 */
public class GlobalService {
	/**
	 * One shared instance; the constructor is private.
	 */
	static final GlobalService instance = new GlobalService();

	private GlobalService() {

	}

	public static GlobalService getDefault() {
		return instance;
	}

	public static int dipTopx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest pixel. For example, 3 dip at density
		// 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Reports signal strength and service state to the listener, and whether the phone is in
	 * service. Must be called on a thread with a looper.
	 */
	public void startPhoneStateMonitor(Context context, final IGlobalPhoneStateListener listener) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Each call registers one more PhoneStateListener; nothing here keeps a reference to it.
		tm.listen(new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				listener.onSignalStrengthsChanged(signalStrength);
			}

			@Override
			public void onServiceStateChanged(ServiceState serviceState) {
				listener.onServiceStateChanged(serviceState);
				// Any state other than STATE_IN_SERVICE reports false. This is called after
				// onServiceStateChanged for the same state.
				listener.onServiceStateIsAvailable(serviceState.getState() == ServiceState.STATE_IN_SERVICE);
			}
		}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	public interface IGlobalPhoneStateListener {
		void onSignalStrengthsChanged(SignalStrength signalStrength);

		void onServiceStateChanged(ServiceState serviceState);

		void onServiceStateIsAvailable(boolean isAvailable);
	}
}
