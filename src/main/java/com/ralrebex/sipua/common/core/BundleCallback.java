/*
 * Adapts BundleReceiver to IBundleCallback: each received bundle goes to the subclass's callback,
 * and the object serves as its own binder.
 */
package com.ralrebex.sipua.common.core;

import android.os.Bundle;
import android.os.IBinder;

/**
 * 监听器
 * */
public abstract class BundleCallback extends BundleReceiver implements IBundleCallback{

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public Bundle onReceiver(Bundle bundle) {
		Bundle resultBundle = callback(bundle);
		return resultBundle;
	}
}
