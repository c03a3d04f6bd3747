/*
 * The contract for the dialer-side service reached over IPC. It also defines the Bundle keys
 * shared by client and server: the action name, the number to handle and the boolean result.
 */
package com.ralrebex.sipua.common.service;

import android.os.IInterface;

import com.ralrebex.sipua.common.core.IPCInterface;

/**
 * dialer服务端的Service接口
 */
@IPCInterface(name = "dialer", serverApplicationPackageName = "com.android.dialer")
public interface IDialerService extends IInterface
{
    String ACTION_HANDLE_SPECIALCHARS = "com.ralrebex.action.HANDLE_SPECIALCHARS";
    String EXTRA_RESULT = "com.ralrebex.extra.RESULT";
    String EXTRA_SPECIALCHARS = "com.ralrebex.extra.SPECIALCHARS";

    boolean handleSpecialChars(String number);
}
