/*
 * Builds a static registry of device adapters once the app is ready, then answers lookups against
 * it using the running device's model. onAppReady must run first. It stores the Context and, for
 * each class name in DeviceAdaptable's Config values, loads the class, copies its DeviceModel and
 * update annotations into a DeviceConfigInfo, and instantiates it. getAdapter and
 * getDeviceConfigInfo then scan that list for the first entry whose annotated model equals
 * Build.MODEL (ignoring case) and whose package matches the app's package.
 */
package com.ralrebex.sipua.commom.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

public final class DeviceAdapter {

	/**
	 * Set by onAppReady; both lookup methods call getPackageName on it, so calling them before
	 * onAppReady throws NullPointerException.
	 */
	private static Context sContext;
	/**
	 * Holds one entry per configured class name, in Config order; entries are only appended, so
	 * another onAppReady call adds a second set.
	 */
	private static final ArrayList<WorkArgs> sAllWorkargs = new ArrayList<WorkArgs>();

	/**
	 * Loads every adapter class listed in {@link DeviceAdaptable}'s {@link Config}
	 * and records its device model, config info and instance.
	 * 
	 * @param context
	 */
	public static void onAppReady(Context context) {
		sContext = context;
		String packageName = context.getPackageName();
		String deviceModel = Build.MODEL;
		Config adatperPackage = DeviceAdaptable.class.getAnnotation(Config.class);
		String[] values = adatperPackage.values();
		String adapterImplClassName;
		for (int i = 0; i < values.length; i++) {
			Log.i("deviceAdapterTrace", "[device adapter] onAppReady() item = " + values[i]);
			String mappingItem = values[i];
			adapterImplClassName = mappingItem;
			WorkArgs workArgs = WorkArgs.obtain();
			workArgs.mClassName = adapterImplClassName;
			workArgs.mPackageName = packageName;
			workArgs.mDeviceModel = deviceModel;
			// Any failure, such as a missing class, no usable constructor or a ClassCastException
			// from the cast below, is caught; the entry is still added with a null mImpl.
			try {
				Class<?> klass = Class.forName(adapterImplClassName);
				DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo();
				DeviceModel annoDeviceModel = klass.getAnnotation(DeviceModel.class);
				if (annoDeviceModel != null) {
					final String implDeviceModel = annoDeviceModel.model();
					workArgs.mImplDeviceModel = implDeviceModel;
					deviceConfigInfo.mDeviceModel = implDeviceModel;
				}
				// The config is attached before instantiation, so an entry whose newInstance fails
				// still carries its DeviceConfigInfo.
				setDeviceConfigInfo(klass, deviceConfigInfo);
				workArgs.mDeviceConfigInfo = deviceConfigInfo;
				workArgs.mImpl = (DeviceAdaptable) klass.newInstance();
			} catch (Exception e) {
				workArgs.mImpl = null;
			}
			Log.i("deviceAdapterTrace", "[device adapter] onAppReady() impl info = " + workArgs.toString());
			sAllWorkargs.add(workArgs);
		}
	}

	/**
	 * Copies each update annotation present on the class into the info; any annotation that is
	 * absent leaves its field null.
	 */
	private static void setDeviceConfigInfo(
			Class<?> klass, 
			DeviceConfigInfo deviceConfigInfo) {
		DeviceUpdateUrl updateUrl = klass.getAnnotation(DeviceUpdateUrl.class);
		if (updateUrl != null) {
			deviceConfigInfo.mUpdateUrl = updateUrl.url();
		}
		DeviceUpdateDirs updateDirs = klass.getAnnotation(DeviceUpdateDirs.class);
		if (updateDirs != null) {
			deviceConfigInfo.mUpdateDirs = updateDirs.dirs();
		}
		DeviceUpdatePkgs updatePkgs = klass.getAnnotation(DeviceUpdatePkgs.class);
		if (updatePkgs != null) {
			deviceConfigInfo.mUpdatePkgs = updatePkgs.packages();
		}
	}

	public static DeviceAdaptable getAdapter() throws DeviceAdapterNotFoundException {
		String packageName = sContext.getPackageName();
		String deviceModel = Build.MODEL;
		DeviceAdaptable mImpl = null;
		int size = sAllWorkargs.size();
		Log.i("deviceAdapterTrace", "[device adapter] getAdapter() impl size = " + size);
		for (int i = 0; i < size; i++) {
			WorkArgs workArgs = sAllWorkargs.get(i);
			// equalsIgnoreCase(null) is false, so an entry whose class failed to load or had no
			// DeviceModel never matches; Build.MODEL "abc" matches an annotated "ABC".
			if (deviceModel.equalsIgnoreCase(workArgs.mImplDeviceModel) && packageName.equals(workArgs.mPackageName)) {
				if (workArgs.mImpl != null) {
					mImpl = workArgs.mImpl;
					return mImpl;
				} else {
					throw new DeviceAdapterNotFoundException(new StringBuilder(packageName).append(
							" not found device adapter").toString());
				}
			}
		}
		// Null when no entry matches both the model and the package.
		return mImpl;
	}

	/**
	 * Uses the same match rule as getAdapter, but returns the config even when the matching
	 * entry's instance could not be created; returns null when nothing matches.
	 */
	public static DeviceConfigInfo getDeviceConfigInfo() {
		DeviceConfigInfo mDeviceConfigInfo = null;
		String packageName = sContext.getPackageName();
		String deviceModel = Build.MODEL;
		int size = sAllWorkargs.size();
		Log.i("deviceAdapterTrace", "[device adapter] getAdapter() impl size = " + size);
		for (int i = 0; i < size; i++) {
			WorkArgs workArgs = sAllWorkargs.get(i);
			if (deviceModel.equalsIgnoreCase(workArgs.mImplDeviceModel) && packageName.equals(workArgs.mPackageName)) {
				mDeviceConfigInfo = workArgs.mDeviceConfigInfo;
				break;
			}
		}
		return mDeviceConfigInfo;
	}

	/**
	 * Built once per configured class by onAppReady: mDeviceModel holds Build.MODEL at load time,
	 * and mImplDeviceModel holds the class's annotated model, which lookups compare against.
	 */
	private static class WorkArgs {
		public String mDeviceModel;
		public String mImplDeviceModel;
		public String mPackageName;
		public String mClassName;
		public DeviceAdaptable mImpl;
		public DeviceConfigInfo mDeviceConfigInfo;

		/**
		 * Allocates a fresh instance on every call.
		 */
		public static WorkArgs obtain() {
			WorkArgs workArgs = new WorkArgs();
			return workArgs;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("mDeviceModel = ").append(mDeviceModel).append(",")
					.append("mImplDeviceModel = ").append(mImplDeviceModel)
					.append(",").append("mPackageName = ").append(mPackageName)
					.append(",").append("mClassName = ").append(mClassName)
					.append(",").append("mImpl = ").append(mImpl);
			return sb.toString();
		}
	}

	public static class DeviceAdapterNotFoundException extends Exception {

		private static final long serialVersionUID = -6816591605802018121L;

		public DeviceAdapterNotFoundException(String msg) {
			super(msg);
		}

	}

}
