/*
 * LRU cache for arbitrary objects, created with maximum size 10 and tagged with its given name and
 * type.
 */
package com.ralrebex.sipua.common.cache;

public class ObjDataLruCache extends BasicLruCache<Object> {

	private static final int MAX_CACHE_SIZE = 10;

	public ObjDataLruCache(String lruName, int lruType) {
		super(MAX_CACHE_SIZE);
		setCacheName(lruName);
		setCacheType(lruType);
	}
	
}
