/*
 * Wraps another IBundleSender and forwards both asBinder and send to it, so callers of send can
 * rely on getting a non-null bundle.
 */
package com.ralrebex.sipua.common.core;

import android.os.Bundle;
import android.os.IBinder;

/**
 * 发送代理类, 返回结果为null时以空Bundle代替
 */
public class IBundleSenderProxy implements IBundleSender {

	IBundleSender target;

	public IBundleSenderProxy(IBundleSender target) {
		this.target = target;
	}

	@Override
	public IBinder asBinder() {
		return target.asBinder();
	}

	@Override
	public Bundle send(Bundle data) {
		Bundle result = target.send(data);
		if (result == null) {
			result = Bundle.EMPTY;
		}
		return result;
	}

}
