package com.ralrebex.sipua.common.cache;

import java.util.List;

/**
 * 
 * 
 * @ClassName: DataLruCache.java 
 * @Description: Provide a List of storage lruCache 
 */
public class DataLruCache extends BasicLruCache<List> {

	private static final int MAX_CACHE_SIZE = 10;
	
	/**
	 * constructor
	 * @param name
	 * @param type
	 */
	public DataLruCache(String name, int type) {
		// Holds at most 10 lists before the least recently used is evicted.
		super(MAX_CACHE_SIZE);
		setCacheName(name);
		setCacheType(type);
	}

}
