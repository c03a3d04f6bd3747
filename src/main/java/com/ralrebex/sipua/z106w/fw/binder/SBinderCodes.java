/*
 * Defines binder transaction codes and reply results as offsets from 10000: ERROR is 10001,
 * SUCCESS 10002, SEND_MESSAGE 10003 and SET_CALLBACK 10004.
 */
package com.ralrebex.sipua.z106w.fw.binder;

/**
 * 服务binder
 * 
 *
 */
public interface SBinderCodes {

	public static final int sBeginCode=10000;
	
	public static final int ERROR = sBeginCode+1;
	
	public static final int SUCCESS = sBeginCode+2;
	
	//发送数据的命令
	public static final int SEND_MESSAGE = sBeginCode+3;
	
	//设置客户端CALLBACK的命令
	public static final int SET_CALLBACK = sBeginCode+4;
}
