/*
 * Scans a fixed plugins folder on external storage on a background thread and hands each regular
 * file ending in .apk to PluginUtil.startService. Each handoff is posted to the main looper of the
 * given context, so loading a plugin and starting its services run on that context's main thread,
 * not on the scanning thread. When the folder does not exist yet, the call only creates it and
 * runs nothing; plugins placed there are picked up by a later call.
 */
package com.ralrebex.sipua.commom.plugin;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class PluginExecutor {

	private static final String	TAG					= "pluginTrace";

	/**
	 * Built once at class load from the external storage root; the trailing slash lets it be used
	 * directly as the folder path.
	 */
	private static final String	dexApkPath			= Environment.getExternalStorageDirectory() + "/com.ralrebex.sipua/plugins/";

	public static void execute(final Context context) {

		new Thread() {
			@Override
			public void run() {

				File file = new File(dexApkPath);
				if (!file.exists()) {
					Log.i(TAG, "PluginExecutor#execute file == null");
					file.mkdirs();
				} else {
					Log.i(TAG, "PluginExecutor#execute file != null");
					loadandExecutePlugins(dexApkPath, context);
				}

			}
		}.start();

	}

	private static void loadandExecutePlugins(String path, Context context) {

		File dexFile = new File(path);
		File[] files = dexFile.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {

			File f = files[i];
			if (f.isFile()) {
				String apkPath = f.getAbsolutePath();
				Log.i(TAG, "PluginExecutor#loadandExecutePlugins apkPath = " + apkPath);
				if (isApk(apkPath)) {
					executePlugins(apkPath, context);
				}
			}

		}
	}

	private static void executePlugins(final String apkPath, final Context context) {

		Handler hanler = new Handler(context.getMainLooper());
		hanler.post(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "PluginExecutor#executePlugins apkPath = " + apkPath);
				PluginUtil.startService(apkPath, context);
			}
		});

	}

	private static boolean isApk(String filePath) {
		// Lowercasing makes the suffix check ignore case, so Plugin.APK also matches; only the
		// name is checked, not the file contents.
		String str = filePath.toLowerCase();
		return str.endsWith(".apk");
	}

}
