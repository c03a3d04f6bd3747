/*
 * LRU cache holding Views, created with maximum size 10 and tagged with its given name and type.
 */
package com.ralrebex.sipua.common.cache;

import android.view.View;

public class ViewLruCache extends BasicLruCache<View> {

	private static final int MAX_CACHE_SIZE = 10;
	
	public ViewLruCache(String name, int type) {
		super(MAX_CACHE_SIZE);
		setCacheName(name);
		setCacheType(type);
	}

}
