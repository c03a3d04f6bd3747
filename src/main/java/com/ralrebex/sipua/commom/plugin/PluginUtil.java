/*
 * Loads a plugin APK and starts its marked services inside the host process. startService copies
 * the APK into app-private storage and rejects it unless its set of signers equals the host's. It
 * then builds a DexClassLoader over the copy and lets functionPlugin read the plugin application's
 * description string from the plugin's own resources to choose what to do. For the dynamic plugin
 * type, each declared service whose description string equals the target marker is loaded through
 * that loader, instantiated, and driven by calling onCreate and then onStartCommand directly.
 */
package com.ralrebex.sipua.commom.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.ralrebex.sipua.commom.reflect.Reflect;

import dalvik.system.DexClassLoader;

import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public class PluginUtil {

	private static final String	TAG					= "pluginTrace";

	/**
	 * Compared with the plugin application's description string, set through android:description,
	 * to pick how the plugin is handled.
	 */
	private static final String	APP_TYPE_RESOURCES	= "com.ralrebex.descr.APP_PLUGIN_RESOURCES";

	private static final String	APP_TYPE_PLUGIN		= "com.ralrebex.descr.APP_PLUGIN_DYNAMIC";

	/**
	 * A service's own description string must equal this value for executeService to instantiate
	 * and start it.
	 */
	private static final String	tagetDescrption		= "com.ralrebex.descr.PLUGIN_SERVICE";

	public static void startService(String apkPath, Context context) {
		Log.i(TAG, "PlusinUtil#startService");
		// check and load a private copy, which no other app can swap after the check
		apkPath = copyToPrivateDir(apkPath, context);
		// A null path means the copy failed; in that case, and on a signer mismatch, the plugin is
		// skipped before any of its code is loaded.
		if (apkPath == null || !hasHostSignature(apkPath, context)) {
			Log.i(TAG, "PlusinUtil#startService signature mismatch, apkPath = " + apkPath);
			return;
		}
		DexClassLoader loader = initDexClassLoader(apkPath, context);
		functionPlugin(apkPath, loader, context);
	}

	private static String copyToPrivateDir(String apkPath, Context context) {
		// The copy keeps the source file name, so a later plugin file with the same name
		// overwrites the earlier copy.
		File copy = new File(context.getDir("plugin_apk", Context.MODE_PRIVATE), new File(apkPath).getName());
		try (InputStream in = new FileInputStream(apkPath); OutputStream out = new FileOutputStream(copy)) {
			byte[] buffer = new byte[8192];
			// Reads 8 KB at a time until read returns -1 at end of file, writing only the count of
			// bytes actually read.
			for (int count; (count = in.read(buffer)) != -1;) {
				out.write(buffer, 0, count);
			}
			return copy.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean hasHostSignature(String apkPath, Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo plugin = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			// An archive that can't be parsed or carries no signatures is refused rather than
			// treated as matching.
			if (plugin == null || plugin.signatures == null || plugin.signatures.length == 0) {
				return false;
			}
			PackageInfo host = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (host == null || host.signatures == null || host.signatures.length == 0) {
				return false;
			}
			// Compares as sets, so signer order and duplicates don't matter but every signer must
			// match: a plugin signed by keys A and B doesn't match a host signed only by A.
			return new HashSet<Signature>(Arrays.asList(plugin.signatures)).equals(new HashSet<Signature>(Arrays.asList(host.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static DexClassLoader initDexClassLoader(String apkPath, Context context) {

		// Stays null if building the loader throws; the null is still returned and passed on to
		// functionPlugin.
		DexClassLoader loader = null;
		try {
			// 该属性保存了释放后的dex文件的路径
			String dexOutputPath = context.getDir("plugin", Context.MODE_PRIVATE).getAbsolutePath();
			// 该属性就是本地的so库文件路径
			String libPath = context.getDir("plugin_lib", Context.MODE_PRIVATE).getAbsolutePath();

			Log.i(TAG,"dex apk path = "+apkPath+" ,"+" dex output path = "+dexOutputPath+" ,"+" lib path = "+libPath);
			
			// The plugin's classes resolve framework and parent classes through this parent: the
			// system context's loader when one is found, otherwise the host's own loader.
			ClassLoader localClassLoader = getSystemLoader();
			Log.i(TAG,"system class loader = "+localClassLoader);
			if (localClassLoader == null) {
				localClassLoader = context.getClassLoader();
			}
			loader = new DexClassLoader(apkPath, dexOutputPath, libPath, localClassLoader);
			Log.i(TAG,"dex class loader = "+loader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loader;
	}

	private static void functionPlugin(String apkPath, DexClassLoader loader, Context context) {

		try {

			PackageInfo packageInfo = getPluginApkInfo(context, apkPath);
			if (packageInfo == null) {
				Log.i(TAG, "functionPlugin packageInfo == null");
			} else {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				Resources res = getPlugApkResource(apkPath, context);
				// descriptionRes is a resource id inside the plugin APK, so it must be resolved
				// through the plugin's Resources, not the host's.
				String app_type = res.getString(appInfo.descriptionRes);
				Log.i(TAG, "package name = " + packageInfo.packageName + " , version code = " + packageInfo.versionCode + " , shared user id = " + packageInfo.sharedUserId + " , app_type = " + app_type + " , application class name = " + appInfo.className);

				// An empty description means no type was declared, and the plugin is left alone.
				if (!TextUtils.isEmpty(app_type)) {
					if (APP_TYPE_RESOURCES.equals(app_type)) {
						Log.i(TAG, "functionPlugin APP_TYPE_RESOURCES !");
						loadResources();
					} else if (APP_TYPE_PLUGIN.equals(app_type)) {
						Log.i(TAG, "functionPlugin APP_TYPE_PLUGIN !");
						executeService(packageInfo, res, loader);
					} else {
						Log.i(TAG, "functionPlugin unknow app_type !");
					}
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "functionPlugin Exception");
			e.printStackTrace();
		}

	}

	private static void loadResources() {
		// TODO 插件是资源文件

		Log.i(TAG, " loadResources!");
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void executeService(PackageInfo packageInfo, Resources res, DexClassLoader loader) throws InstantiationException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {

		ServiceInfo[] serviceInfos = packageInfo.services;
		for (ServiceInfo serviceInfo : serviceInfos) {

			// A service with no description, id 0, yields null and so never matches the marker.
			String descrptionString = serviceInfo.descriptionRes == 0 ? null : res.getString(serviceInfo.descriptionRes);
			Log.i(TAG, "tagetDescrption =" + tagetDescrption + " ," + "serviceInfo.description =" + descrptionString + " ," + "serviceInfo.name =" + serviceInfo.name + " ,serviceInfo.labelRes =" + serviceInfo.labelRes+",serviceInfo.packageName ="+ serviceInfo.packageName);
			if (tagetDescrption.equals(descrptionString)) {// 寻找需要启动的服务

				Log.i(TAG, " serviceInfo.name =" + serviceInfo.name);

				if (!TextUtils.isEmpty(serviceInfo.name)) {

					Class localClass = loader.loadClass(serviceInfo.name);
					// Created through the no-argument constructor as a plain object not attached
					// to the system; the two lifecycle methods below are then called in order,
					// onStartCommand with an empty Intent, flags 0 and start id 0.
					Service service = (Service) localClass.newInstance();

					// getDeclaredMethod finds only methods declared by the service class itself,
					// so the plugin service must override both onCreate and onStartCommand;
					// otherwise NoSuchMethodException ends the loop and is caught in
					// functionPlugin.
					Method method = service.getClass().getDeclaredMethod("onCreate");
					method.setAccessible(true);
					method.invoke(service);
					method = service.getClass().getDeclaredMethod("onStartCommand", new Class[] { Intent.class, Integer.TYPE, Integer.TYPE });
					method.setAccessible(true);
					method.invoke(service, new Object[] { new Intent(), Integer.valueOf(0), Integer.valueOf(0) });
				}

			}

		}

	}

	private static PackageInfo getPluginApkInfo(Context cxt, String pluginApkPath) throws PackageManager.NameNotFoundException {
		PackageManager pm = cxt.getPackageManager();
		// Parses the archive file without installing it; the flags fill in the services array that
		// executeService walks.
		PackageInfo info = pm.getPackageArchiveInfo(pluginApkPath, PackageManager.GET_SERVICES | PackageManager.GET_ACTIVITIES);
		return info;

	}

	private static ClassLoader getSystemLoader() {

		// Reaches the framework's system context by reflection through ActivityThread; when that
		// yields no context, null is returned and the caller falls back to the host loader.
		Context localContext = (Context) Reflect.on("android.app.ActivityThread").call("currentActivityThread").call("getSystemContext").get();

		if (localContext == null) {
			return null;
		}
		return localContext.getClassLoader();
	}

	private static Resources getPlugApkResource(String pluginApkPath, Context ctx) {
		Resources res = null;
		try {
			// A fresh AssetManager pointed only at the plugin APK, combined with the host's
			// display metrics and configuration, gives Resources that resolve the plugin's own
			// resource ids.
			AssetManager am = (AssetManager) AssetManager.class.newInstance();
			Reflect reflect = Reflect.on(am);
			reflect.call("addAssetPath", pluginApkPath);
			res = new Resources(am, ctx.getResources().getDisplayMetrics(), ctx.getResources().getConfiguration());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
