/*
 * Caches every declared field of the BuildConfig class by name during init and serves typed reads
 * from that cache. init must run first: each getter checks that the key is cached and throws
 * BuildConfigHelperException otherwise, then casts the stored value.
 */
package com.ralrebex.sipua.common.util;

import android.content.Context;

import com.ralrebex.sipua.z106w.launcher.BuildConfig;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过这个类方便的使用BuildConfig，使其更方便调试
 */
public class BuildConfigHelper {

	/**
	 * 所有的值，都存在这个里面，以便提高性能, contain the field by(key=名称) (value=值)
	 */
	final static ConcurrentHashMap<String, Object> buildConfigFiledCache = new ConcurrentHashMap<String, Object>();

	public static void init(Context context) throws BuildConfigHelperException {
		String packageName = context.getPackageName();
		String buildConfigClass = packageName + ".BuildConfig";
		try {
			// Fails, so init throws, when the context's package has no BuildConfig class; the
			// fields read afterwards come from the imported BuildConfig, not the class looked up
			// here.
			Class.forName(buildConfigClass);
			Field[] fileds = BuildConfig.class.getDeclaredFields();
			// get(null) reads static values; any failure aborts init partway, with earlier fields
			// already cached.
			for (Field f : fileds) {
				// 获得每个属性值
				buildConfigFiledCache.put(f.getName(), f.get(null));
			}
		} catch (Exception e) {
			throw new BuildConfigHelperException("BuildConfigHelper init exception", e);
		}
	}

	final static String EMPTY = "";

	private static void checkKey(String key) throws BuildConfigHelperException {
		if (!buildConfigFiledCache.containsKey(key)) {
			throw new BuildConfigHelperException("this key(" + key + ") not found in BuildConfig class");
		}
	}

	public static boolean getBoolean(String buildKey) throws BuildConfigHelperException {
		checkKey(buildKey);
		Object value = buildConfigFiledCache.get(buildKey);
		// The cast unboxes, so getBoolean on a field of another type throws ClassCastException
		// rather than BuildConfigHelperException.
		return value != null ? (boolean) value : false;
	}

	public static String getString(String buildKey) throws BuildConfigHelperException {
		checkKey(buildKey);
		Object value = buildConfigFiledCache.get(buildKey);
		value = value != null ? (String) value : EMPTY;
		return (String) value;
	}

	public static int getInt(String buildKey) throws BuildConfigHelperException {
		checkKey(buildKey);
		Object value = buildConfigFiledCache.get(buildKey);
		return value != null ? (int) value : 0;
	}

	public static class BuildConfigHelperException extends Exception {
		private static final long serialVersionUID = 1L;

		public BuildConfigHelperException(String msg) {
			super(msg);
		}

		public BuildConfigHelperException(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
