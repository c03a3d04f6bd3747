/*
 * Lists the meta-data key names the manager accepts. validate reports whether a key is one of
 * them, by exact, case-sensitive string equality.
 */
package com.ralrebex.sipua.common.metadata;

import java.util.Arrays;
import java.util.List;

/**
 * 关于MetaData解析中用到的所有 key名
 * 
 */
public class MetaDataKey {
	/** 主页/首页 */
	public static final String KEY_HOME_UI = "com.ralrebex.sipua.HOME";
	/** 应用程序 */
	public static final String KEY_LAUNCHER = "com.ralrebex.sipua.LAUNCHER";
	/** 各种 key */
	static String[] KEY_SETS = { KEY_HOME_UI, KEY_LAUNCHER };

	/** key验证 */
	static boolean validate(String key) {
		List<String> keys = Arrays.asList(KEY_SETS);
		return keys.contains(key);
	}
}
