/*
 * Callback interface over IInterface that takes a bundle and returns a reply bundle.
 */
package com.ralrebex.sipua.common.core;

import android.os.Bundle;
import android.os.IInterface;

/**
 * 用户自定义代理AIDL, 实现IPC回调接口
 */
public interface IBundleCallback extends IInterface {
	public Bundle callback(Bundle data);
}
