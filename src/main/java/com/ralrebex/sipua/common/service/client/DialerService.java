/*
 * The client side of IDialerService. It turns handleSpecialChars into a Bundle sent through an
 * IBundleSender and reads a boolean back from the reply. A single shared instance is used.
 * asDialerService must install the sender before any call, and calling it again replaces the
 * sender for every holder of the instance.
 */
package com.ralrebex.sipua.common.service.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.service.IDialerService;

/**
 * dialer客户端
 * 
 */
public class DialerService implements IDialerService
{

    static final DialerService instance = new DialerService();

    private IBundleSender bundleSender;
    private Bundle mPool = new Bundle();

    @Override
    public IBinder asBinder()
    {
        return (IBinder) bundleSender;
    }

    /**
     * 将传入的interface object作为发送端
     * 转换为一个{@code DialerService} object.
     */
    public static DialerService asDialerService(IInterface asInterface)
    {
        instance.bundleSender = (IBundleSender) asInterface;
        return instance;
    }
    private Bundle getPool()
    {
        // The one reused Bundle is cleared first so that keys from an earlier call are not carried
        // into this request.
        this.mPool.clear();
        return this.mPool;
    }

    @Override
    public boolean handleSpecialChars(String number)
    {
        Bundle bundle = getPool();
        bundle.putString("action", ACTION_HANDLE_SPECIALCHARS);
        bundle.putString(EXTRA_SPECIALCHARS, number);
        Bundle resBundle = this.bundleSender.send(bundle);

        // Bundle.getBoolean yields false when the reply has no EXTRA_RESULT.
        return resBundle.getBoolean(EXTRA_RESULT);
    }
}
