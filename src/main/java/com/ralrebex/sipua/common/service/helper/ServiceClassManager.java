/*
 * Keeps one shared registry that maps registered classes to their parsed ServiceClass
 * descriptions, and uses it to route calls through a Bundle. Classes are queued with addClass, and
 * load hands the queued list to ServiceClassLoader and replaces the container's contents with the
 * result, so lookups only see classes present at the last load. The varargs helpInvoke packs the
 * calling method's name, its arguments and the caller's interfaces into a Bundle and passes it to
 * the target's "send_1" action. The Bundle overload unpacks such a Bundle, finds an action by
 * method name and invokes it on the target.
 */
package com.ralrebex.sipua.common.service.helper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ServiceClass 管理器
 */
public class ServiceClassManager {
	private static final String TAG = ServiceClassManager.class.getSimpleName();
	private final static ServiceClassManager sManager = new ServiceClassManager();

	/**
	 * 单例模式,获得一个<code>ServiceClassManager</code>的实例.
	 * 
	 * @return 一个管理器的实例.
	 */
	public static ServiceClassManager getManager() {
		return sManager;
	}

	/**
	 * Classes queued for parsing, in the order added; this class only ever adds to it, so each
	 * load parses every class added so far.
	 */
	private final List<Class<?>> serviceClassList = Collections.synchronizedList(new ArrayList<Class<?>>());
	private final ServiceClassLoader serviceClassLoader = new ServiceClassLoader();
	private final ConcurrentHashMap<Class<?>, ServiceClass> serviceClassContainer = new ConcurrentHashMap<Class<?>, ServiceClass>();

	/**
	 * 添加一个将要被加载到管理器的服务类 ，该类将在{@link #load()}时被解析。 此方法可在{@link #load()}之前多次调用，直到调用
	 * {@link #load()}时方决定哪些类将被解析。
	 * 
	 * @param serviceClass
	 *            the service class to register
	 */
	public ServiceClassManager addClass(Class<?> serviceClass) {
		// The check keeps a class added twice from being passed to the loader twice.
		if (!serviceClassList.contains(serviceClass)) {
			serviceClassList.add(serviceClass);
		}
		return this;
	}

	/**
	 * 解析由{@link #addClass(Class)}指定的类. 其解析方式依赖{@link ServiceClassLoader}
	 */
	public ServiceClassManager load() {
		// 1,使用加载器解析
		HashMap<Class<?>, ServiceClass> map = serviceClassLoader.load(serviceClassList);
		// 删除之前,加载的
		serviceClassContainer.clear();
		// 2,使用容器存起来
		serviceClassContainer.putAll(map);
		return this;
	}

	/**
	 * 获得一个映射{@link Class}->{@link ServiceClass}
	 */
	public Map<Class<?>, ServiceClass> getAll() {
		// Returns the live container rather than a copy, so a later load changes what the caller
		// holds.
		return serviceClassContainer;
	}

	/**
	 * 辅助调用方法。 该方法：1,根据指定{@link Object}实例获得一个{@link ServiceClass}实例，
	 * 并在这个{@link ServiceClass}上调用@{@link Action},该Action将被组装参数并调用：<br>
	 * 
	 * @param methodParams
	 *            this values send to value action
	 * @throws ServiceClassException
	 */
	@SuppressLint("NewApi")
	public void helpInvoke(Object target, Object... methodParams) throws ServiceClassException {
		// The target's class must have been loaded; its ServiceClass supplies the "send_1" action
		// that receives the Bundle, and a missing entry surfaces inside the try as
		// ServiceClassException.
		Class<?> targetObjectClass = target.getClass();
		// 1,根据当前的对象类名，获得一个当前的类
		ServiceClass targetObjectServiceClass = serviceClassContainer.get(targetObjectClass);
		// 2,获得调用者的类

		StackTraceElement element = (new Throwable()).getStackTrace()[1];
		// 调用者的类名
		String className = element.getClassName();
		// 调用者的方法(method_name)
		String methodName = element.getMethodName();
		// Element 1 of a fresh stack trace is the method that called helpInvoke; its class must
		// also be registered, since its ServiceClass supplies the interfaces written into the
		// Bundle.
		try {
			// 3,方得父方法的ServiceClass类
			Class<?> upMethodClassName = Class.forName(className);
			ServiceClass upMethodServiceClass = serviceClassContainer.get(upMethodClassName);
			Log.i(TAG, "1>" + upMethodServiceClass);
			Method action = targetObjectServiceClass.getAction("send_1");
			Bundle bundle = BundleHelper.newBundle(methodName, methodParams);
			BundleHelper.putClassInterfaces(upMethodServiceClass.getInterfaces(), bundle);
			action.invoke(target, bundle);
			Log.i(TAG, "2>" + action);
		} catch (Exception e) {
			throw new ServiceClassException("help invoke exception", e);
		}
		Log.i(TAG, "className:" + className + ",methodName:" + methodName);
	}

	/**
	 * Scans every registered ServiceClass and returns the method of the first action entry found
	 * for methodName, or null when none has one; with several matches the result depends on the
	 * map's iteration order.
	 */
	public Method getAction(String methodName, List<String> interfaces) {
		Method value = null;
		Iterator<Map.Entry<Class<?>, ServiceClass>> iter = serviceClassContainer.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Class<?>, ServiceClass> me = iter.next();
			Class<?> key = me.getKey();
			ServiceClass sc = me.getValue();
			Map.Entry<String, Method> entry = sc.getActionEntry(methodName);
			if (entry != null) {
				value = entry.getValue();
				break;
			}
		}
		return value;
	}

	/**
	 * Receiving side of the varargs helpInvoke: the Bundle's method name selects the action, and
	 * its stored values are turned into arguments matching that action's parameter types.
	 */
	public void helpInvoke(Object target, Bundle params) throws ServiceClassException {
		String methodName = BundleHelper.getMethodName(params);
		List<String> interfaces = BundleHelper.getInterfaces(params);
		Method action = getAction(methodName, interfaces);
		Object[] methodParametorValues = BundleHelper.getParametorValues(methodName, action.getParameterTypes(), params);
		try {
			action.invoke(target, methodParametorValues);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceClassException("help invoke exception", e);
		}
	}

}
