/*
 * Wraps an IServiceManager behind one shared instance and turns named remote binders into typed
 * client services. getWrapper stores the context and manager in static fields. It must therefore
 * run before addService or findService, and each later call replaces both fields for every holder
 * of the instance. addService passes straight through and getService always throws. findService
 * resolves a known name by fetching its binder, wrapping it as an IBundleSender, and passing that
 * to the matching client's factory method.
 */
package com.ralrebex.sipua.common.core;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import com.ralrebex.sipua.common.service.client.DemoService;
import com.ralrebex.sipua.common.service.client.DialerService;
import com.ralrebex.sipua.common.service.client.GQTRemoteService;
import com.ralrebex.sipua.common.service.client.LockScreenService;
import com.ralrebex.sipua.common.service.client.PhoneService;
import com.ralrebex.sipua.common.service.client.StatusBarService;
import com.ralrebex.sipua.common.service.client.SystemInterfaceService;
import com.ralrebex.sipua.common.service.client.TelephonyService;

/**
 * 服务管理包装器
 * 
 * */
public class ServiceManagerWrapper implements IServiceManager {

	/**
	 * This is the only instance getWrapper returns; its state lives in the static fields below.
	 */
	private static final ServiceManagerWrapper sDefault = new ServiceManagerWrapper();

	static Context sContext;
	static IServiceManager sServiceManager;

	public static ServiceManagerWrapper getWrapper(Context context, IServiceManager iServiceManager) {
		sContext = context;
		sServiceManager = iServiceManager;
		return sDefault;
	}

	@Override
	public int addService(String name, IBinder service) {
		return sServiceManager.addService(name, service);
	}

	@Override
	public IBinder getService(String name) {
		// Direct binder access is refused; wrapped clients are obtained through findService
		// instead.
		throw new NotSupportOperationException(ExceptionCode.NOT_SUPPORT_GET_REMOTE_SERVICE_OPERATIOIN);
	}

	/**
	 * Delegates to findService2, which holds the mapping from names to clients.
	 */
	public IInterface findService(String name) {
		return findService2(name);
	}

	/**
	 * 按名称获取远程Binder并包装为对应的客户端服务, 未知名称返回null
	 * */
	private IInterface findService2(String name) {
		// A null or empty name, or one that matches no branch below, returns null rather than
		// throwing.
		if (!TextUtils.isEmpty(name)) {
			if ("system_interface".equals(name)) {
				// Each branch asks the stored manager for the binder under the same name it was
				// looked up by.
				IBinder iBinder = sServiceManager.getService("system_interface");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				SystemInterfaceService systemInterfaceService = SystemInterfaceService.asSystemInterface(iBundleSender);
				return systemInterfaceService;
			} else if ("lockscreen".equals(name)) {
				IBinder iBinder = sServiceManager.getService("lockscreen");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				LockScreenService lockScreenService = LockScreenService.asLockScreenInterface(iBundleSender);
				return lockScreenService;
			} else if ("demo".equals(name)) {
				IBinder iBinder = sServiceManager.getService("demo");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				DemoService demoService = DemoService.asDemoServiceInterface(iBundleSender);
				return demoService;
			} else if ("gqtservice".equals(name)) {
				IBinder iBinder = sServiceManager.getService("gqtservice");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				GQTRemoteService gqtRomoteService = GQTRemoteService.asGQTRemoteService(iBundleSender);
				return gqtRomoteService;
			} else if ("phone".equals(name)) {
				IBinder iBinder = sServiceManager.getService("phone");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				PhoneService phoneService = PhoneService.asPhoneService(iBundleSender);
				return phoneService;
			} else if ("statusbar".equals(name)) {
				IBinder iBinder = sServiceManager.getService("statusbar");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				StatusBarService statusBarService = StatusBarService.asStatusBarService(iBundleSender);
				return statusBarService;
			} else if ("telephony".equals(name)) {
				IBinder iBinder = sServiceManager.getService("telephony");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				// Telephony is the only client that receives the context stored by getWrapper.
				TelephonyService telephonyService = TelephonyService.asTelephonyService(sContext, iBundleSender);
				return telephonyService;
			} else if ("dialer".equals(name)) {
				IBinder iBinder = sServiceManager.getService("dialer");
				IBundleSender iBundleSender = BundleSender.asInterface(iBinder);
				DialerService dialerService = DialerService.asDialerService(iBundleSender);
				return dialerService;
			}
		}
		return null;
	}
}
