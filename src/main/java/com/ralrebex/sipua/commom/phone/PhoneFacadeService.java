/*
 * Carries out the phone operations by wrapping each request in an Intent, whose action names the
 * operation, and sending it as Message.obj through a RemoteMessenger. The constructor registers a
 * receiver for ACTION_PHONE_FACADE_SERVICE and then blocks the calling thread until the receiver
 * callback stores the messenger and notifies. Requests made while no messenger is held are dropped
 * without any error. Two-way choices such as call waiting or airplane mode are sent as separate
 * actions, not as a boolean extra.
 */
package com.ralrebex.sipua.commom.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.ralrebex.sipua.common.bindertemplate.RemoteMessenger;

public class PhoneFacadeService implements IPhoneFacadeService, PhoneIntent {
	private static final String TAG = "PhoneFacadeService";
	/**
	 * Set only while holding the monitor; the constructor checks it before waiting, so a messenger
	 * that arrives before the wait does not leave the constructor blocked.
	 */
	private boolean mReceived = false;
	private RemoteMessenger mRemoteMessenger;

	public PhoneFacadeService(Context context) {
		RemoteMessenger.receiveBroadcastRemoteMessenger(context, PhoneIntent.ACTION_PHONE_FACADE_SERVICE,
				new RemoteMessenger.RemoteMessageReceiver() {

					@Override
					public void onReceiveRemoteMessenger(String action, RemoteMessenger remoteMessenger) {
						// Locks the same monitor the constructor waits on, which makes notifyAll
						// inside notifyReceivedLocked legal and wakes the waiting constructor.
						synchronized (PhoneFacadeService.this) {
							Log.i("RemoteMessenger", " receive RemoteMessenger action " + action);
							Log.i("RemoteMessenger", " receive RemoteMessenger id " + remoteMessenger.getId());
							mRemoteMessenger = remoteMessenger;
							notifyReceivedLocked();
						}
					}
				});
		// Returns once the messenger arrives; an interrupt also ends the wait and is only logged,
		// which can leave mRemoteMessenger null.
		awaitReceivedLocked();
	}

	private void awaitReceivedLocked() {
		synchronized (this) {
			if (!mReceived) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * The caller must hold this object's monitor, because notifyAll otherwise throws
	 * IllegalMonitorStateException.
	 */
	private void notifyReceivedLocked() {
		mReceived = true;
		this.notifyAll();
	}

	private void sendMessage(Intent intent) {
		// With no messenger yet, for example after an interrupted wait, the request is silently
		// skipped.
		if (mRemoteMessenger != null) {
			Message message = Message.obtain();
			message.obj = intent;
			mRemoteMessenger.sendMessage(message);
		}
	}

	@Override
	public void setCallWaiting(boolean enable) {
		if (enable) {
			Intent cIntent = new Intent(ACTION_ENABLE_CALL_WAITING);
			sendMessage(cIntent);
		} else {
			Intent cIntent = new Intent(ACTION_DISABLE_CALL_WAITING);
			sendMessage(cIntent);
		}
	}

	@Override
	public void forceStopPackage(String packageName) {
		Intent cIntent = new Intent(ACTION_FORCE_STOP_PACKAGE);
		// The target package travels as an extra under EXTRA_APP_PACKAGE_NAME.
		cIntent.putExtra(EXTRA_APP_PACKAGE_NAME, packageName);
		sendMessage(cIntent);
	}

	@Override
	public void goToSleep() {
		Intent cIntent = new Intent(ACTION_GOTO_SLEEP);
		sendMessage(cIntent);
	}

	@Override
	public void wakeUp() {
		Intent cIntent = new Intent(ACTION_WAKE_UP);
		sendMessage(cIntent);
	}

	@Override
	public void closeSystemDialogs() {
		// Sends a general broadcast request whose extra names the system action to broadcast, here
		// Intent.ACTION_CLOSE_SYSTEM_DIALOGS.
		Intent cIntent = new Intent(ACTION_SEND_SYSTEM_BROADCAST);
		cIntent.putExtra(EXTRA_SEND_SYSTEM_BROADCASTACTION, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		sendMessage(cIntent);
	}

	@Override
	public void changeInputMethod(String inputMethodId) {
		Intent cIntent = new Intent(ACTION_CHANG_INPUT_METHOD);
		// The input method id travels as an extra under EXTRA_INPUT_METHOD_ID; a null id is passed
		// through unchanged.
		cIntent.putExtra(EXTRA_INPUT_METHOD_ID, inputMethodId);
		sendMessage(cIntent);
	}

	@Override
	public void showSoftInputUnchecked() {
		Intent cIntent = new Intent(ACTION_SHOW_INPUTMETHOD_UNCHECK);
		sendMessage(cIntent);
	}

	@Override
	public void setDataRoamingEnabled(boolean enable) {
		if (enable) {
			Intent cIntent = new Intent(ACTION_DATA_ROAMING_ENABLED);
			sendMessage(cIntent);
		} else {
			Intent cIntent = new Intent(ACTION_DATA_ROAMING_DISABLED);
			sendMessage(cIntent);
		}
	}

	@Override
	public void shutDown() {
		Intent cIntent = new Intent(ACTION_SHUT_DOWN_PHONE);
		sendMessage(cIntent);
	}

	@Override
	public void setMobileDataEnabled(boolean enable) {
		if (enable) {
			Intent cIntent = new Intent(ACTION_GPRS_OPEN);
			sendMessage(cIntent);
		} else {
			Intent cIntent = new Intent(ACTION_GPRS_CLOSE);
			sendMessage(cIntent);
		}
	}

	@Override
	public void setAirplaneMode(boolean enable) {
		if (enable) {
			Intent cIntent = new Intent(ACTION_AIR_PLANE_OPEN);
			sendMessage(cIntent);
		} else {
			Intent cIntent = new Intent(ACTION_AIR_PLANE_CLOSE);
			sendMessage(cIntent);
		}
	}

}
