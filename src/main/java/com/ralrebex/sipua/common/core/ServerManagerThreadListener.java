/*
 * Callback base class whose onReady returns false unless a subclass overrides it.
 */
package com.ralrebex.sipua.common.core;

/**
 * 服务线程创建监听器
 * **/
public abstract class ServerManagerThreadListener {
	
	/**
	 * 当服务启动完成, 并且已经在相应线程中时!
	 * 
	 * */
	public boolean onReady(ServerManagerThread thread){
		return false;
	}
}
