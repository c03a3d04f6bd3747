/*
 * Looks up storage volume paths and mount state by calling StorageManager methods found by name
 * through reflection, returning null, an empty string or false when that fails instead of
 * throwing. getInternalDir and getSdcardDir each re-query the full list and pick an entry by
 * position, so their answers depend on the order the platform reports volumes.
 */
package com.ralrebex.sipua.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import java.lang.reflect.Method;

public class StorageUtil {
	public static final String TAG = "StorageUtil";
	
	//getVolumePaths
	public static String[] getVolumePaths(Context context){
		String[] paths =null;
		try {
			StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE); 
			// Any failure here, such as the method not being found, is caught, so callers get null
			// and must check for it.
			Method getVolumeState = mStorageManager.getClass().getMethod("getVolumePaths");
			paths = (String[])getVolumeState.invoke(mStorageManager);
			if(paths != null) {
				Log.d(TAG, " getVolumePaths getVolumePaths.length = "+paths.length);
			}else {
				Log.d(TAG, " getVolumePaths getVolumePaths null ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}

	public static String getInternalDir(Context context) {
		String[] paths = getVolumePaths(context);
		if(paths != null && paths.length > 0) {
			// The first reported volume is taken as internal storage; with no volumes the result
			// is "".
			return paths[0];
		}
		return "";
	}
	
	public static String getSdcardDir(Context context) {
		String[] paths = getVolumePaths(context);
		// The second volume is taken as the sdcard, so a device reporting one volume yields "".
		if(paths != null && paths.length > 1) {
			return paths[1];
		}
		return "";
	}
	
	public static boolean getIsMountState(Context context,String path) {
		boolean mount = false;
		
		StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE); 
		try {
			// getVolumeState takes a path, so pass one of the strings from getVolumePaths.
			Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState",String.class);
			String state = (String)getVolumeState.invoke(mStorageManager, path);
			// Only an exact MEDIA_MOUNTED counts; read-only, unmounted or a null state all give
			// false.
			if(Environment.MEDIA_MOUNTED.equals(state)) {
				Log.d(TAG, " getIsMountState mount = true");
				mount = true;
			}
		} catch (Exception e) {
			mount = false;
			Log.d(TAG, " getIsMountState  Exception "+e.getMessage());
			e.printStackTrace();
		}
		return mount;
	}
}
