/*
 * Turns call waiting and data roaming on or off, or queries their state, by sending action Bundles
 * over an IBundleSender. asPhoneService sets that sender on the one static instance. Queries read
 * their answer from "com.ralrebex.extra.RESULT" and get false when it is absent.
 */
package com.ralrebex.sipua.common.service.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.service.IPhoneService;

public class PhoneService implements IPhoneService {
	static final PhoneService instance = new PhoneService();
	private IBundleSender bundleSender;
	private Bundle mPool = new Bundle();

	private PhoneService() {

	}

	public static IPhoneService asPhoneService(IInterface binder) {
		instance.bundleSender = (IBundleSender) binder;
		return instance;
	}
	
	/**
	 * Every request reuses the single mPool Bundle and clears it first, so nothing from the
	 * previous request is sent. The Bundle built by one call is emptied by the next.
	 */
	private Bundle getPool() {
		mPool.clear();
		return mPool;
	}

	@Override
	public IBinder asBinder() {
		return (IBinder)bundleSender;
	}

	@Override
	public void disableCallWaiting() {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.DISABLE_CALL_WAITING");
		bundleSender.send(b);
	}

	@Override
	public void enableCallWaiting() {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.ENABLE_CALL_WAITING");
		bundleSender.send(b);
	}

	@Override
	public boolean isCallWaitingEnabled() {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.GET_CALL_WAITING_MODE");
		Bundle outBundle = bundleSender.send(b);
		// A missing key yields false, so an empty reply reads as call waiting being off.
		boolean result = outBundle.getBoolean("com.ralrebex.extra.RESULT");
		return result;
	}

	@Override
	public void disableDataRoaming() {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.DATA_ROAMING_DISABLED");
		bundleSender.send(b);
	}

	@Override
	public void enableDataRoaming() {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.DATA_ROAMING_ENABLED");
		bundleSender.send(b);
	}

	@Override
	public boolean isDataRoamingEnabled() {
		Bundle b = getPool();
		b.putString("action", "com.ralrebex.action.GET_DATA_ROAMING_MODE");
		Bundle outBundle = bundleSender.send(b);
		boolean roamingEnable = outBundle.getBoolean("com.ralrebex.extra.RESULT");
		return roamingEnable;
	}

}
