/*
 * Finds classes in the app's own dex file whose names contain a given string. The two-argument
 * listClass scans the dex entries and loads each match, and listInterface keeps only the
 * interfaces. The three-argument listClass then keeps interfaces that directly extend one named
 * IInterface. Failures are printed, and the list gathered so far is returned.
 */
package com.ralrebex.sipua.common.core;

import android.content.Context;
import android.os.IInterface;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 包类获取工具类
 * 
 * */
public final class PackageClassList {

	public static List<Class<?>> listClass(Context context, String packageName, Class<?> implementsClass) {
		List<Class<?>> result = new ArrayList<Class<?>>();

		List<Class<?>> classes = listInterface(context, packageName);

		for (Class<?> c : classes) {
			Class<?>[] allIntes = c.getInterfaces();
			for (int i = 0; i < allIntes.length; i++) {
				Class<?> inte = allIntes[i];
				// Compares simple names, so any direct superinterface called IInterface matches
				// whatever its package, while interfaces that reach IInterface only through
				// another parent are left out.
				if (inte.getSimpleName().equals(IInterface.class.getSimpleName())) {
					result.add(c);
					break;
				}
			}
		}

		return result;
	}

	public static List<Class<?>> listInterface(Context context, String packageName) {
		List<Class<?>> classes = listClass(context, packageName);
		List<Class<?>> result = new ArrayList<Class<?>>();
		for (Class<?> c : classes) {
			if (c.isInterface()) {
				result.add(c);
			}
		}
		return result;
	}

	public static List<Class<?>> listClass(Context context, String packageName) {
		List<Class<?>> classNameList = new ArrayList<Class<?>>();
		DexFile df = null;
		try {
			df = new DexFile(context.getPackageCodePath());
			for (Enumeration<String> iter = df.entries(); iter.hasMoreElements();) {
				String className = iter.nextElement();
				// This is a substring test, so "com.x" also matches "com.xy.Foo".
				if (className.contains(packageName)) {
					// A class that fails to load ends the whole scan, because the catch sits
					// outside the loop.
					classNameList.add(Class.forName(className));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (df != null) df.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return classNameList;
	}

}
