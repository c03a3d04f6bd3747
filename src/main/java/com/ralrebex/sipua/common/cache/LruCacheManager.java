/*
 * Keeps one shared registry of LRU caches, created lazily on the first instance() call, that maps
 * a name-and-type key to a cache. getLruCache makes the cache through createLruCache on the first
 * request and returns the stored one after that; removeLruCache and removeAll drop entries from
 * the map.
 */
package com.ralrebex.sipua.common.cache;

import android.util.Log;

import java.util.HashMap;

public class LruCacheManager {
	private static LruCacheManager cacheManager;
	public static int TYPE_DATA = 0;
	public static int TYPE_VIEW = 1;
	public static int TYPE_DATA_OBJECT = 2;
	
	private HashMap<String, BasicLruCache> cacheMap = new HashMap<String, BasicLruCache>();
	
	private LruCacheManager() {
		
	}
	
	public static LruCacheManager instance() {
		if(cacheManager == null) {
			cacheManager = new LruCacheManager();
		}
		return cacheManager;
	}
	
	public BasicLruCache getLruCache(String cacheName, int cacheType) {
		BasicLruCache lruCache = null;
		// The same name with different types gives separate caches; for example, "member" with
		// TYPE_DATA is keyed as "member_0".
		String key = cacheName + "_" + cacheType;
		if(!cacheMap.containsKey(key)) {
			 // An unknown type yields null, and that null is still stored, so repeat calls with
			 // the same key also return null from the map.
			 lruCache = createLruCache(key, cacheType);
			 cacheMap.put(key, lruCache);
			 Log.d("LruCacheManager","create LruCache success :" + key);
		} else {
			lruCache = cacheMap.get(key);
			Log.d("LruCacheManager","get success :" + key);
		}
		
		return lruCache;
	}

	@SuppressWarnings("unchecked")
	private BasicLruCache createLruCache(String cacheName, int cacheType) {
		if(cacheType == TYPE_DATA) {
			return new DataLruCache(cacheName, cacheType);
		} else if(cacheType == TYPE_VIEW){
			return new ViewLruCache(cacheName, cacheType);
		} else if(cacheType == TYPE_DATA_OBJECT) {
			return new ObjDataLruCache(cacheName, cacheType);
		}
		
		return null;
	}
	
	public void removeLruCache(String cacheName, int type) {
		String key = cacheName + "_" + type;
		Log.d("LruCacheManager", "removeLruCache ==" + key);
		if(cacheMap.containsKey(key)) {
			cacheMap.remove(key);
		}
	}
	
	public void removeAll() {
		cacheMap.clear();
	}
	
}
