/*
 * IPCException subtype that takes only a message string.
 */
package com.ralrebex.sipua.common.core;

/**
 * 获取远程服务出错异常
 * 
 * */
public class IPCServiceNotFoundException extends IPCException {

	private static final long serialVersionUID = 1L;

	public IPCServiceNotFoundException(String message) {
		super(message);
	}

}
