/*
 * Defines fixed string names for caches and one key for stored system member data.
 */
package com.ralrebex.sipua.common.cache;

public class LruContants {
	
	/* lruCache存储类型定义 */
	public static final String CACHE_NAME_MAMBER = "member";
	public static final String CACHE_NAME_DEPART = "department";
	public static final String CACHE_NAME_SMS = "sms_message";
	
	public static final String KEY_DATA_SYSTEM_MEMBER = "system_member";
	
}
