/*
 * Sends lock-screen commands and notifications as action Bundles over a shared IBundleSender. A
 * single static instance is pointed at a sender by asLockScreenInterface. Every method checks for
 * a sender first, so calls made before that are ignored.
 */
package com.ralrebex.sipua.common.service.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.ralrebex.sipua.common.core.BundleSendDecorator;
import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.core.RemoteCallback;
import com.ralrebex.sipua.common.service.ILockScreenService;

public class LockScreenService implements ILockScreenService {
	private static LockScreenService sInstance = new LockScreenService();

	private IBundleSender bundleSender;

	private LockScreenService() {

	}

	public static ILockScreenService asLockScreenInterface(IInterface binder) {
		sInstance.bundleSender = (IBundleSender)binder;
		return sInstance;
	}

	public IBinder asBinder() {
		return (IBinder)bundleSender;
	}


	@Override
	public void lockScreen() {
		if (bundleSender != null) {
			Bundle bundle = new Bundle();
			// Lock and unlock share the action "lock" and differ only in the "lockstatus" value.
			bundle.putString("action", "lock");
			bundle.putString("lockstatus", "lock");
			bundleSender.send(bundle);
		}
	}

	@Override
	public void unLockScreen() {
		if (bundleSender != null) {
			Bundle bundle = new Bundle();
			bundle.putString("action", "lock");
			bundle.putString("lockstatus", "unlock");
			bundleSender.send(bundle);
		}
	}
	
	@Override
	public void setCallback(RemoteCallback rc) {
		// A callback can be set only when the sender is a BundleSendDecorator; with any other
		// sender this call does nothing.
		if (bundleSender instanceof BundleSendDecorator) {
			BundleSendDecorator bundleSender = (BundleSendDecorator)this.bundleSender;
			bundleSender.setCallback(rc);
		}
	}

	@Override
	public Bundle notifyGroupStateChanged(Bundle b) {
		if (bundleSender != null) {
			// With a sender, the action is written into the caller's own Bundle and the reply is
			// returned; without one, the caller's Bundle comes back untouched.
			b.putString("action", "notifyGroupStateChanged");
			Bundle outBundle =	bundleSender.send(b);
			return outBundle;
		}
		return b;
	}

	@Override
	public void notifyMissedMsg(int count) {
		if (bundleSender != null) {
			Bundle b = new Bundle();
			b.putString("action", "notifyMissedMsg");
			b.putInt("result", count);
			bundleSender.send(b);

		}
	}

	@Override
	public void notifyMissedcall(int count) {
		if (bundleSender != null) {
			Bundle b = new Bundle();
			b.putString("action", "notifyMissedcall");
			b.putInt("result", count);
			bundleSender.send(b);
		}
	}

}
